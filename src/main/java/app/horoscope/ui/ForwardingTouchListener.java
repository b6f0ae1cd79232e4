/*
 * Adapts a touch listener to the static DashaFragment.onSpinnerTouch method, passing the stored
 * owner fragment with each touched view and event.
 */
package app.horoscope.ui;

import android.view.MotionEvent;
import android.view.View;

public final class ForwardingTouchListener implements View.OnTouchListener {
    public final DashaFragment owner;

    public ForwardingTouchListener(DashaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return DashaFragment.onSpinnerTouch(owner, view, event);
    }
}
