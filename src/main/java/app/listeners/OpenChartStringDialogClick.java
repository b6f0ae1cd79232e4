/*
 * Carries a string fixed at construction and, on a dialog button press, passes it with the
 * activity, dialog and button code to OpenChartActivity.deleteHoroscope, so each confirmation
 * dialog needs its own listener instance.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.OpenChartActivity;

public final class OpenChartStringDialogClick implements DialogInterface.OnClickListener {
    public final OpenChartActivity activity;
    public final String value;

    public OpenChartStringDialogClick(OpenChartActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        OpenChartActivity.deleteHoroscope(this.activity, this.value, dialogInterface, n);
    }
}
