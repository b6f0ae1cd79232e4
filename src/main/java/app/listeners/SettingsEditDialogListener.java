/*
 * Dialog button handler that keeps a settings fragment and an EditText. On each press it gives
 * both, with the dialog and id, to saveCustomNavValue.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import com.gartalia.jyotisha.activity.SettingsNewActivity;

public final class SettingsEditDialogListener implements DialogInterface.OnClickListener {
    public final SettingsNewActivity.SettingsFragment settingsHandler;
    /**
     * Held as the widget, not its text, so saveCustomNavValue receives the field as it stands when
     * the button is pressed.
     */
    public final EditText        editText;

    public SettingsEditDialogListener(SettingsNewActivity.SettingsFragment settingsHandler, EditText editText) {
        this.settingsHandler = settingsHandler;
        this.editText        = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        SettingsNewActivity.SettingsFragment.saveCustomNavValue(settingsHandler, editText, dialog, id);
    }
}
