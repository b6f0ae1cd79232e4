package app.adapters;

import android.content.DialogInterface;

/**
 * Holds no state; sends the dialog button press to KundliAdapter.onCloseClicked.
 */
public final class DialogConfirmListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      KundliAdapter.onCloseClicked(dialog, which);
   }
}
