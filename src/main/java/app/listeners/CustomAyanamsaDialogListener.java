package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.CustomAyanamsaActivity;

/**
 * Holds no state; sends the dialog button press to onDialogDismiss.
 */
public final class CustomAyanamsaDialogListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      CustomAyanamsaActivity.onDialogDismiss(dialog, which);
   }
}
