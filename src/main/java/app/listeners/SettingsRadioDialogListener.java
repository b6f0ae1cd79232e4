/*
 * Dialog button handler holding a settings fragment and a RadioGroup. Every press forwards both,
 * with the dialog and id, to saveHoraOption.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import com.gartalia.jyotisha.activity.SettingsNewActivity;

public final class SettingsRadioDialogListener implements DialogInterface.OnClickListener {
    public final SettingsNewActivity.SettingsFragment settingsHandler;
    /**
     * The group itself is kept, so saveHoraOption receives it with the selection made by press
     * time, not the one at construction.
     */
    public final RadioGroup      radioGroup;

    public SettingsRadioDialogListener(SettingsNewActivity.SettingsFragment settingsHandler,
                                       RadioGroup radioGroup) {
        this.settingsHandler = settingsHandler;
        this.radioGroup      = radioGroup;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        SettingsNewActivity.SettingsFragment.saveHoraOption(settingsHandler, radioGroup, dialog, id);
    }
}
