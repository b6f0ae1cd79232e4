/*
 * Stateless button handler that passes each press's dialog and id unchanged to the static
 * SettingsFragment.dismissAyanamsaDialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.SettingsNewActivity;

public final class SettingsDialogNeutralListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        SettingsNewActivity.SettingsFragment.dismissAyanamsaDialog(dialog, id);
    }
}
