package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.CustomAyanamsaActivity;

/**
 * Forwards a view click to onSaveClick with the activity captured at construction.
 */
public final class CustomAyanamsaSaveListener implements View.OnClickListener {
   public final CustomAyanamsaActivity activity;

   public CustomAyanamsaSaveListener(CustomAyanamsaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      CustomAyanamsaActivity.onSaveClick(activity, view);
   }
}
