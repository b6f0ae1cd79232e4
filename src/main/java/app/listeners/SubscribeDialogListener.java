/*
 * Dialog button handler that keeps one SubscribeActivity. On each press it calls the static
 * launchFolderPicker with that activity, the dialog and the button value, whichever button was
 * pressed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.SubscribeActivity;

public final class SubscribeDialogListener implements DialogInterface.OnClickListener {
    public final SubscribeActivity activity;
    public SubscribeDialogListener(SubscribeActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(DialogInterface dialog, int which) { SubscribeActivity.launchFolderPicker(activity, dialog, which); }
}
