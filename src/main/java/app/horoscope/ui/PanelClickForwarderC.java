/*
 * Click listener that passes the owning HoroscopeNoteFragment and the clicked view to its static
 * onSaveClick handler.
 */
package app.horoscope.ui;

import android.view.View;

/**
 * Forwards click events to HoroscopeNoteFragment.
 */
public final class PanelClickForwarderC implements View.OnClickListener {
    public final HoroscopeNoteFragment owner;

    public PanelClickForwarderC(HoroscopeNoteFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        HoroscopeNoteFragment.onSaveClick(owner, view);
    }
}
