/*
 * Dialog button handler that captures a settings fragment, one Spinner and two CheckBoxes. On each
 * press it passes them, with the dialog and button id, to saveArudhaOptions.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.gartalia.jyotisha.activity.SettingsNewActivity;

public final class SettingsCheckDialogListener implements DialogInterface.OnClickListener {
    public final SettingsNewActivity.SettingsFragment settingsHandler;
    public final Spinner         spinner;
    /**
     * The widgets are passed in the order spinner, checkBoxOne, checkBoxTwo. Swapping the two
     * CheckBoxes at construction swaps them in that call as well.
     */
    public final CheckBox        checkBoxOne;
    public final CheckBox        checkBoxTwo;

    public SettingsCheckDialogListener(SettingsNewActivity.SettingsFragment settingsHandler,
                                       Spinner spinner,
                                       CheckBox checkBoxOne,
                                       CheckBox checkBoxTwo) {
        this.settingsHandler = settingsHandler;
        this.spinner         = spinner;
        this.checkBoxOne     = checkBoxOne;
        this.checkBoxTwo     = checkBoxTwo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The id is passed on without any check, so a press on any button wired to this listener
        // reaches saveArudhaOptions.
        SettingsNewActivity.SettingsFragment.saveArudhaOptions(settingsHandler, spinner, checkBoxOne, checkBoxTwo, dialog, id);
    }
}
