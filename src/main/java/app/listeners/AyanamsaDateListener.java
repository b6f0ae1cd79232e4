/*
 * Forwards a view click, with the clicked view, to the captured AyanamsaActivity's
 * handleDateChange; the activity must be non-null because the call is made on it.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.AyanamsaActivity;

public final class AyanamsaDateListener implements View.OnClickListener {
   public final AyanamsaActivity activity;

   public AyanamsaDateListener(AyanamsaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      activity.handleDateChange(view);
   }
}
