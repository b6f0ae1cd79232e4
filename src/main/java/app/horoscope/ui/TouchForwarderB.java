/*
 * Touch listener that passes every touch on its view to PushkaraBhagaFragment.markOption4Touch for
 * the held fragment and returns that result as the consumed flag.
 */
package app.horoscope.ui;

import android.view.MotionEvent;
import android.view.View;

public final class TouchForwarderB implements View.OnTouchListener {
    public final PushkaraBhagaFragment handler;

    public TouchForwarderB(PushkaraBhagaFragment handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return PushkaraBhagaFragment.markOption4Touch(handler, v, event);
    }
}
