package app.horoscope.ui;

import android.view.View;

/**
 * Forwards click events to PanelActionHandler.
 */
public final class PanelClickForwarderA implements View.OnClickListener {
    public final PanelActionHandler owner;

    public PanelClickForwarderA(PanelActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // showKeyboard is static, so the owner is passed in with the clicked view.
        PanelActionHandler.showKeyboard(owner, view);
    }
}
