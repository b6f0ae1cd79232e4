/*
 * Click listener that passes the owning HoroscopeNoteFragment and the clicked view to its static
 * startEditing handler.
 */
package app.horoscope.ui;

import android.view.View;

/**
 * Forwards click events to HoroscopeNoteFragment.
 */
public final class PanelClickForwarderB implements View.OnClickListener {
    public final HoroscopeNoteFragment owner;

    public PanelClickForwarderB(HoroscopeNoteFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        HoroscopeNoteFragment.startEditing(owner, view);
    }
}
