/*
 * Collects four EditText inputs and a CheckBox when a form dialog is built, then on a button press
 * passes them with the activity, dialog and button code to HoroscopeActivity.onSavePdfConfirmed.
 * Only the widget references are held, so their text and checked state are read at click time.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeFormDialogClick implements DialogInterface.OnClickListener {
    public final HoroscopeActivity activity;
    public final CheckBox checkBox;
    public final EditText fourthInput;
    public final EditText firstInput;
    public final EditText secondInput;
    public final EditText thirdInput;

    public HoroscopeFormDialogClick(HoroscopeActivity activity, EditText firstInput, EditText secondInput, EditText thirdInput, EditText fourthInput, CheckBox checkBox) {
        this.activity = activity;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // Arguments go out in constructor order, first through fourth input then the check box,
        // not in field declaration order, where fourthInput is listed first; reordering here would
        // swap which field the handler reads.
        HoroscopeActivity.onSavePdfConfirmed(this.activity, this.firstInput, this.secondInput, this.thirdInput, this.fourthInput, this.checkBox, dialogInterface, n);
    }
}
