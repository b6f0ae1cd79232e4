/*
 * Delivers a launched activity's outcome to SubscribeActivity.onFolderResult with the stored
 * activity; the Object argument is cast to ActivityResult, so using it with another contract would
 * throw ClassCastException.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.gartalia.jyotisha.activity.SubscribeActivity;

public final class SubscribeActivityResult implements ActivityResultCallback {
    public final SubscribeActivity activity;

    public SubscribeActivityResult(SubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object object) {
        SubscribeActivity.onFolderResult(this.activity, (ActivityResult) object);
    }
}
