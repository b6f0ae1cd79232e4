/*
 * Click listener that passes the owning HoroscopeNoteFragment and the clicked view to its static
 * showKeyboard handler.
 */
package app.horoscope.ui;

import android.view.View;

/**
 * Forwards click events to HoroscopeNoteFragment.
 */
public final class PanelClickForwarderA implements View.OnClickListener {
    public final HoroscopeNoteFragment owner;

    public PanelClickForwarderA(HoroscopeNoteFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        HoroscopeNoteFragment.showKeyboard(owner, view);
    }
}
