/*
 * Carries the option records, the snackbar layout and the activity context from showOptionsDialog
 * to EphemerisDialogs.saveOptions when OK is clicked. The records list is the same one the
 * dialog's adapter was given.
 */
package app.chart2;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public final class SaveOptionsListener implements DialogInterface.OnClickListener {
    public final ArrayList options;
    public final RelativeLayout layout;
    public final Context context;

    public SaveOptionsListener(ArrayList options, RelativeLayout layout, Context context) {
        this.options = options;
        this.layout = layout;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EphemerisDialogs.saveOptions(options, layout, context, dialog, which);
    }
}
