/*
 * Touch listener that sends touch events to VarshaphalaFragment.onSpinnerTouch and returns its
 * result, telling Android whether the event was consumed.
 */
package app.horoscope.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touch events to VarshaphalaFragment.
 */
public final class TouchForwarderD2 implements View.OnTouchListener {
    public final VarshaphalaFragment owner;

    public TouchForwarderD2(VarshaphalaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return VarshaphalaFragment.onSpinnerTouch(owner, view, event);
    }
}
