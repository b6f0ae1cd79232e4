package app.horoscope.ui;

import android.view.View;

/**
 * Forwards click events to InputEventHandler.
 */
public final class ButtonClickForwarderC implements View.OnClickListener {
    public final InputEventHandler owner;

    public ButtonClickForwarderC(InputEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // onDashaNavClick is static, so the owner is passed in with the clicked view.
        InputEventHandler.onDashaNavClick(owner, view);
    }
}
