/*
 * Holds the HoroscopeActivity it serves and, on each click, calls that activity's
 * showDateNavigation method with the clicked view.
 */
package app.horoscope.ui;

import android.view.View;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeDateClickListener implements View.OnClickListener {
    public final HoroscopeActivity owner;

    public HoroscopeDateClickListener(HoroscopeActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.showDateNavigation(view);
    }
}
