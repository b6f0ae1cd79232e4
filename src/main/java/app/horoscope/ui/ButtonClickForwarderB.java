/*
 * Click listener that passes the owning VarshaphalaFragment and the clicked view to its static
 * onDashaResetClick handler.
 */
package app.horoscope.ui;

import android.view.View;

/**
 * Forwards click events to VarshaphalaFragment.
 */
public final class ButtonClickForwarderB implements View.OnClickListener {
    public final VarshaphalaFragment owner;

    public ButtonClickForwarderB(VarshaphalaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        VarshaphalaFragment.onDashaResetClick(owner, view);
    }
}
