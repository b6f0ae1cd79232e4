/*
 * Holds no state and forwards the dialog and the pressed button's index to
 * HoroscopeActivity.dismissPdfNotice, so one instance can serve any dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeDialogSaveListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      HoroscopeActivity.dismissPdfNotice(dialog, which);
   }
}
