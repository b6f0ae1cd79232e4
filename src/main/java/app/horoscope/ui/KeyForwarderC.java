/*
 * Key listener that passes every key event on its view to PushkaraBhagaFragment.markOption2Key for
 * the held fragment and returns that result as the consumed flag.
 */
package app.horoscope.ui;

import android.view.KeyEvent;
import android.view.View;

public final class KeyForwarderC implements View.OnKeyListener {
    public final PushkaraBhagaFragment handler;

    public KeyForwarderC(PushkaraBhagaFragment handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        return PushkaraBhagaFragment.markOption2Key(handler, v, keyCode, event);
    }
}
