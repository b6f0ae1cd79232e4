/*
 * Forwards each RadioGroup check change, with the group and checked id, to
 * ChartOptionsHandler.onRadioChecked for the handler given at construction.
 */
package app.horoscope.ui;

import android.widget.RadioGroup;

public final class OptionRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final ChartOptionsHandler handler;

    public OptionRadioListener(ChartOptionsHandler chartOptionsHandler) {
        this.handler = chartOptionsHandler;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        ChartOptionsHandler.onRadioChecked(this.handler, radioGroup, i);
    }
}
