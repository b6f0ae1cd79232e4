package app.adapters;

import android.content.DialogInterface;

/**
 * Sends the pressed button or item index to onChartChoiceSelected with the captured adapter.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
   public final KundliAdapter adapter;

   public DialogDismissListener(KundliAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      KundliAdapter.onChartChoiceSelected(adapter, dialog, which);
   }
}
