/*
 * Forwards each key event on its view to KPChartFragment.onChartKey and returns that result, so
 * true consumes the event.
 */
package app.horoscope.ui;

import android.view.KeyEvent;
import android.view.View;

public final class ForwardKeyListener implements View.OnKeyListener {
    public final KPChartFragment fragment;

    public ForwardKeyListener(KPChartFragment kPChartFragment) {
        this.fragment = kPChartFragment;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        return KPChartFragment.onChartKey(this.fragment, view, i, keyEvent);
    }
}
