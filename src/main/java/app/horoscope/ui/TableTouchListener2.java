/*
 * Sends touch events from its view to the static AshtakavargaFragment.markChartTouched with the
 * owning fragment; its boolean result tells Android whether the touch was consumed.
 */
package app.horoscope.ui;

import android.view.MotionEvent;
import android.view.View;

public final class TableTouchListener2 implements View.OnTouchListener {
    public final AshtakavargaFragment owner;

    public TableTouchListener2(AshtakavargaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return AshtakavargaFragment.markChartTouched(owner, view, event);
    }
}
