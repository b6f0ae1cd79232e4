/*
 * Hands the dialog click to HoroscopeActivity.onSubscribeConfirmed with the stored activity; the
 * int is either a button constant such as BUTTON_POSITIVE or the position of a list item.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeDialogClick implements DialogInterface.OnClickListener {
    public final HoroscopeActivity activity;

    public HoroscopeDialogClick(HoroscopeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        HoroscopeActivity.onSubscribeConfirmed(this.activity, dialogInterface, n);
    }
}
