/*
 * Click listener that passes each click and its view to DashaFragment2.onBackClick for the
 * fragment given at construction.
 */
package app.horoscope.ui;

import android.view.View;

public final class SecondaryClickListener implements View.OnClickListener
{

    public final DashaFragment2				owner;

    public SecondaryClickListener(DashaFragment2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v)
    {
        DashaFragment2.onBackClick(this.owner, v);
    }
}
