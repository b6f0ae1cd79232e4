/*
 * Runnable that calls HoroscopeReport.generateInBackground with the loader and arguments captured
 * at construction, so that work can be handed to a thread or handler.
 */
package app.astro.util;

public final class ChartLoadRunnable implements Runnable {
    public final HoroscopeReport loader;
    public final String[] args;

    public ChartLoadRunnable(HoroscopeReport loader, String[] args) {
        this.loader = loader;
        this.args = args;
    }

    @Override
    public final void run() {
        HoroscopeReport.generateInBackground(loader, args);
    }
}
