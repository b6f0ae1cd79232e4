/*
 * Dialog click listener that passes the dialog and the clicked position to
 * KPChartFragment.onHouseChosen for the fragment given at construction.
 */
package app.horoscope.ui;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final KPChartFragment fragment;

    public DialogClickListener(KPChartFragment kPChartFragment) {
        this.fragment = kPChartFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        KPChartFragment.onHouseChosen(this.fragment, dialogInterface, i);
    }
}
