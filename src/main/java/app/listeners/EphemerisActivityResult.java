/*
 * Receives a launched activity's outcome and hands it to EphemerisActivity.applyAstrologyResult
 * with the stored activity; the raw callback casts its argument, so it must be registered with a
 * contract that yields an ActivityResult.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.gartalia.jyotisha.activity.EphemerisActivity;

public final class EphemerisActivityResult implements ActivityResultCallback {
    public final EphemerisActivity activity;

    public EphemerisActivityResult(EphemerisActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object object) {
        EphemerisActivity.applyAstrologyResult(this.activity, (ActivityResult) object);
    }
}
