/*
 * Passes a long click to KundliFragment.onNorthChartLongClick with the owning fragment and returns
 * its result as the consumed flag.
 */
package app.horoscope.ui;

import android.view.View;

public final class LongClickForwarder implements View.OnLongClickListener {

   public final KundliFragment owner;


   public  LongClickForwarder(KundliFragment owner) {
      this.owner = owner;
   }


   @Override
   public final boolean onLongClick(View view) {
      return KundliFragment.onNorthChartLongClick(this.owner, view);
   }
}
