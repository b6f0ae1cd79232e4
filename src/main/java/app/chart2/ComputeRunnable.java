/*
 * Worker-thread entry for an EphemerisTask, running its calculation and result posting through
 * EphemerisTask.notifyResult.
 */
package app.chart2;

public final class ComputeRunnable implements Runnable {
   public final EphemerisTask task;

   public ComputeRunnable(EphemerisTask firstTask) {
      this.task = firstTask;
   }

   @Override
   public final void run() {
      EphemerisTask.notifyResult(this.task);
   }
}
