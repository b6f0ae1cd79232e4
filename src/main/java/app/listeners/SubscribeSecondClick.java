/*
 * Routes a click on the attached view to SubscribeActivity.openSubscribePageForRefresh together
 * with the activity kept since construction and the clicked view.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.SubscribeActivity;

public final class SubscribeSecondClick implements View.OnClickListener {
    public final SubscribeActivity activity;

    public SubscribeSecondClick(SubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SubscribeActivity.openSubscribePageForRefresh(this.activity, view);
    }
}
