/*
 * Keeps an EditText from the dialog and, when a button is pressed, passes it with the activity,
 * dialog and button code to SubscribeActivity.submitProblemReport; the text is read at click time,
 * not at construction.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import com.gartalia.jyotisha.activity.SubscribeActivity;

public final class SubscribeDialogClick implements DialogInterface.OnClickListener {
    public final SubscribeActivity activity;
    public final EditText input;

    public SubscribeDialogClick(SubscribeActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        SubscribeActivity.submitProblemReport(this.activity, this.input, dialogInterface, n);
    }
}
