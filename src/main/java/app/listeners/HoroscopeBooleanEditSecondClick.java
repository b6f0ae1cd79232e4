/*
 * Forwards clicks to HoroscopeActivity.gateNameField with a fixed flag and EditText supplied at
 * construction, plus the clicked view; the flag stays constant for this listener's lifetime.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeBooleanEditSecondClick implements View.OnClickListener {
    public final boolean flag;
    public final EditText input;

    public HoroscopeBooleanEditSecondClick(boolean flag, EditText input) {
        this.flag = flag;
        this.input = input;
    }

    @Override
    public final void onClick(View view) {
        HoroscopeActivity.gateNameField(this.flag, this.input, view);
    }
}
