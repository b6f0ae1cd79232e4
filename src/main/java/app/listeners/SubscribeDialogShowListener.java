/*
 * Passes the captured activity, AlertDialog, check box and radio button, plus the shown
 * DialogInterface, to onConfirmDialogShown. Registering it as an OnShowListener defers that call
 * until the dialog has been shown. As a result, the handler runs against a dialog whose views are
 * already built.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.gartalia.jyotisha.activity.SubscribeActivity;

public final class SubscribeDialogShowListener implements DialogInterface.OnShowListener {
   public final SubscribeActivity activity;
   public final AlertDialog dialog;
   public final CheckBox checkBox;
   public final RadioButton radioButton;

   public SubscribeDialogShowListener(SubscribeActivity activity, AlertDialog dialog, CheckBox checkBox, RadioButton radioButton) {
      this.activity = activity;
      this.dialog = dialog;
      this.checkBox = checkBox;
      this.radioButton = radioButton;
   }

   @Override
   public final void onShow(DialogInterface dialogInterface) {
      SubscribeActivity.onConfirmDialogShown(activity, dialog, checkBox, radioButton, dialogInterface);
   }
}
