/*
 * Posted to the UI thread, where it hands the finished EphemerisTask to EphemerisTask.showResult
 * for display.
 */
package app.chart2;

public final class NotifyRunnable implements Runnable {
   public final EphemerisTask task;

   public NotifyRunnable(EphemerisTask firstTask) {
      this.task = firstTask;
   }

   @Override
   public final void run() {
      EphemerisTask.showResult(this.task);
   }
}
