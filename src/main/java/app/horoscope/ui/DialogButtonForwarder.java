/*
 * Forwards a dialog button click, with the dialog and the button pressed, to
 * TransitFragment.onDateChosen for the owning fragment.
 */
package app.horoscope.ui;

import android.content.DialogInterface;

public final class DialogButtonForwarder implements DialogInterface.OnClickListener {

   public final TransitFragment owner;


   public  DialogButtonForwarder(TransitFragment owner) {
      this.owner = owner;
   }


   @Override
   public final void onClick(DialogInterface dialog, int which) {
      TransitFragment.onDateChosen(this.owner, dialog, which);
   }
}
