package app.horoscope.ui;

import android.view.View;

/**
 * Forwards click events to InputEventHandler.
 */
public final class ButtonClickForwarderA implements View.OnClickListener {
    public final InputEventHandler owner;

    public ButtonClickForwarderA(InputEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // onYearStepClick is static, so the owner is passed in with the clicked view.
        InputEventHandler.onYearStepClick(owner, view);
    }
}
