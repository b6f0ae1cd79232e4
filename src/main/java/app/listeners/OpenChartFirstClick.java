/*
 * Sends a click on the attached view to OpenChartActivity.onCancelClick with the activity stored
 * at construction and the clicked view.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.OpenChartActivity;

public final class OpenChartFirstClick implements View.OnClickListener {
    public final OpenChartActivity activity;

    public OpenChartFirstClick(OpenChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OpenChartActivity.onCancelClick(this.activity, view);
    }
}
