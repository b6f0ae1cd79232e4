/*
 * Stateless button handler that passes each press's dialog and id unchanged to the static
 * SettingsFragment.dismissDefaultPlaceDialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.SettingsNewActivity;

public final class SettingsDialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        SettingsNewActivity.SettingsFragment.dismissDefaultPlaceDialog(dialog, i);
    }
}
