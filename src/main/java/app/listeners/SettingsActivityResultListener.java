package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.gartalia.jyotisha.activity.SettingsNewActivity;

public final class SettingsActivityResultListener implements ActivityResultCallback<ActivityResult> {
    public final SettingsNewActivity.SettingsFragment settingsHandler;
    public SettingsActivityResultListener(SettingsNewActivity.SettingsFragment settingsHandler) { this.settingsHandler = settingsHandler; }
    /**
     * Every result goes to handleCustomAyanamsaResult unfiltered; a cancelled launch still arrives
     * there with its result code.
     */
    @Override
    public final void onActivityResult(ActivityResult result) {
        SettingsNewActivity.SettingsFragment.handleCustomAyanamsaResult(settingsHandler, result);
    }
}
