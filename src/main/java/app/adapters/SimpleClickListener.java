/*
 * Click listener with no state that passes the tapped view straight to
 * DetailListAdapter.openWebsite.
 */
package app.adapters;

import android.view.View;

public final class SimpleClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        DetailListAdapter.openWebsite(view);
    }
}
