/*
 * Tap handler for muhurta rows: it keeps the adapter and the record and calls
 * MuhurtaAdapter.showTextDialog, which shows the quaternary as plain text in a dialog.
 */
package app.adapters;

import android.view.View;

import app.astro.util.ChartRecord;

public final class MuhurtaTextClickListener implements View.OnClickListener {
    public MuhurtaTextClickListener(MuhurtaAdapter muhurtaAdapter, ChartRecord item) {
        this.adapter = muhurtaAdapter;
        this.item = item;
    }
    public final MuhurtaAdapter adapter;
    public final ChartRecord item;

    @Override
    public final void onClick(View view) {
        MuhurtaAdapter.showTextDialog(this.adapter, this.item, view);
    }
}
