/*
 * Passes the outcome of a launched activity to HoroscopeMatchingActivity.onEditorResult with the
 * stored activity; the raw callback casts its argument, so it must be registered with a contract
 * that produces an ActivityResult.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.gartalia.jyotisha.activity.HoroscopeMatchingActivity;

public final class HoroscopeMatchingActivityResult implements ActivityResultCallback {
    public final HoroscopeMatchingActivity activity;

    public HoroscopeMatchingActivityResult(HoroscopeMatchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object object) {
        HoroscopeMatchingActivity.onEditorResult(this.activity, (ActivityResult) object);
    }
}
