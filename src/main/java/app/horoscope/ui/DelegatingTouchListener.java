/*
 * Passes each touch event to YogasFragment.onSpinnerTouch with the captured fragment and returns
 * its result as the consumed flag.
 */
package app.horoscope.ui;

import android.view.MotionEvent;
import android.view.View;

public final class DelegatingTouchListener implements View.OnTouchListener {
    public final YogasFragment handler;

    public DelegatingTouchListener(YogasFragment handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return YogasFragment.onSpinnerTouch(handler, v, event);
    }
}
