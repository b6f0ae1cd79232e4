/*
 * Runnable that calls HoroscopeReport.openViewer with the loader captured at construction.
 */
package app.astro.util;

public final class ChartRefreshRunnable implements Runnable {
    public final HoroscopeReport loader;

    public ChartRefreshRunnable(HoroscopeReport loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        HoroscopeReport.openViewer(loader);
    }
}
