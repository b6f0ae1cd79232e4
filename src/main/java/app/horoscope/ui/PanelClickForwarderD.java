package app.horoscope.ui;

import android.content.Context;
import android.view.View;

/**
 * Forwards click events to PanelActionHandler.
 */
public final class PanelClickForwarderD implements View.OnClickListener {
    public final PanelActionHandler owner;
    public final Context context;

    public PanelClickForwarderD(PanelActionHandler owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // The context captured at construction is passed along with the owner and the clicked view
        // to the static handler.
        PanelActionHandler.showDeleteDialog(owner, context, view);
    }
}
