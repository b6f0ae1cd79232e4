/*
 * Radio group listener that passes every checked change, with the group and checked id, to
 * KpAspectFragment.handleRadioChecked for the fragment held in owner.
 */
package app.horoscope.ui;

import android.widget.RadioGroup;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final KpAspectFragment owner;

    public RadioCheckListener(KpAspectFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        KpAspectFragment.handleRadioChecked(owner, group, checkedId);
    }
}
