/*
 * Click handler for AstroChartWidgetConfigureActivity. It keeps the activity given at construction
 * and forwards it, with each clicked view, to the static onCancelClick.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.AstroChartWidgetConfigureActivity;

public final class ChartWidgetConfigureClickListener implements View.OnClickListener {
    public final AstroChartWidgetConfigureActivity activity;
    public ChartWidgetConfigureClickListener(AstroChartWidgetConfigureActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(View v) { AstroChartWidgetConfigureActivity.onCancelClick(activity, v); }
}
