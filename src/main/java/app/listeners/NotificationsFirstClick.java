/*
 * Routes a click on the attached view to NotificationsActivity.onDateButtonClick with the activity
 * captured at construction, letting the static handler update that particular instance.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.NotificationsActivity;

public final class NotificationsFirstClick implements View.OnClickListener {
    public final NotificationsActivity activity;

    public NotificationsFirstClick(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NotificationsActivity.onDateButtonClick(this.activity, view);
    }
}
