/*
 * Handles the orb dialog's save button. It keeps the dialog's row container so that
 * AspectFragment.saveOrbSettings can read each row's orb and weight spinners before reloading the
 * tables.
 */
package app.horoscope.ui;

import android.content.DialogInterface;
import android.widget.LinearLayout;

public final class AspectOrbSaveClickListener implements DialogInterface.OnClickListener {
    public final AspectFragment owner;
    public final LinearLayout layout;

    public AspectOrbSaveClickListener(AspectFragment owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int buttonId) {
        AspectFragment.saveOrbSettings(owner, layout, dialogInterface, buttonId);
    }
}
