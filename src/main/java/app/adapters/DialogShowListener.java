package app.adapters;

import android.content.DialogInterface;

import lanvomex.DayInfo;

/**
 * Runs when the dialog appears. The DayInfo held in the field named dialog is passed through to
 * onTransitDialogShown.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
   public final KundliAdapter adapter;
   public final DayInfo dialog;

   public DialogShowListener(KundliAdapter adapter, DayInfo dialog) {
      this.adapter = adapter;
      this.dialog = dialog;
   }

   @Override
   public final void onShow(DialogInterface dialogInterface) {
      KundliAdapter.onTransitDialogShown(adapter, dialog, dialogInterface);
   }
}
