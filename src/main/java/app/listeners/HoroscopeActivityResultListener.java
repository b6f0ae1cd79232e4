/*
 * Result callback that hands each ActivityResult, whatever its result code, to the static
 * onHoroDateResult. The HoroscopeActivity captured at construction goes along with it, and nothing
 * is checked here.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeActivityResultListener implements ActivityResultCallback<ActivityResult> {
    public final HoroscopeActivity activity;
    public HoroscopeActivityResultListener(HoroscopeActivity activity) { this.activity = activity; }
    @Override
    public final void onActivityResult(ActivityResult result) {
        HoroscopeActivity.onHoroDateResult(activity, result);
    }
}
