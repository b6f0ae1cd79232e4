/*
 * Forwards a click to EphemerisActivity.showChartForHeader with the stored activity and table;
 * because only the array reference is held, the handler reads the table's contents as they are
 * when the click happens.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.EphemerisActivity;

public final class EphemerisTableSecondClick implements View.OnClickListener {
    public final EphemerisActivity activity;
    public final String[][] table;

    public EphemerisTableSecondClick(EphemerisActivity activity, String[][] table) {
        this.activity = activity;
        this.table = table;
    }

    @Override
    public final void onClick(View view) {
        EphemerisActivity.showChartForHeader(this.activity, this.table, view);
    }
}
