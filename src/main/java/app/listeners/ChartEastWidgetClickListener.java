/*
 * Click handler holding one AstroChartWidgetEastActivity. Every click is routed, with the clicked
 * view, to that class's static onCancelClick; no logic runs here.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.AstroChartWidgetEastActivity;

public final class ChartEastWidgetClickListener implements View.OnClickListener {
    public final AstroChartWidgetEastActivity activity;
    public ChartEastWidgetClickListener(AstroChartWidgetEastActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(View v) { AstroChartWidgetEastActivity.onCancelClick(activity, v); }
}
