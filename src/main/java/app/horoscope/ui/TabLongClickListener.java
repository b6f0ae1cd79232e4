/*
 * Long-click listener that calls TransitFragment.onLongPressShowChoices with its fragment and
 * returns the result, which tells Android whether the press was consumed.
 */
package app.horoscope.ui;

import android.view.View;

public final class TabLongClickListener implements View.OnLongClickListener
{

    public final TransitFragment			owner;

    public TabLongClickListener(TransitFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(final View v)
    {
        return TransitFragment.onLongPressShowChoices(this.owner, v);
    }
}
