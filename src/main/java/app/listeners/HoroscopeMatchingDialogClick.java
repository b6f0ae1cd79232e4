/*
 * Forwards each dialog click to HoroscopeMatchingActivity.onDialogOkClick with the dialog and code
 * unchanged; it keeps no state, so no activity reference is held.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.HoroscopeMatchingActivity;

public final class HoroscopeMatchingDialogClick implements DialogInterface.OnClickListener {
    public HoroscopeMatchingDialogClick() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        HoroscopeMatchingActivity.onDialogOkClick(dialogInterface, n);
    }
}
