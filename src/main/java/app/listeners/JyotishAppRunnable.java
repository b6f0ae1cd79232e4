/*
 * Wraps a call to JyotishAppActivity.loadPlaceTable so it can be run later, holding the activity
 * until run executes.
 */
package app.listeners;

import com.gartalia.jyotisha.activity.JyotishAppActivity;

public final class JyotishAppRunnable implements Runnable {
    public final JyotishAppActivity activity;

    public JyotishAppRunnable(JyotishAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        JyotishAppActivity.loadPlaceTable(this.activity);
    }
}
