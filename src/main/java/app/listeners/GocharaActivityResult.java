/*
 * Delivers a finished activity's outcome to GocharaActivity.handleActivityResult along with the
 * stored activity; the Object argument is cast to ActivityResult, so registering it with any other
 * contract would throw ClassCastException.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.gartalia.jyotisha.activity.GocharaActivity;

public final class GocharaActivityResult implements ActivityResultCallback {
    public final GocharaActivity activity;

    public GocharaActivityResult(GocharaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object object) {
        GocharaActivity.handleActivityResult(this.activity, (ActivityResult) object);
    }
}
