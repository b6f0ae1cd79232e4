/*
 * Dialog button handler holding a Context, an untyped target and a SettingsNewActivity. Each is
 * forwarded unchanged, with the dialog and button id, to saveThemeAndRestart.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.SettingsNewActivity;

public final class SettingsContextDialogListener implements DialogInterface.OnClickListener {
    public final Context context;
    /**
     * Typed as Object, so nothing here limits what the creator passes; saveThemeAndRestart
     * receives it as supplied.
     */
    public final Object target;
    public final SettingsNewActivity settingsActivity;

    public SettingsContextDialogListener(Context context, Object target,
                                         SettingsNewActivity settingsActivity) {
        this.context = context;
        this.target = target;
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        SettingsNewActivity.SettingsFragment.saveThemeAndRestart(context, target, settingsActivity, dialog, id);
    }
}
