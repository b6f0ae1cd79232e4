/*
 * Captures a KundliAdapter, a row's ChartRecord and that row's DashaViewHolder when the row is
 * bound, then passes them with the clicked view to KundliAdapter.onItemClick.
 */
package app.adapters;

import android.view.View;

import app.astro.util.ChartRecord;

public final class PlaceItemClickListener implements View.OnClickListener {
   public final KundliAdapter adapter;
   public final ChartRecord item;
   public final KundliAdapter.DashaViewHolder holder;

   public PlaceItemClickListener(KundliAdapter adapter, ChartRecord item, KundliAdapter.DashaViewHolder holder) {
      this.adapter = adapter;
      this.item = item;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      KundliAdapter.onItemClick(adapter, item, holder, view);
   }
}
