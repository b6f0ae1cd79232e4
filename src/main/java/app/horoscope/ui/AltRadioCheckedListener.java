/*
 * Adapts a RadioGroup check change to KundliFragment by passing the owning fragment, the group and
 * the checked id to its static onPlanetTabChecked handler.
 */
package app.horoscope.ui;

import android.widget.RadioGroup;

public final class AltRadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final KundliFragment owner;

    public AltRadioCheckedListener(KundliFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        KundliFragment.onPlanetTabChecked(owner, radioGroup, checkedId);
    }
}
