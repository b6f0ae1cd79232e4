/*
 * Click listener that passes the fragment, the switch captured at construction and the clicked
 * view to KPChartFragment.onBhavaCuspToggled.
 */
package app.horoscope.ui;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public final class SwitchClickListener implements View.OnClickListener {
    public final KPChartFragment fragment;
    public final SwitchCompat switchView;

    public SwitchClickListener(KPChartFragment kPChartFragment, SwitchCompat switchCompat) {
        this.fragment = kPChartFragment;
        this.switchView = switchCompat;
    }

    @Override
    public final void onClick(View view) {
        KPChartFragment.onBhavaCuspToggled(this.fragment, this.switchView, view);
    }
}
