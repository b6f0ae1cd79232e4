package app.horoscope.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Forwards key events to InputEventHandler.
 */
public final class KeyForwarderD implements View.OnKeyListener {
    public final InputEventHandler owner;

    public KeyForwarderD(InputEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // onSpinnerKey's result is returned as is. True consumes the key, skipping the spinner's
        // own handling.
        return InputEventHandler.onSpinnerKey(owner, view, keyCode, event);
    }
}
