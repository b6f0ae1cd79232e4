/*
 * Passes a launched activity's outcome to PanchangaActivity.applyAstrologyResult with the stored
 * activity; the raw Object argument is cast to ActivityResult, so registration must use a matching
 * contract.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.gartalia.jyotisha.activity.PanchangaActivity;

public final class PanchangaActivityResult implements ActivityResultCallback {
    public final PanchangaActivity activity;

    public PanchangaActivityResult(PanchangaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object object) {
        PanchangaActivity.applyAstrologyResult(this.activity, (ActivityResult) object);
    }
}
