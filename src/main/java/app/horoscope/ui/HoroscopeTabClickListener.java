/*
 * Forwards each click to the static TransitFragment.onShiftDateClick with the fragment supplied at
 * construction and the clicked view; it holds no other state.
 */
package app.horoscope.ui;

import android.view.View;

public final class HoroscopeTabClickListener implements View.OnClickListener {
    public final TransitFragment owner;

    public HoroscopeTabClickListener(TransitFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        TransitFragment.onShiftDateClick(owner, view);
    }
}
