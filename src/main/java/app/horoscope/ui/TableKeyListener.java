/*
 * Sends key events from its view to the static AshtakavargaFragment.markVargaKeyPressed with the
 * owning fragment; the returned boolean tells Android whether the key was consumed.
 */
package app.horoscope.ui;

import android.view.KeyEvent;
import android.view.View;

public final class TableKeyListener implements View.OnKeyListener {
    public final AshtakavargaFragment owner;

    public TableKeyListener(AshtakavargaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return AshtakavargaFragment.markVargaKeyPressed(owner, view, keyCode, event);
    }
}
