/*
 * Result callback that hands every ActivityResult to the static onSpeechResult, together with the
 * HoroscopeActivity stored at construction. Results are not filtered by result code or data here.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeSpeechResultListener implements ActivityResultCallback<ActivityResult> {
    public final HoroscopeActivity activity;
    public HoroscopeSpeechResultListener(HoroscopeActivity activity) { this.activity = activity; }
    @Override
    public final void onActivityResult(ActivityResult result) { HoroscopeActivity.onSpeechResult(activity, result); }
}
