/*
 * Forwards RadioGroup checked-state changes to the static KpSignificatorFragment.onCheckedChanged,
 * passing along the fragment supplied at construction, the group and the checked button id.
 */
package app.horoscope.ui;

import android.widget.RadioGroup;

public final class NakshatraRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final KpSignificatorFragment owner;

    public NakshatraRadioListener(KpSignificatorFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        KpSignificatorFragment.onCheckedChanged(owner, group, checkedId);
    }
}
