/*
 * Dialog button handler for AstroChartWidgetConfigureActivity. The activity and a Context are
 * captured once, and each press forwards them with the dialog and button value to
 * onWidgetConfirmed.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.AstroChartWidgetConfigureActivity;

public final class ChartWidgetConfigureDialogListener implements DialogInterface.OnClickListener {
    public final AstroChartWidgetConfigureActivity activity;
    public final Context context;
    public ChartWidgetConfigureDialogListener(AstroChartWidgetConfigureActivity activity, Context context) {
        this.activity = activity;
        this.context  = context;
    }
    /**
     * No button is filtered here, so every press reaches onWidgetConfirmed whatever its button
     * value.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AstroChartWidgetConfigureActivity.onWidgetConfirmed(activity, context, dialog, which);
    }
}
