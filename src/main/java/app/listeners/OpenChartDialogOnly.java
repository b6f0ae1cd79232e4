/*
 * Forwards every click on its dialog to OpenChartActivity.dismissDialog with the dialog and code
 * unchanged; it holds no state.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.OpenChartActivity;

public final class OpenChartDialogOnly implements DialogInterface.OnClickListener {
    public OpenChartDialogOnly() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        OpenChartActivity.dismissDialog(dialogInterface, n);
    }
}
