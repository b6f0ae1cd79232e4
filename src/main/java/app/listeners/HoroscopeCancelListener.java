/*
 * Keeps no state. Each press passes the dialog and button value unchanged to the static
 * HoroscopeActivity.dismissNotice.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

/** Dialog button listener for HoroscopeActivity dialogs. */
public final class HoroscopeCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface d, int which) {
        HoroscopeActivity.dismissNotice(d, which);
    }
}
