/*
 * Calls HoroscopeTask.showResult for its task once computeAndPost has posted it to the UI thread.
 */
package app.chart2;

public final class HoroscopeShowRunnable implements Runnable {

    public final HoroscopeTask task;

    public HoroscopeShowRunnable(HoroscopeTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        HoroscopeTask.showResult(this.task);
    }
}
