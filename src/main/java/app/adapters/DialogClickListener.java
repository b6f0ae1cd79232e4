/*
 * Forwards a dialog button click, with the dialog and the pressed button index, to
 * DetailListAdapter.dismissDialog.
 */
package app.adapters;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DetailListAdapter.dismissDialog(dialogInterface, i);
    }
}
