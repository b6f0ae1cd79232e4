/*
 * Forwards the dialog click to HoroscopeActivity.onSavePdfRequested together with the stored
 * activity, the dialog, and the button constant or item position that was chosen.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeDialogFieldClick implements DialogInterface.OnClickListener {
    public final HoroscopeActivity activity;

    public HoroscopeDialogFieldClick(HoroscopeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        HoroscopeActivity.onSavePdfRequested(this.activity, dialogInterface, n);
    }
}
