/*
 * Dialog button handler that captures an edit form's name field and check box at construction. On
 * a press it passes them, with the activity, dialog and button value, to saveChartData.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeEditDialogListener implements DialogInterface.OnClickListener {
    public final HoroscopeActivity activity;
    /**
     * Stored as view references rather than their contents, so saveChartData receives the widgets
     * as they stand when the button is pressed.
     */
    public final EditText nameEdit;
    public final CheckBox btsCheckBox;

    public HoroscopeEditDialogListener(HoroscopeActivity activity, EditText nameEdit,
            CheckBox btsCheckBox) {
        this.activity = activity;
        this.nameEdit = nameEdit;
        this.btsCheckBox = btsCheckBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HoroscopeActivity.saveChartData(activity, nameEdit, btsCheckBox, dialog, which);
    }
}
