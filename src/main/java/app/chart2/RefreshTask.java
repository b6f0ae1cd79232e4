/*
 * Runnable posted to the UI thread by calculateAndShow; it calls refreshView to display owner's
 * result.
 */
package app.chart2;

public final class RefreshTask implements Runnable {
    public final HoroscopeCalculator owner;

    public RefreshTask(final HoroscopeCalculator owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        HoroscopeCalculator.refreshView(owner);
    }
}
