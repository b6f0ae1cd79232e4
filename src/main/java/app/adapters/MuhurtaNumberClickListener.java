/*
 * Tap handler for hora rows: it keeps the adapter and the row's record and passes them to
 * MuhurtaAdapter.showNumberDialog, which reads the quaternary as a string resource id.
 */
package app.adapters;

import android.view.View;

import app.astro.util.ChartRecord;

public final class MuhurtaNumberClickListener implements View.OnClickListener {
    public MuhurtaNumberClickListener(MuhurtaAdapter muhurtaAdapter, ChartRecord item) {
        this.adapter = muhurtaAdapter;
        this.item = item;
    }
    public final MuhurtaAdapter adapter;
    public final ChartRecord item;

    @Override
    public final void onClick(View view) {
        MuhurtaAdapter.showNumberDialog(this.adapter, this.item, view);
    }
}
