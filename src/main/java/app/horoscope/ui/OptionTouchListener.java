/*
 * Passes every touch on its view to RelationsFragment.onSpinnerTouch for the held fragment and
 * returns that result, which tells Android whether the touch was consumed.
 */
package app.horoscope.ui;

import android.view.MotionEvent;
import android.view.View;

/** Forwards spinner touches to the RelationsFragment. */
public final class OptionTouchListener implements View.OnTouchListener {
    public final RelationsFragment handler;

    public OptionTouchListener(RelationsFragment radioHandler) {
        handler = radioHandler;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return RelationsFragment.onSpinnerTouch(handler, view, motionEvent);
    }
}
