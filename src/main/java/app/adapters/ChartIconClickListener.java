/*
 * Click listener for a chart row's icon: it keeps the adapter and the row's key, and on a tap
 * passes them to ChartHistoryAdapter.deleteChart, which calls the activity's confirmDelete.
 */
package app.adapters;

import android.view.View;

public final class ChartIconClickListener implements View.OnClickListener {
    public ChartIconClickListener(ChartHistoryAdapter chartHistoryAdapter, String key) {
        this.chartAdapter = chartHistoryAdapter;
        this.chartKey = key;
    }
    public final ChartHistoryAdapter chartAdapter;
    public final String chartKey;

    @Override
    public final void onClick(View view) {
        ChartHistoryAdapter.deleteChart(this.chartAdapter, this.chartKey, view);
    }
}
