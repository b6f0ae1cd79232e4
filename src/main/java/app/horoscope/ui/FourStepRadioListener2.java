/*
 * Relays RadioGroup checked-state changes to the static TransitFragment.onBottomTabChecked,
 * passing the owning fragment given at construction, the group and the newly checked id.
 */
package app.horoscope.ui;

import android.widget.RadioGroup;

public final class FourStepRadioListener2 implements RadioGroup.OnCheckedChangeListener {
    public final TransitFragment owner;

    public FourStepRadioListener2(TransitFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        TransitFragment.onBottomTabChecked(owner, group, checkedId);
    }
}
