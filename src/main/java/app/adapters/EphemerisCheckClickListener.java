/*
 * Binds one ChartRecord to a check box click and hands both to
 * EphemerisSelectAdapter.saveCheckState, which stores the box's new checked state in that record.
 */
package app.adapters;

import android.view.View;

import app.astro.util.ChartRecord;

public final class EphemerisCheckClickListener implements View.OnClickListener {
   public final ChartRecord item;

   public EphemerisCheckClickListener(ChartRecord item) {
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      EphemerisSelectAdapter.saveCheckState(item, view);
   }
}
