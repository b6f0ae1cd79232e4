/*
 * Result callback that forwards each ActivityResult, whatever its result code, to
 * saveUserPhotoResult. It passes along the HoroscopeActivity captured when the callback was
 * created.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeUserPhotoResultListener implements ActivityResultCallback<ActivityResult> {
    public final HoroscopeActivity activity;
    public HoroscopeUserPhotoResultListener(HoroscopeActivity activity) { this.activity = activity; }
    @Override
    public final void onActivityResult(ActivityResult result) { HoroscopeActivity.saveUserPhotoResult(activity, result); }
}
