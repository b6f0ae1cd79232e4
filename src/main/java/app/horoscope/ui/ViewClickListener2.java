/*
 * Holds a VarshaphalaFragment and, on each click, calls the static onYearClick with that fragment
 * and the clicked view.
 */
package app.horoscope.ui;

import android.view.View;

public final class ViewClickListener2 implements View.OnClickListener {
    public final VarshaphalaFragment owner;

    public ViewClickListener2(VarshaphalaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        VarshaphalaFragment.onYearClick(owner, view);
    }
}
