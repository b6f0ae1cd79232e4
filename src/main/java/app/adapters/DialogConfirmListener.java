package app.adapters;

import android.content.DialogInterface;

/**
 * Holds no state; sends the dialog button press to KundliAdapter.dismissDialog.
 */
public final class DialogConfirmListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      KundliAdapter.dismissDialog(dialog, which);
   }
}
