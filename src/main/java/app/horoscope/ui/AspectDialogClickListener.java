/*
 * Forwards a click on the fragment's orb settings view to AspectFragment.onOrbButtonClick, which
 * opens the orb and weight dialog.
 */
package app.horoscope.ui;

import android.view.View;

public final class AspectDialogClickListener implements View.OnClickListener {
    public final AspectFragment owner;

    public AspectDialogClickListener(AspectFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AspectFragment.onOrbButtonClick(owner, view);
    }
}
