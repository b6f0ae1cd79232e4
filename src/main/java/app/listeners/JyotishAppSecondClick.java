/*
 * Sends a click on the attached view to JyotishAppActivity.onRateClick with the activity captured
 * at construction and the view that was clicked.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.JyotishAppActivity;

public final class JyotishAppSecondClick implements View.OnClickListener {
    public final JyotishAppActivity activity;

    public JyotishAppSecondClick(JyotishAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        JyotishAppActivity.onRateClick(this.activity, view);
    }
}
