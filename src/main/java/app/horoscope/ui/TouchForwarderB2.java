package app.horoscope.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touch events to TouchKeyHandler.
 */
public final class TouchForwarderB2 implements View.OnTouchListener {
    public final TouchKeyHandler owner;

    public TouchForwarderB2(TouchKeyHandler owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // markDayTouched's return value is passed back, and true consumes the touch.
        return TouchKeyHandler.markDayTouched(owner, view, event);
    }
}
