/*
 * Click listener that keeps the Context given at construction and passes it, with the owner and
 * clicked view, to HoroscopeNoteFragment.showDeleteDialog.
 */
package app.horoscope.ui;

import android.content.Context;
import android.view.View;

/**
 * Forwards click events to HoroscopeNoteFragment.
 */
public final class PanelClickForwarderD implements View.OnClickListener {
    public final HoroscopeNoteFragment owner;
    public final Context context;

    public PanelClickForwarderD(HoroscopeNoteFragment owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        HoroscopeNoteFragment.showDeleteDialog(owner, context, view);
    }
}
