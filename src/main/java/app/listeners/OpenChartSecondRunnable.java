/*
 * Packages a call to OpenChartActivity.refreshList as a Runnable, keeping the activity referenced
 * until run executes.
 */
package app.listeners;

import com.gartalia.jyotisha.activity.OpenChartActivity;

public final class OpenChartSecondRunnable implements Runnable {
    public final OpenChartActivity activity;

    public OpenChartSecondRunnable(OpenChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        OpenChartActivity.refreshList(this.activity);
    }
}
