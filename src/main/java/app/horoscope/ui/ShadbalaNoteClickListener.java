/*
 * Click listener that calls showShadbalaNote on the HoroscopeActivity given at construction,
 * passing the clicked view.
 */
package app.horoscope.ui;

import android.view.View;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class ShadbalaNoteClickListener implements View.OnClickListener {
    public final HoroscopeActivity activity;

    public ShadbalaNoteClickListener(HoroscopeActivity horoscopeActivity) {
        this.activity = horoscopeActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showShadbalaNote(view);
    }
}
