/*
 * Passes a click on the attached view to HoroscopeMatchingActivity.onGirlEditClick, together with
 * the activity captured at construction and the view that fired.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.HoroscopeMatchingActivity;

public final class HoroscopeMatchingThirdClick implements View.OnClickListener {
    public final HoroscopeMatchingActivity activity;

    public HoroscopeMatchingThirdClick(HoroscopeMatchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HoroscopeMatchingActivity.onGirlEditClick(this.activity, view);
    }
}
