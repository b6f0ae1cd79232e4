/*
 * Relays touch events on the attached view to GocharaActivity.onSpinnerTouch with the stored
 * activity; the returned boolean tells the framework whether the touch was consumed.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.gartalia.jyotisha.activity.GocharaActivity;

public final class GocharaTouch implements View.OnTouchListener {
    public final GocharaActivity activity;

    public GocharaTouch(GocharaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return GocharaActivity.onSpinnerTouch(this.activity, view, motionEvent);
    }
}
