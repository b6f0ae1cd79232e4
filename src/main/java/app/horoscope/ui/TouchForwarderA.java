/*
 * Touch listener that sends touch events to MrityuBhagaFragment.markOption2Touched and returns its
 * result, telling Android whether the event was consumed.
 */
package app.horoscope.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touch events to MrityuBhagaFragment.
 */
public final class TouchForwarderA implements View.OnTouchListener {
    public final MrityuBhagaFragment owner;

    public TouchForwarderA(MrityuBhagaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return MrityuBhagaFragment.markOption2Touched(owner, view, event);
    }
}
