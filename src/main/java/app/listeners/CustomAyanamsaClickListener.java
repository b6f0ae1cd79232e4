package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.CustomAyanamsaActivity;

/**
 * Forwards a view click to onCancelClick with the activity captured at construction.
 */
public final class CustomAyanamsaClickListener implements View.OnClickListener {
   public final CustomAyanamsaActivity activity;

   public CustomAyanamsaClickListener(CustomAyanamsaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      CustomAyanamsaActivity.onCancelClick(activity, view);
   }
}
