/*
 * Forwards a view click, with the SubscribeActivity captured at construction, to
 * SubscribeActivity.onManageClick; the listener keeps no other state.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.SubscribeActivity;

public final class SubscribeCancelClickListener implements View.OnClickListener {
   public final SubscribeActivity activity;

   public SubscribeCancelClickListener(SubscribeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      SubscribeActivity.onManageClick(activity, view);
   }
}
