/*
 * Dialog button handler that captures an AstroPanchangaWidgetActivity and a Context once. Each
 * press forwards both, with the dialog and the button value, to onConfirmDialog.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.AstroPanchangaWidgetActivity;

public final class PanchangaWidgetDialogListener implements DialogInterface.OnClickListener {
    public final AstroPanchangaWidgetActivity activity;
    public final Context context;
    public PanchangaWidgetDialogListener(AstroPanchangaWidgetActivity activity, Context context) {
        this.activity = activity;
        this.context  = context;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every button wired to this listener reaches onConfirmDialog, since no button value is
        // tested here.
        AstroPanchangaWidgetActivity.onConfirmDialog(activity, context, dialog, which);
    }
}
