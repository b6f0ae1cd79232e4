package app.horoscope.ui;

import android.view.View;

/**
 * Forwards click events to PanelActionHandler.
 */
public final class PanelClickForwarderC implements View.OnClickListener {
    public final PanelActionHandler owner;

    public PanelClickForwarderC(PanelActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // onSaveClick is static, so the owner is passed in with the clicked view.
        PanelActionHandler.onSaveClick(owner, view);
    }
}
