/*
 * Keeps the HoroscopeActivity given at construction. When a dialog button is pressed, it passes
 * that activity, the dialog and the button's index to launchFolderPicker.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeDialogDismissListener implements DialogInterface.OnClickListener {
   public final HoroscopeActivity activity;

   public HoroscopeDialogDismissListener(HoroscopeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      HoroscopeActivity.launchFolderPicker(activity, dialog, which);
   }
}
