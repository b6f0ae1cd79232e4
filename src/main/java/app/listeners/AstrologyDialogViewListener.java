package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.AstrologyDialogActivity;

/**
 * Forwards a view click to AstrologyDialogActivity.onCancelClick with the activity captured at
 * construction.
 */
public final class AstrologyDialogViewListener implements View.OnClickListener {
   public final AstrologyDialogActivity activity;

   public AstrologyDialogViewListener(AstrologyDialogActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      AstrologyDialogActivity.onCancelClick(activity, view);
   }
}
