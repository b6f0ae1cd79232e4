/*
 * Relays checked-state changes from a RadioGroup to the static TransitFragment.onTopTabChecked,
 * together with the owning fragment given at construction, the group and the checked id.
 */
package app.horoscope.ui;

import android.widget.RadioGroup;

public final class FourStepRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final TransitFragment owner;

    public FourStepRadioListener(TransitFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        TransitFragment.onTopTabChecked(owner, group, checkedId);
    }
}
