/*
 * Passes a dialog click and the selected item index, together with the owning fragment, to
 * KundliFragment.onChartChoiceSelected for handling.
 */
package app.horoscope.ui;

import android.content.DialogInterface;

public final class SecondDialogClickListener implements DialogInterface.OnClickListener {
    public final KundliFragment owner;

    public SecondDialogClickListener(KundliFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichItem) {
        KundliFragment.onChartChoiceSelected(owner, dialogInterface, whichItem);
    }
}
