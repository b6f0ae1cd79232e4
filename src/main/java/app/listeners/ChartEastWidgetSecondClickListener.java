/*
 * Second click handler for AstroChartWidgetEastActivity. Unlike ChartEastWidgetClickListener, it
 * routes each click to the static onConfigureClick, passing the stored activity and the view.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.AstroChartWidgetEastActivity;

public final class ChartEastWidgetSecondClickListener implements View.OnClickListener {
    public final AstroChartWidgetEastActivity activity;
    public ChartEastWidgetSecondClickListener(AstroChartWidgetEastActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(View v) { AstroChartWidgetEastActivity.onConfigureClick(activity, v); }
}
