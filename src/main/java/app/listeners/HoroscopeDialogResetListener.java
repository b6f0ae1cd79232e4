/*
 * Holds no state and forwards the dialog and the pressed button's index to
 * HoroscopeActivity.dismissRequestDialog, so one instance can serve any dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeDialogResetListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      HoroscopeActivity.dismissRequestDialog(dialog, which);
   }
}
