/*
 * OK-button handler for MuhurtaAdapter's number dialog; it forwards to dismissNumberDialog, which
 * closes the dialog.
 */
package app.adapters;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        MuhurtaAdapter.dismissNumberDialog(dialogInterface, n);
    }
}
