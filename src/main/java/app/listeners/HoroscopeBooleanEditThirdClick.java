/*
 * Routes each click to HoroscopeActivity.gatePhoneField, passing the construction-time flag and
 * EditText along with the view; the boolean is fixed once the listener is created.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeBooleanEditThirdClick implements View.OnClickListener {
    public final boolean flag;
    public final EditText input;

    public HoroscopeBooleanEditThirdClick(boolean flag, EditText input) {
        this.flag = flag;
        this.input = input;
    }

    @Override
    public final void onClick(View view) {
        HoroscopeActivity.gatePhoneField(this.flag, this.input, view);
    }
}
