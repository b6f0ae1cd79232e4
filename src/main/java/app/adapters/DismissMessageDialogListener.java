/*
 * OK-button handler for MuhurtaAdapter's text dialog; it forwards to dismissTextDialog, which
 * closes the dialog.
 */
package app.adapters;

import android.content.DialogInterface;

public final class DismissMessageDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        MuhurtaAdapter.dismissTextDialog(dialogInterface, n);
    }
}
