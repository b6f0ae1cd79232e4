/*
 * Dialog button listener that closes the clicked dialog through DashaFragment.dismissDialog,
 * ignoring which button was pressed.
 */
package app.horoscope.ui;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DashaFragment.dismissDialog(dialog, which);
    }
}
