package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.SubscribeActivity;

/**
 * Holds no state; sends the dialog button press to dismissSafDialog.
 */
public final class SubscribeDialogConfirmListener2 implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      SubscribeActivity.dismissSafDialog(dialog, which);
   }
}
