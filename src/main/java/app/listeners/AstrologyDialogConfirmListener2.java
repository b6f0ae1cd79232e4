package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.AstrologyDialogActivity;

/**
 * Holds no state; sends the dialog button press and its index to onDstHelpClick.
 */
public final class AstrologyDialogConfirmListener2 implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      AstrologyDialogActivity.onDstHelpClick(dialog, which);
   }
}
