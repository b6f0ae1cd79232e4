/*
 * Stateless button handler that passes each press's dialog and id unchanged to the static
 * SettingsFragment.dismissDialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.SettingsNewActivity;

public final class SettingsDialogConfirmListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        SettingsNewActivity.SettingsFragment.dismissDialog(dialog, i);
    }
}
