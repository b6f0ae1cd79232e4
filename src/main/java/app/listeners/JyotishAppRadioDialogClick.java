package app.listeners;

import android.content.DialogInterface;
import android.widget.RadioButton;

import com.gartalia.jyotisha.activity.JyotishAppActivity;

public final class JyotishAppRadioDialogClick implements DialogInterface.OnClickListener {
    public final JyotishAppActivity activity;
    /**
     * Holds the button itself, not its checked state, so onNodesOptionSave can read the state as
     * it is at the moment of the click.
     */
    public final RadioButton radioButton;

    public JyotishAppRadioDialogClick(JyotishAppActivity activity, RadioButton radioButton) {
        this.activity = activity;
        this.radioButton = radioButton;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        JyotishAppActivity.onNodesOptionSave(this.activity, this.radioButton, dialogInterface, n);
    }
}
