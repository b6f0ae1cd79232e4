/*
 * Routes a click to JyotishAppActivity.onMenuItemClick with the stored activity and the clicked
 * view, so one handler can serve several menu views.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.JyotishAppActivity;

public final class JyotishAppFourthClick implements View.OnClickListener {
    public final JyotishAppActivity activity;

    public JyotishAppFourthClick(JyotishAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        JyotishAppActivity.onMenuItemClick(this.activity, view);
    }
}
