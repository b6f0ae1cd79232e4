package app.horoscope.ui;

/**
 * Passes a dialog click to HoroscopeNoteFragment.onDeleteConfirmed, along with the handler instance
 * it was built for.
 */
public final class DialogClickAdapter implements android.content.DialogInterface.OnClickListener
{
    public final HoroscopeNoteFragment outer;

    public DialogClickAdapter(final HoroscopeNoteFragment outer) { this.outer = outer; }

    @Override
    public final void onClick(final android.content.DialogInterface dialog, final int which)
    {
        HoroscopeNoteFragment.onDeleteConfirmed(this.outer, dialog, which);
    }

}
