/*
 * Result callback that pairs each ActivityResult with a stored HoroscopeActivity and passes both
 * to importChartsFromFile. No result code or data check happens before the call.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeImportResultListener implements ActivityResultCallback<ActivityResult> {
    public final HoroscopeActivity activity;
    public HoroscopeImportResultListener(HoroscopeActivity activity) { this.activity = activity; }
    @Override
    public final void onActivityResult(ActivityResult result) { HoroscopeActivity.importChartsFromFile(activity, result); }
}
