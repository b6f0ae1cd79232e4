/*
 * Calls PanchangaMonthTask.showResult for its task once computeAndPost has posted it to the
 * activity's UI thread.
 */
package app.chart2;

public final class PanchangaMonthShowRunnable implements Runnable {

    public final PanchangaMonthTask task;

    public PanchangaMonthShowRunnable(PanchangaMonthTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        PanchangaMonthTask.showResult(this.task);
    }
}
