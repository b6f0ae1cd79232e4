/*
 * Sends a long click to VarshaphalaFragment.onDashaMethodLongClick with the owning fragment and
 * view, and returns its result as whether the event was consumed.
 */
package app.horoscope.ui;

import android.view.View;

public final class LongClickListener implements View.OnLongClickListener {
    public final VarshaphalaFragment owner;

    public LongClickListener(VarshaphalaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        return VarshaphalaFragment.onDashaMethodLongClick(owner, view);
    }
}
