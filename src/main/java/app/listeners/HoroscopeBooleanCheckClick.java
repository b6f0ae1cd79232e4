/*
 * On a click, calls HoroscopeActivity.gateCheckBox with a flag and a check box both fixed at
 * construction, plus the clicked view; the flag cannot change for the listener's lifetime.
 */
package app.listeners;

import android.view.View;
import android.widget.CheckBox;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeBooleanCheckClick implements View.OnClickListener {
    public final CheckBox checkBox;
    public final boolean flag;

    public HoroscopeBooleanCheckClick(boolean flag, CheckBox checkBox) {
        this.flag = flag;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        HoroscopeActivity.gateCheckBox(this.flag, this.checkBox, view);
    }
}
