/*
 * Click listener set on the HelpPopup text view; a tap calls HelpPopup.onTipClicked with the popup
 * and the stored preference key, which dismisses the popup and records the tap.
 */
package app.astro.util;

import android.view.View;

public final class PopupClickListener implements View.OnClickListener {
    public final HelpPopup popup;
    public final String text;

    public PopupClickListener(HelpPopup popup, String text) {
        this.popup = popup;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        HelpPopup.onTipClicked(popup, text, v);
    }
}
