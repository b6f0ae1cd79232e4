/*
 * Dismisses its dialog when clicked, by passing the click to EphemerisDialogs.cancelDialog.
 */
package app.chart2;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EphemerisDialogs.cancelDialog(dialog, which);
    }
}
