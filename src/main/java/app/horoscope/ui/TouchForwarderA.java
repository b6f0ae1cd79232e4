package app.horoscope.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touch events to TouchKeyHandler.
 */
public final class TouchForwarderA implements View.OnTouchListener {
    public final TouchKeyHandler owner;

    public TouchForwarderA(TouchKeyHandler owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // markOption2Touched's return value is passed back, and true consumes the touch.
        return TouchKeyHandler.markOption2Touched(owner, view, event);
    }
}
