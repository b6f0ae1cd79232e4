package app.horoscope.ui;

import android.view.View;

/**
 * Forwards click events to PanelActionHandler.
 */
public final class PanelClickForwarderB implements View.OnClickListener {
    public final PanelActionHandler owner;

    public PanelClickForwarderB(PanelActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // startEditing is static, so the owner is passed in with the clicked view.
        PanelActionHandler.startEditing(owner, view);
    }
}
