/*
 * Forwards long presses to KPChartFragment.onChartLongPress; its result tells the view whether the
 * long press was consumed.
 */
package app.horoscope.ui;

import android.view.View;

public final class ForwardLongClickListener implements View.OnLongClickListener {
    public final KPChartFragment fragment;

    public ForwardLongClickListener(KPChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        return KPChartFragment.onChartLongPress(this.fragment, view);
    }
}
