package app.chart2;

/** Runnable: hand result/error to the activity on the UI thread. */
public final class NotifyTask implements Runnable {

    /* ── Fields ─────────────────────────────────────────────────────── */
    public final PanchangaLoader owner;

    /* ── Constructor ────────────────────────────────────────────────── */
    public NotifyTask(PanchangaLoader owner) {
        this.owner = owner;
    }

    /* ── Runnable ───────────────────────────────────────────────────── */
    @Override
    public final void run() {
        // Posted through runOnUiThread, so the activity callback runs on the UI thread, where the
        // activity is checked again.
        PanchangaLoader.notifyActivity(owner);
    }
}
