/*
 * Calls HoroscopeActivity.gateAddressField on each click with the flag and EditText captured when
 * the listener was built; a new listener is needed to use a different flag value.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeBooleanEditClick implements View.OnClickListener {
    public final boolean flag;
    public final EditText input;

    public HoroscopeBooleanEditClick(boolean flag, EditText input) {
        this.flag = flag;
        this.input = input;
    }

    @Override
    public final void onClick(View view) {
        HoroscopeActivity.gateAddressField(this.flag, this.input, view);
    }
}
