/*
 * Hands a launched activity's outcome to NotificationsActivity.onEditResult with the stored
 * activity; because the raw callback casts its argument, it must be registered with a contract
 * returning ActivityResult.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.gartalia.jyotisha.activity.NotificationsActivity;

public final class NotificationsActivityResult implements ActivityResultCallback {
    public final NotificationsActivity activity;

    public NotificationsActivityResult(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object object) {
        NotificationsActivity.onEditResult(this.activity, (ActivityResult) object);
    }
}
