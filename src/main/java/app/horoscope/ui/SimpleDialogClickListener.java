/*
 * Stateless dialog listener that passes the dialog and button id to
 * VarshaphalaFragment.dismissDialog.
 */
package app.horoscope.ui;

import android.content.DialogInterface;

public final class SimpleDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int buttonId) {
        VarshaphalaFragment.dismissDialog(dialogInterface, buttonId);
    }
}
