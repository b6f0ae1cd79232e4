/*
 * Background-thread body for GeocodeTask.start8: it runs runLookup with the task and place
 * arguments, so the geocoder call stays off the calling thread.
 */
package app.astro.util;

public final class GeocodeRunnable implements Runnable {
    public final GeocodeTask task;
    public final String[] args;

    public GeocodeRunnable(GeocodeTask task, String[] args) {
        this.task = task;
        this.args = args;
    }

    @Override
    public final void run() {
        GeocodeTask.runLookup(task, args);
    }
}
