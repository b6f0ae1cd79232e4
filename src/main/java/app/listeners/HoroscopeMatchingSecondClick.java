/*
 * Forwards a click on the attached view to HoroscopeMatchingActivity.onBoyOpenChartClick with the
 * stored activity, which stays referenced as long as the listener lives.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.HoroscopeMatchingActivity;

public final class HoroscopeMatchingSecondClick implements View.OnClickListener {
    public final HoroscopeMatchingActivity activity;

    public HoroscopeMatchingSecondClick(HoroscopeMatchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HoroscopeMatchingActivity.onBoyOpenChartClick(this.activity, view);
    }
}
