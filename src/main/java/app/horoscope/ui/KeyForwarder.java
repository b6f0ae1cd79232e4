/*
 * Routes each key event on its view to DashaFragment.onSpinnerKey along with the held fragment,
 * returning that call's result as whether the event was consumed.
 */
package app.horoscope.ui;

import android.view.KeyEvent;
import android.view.View;

public final class KeyForwarder implements View.OnKeyListener {
    public final DashaFragment target;

    public KeyForwarder(DashaFragment dashaFragment) {
        this.target = dashaFragment;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent event) {
        return DashaFragment.onSpinnerKey(target, view, i, event);
    }
}
