/*
 * Dialog button handler that pairs an AstroChartWidgetEastActivity with a Context, both fixed at
 * construction. On each press it hands them, the dialog and the button value to onWidgetConfirmed.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.AstroChartWidgetEastActivity;

public final class ChartEastWidgetDialogListener implements DialogInterface.OnClickListener {
    public final AstroChartWidgetEastActivity activity;
    /**
     * Kept apart from the activity and passed as its own argument, so the caller chooses which
     * Context the confirmation call receives.
     */
    public final Context context;
    public ChartEastWidgetDialogListener(AstroChartWidgetEastActivity activity, Context context) {
        this.activity = activity;
        this.context  = context;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AstroChartWidgetEastActivity.onWidgetConfirmed(activity, context, dialog, which);
    }
}
