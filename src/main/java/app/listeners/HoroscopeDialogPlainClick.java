/*
 * Passes each dialog click to HoroscopeActivity.dismissErrorDialog with the dialog and button code
 * as received; it stores nothing, so it holds no activity reference.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeDialogPlainClick implements DialogInterface.OnClickListener {
    public HoroscopeDialogPlainClick() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        HoroscopeActivity.dismissErrorDialog(dialogInterface, n);
    }
}
