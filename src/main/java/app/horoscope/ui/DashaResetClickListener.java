/*
 * Forwards each click on its view to the static TransitFragment.onEditDateClick, passing the
 * fragment held at construction and the clicked view.
 */
package app.horoscope.ui;

import android.view.View;

public final class DashaResetClickListener implements View.OnClickListener {
    public final TransitFragment owner;

    public DashaResetClickListener(TransitFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        TransitFragment.onEditDateClick(owner, view);
    }
}
