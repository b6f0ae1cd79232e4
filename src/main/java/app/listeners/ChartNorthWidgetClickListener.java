/*
 * Click handler holding one AstroChartWidgetNorthActivity. Each click is passed, with that
 * activity, to the static onCancelClick; no state changes here.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.AstroChartWidgetNorthActivity;

public final class ChartNorthWidgetClickListener implements View.OnClickListener {
    public final AstroChartWidgetNorthActivity activity;
    public ChartNorthWidgetClickListener(AstroChartWidgetNorthActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(View v) { AstroChartWidgetNorthActivity.onCancelClick(activity, v); }
}
