package app.adapters;

import android.widget.RadioGroup;

/**
 * Forwards the newly checked radio id to onRow1TabChecked with the captured adapter.
 */
public final class RadioModeListener implements RadioGroup.OnCheckedChangeListener {
   public final KundliAdapter adapter;

   public RadioModeListener(KundliAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void onCheckedChanged(RadioGroup group, int checkedId) {
      KundliAdapter.onRow1TabChecked(adapter, group, checkedId);
   }
}
