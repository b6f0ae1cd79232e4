/*
 * Holds one HoroscopeActivity from construction. On every button press of the dialog it is
 * attached to, it calls onWallpaperPickConfirmed with that activity, the dialog and the button
 * value.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

/** Dialog click listener for HoroscopeActivity. */
public final class HoroscopeDialogActionListener implements DialogInterface.OnClickListener {

    public final HoroscopeActivity activity;

    public HoroscopeDialogActionListener(HoroscopeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HoroscopeActivity.onWallpaperPickConfirmed(activity, dialog, which);
    }
}
