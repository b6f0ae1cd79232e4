/*
 * Dialog button listener with no state that passes the dialog and the pressed button index to
 * VarshaphalaFragment.dismissDialogOnCancel.
 */
package app.horoscope.ui;

import android.content.DialogInterface;

/**
 * Forwards dialog click events to VarshaphalaFragment.
 */
public final class DialogForwarderA implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        VarshaphalaFragment.dismissDialogOnCancel(dialogInterface, i);
    }
}
