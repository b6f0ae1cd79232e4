/*
 * Click listener that passes the owning VarshaphalaFragment and the clicked view to its static
 * onDashaNavClick handler.
 */
package app.horoscope.ui;

import android.view.View;

/**
 * Forwards click events to VarshaphalaFragment.
 */
public final class ButtonClickForwarderC implements View.OnClickListener {
    public final VarshaphalaFragment owner;

    public ButtonClickForwarderC(VarshaphalaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        VarshaphalaFragment.onDashaNavClick(owner, view);
    }
}
