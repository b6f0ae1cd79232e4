/*
 * Wraps OpenChartActivity.loadSavedHoroscopes as a Runnable, holding the activity until run is
 * called.
 */
package app.listeners;

import com.gartalia.jyotisha.activity.OpenChartActivity;

public final class OpenChartRunnable implements Runnable {
    public final OpenChartActivity activity;

    public OpenChartRunnable(OpenChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        OpenChartActivity.loadSavedHoroscopes(this.activity);
    }
}
