/*
 * Result callback that forwards each ActivityResult, whatever its result code, to the static
 * onAstrologyResult. It passes along the PanchangaMonthActivity captured at construction, with no
 * filtering here.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.gartalia.jyotisha.activity.PanchangaMonthActivity;

public final class PanchangaMonthResultListener implements ActivityResultCallback<ActivityResult> {
    public final PanchangaMonthActivity activity;
    public PanchangaMonthResultListener(PanchangaMonthActivity activity) { this.activity = activity; }
    @Override
    public final void onActivityResult(ActivityResult result) {
        PanchangaMonthActivity.onAstrologyResult(activity, result);
    }
}
