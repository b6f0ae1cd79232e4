/*
 * Click listener that passes the owning VarshaphalaFragment and the clicked view to its static
 * onYearStepClick handler.
 */
package app.horoscope.ui;

import android.view.View;

/**
 * Forwards click events to VarshaphalaFragment.
 */
public final class ButtonClickForwarderA implements View.OnClickListener {
    public final VarshaphalaFragment owner;

    public ButtonClickForwarderA(VarshaphalaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        VarshaphalaFragment.onYearStepClick(owner, view);
    }
}
