/*
 * Touch listener that passes every touch on its view to PushkaraBhagaFragment.markOption3Touch for
 * the held fragment and returns that result as the consumed flag.
 */
package app.horoscope.ui;

import android.view.MotionEvent;
import android.view.View;

public final class TouchForwarderD implements View.OnTouchListener {
    public final PushkaraBhagaFragment handler;

    public TouchForwarderD(PushkaraBhagaFragment handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return PushkaraBhagaFragment.markOption3Touch(handler, v, event);
    }
}
