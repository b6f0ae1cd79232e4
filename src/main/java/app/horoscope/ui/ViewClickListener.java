/*
 * Click listener that passes every click, with the clicked view, to
 * KpAspectFragment.openAspectDialog for the fragment held in owner.
 */
package app.horoscope.ui;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final KpAspectFragment owner;

    public ViewClickListener(KpAspectFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        KpAspectFragment.openAspectDialog(owner, v);
    }
}
