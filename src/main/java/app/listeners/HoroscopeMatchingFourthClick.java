/*
 * Routes a click to HoroscopeMatchingActivity.onGirlOpenChartClick with the activity given at
 * construction and the clicked view, so the static handler can act on that instance.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.HoroscopeMatchingActivity;

public final class HoroscopeMatchingFourthClick implements View.OnClickListener {
    public final HoroscopeMatchingActivity activity;

    public HoroscopeMatchingFourthClick(HoroscopeMatchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HoroscopeMatchingActivity.onGirlOpenChartClick(this.activity, view);
    }
}
