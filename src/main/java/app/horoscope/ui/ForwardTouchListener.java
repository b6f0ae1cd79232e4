/*
 * Forwards each touch event to KPChartFragment.onChartTouch and returns its result, so true
 * consumes the event stream.
 */
package app.horoscope.ui;

import android.view.MotionEvent;
import android.view.View;

public final class ForwardTouchListener implements View.OnTouchListener {
    public final KPChartFragment fragment;

    public ForwardTouchListener(KPChartFragment kPChartFragment) {
        this.fragment = kPChartFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return KPChartFragment.onChartTouch(this.fragment, view, motionEvent);
    }
}
