/*
 * Delivers a second launched activity's outcome to HoroscopeMatchingActivity.onOpenChartResult
 * with the stored activity; its Object argument is cast to ActivityResult, so a contract with
 * another result type would throw ClassCastException.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.gartalia.jyotisha.activity.HoroscopeMatchingActivity;

public final class HoroscopeMatchingSecondActivityResult implements ActivityResultCallback {
    public final HoroscopeMatchingActivity activity;

    public HoroscopeMatchingSecondActivityResult(HoroscopeMatchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object object) {
        HoroscopeMatchingActivity.onOpenChartResult(this.activity, (ActivityResult) object);
    }
}
