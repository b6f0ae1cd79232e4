/*
 * Dialog button listener that calls BugReportFragment.dismissDialog, used for Cancel on the bug
 * report confirmation dialog.
 */
package app.horoscope.ui;

import android.content.DialogInterface;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BugReportFragment.dismissDialog(dialogInterface, i);
    }
}
