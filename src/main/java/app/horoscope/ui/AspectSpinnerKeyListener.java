/*
 * Passes key events on the bhava system spinner to AspectFragment.onSpinnerKey, which marks user
 * interaction and leaves the event unconsumed.
 */
package app.horoscope.ui;

import android.view.KeyEvent;
import android.view.View;

public final class AspectSpinnerKeyListener implements View.OnKeyListener {
    public final AspectFragment owner;

    public AspectSpinnerKeyListener(AspectFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return AspectFragment.onSpinnerKey(owner, view, keyCode, event);
    }
}
