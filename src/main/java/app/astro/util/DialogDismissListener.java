/*
 * Negative-button listener for the bug report dialog; each click calls
 * BugReportDialogs.dismissDialog, which closes the dialog.
 */
package app.astro.util;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BugReportDialogs.dismissDialog(dialog, which);
    }
}
