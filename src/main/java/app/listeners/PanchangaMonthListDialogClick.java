/*
 * Hands a dialog click to PanchangaMonthActivity.saveSettings along with the activity and an
 * untyped ArrayList captured at construction. The list is shared by reference, not copied, so
 * items added or changed before the click, for example by multi-choice toggles, are what the
 * handler sees.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gartalia.jyotisha.activity.PanchangaMonthActivity;

import java.util.ArrayList;

public final class PanchangaMonthListDialogClick implements DialogInterface.OnClickListener {
    public final PanchangaMonthActivity activity;
    public final ArrayList items;

    public PanchangaMonthListDialogClick(PanchangaMonthActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        PanchangaMonthActivity.saveSettings(this.activity, this.items, dialogInterface, n);
    }
}
