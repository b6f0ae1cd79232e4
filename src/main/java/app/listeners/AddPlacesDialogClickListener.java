/*
 * Stateless dialog button handler. Each press passes the dialog and button value unchanged to the
 * static AddPlacesActivity.dismissDialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.AddPlacesActivity;

public final class AddPlacesDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        AddPlacesActivity.dismissDialog(dialog, i);
    }
}
