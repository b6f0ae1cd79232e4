/*
 * Forwards a click on the attached view to HoroscopeActivity.onNavHeaderClicked with the activity
 * kept since construction and the clicked view.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeFirstClick implements View.OnClickListener {
    public final HoroscopeActivity activity;

    public HoroscopeFirstClick(HoroscopeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HoroscopeActivity.onNavHeaderClicked(this.activity, view);
    }
}
