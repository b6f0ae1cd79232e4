/*
 * Routes a dialog button click to the static KundliFragment.dismissDialog; the class holds no
 * state.
 */
package app.horoscope.ui;

import android.content.DialogInterface;

public final class DialogCloseListener implements DialogInterface.OnClickListener {

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      KundliFragment.dismissDialog(dialog, which);
   }
}
