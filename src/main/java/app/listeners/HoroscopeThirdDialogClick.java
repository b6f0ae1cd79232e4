/*
 * Sends each click on its dialog to HoroscopeActivity.dismissSafNotice unchanged; it has no
 * fields, so it keeps no activity alive.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeThirdDialogClick implements DialogInterface.OnClickListener {
    public HoroscopeThirdDialogClick() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        HoroscopeActivity.dismissSafNotice(dialogInterface, n);
    }
}
