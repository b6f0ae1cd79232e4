/*
 * Stateless dialog button handler whose presses go unchanged to the static
 * SubscribeActivity.dismissProblemDialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.SubscribeActivity;

public final class SubscribeDialogConfirmListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface d, int which) { SubscribeActivity.dismissProblemDialog(d, which); }
}
