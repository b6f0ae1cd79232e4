/*
 * Captures one SplashActivity and passes it to the static launchMainActivity each time it is run.
 * Nothing is scheduled or checked here.
 */
package app.listeners;

import com.gartalia.jyotisha.activity.SplashActivity;

/** Runnable for SplashActivity; delegates to the activity. */
public final class SplashRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SplashActivity.launchMainActivity(activity);
    }
}
