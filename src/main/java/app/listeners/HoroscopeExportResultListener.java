/*
 * Result callback that sends every ActivityResult, cancelled ones included, to the static
 * exportChartsToFile. It passes along the HoroscopeActivity captured when the callback was built.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeExportResultListener implements ActivityResultCallback<ActivityResult> {
    public final HoroscopeActivity activity;
    public HoroscopeExportResultListener(HoroscopeActivity activity) { this.activity = activity; }
    @Override
    public final void onActivityResult(ActivityResult result) { HoroscopeActivity.exportChartsToFile(activity, result); }
}
