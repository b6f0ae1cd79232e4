/*
 * Passes a dialog button click to EphemerisDialogs.closeDialog, which dismisses that dialog.
 */
package app.chart2;

import android.content.DialogInterface;

public final class CloseListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EphemerisDialogs.closeDialog(dialog, which);
    }
}
