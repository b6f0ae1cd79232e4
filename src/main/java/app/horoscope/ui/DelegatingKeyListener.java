/*
 * Passes each key event to YogasFragment.onSpinnerKey with the captured fragment and returns its
 * result, which tells Android whether the event was consumed.
 */
package app.horoscope.ui;

import android.view.KeyEvent;
import android.view.View;

public final class DelegatingKeyListener implements View.OnKeyListener {
    public final YogasFragment handler;

    public DelegatingKeyListener(YogasFragment handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        return YogasFragment.onSpinnerKey(handler, v, keyCode, event);
    }
}
