/*
 * Passes key events from the attached view to GocharaActivity.onSpinnerKey with the stored
 * activity and returns its boolean, which under View.OnKeyListener means true when the event was
 * consumed.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.gartalia.jyotisha.activity.GocharaActivity;

public final class GocharaKey implements View.OnKeyListener {
    public final GocharaActivity activity;

    public GocharaKey(GocharaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int n, KeyEvent keyEvent) {
        return GocharaActivity.onSpinnerKey(this.activity, view, n, keyEvent);
    }
}
