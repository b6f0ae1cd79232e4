/*
 * Result callback that forwards each ActivityResult, unfiltered by result code, to the static
 * onOpenChartResult. It passes along the HoroscopeActivity stored at construction.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeOpenChartResultListener implements ActivityResultCallback<ActivityResult> {
    public final HoroscopeActivity activity;
    public HoroscopeOpenChartResultListener(HoroscopeActivity activity) { this.activity = activity; }
    @Override
    public final void onActivityResult(ActivityResult result) { HoroscopeActivity.onOpenChartResult(activity, result); }
}
