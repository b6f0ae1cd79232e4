/*
 * Result callback that routes each ActivityResult to the static onHoraryDateResult, along with the
 * HoroscopeActivity captured at construction. No result code is checked first.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeSettingsResultListener implements ActivityResultCallback<ActivityResult> {
    public final HoroscopeActivity activity;
    public HoroscopeSettingsResultListener(HoroscopeActivity activity) { this.activity = activity; }
    @Override
    public final void onActivityResult(ActivityResult result) {
        HoroscopeActivity.onHoraryDateResult(activity, result);
    }
}
