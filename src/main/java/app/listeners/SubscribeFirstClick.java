/*
 * Forwards a click on the attached view to SubscribeActivity.onProblemReportClick, passing the
 * activity captured at construction and the view that fired.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.SubscribeActivity;

public final class SubscribeFirstClick implements View.OnClickListener {
    public final SubscribeActivity activity;

    public SubscribeFirstClick(SubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SubscribeActivity.onProblemReportClick(this.activity, view);
    }
}
