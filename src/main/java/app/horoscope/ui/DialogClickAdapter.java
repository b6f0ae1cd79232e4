package app.horoscope.ui;

/**
 * Passes a dialog click to PanelActionHandler.onDeleteConfirmed, along with the handler instance
 * it was built for.
 */
public final class DialogClickAdapter implements android.content.DialogInterface.OnClickListener
{
    public final PanelActionHandler outer;

    public DialogClickAdapter(final PanelActionHandler outer) { this.outer = outer; }

    @Override
    public final void onClick(final android.content.DialogInterface dialog, final int which)
    {
        PanelActionHandler.onDeleteConfirmed(this.outer, dialog, which);
    }

}
