/*
 * Stateless dialog button handler that passes the dialog and button value straight to the static
 * AstrologyDialogActivity.dismissDialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.AstrologyDialogActivity;

public final class AstrologyDialogConfirmListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface d, int which) { AstrologyDialogActivity.dismissDialog(d, which); }
}
