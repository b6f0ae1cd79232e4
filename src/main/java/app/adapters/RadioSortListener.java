package app.adapters;

import android.widget.RadioGroup;

/**
 * Forwards the newly checked radio id to onRow2TabChecked with the captured adapter.
 */
public final class RadioSortListener implements RadioGroup.OnCheckedChangeListener {
   public final KundliAdapter adapter;

   public RadioSortListener(KundliAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void onCheckedChanged(RadioGroup group, int checkedId) {
      KundliAdapter.onRow2TabChecked(adapter, group, checkedId);
   }
}
