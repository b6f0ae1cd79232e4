/*
 * Passes a click on the attached view to JyotishAppActivity.onShareClick together with the stored
 * activity, which stays referenced while the listener lives.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.JyotishAppActivity;

public final class JyotishAppThirdClick implements View.OnClickListener {
    public final JyotishAppActivity activity;

    public JyotishAppThirdClick(JyotishAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        JyotishAppActivity.onShareClick(this.activity, view);
    }
}
