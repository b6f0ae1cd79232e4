/*
 * Passes every key event on its view to RelationsFragment.onSpinnerKey for the held fragment and
 * returns that result, which tells Android whether the key was consumed.
 */
package app.horoscope.ui;

import android.view.KeyEvent;
import android.view.View;

/** Forwards spinner key events to the RelationsFragment. */
public final class OptionKeyListener implements View.OnKeyListener {
    public final RelationsFragment handler;

    public OptionKeyListener(RelationsFragment radioHandler) {
        handler = radioHandler;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        return RelationsFragment.onSpinnerKey(handler, view, i, keyEvent);
    }
}
