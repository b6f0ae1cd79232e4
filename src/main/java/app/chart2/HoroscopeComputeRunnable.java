/*
 * Runs HoroscopeTask.computeAndPost for its task on whatever thread executes this runnable.
 */
package app.chart2;

public final class HoroscopeComputeRunnable implements Runnable {

    public final HoroscopeTask task;

    public HoroscopeComputeRunnable(HoroscopeTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        HoroscopeTask.computeAndPost(this.task);
    }
}
