/*
 * Captures an adapter, a row's record and its holder at bind time, and passes them with the
 * pressed view to KundliAdapter.onItemLongClick. It returns that method's answer; true consumes
 * the press, so no ordinary click follows.
 */
package app.adapters;

import android.view.View;

import app.astro.util.ChartRecord;

public final class PlaceItemLongClickListener implements View.OnLongClickListener {
   public final KundliAdapter adapter;
   public final ChartRecord item;
   public final KundliAdapter.DashaViewHolder holder;

   public PlaceItemLongClickListener(KundliAdapter adapter, ChartRecord item, KundliAdapter.DashaViewHolder holder) {
      this.adapter = adapter;
      this.item = item;
      this.holder = holder;
   }

   @Override
   public final boolean onLongClick(View view) {
      return KundliAdapter.onItemLongClick(adapter, item, holder, view);
   }
}
