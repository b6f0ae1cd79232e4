package app.adapters;

import android.view.View;

/**
 * Returns the result of onChartLongClick; true marks the long press as consumed.
 */
public final class PlaceLongClickListener implements View.OnLongClickListener {
   public final KundliAdapter adapter;

   public PlaceLongClickListener(KundliAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final boolean onLongClick(View view) {
      return KundliAdapter.onChartLongClick(adapter, view);
   }
}
