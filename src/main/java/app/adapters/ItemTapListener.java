/*
 * Click listener of the same shape as the item listener, but it routes the adapter, its
 * ChartRecord and the tapped view to DetailListAdapter.showDialogForEntry.
 */
package app.adapters;

import android.view.View;

import app.astro.util.ChartRecord;

public final class ItemTapListener implements View.OnClickListener {
    public final DetailListAdapter adapter;
    public final ChartRecord item;

    public ItemTapListener(DetailListAdapter adapter, ChartRecord item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        DetailListAdapter.showDialogForEntry(this.adapter, this.item, view);
    }
}
