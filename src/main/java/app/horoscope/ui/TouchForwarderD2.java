package app.horoscope.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touch events to InputEventHandler.
 */
public final class TouchForwarderD2 implements View.OnTouchListener {
    public final InputEventHandler owner;

    public TouchForwarderD2(InputEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // onSpinnerTouch's result is returned as is. True consumes the touch, skipping the
        // spinner's default handling.
        return InputEventHandler.onSpinnerTouch(owner, view, event);
    }
}
