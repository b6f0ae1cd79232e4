/*
 * Hands every click on its dialog to HoroscopeActivity.dismissImportNotice unchanged; the class
 * has no fields, so one instance can be shared between dialogs.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeDialogThirdOnly implements DialogInterface.OnClickListener {
    public HoroscopeDialogThirdOnly() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        HoroscopeActivity.dismissImportNotice(dialogInterface, n);
    }
}
