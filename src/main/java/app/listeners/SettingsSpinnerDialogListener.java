/*
 * Dialog button handler that captures a settings fragment and four Spinners. Each press forwards
 * all of them, in first-to-fourth order, with the dialog and id, to saveUpagrahaOptions.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.gartalia.jyotisha.activity.SettingsNewActivity;

public final class SettingsSpinnerDialogListener implements DialogInterface.OnClickListener {
    public final SettingsNewActivity.SettingsFragment settingsHandler;
    public final Spinner         firstSpinner;
    public final Spinner         secondSpinner;
    public final Spinner         thirdSpinner;
    /**
     * Constructor parameters first to fourth map to these fields in order, and the call below
     * keeps that order. Building with spinners out of order changes which spinner each argument
     * position receives.
     */
    public final Spinner         fourthSpinner;

    public SettingsSpinnerDialogListener(SettingsNewActivity.SettingsFragment settingsHandler,
                                         Spinner first, Spinner second,
                                         Spinner third, Spinner fourth) {
        this.settingsHandler = settingsHandler;
        this.firstSpinner    = first;
        this.secondSpinner   = second;
        this.thirdSpinner    = third;
        this.fourthSpinner   = fourth;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // No button is filtered here; every press on a button wired to this listener reaches
        // saveUpagrahaOptions.
        SettingsNewActivity.SettingsFragment.saveUpagrahaOptions(settingsHandler, firstSpinner, secondSpinner, thirdSpinner, fourthSpinner, dialog, id);
    }
}
