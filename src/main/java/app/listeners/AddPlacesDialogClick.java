/*
 * Forwards each dialog button press to AddPlacesActivity.dismissDialogListener with the dialog and
 * button code unchanged; it holds no fields, so one instance can serve several dialogs.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.AddPlacesActivity;

public final class AddPlacesDialogClick implements DialogInterface.OnClickListener {
    public AddPlacesDialogClick() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        AddPlacesActivity.dismissDialogListener(dialogInterface, n);
    }
}
