/*
 * Binds one ChartRecord to a check box click and hands both to EphemerisAdapter.saveCheckState,
 * which stores the box's new checked state in that record.
 */
package app.adapters;

import android.view.View;

import app.astro.util.ChartRecord;

public final class EphemerisRowClickListener implements View.OnClickListener {
   public final ChartRecord item;

   public EphemerisRowClickListener(ChartRecord item) {
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      EphemerisAdapter.saveCheckState(item, view);
   }
}
