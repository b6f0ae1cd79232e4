/*
 * Dialog button listener with no state that passes the dialog and the pressed button index to
 * HoroscopeNoteFragment.closeDialog.
 */
package app.horoscope.ui;

import android.content.DialogInterface;

/**
 * Forwards dialog click events to HoroscopeNoteFragment.
 */
public final class DialogForwarderB implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        HoroscopeNoteFragment.closeDialog(dialogInterface, i);
    }
}
