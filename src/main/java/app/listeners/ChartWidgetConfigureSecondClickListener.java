/*
 * Second click handler for AstroChartWidgetConfigureActivity. It differs from
 * ChartWidgetConfigureClickListener only in its target, the static onConfigureClick, which
 * receives the stored activity and the clicked view.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.AstroChartWidgetConfigureActivity;

public final class ChartWidgetConfigureSecondClickListener implements View.OnClickListener {
    public final AstroChartWidgetConfigureActivity activity;
    public ChartWidgetConfigureSecondClickListener(AstroChartWidgetConfigureActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(View v) { AstroChartWidgetConfigureActivity.onConfigureClick(activity, v); }
}
