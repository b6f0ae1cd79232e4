/*
 * Key listener that sends key events to MrityuBhagaFragment.markDayKeyPressed and returns its
 * result, telling Android whether the event was consumed.
 */
package app.horoscope.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Forwards key events to MrityuBhagaFragment.
 */
public final class KeyForwarderB implements View.OnKeyListener {
    public final MrityuBhagaFragment owner;

    public KeyForwarderB(MrityuBhagaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return MrityuBhagaFragment.markDayKeyPressed(owner, view, keyCode, event);
    }
}
