/*
 * Holds the HoroscopeActivity it serves and, on each click, calls that activity's
 * showAbbreviations method with the view that was clicked.
 */
package app.horoscope.ui;

import android.view.View;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeAbbreviationsClickListener implements View.OnClickListener {
    public final HoroscopeActivity owner;

    public HoroscopeAbbreviationsClickListener(HoroscopeActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.showAbbreviations(view);
    }
}
