/*
 * Holds an activity and a Context fixed at construction. On each button press it calls the static
 * onConfirmDialog with both, plus the dialog and the button value, all unchanged.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.AstroChartWidgetNorthActivity;

/** Dialog click listener for AstroChartWidgetNorthActivity. */
public final class ChartNorthWidgetDialogListener implements DialogInterface.OnClickListener {
    public final AstroChartWidgetNorthActivity activity;
    /**
     * Stored apart from the activity and passed as a separate argument, so it need not be the
     * activity itself.
     */
    public final Context context;
    public ChartNorthWidgetDialogListener(AstroChartWidgetNorthActivity activity, Context context) {
        this.activity = activity;
        this.context  = context;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AstroChartWidgetNorthActivity.onConfirmDialog(activity, context, dialog, which);
    }
}
