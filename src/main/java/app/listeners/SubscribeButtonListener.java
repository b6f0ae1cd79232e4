/*
 * Captures a SubscribeActivity, a check box, a dialog and a radio button. On a click it passes all
 * four, with the clicked view, to onConfirmDialogContinue. The controls are held by reference, so
 * anything read from them shows their state at click time rather than at construction.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.gartalia.jyotisha.activity.SubscribeActivity;

public final class SubscribeButtonListener implements View.OnClickListener {
   public final SubscribeActivity activity;
   public final CheckBox checkBox;
   public final DialogInterface dialog;
   public final RadioButton radioButton;

   public SubscribeButtonListener(SubscribeActivity activity, CheckBox checkBox, DialogInterface dialog, RadioButton radioButton) {
      this.activity = activity;
      this.checkBox = checkBox;
      this.dialog = dialog;
      this.radioButton = radioButton;
   }

   @Override
   public final void onClick(View view) {
      SubscribeActivity.onConfirmDialogContinue(activity, checkBox, dialog, radioButton, view);
   }
}
