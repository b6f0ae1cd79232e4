/*
 * Dialog button listener that calls BugReportFragment.closeDialog, which dismisses the dialog,
 * used for the error dialog's OK button.
 */
package app.horoscope.ui;

import android.content.DialogInterface;

public final class CloseDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BugReportFragment.closeDialog(dialogInterface, i);
    }
}
