/*
 * Wraps one PanchangaLoader so a plain thread can run its load-and-notify step;
 * PanchangaLoader.start runs it on a new Thread.
 */
package app.chart2;

/** Runnable: compute + notify on background thread. */
public final class LoadTask implements Runnable {

    /* ── Fields ─────────────────────────────────────────────────────── */
    public final PanchangaLoader owner;

    /* ── Constructor ────────────────────────────────────────────────── */
    public LoadTask(PanchangaLoader owner) {
        this.owner = owner;
    }

    /* ── Runnable ───────────────────────────────────────────────────── */
    @Override
    public final void run() {
        PanchangaLoader.loadAndNotify(owner);
    }
}
