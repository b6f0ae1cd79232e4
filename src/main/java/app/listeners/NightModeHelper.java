/*
 * Being abstract with only a static member, it is used without an instance. A null manager makes
 * setNightMode throw NullPointerException.
 */
package app.listeners;

import android.app.UiModeManager;

/** Helper that calls UiModeManager.setApplicationNightMode. */
public abstract class NightModeHelper {
    public static void setNightMode(UiModeManager manager, int nightMode) {
        manager.setApplicationNightMode(nightMode);
    }
}
