/*
 * Forwards a dialog button click to DashaFragment.acceptAshtottariMessage, passing the fragment
 * and context captured at construction plus the dialog and the clicked button's index.
 */
package app.horoscope.ui;

import android.content.Context;
import android.content.DialogInterface;

public final class ContextDialogClickListener implements DialogInterface.OnClickListener {
    public final DashaFragment owner;
    public final Context context;

    public ContextDialogClickListener(DashaFragment owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DashaFragment.acceptAshtottariMessage(owner, context, dialog, which);
    }
}
