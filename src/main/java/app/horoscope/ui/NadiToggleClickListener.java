/*
 * Passes each click on the Nadi switch to the static NakshatraNadiFragment.onNadiToggle, handing
 * over the fragment and switch captured at construction so the handler can read its checked state.
 */
package app.horoscope.ui;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public final class NadiToggleClickListener implements View.OnClickListener {
    public final NakshatraNadiFragment owner;
    public final SwitchCompat toggle;

    public NadiToggleClickListener(NakshatraNadiFragment owner, SwitchCompat toggle) {
        this.owner = owner;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View view) {
        NakshatraNadiFragment.onNadiToggle(owner, toggle, view);
    }
}
