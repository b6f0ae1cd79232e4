/*
 * Keeps the EditText whose content the dialog collects. On a button click it passes the fragment,
 * that field, the dialog and the button id to VarshaphalaFragment.onYearEntered.
 */
package app.horoscope.ui;

import android.content.DialogInterface;
import android.widget.EditText;

public final class EditTextDialogClickListener implements DialogInterface.OnClickListener {
    public final VarshaphalaFragment owner;
    public final EditText input;

    public EditTextDialogClickListener(VarshaphalaFragment owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int buttonId) {
        VarshaphalaFragment.onYearEntered(owner, input, dialogInterface, buttonId);
    }
}
