/*
 * Result callback that pairs each ActivityResult with the settings fragment captured at
 * construction and passes both to the static handleDefaultPlaceResult.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.gartalia.jyotisha.activity.SettingsNewActivity;

public final class SettingsResultListener implements ActivityResultCallback<ActivityResult> {
    public final SettingsNewActivity.SettingsFragment settingsHandler;
    /**
     * The fragment reference lasts as long as the callback, so results arriving later still go to
     * this same fragment instance.
     */
    public SettingsResultListener(SettingsNewActivity.SettingsFragment settingsHandler) { this.settingsHandler = settingsHandler; }
    /**
     * Every result goes to handleDefaultPlaceResult whatever its result code; no filtering happens
     * here.
     */
    @Override
    public final void onActivityResult(ActivityResult result) {
        SettingsNewActivity.SettingsFragment.handleDefaultPlaceResult(settingsHandler, result);
    }
}
