/*
 * Forwards each dialog click to PanchangaMonthActivity.dismissDialog with the dialog and button
 * code as received; the class has no fields.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.PanchangaMonthActivity;

public final class PanchangaMonthDialogClick implements DialogInterface.OnClickListener {
    public PanchangaMonthDialogClick() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        PanchangaMonthActivity.dismissDialog(dialogInterface, n);
    }
}
