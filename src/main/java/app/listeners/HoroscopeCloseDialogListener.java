/*
 * Stateless dialog button handler whose every press goes unchanged to the static
 * HoroscopeActivity.dismissSaveNotice.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeCloseDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface d, int which) { HoroscopeActivity.dismissSaveNotice(d, which); }
}
