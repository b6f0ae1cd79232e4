/*
 * Passes a dialog click, with the chosen item index, to VarshaphalaFragment.onDashaChoiceSelected
 * together with the owning fragment and the dialog.
 */
package app.horoscope.ui;

import android.content.DialogInterface;

public final class PositiveDialogClickListener implements DialogInterface.OnClickListener {
    public final VarshaphalaFragment owner;

    public PositiveDialogClickListener(VarshaphalaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichItem) {
        VarshaphalaFragment.onDashaChoiceSelected(owner, dialogInterface, whichItem);
    }
}
