package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.CustomAyanamsaActivity;

/**
 * Forwards a view click to onValidateClick with the activity captured at construction.
 */
public final class CustomAyanamsaResetListener implements View.OnClickListener {
   public final CustomAyanamsaActivity activity;

   public CustomAyanamsaResetListener(CustomAyanamsaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      CustomAyanamsaActivity.onValidateClick(activity, view);
   }
}
