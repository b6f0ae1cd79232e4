/*
 * Captures one HoroscopeActivity. Each time it is run, on whatever thread executes it, it calls
 * the static resetBackPressFlag with that activity and does nothing more.
 */
package app.listeners;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

/** Runnable for HoroscopeActivity; delegates to the activity. */
public final class HoroscopeRunnable implements Runnable {
    public final HoroscopeActivity activity;

    public HoroscopeRunnable(HoroscopeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HoroscopeActivity.resetBackPressFlag(activity);
    }
}
