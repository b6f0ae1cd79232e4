/*
 * Click listener that binds one DetailListAdapter and one ChartRecord when it is built, then on
 * each tap hands both, plus the tapped view, to DetailListAdapter.showDialogForItem.
 */
package app.adapters;

import android.view.View;

import app.astro.util.ChartRecord;

public final class ItemClickListener implements View.OnClickListener {
    public final DetailListAdapter adapter;
    public final ChartRecord item;

    public ItemClickListener(DetailListAdapter adapter, ChartRecord item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        DetailListAdapter.showDialogForItem(this.adapter, this.item, view);
    }
}
