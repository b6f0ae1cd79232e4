/*
 * Companion to ChartNorthWidgetClickListener that sends clicks to onShowDialogClick instead of
 * onCancelClick. It passes the stored AstroChartWidgetNorthActivity first and the clicked view
 * second.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.AstroChartWidgetNorthActivity;

public final class ChartNorthWidgetSecondClickListener implements View.OnClickListener {
    public final AstroChartWidgetNorthActivity activity;
    public ChartNorthWidgetSecondClickListener(AstroChartWidgetNorthActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(View v) { AstroChartWidgetNorthActivity.onShowDialogClick(activity, v); }
}
