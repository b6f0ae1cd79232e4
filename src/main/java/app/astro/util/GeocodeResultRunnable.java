/*
 * Runnable posted to the UI thread by GeocodeTask.runLookup; it calls postResult so the resolved
 * coordinates reach the activity.
 */
package app.astro.util;

public final class GeocodeResultRunnable implements Runnable {
    public final GeocodeTask task;

    public GeocodeResultRunnable(GeocodeTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        GeocodeTask.postResult(task);
    }
}
