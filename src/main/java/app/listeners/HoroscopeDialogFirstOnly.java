/*
 * Sends every click on its dialog to HoroscopeActivity.dismissInfoDialog with the dialog and code
 * unchanged; having no fields, it needs no activity reference.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeDialogFirstOnly implements DialogInterface.OnClickListener {
    public HoroscopeDialogFirstOnly() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        HoroscopeActivity.dismissInfoDialog(dialogInterface, n);
    }
}
