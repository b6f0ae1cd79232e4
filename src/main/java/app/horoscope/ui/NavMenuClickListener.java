/*
 * Forwards each click to the static TransitFragment.onNavMenuClick with the fragment given at
 * construction and the view that was clicked.
 */
package app.horoscope.ui;

import android.view.View;

public final class NavMenuClickListener implements View.OnClickListener {
    public final TransitFragment owner;

    public NavMenuClickListener(TransitFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        TransitFragment.onNavMenuClick(owner, view);
    }
}
