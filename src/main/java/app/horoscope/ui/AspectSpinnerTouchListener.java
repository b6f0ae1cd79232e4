/*
 * Passes touch events on the bhava system spinner to AspectFragment.onSpinnerTouch, which marks
 * user interaction, clicks on release and leaves the event unconsumed.
 */
package app.horoscope.ui;

import android.view.MotionEvent;
import android.view.View;

public final class AspectSpinnerTouchListener implements View.OnTouchListener {
    public final AspectFragment owner;

    public AspectSpinnerTouchListener(AspectFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return AspectFragment.onSpinnerTouch(owner, view, event);
    }
}
