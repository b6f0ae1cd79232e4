/*
 * Holds no state and forwards the dialog and the pressed button's index to
 * HoroscopeActivity.dismissPhotoPrompt, so one instance can serve any dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeDialogConfirmListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      HoroscopeActivity.dismissPhotoPrompt(dialog, which);
   }
}
