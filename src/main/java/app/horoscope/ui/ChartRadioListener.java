/*
 * Forwards each RadioGroup check change, with the group and checked id, to
 * KPChartFragment.onRashiTabChecked for the fragment given at construction.
 */
package app.horoscope.ui;

import android.widget.RadioGroup;

public final class ChartRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final KPChartFragment fragment;

    public ChartRadioListener(KPChartFragment kPChartFragment) {
        this.fragment = kPChartFragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        KPChartFragment.onRashiTabChecked(this.fragment, radioGroup, i);
    }
}
