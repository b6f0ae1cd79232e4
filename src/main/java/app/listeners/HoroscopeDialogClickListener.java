/*
 * Unlike HoroscopeDialogActionListener, it keeps no activity. Each press passes only the dialog
 * and the button value to the static dismissExportNotice.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

/** Dialog click listener for HoroscopeActivity. */
public final class HoroscopeDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HoroscopeActivity.dismissExportNotice(dialog, which);
    }
}
