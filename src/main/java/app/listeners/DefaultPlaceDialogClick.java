/*
 * Passes every dialog click straight to DefaultPlaceActivity.onErrorDismiss, keeping the dialog
 * and the button or item code as given; it holds no state of its own.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.DefaultPlaceActivity;

public final class DefaultPlaceDialogClick implements DialogInterface.OnClickListener {
    public DefaultPlaceDialogClick() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        DefaultPlaceActivity.onErrorDismiss(dialogInterface, n);
    }
}
