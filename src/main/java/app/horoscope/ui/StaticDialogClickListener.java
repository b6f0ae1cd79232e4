/*
 * Dialog click listener with no fields that forwards each click, with its dialog and button code,
 * to HoroscopeNoteFragment.dismissDialog.
 */
package app.horoscope.ui;

public final class StaticDialogClickListener implements android.content.DialogInterface.OnClickListener
{
    /**
     * Holds no state; every click goes to HoroscopeNoteFragment.dismissDialog.
     */
    public StaticDialogClickListener() { super(); }

    @Override
    public final void onClick(final android.content.DialogInterface dialog, final int which)
    {
        HoroscopeNoteFragment.dismissDialog(dialog, which);
    }

}
