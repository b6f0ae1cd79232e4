/*
 * Routes a dialog click to HoroscopeActivity.onExportConfirmed with the stored activity, the
 * dialog and the clicked button constant or list position, so the handler can tell which choice
 * was made.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeDialogSecondField implements DialogInterface.OnClickListener {
    public final HoroscopeActivity activity;

    public HoroscopeDialogSecondField(HoroscopeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        HoroscopeActivity.onExportConfirmed(this.activity, dialogInterface, n);
    }
}
