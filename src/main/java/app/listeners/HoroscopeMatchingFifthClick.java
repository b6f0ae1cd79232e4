/*
 * Relays a click on the attached view to HoroscopeMatchingActivity.onMatchClick, passing the
 * activity captured at construction and the view that was clicked.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.HoroscopeMatchingActivity;

public final class HoroscopeMatchingFifthClick implements View.OnClickListener {
    public final HoroscopeMatchingActivity activity;

    public HoroscopeMatchingFifthClick(HoroscopeMatchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HoroscopeMatchingActivity.onMatchClick(this.activity, view);
    }
}
