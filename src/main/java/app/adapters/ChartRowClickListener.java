/*
 * Click listener for a whole chart row: it keeps the adapter and the row's key, and on a tap
 * passes them to ChartHistoryAdapter.openChart, which hands the key to the activity's
 * returnSelection.
 */
package app.adapters;

import android.view.View;

public final class ChartRowClickListener implements View.OnClickListener {
    public ChartRowClickListener(ChartHistoryAdapter chartHistoryAdapter, String key) {
        this.chartAdapter = chartHistoryAdapter;
        this.chartKey = key;
    }
    public final ChartHistoryAdapter chartAdapter;
    public final String chartKey;

    @Override
    public final void onClick(View view) {
        ChartHistoryAdapter.openChart(this.chartAdapter, this.chartKey, view);
    }
}
