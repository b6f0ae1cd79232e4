/*
 * Adapts a RadioGroup check change to VarshaphalaFragment by passing the owning fragment, the
 * group and the checked id to its static onChartTypeChecked handler.
 */
package app.horoscope.ui;

import android.widget.RadioGroup;

public final class SecondRadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final VarshaphalaFragment owner;

    public SecondRadioCheckedListener(VarshaphalaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        VarshaphalaFragment.onChartTypeChecked(owner, radioGroup, checkedId);
    }
}
