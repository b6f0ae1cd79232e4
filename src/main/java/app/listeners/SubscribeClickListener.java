/*
 * Forwards a view click, with the SubscribeActivity captured at construction, to
 * SubscribeActivity.onRefreshClick; the listener keeps no other state.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.SubscribeActivity;

public final class SubscribeClickListener implements View.OnClickListener {
   public final SubscribeActivity activity;

   public SubscribeClickListener(SubscribeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      SubscribeActivity.onRefreshClick(activity, view);
   }
}
