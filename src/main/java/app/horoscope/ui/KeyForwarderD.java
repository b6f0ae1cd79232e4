/*
 * Key listener that sends key events to VarshaphalaFragment.onSpinnerKey and returns its result,
 * telling Android whether the event was consumed.
 */
package app.horoscope.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Forwards key events to VarshaphalaFragment.
 */
public final class KeyForwarderD implements View.OnKeyListener {
    public final VarshaphalaFragment owner;

    public KeyForwarderD(VarshaphalaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return VarshaphalaFragment.onSpinnerKey(owner, view, keyCode, event);
    }
}
