/*
 * Runs PanchangaMonthTask.computeAndPost for its task, so the month's rows are built on whichever
 * thread executes it.
 */
package app.chart2;

public final class PanchangaMonthComputeRunnable implements Runnable {

    public final PanchangaMonthTask task;

    public PanchangaMonthComputeRunnable(PanchangaMonthTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        PanchangaMonthTask.computeAndPost(this.task);
    }
}
