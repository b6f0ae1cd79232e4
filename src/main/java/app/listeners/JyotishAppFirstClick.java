/*
 * Forwards a click on the attached view to JyotishAppActivity.onMenuExtraClick along with the
 * activity held since construction and the clicked view.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.JyotishAppActivity;

public final class JyotishAppFirstClick implements View.OnClickListener {
    public final JyotishAppActivity activity;

    public JyotishAppFirstClick(JyotishAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        JyotishAppActivity.onMenuExtraClick(this.activity, view);
    }
}
