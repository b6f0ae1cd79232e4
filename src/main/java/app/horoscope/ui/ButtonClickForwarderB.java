package app.horoscope.ui;

import android.view.View;

/**
 * Forwards click events to InputEventHandler.
 */
public final class ButtonClickForwarderB implements View.OnClickListener {
    public final InputEventHandler owner;

    public ButtonClickForwarderB(InputEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // onDashaResetClick is static, so the owner is passed in with the clicked view.
        InputEventHandler.onDashaResetClick(owner, view);
    }
}
