/*
 * Forwards each RadioGroup check change, with the group and checked id, to
 * KPChartFragment.onSecondTabChecked for the fragment given at construction.
 */
package app.horoscope.ui;

import android.widget.RadioGroup;

public final class ChartTypeRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final KPChartFragment fragment;

    public ChartTypeRadioListener(KPChartFragment kPChartFragment) {
        this.fragment = kPChartFragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        KPChartFragment.onSecondTabChecked(this.fragment, radioGroup, i);
    }
}
