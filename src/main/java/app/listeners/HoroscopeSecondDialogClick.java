/*
 * Hands the dialog click to HoroscopeActivity.onImportConfirmed with the stored activity; the int
 * is a button constant such as BUTTON_POSITIVE or the index of a chosen list item.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeSecondDialogClick implements DialogInterface.OnClickListener {
    public final HoroscopeActivity activity;

    public HoroscopeSecondDialogClick(HoroscopeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        HoroscopeActivity.onImportConfirmed(this.activity, dialogInterface, n);
    }
}
