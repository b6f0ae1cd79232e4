/*
 * Handles the orb dialog's negative button by passing the fragment, dialog and button id to
 * AspectFragment.onDialogCancel, which clears the showing flag and dismisses the dialog.
 */
package app.horoscope.ui;

import android.content.DialogInterface;

public final class AspectDialogCancelListener implements DialogInterface.OnClickListener {
    public final AspectFragment owner;

    public AspectDialogCancelListener(AspectFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int buttonId) {
        AspectFragment.onDialogCancel(owner, dialogInterface, buttonId);
    }
}
