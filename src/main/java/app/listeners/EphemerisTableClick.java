/*
 * Hands a click to EphemerisActivity.showChartForRow with the activity and the table array given
 * at construction; the array reference is kept, not copied, so changes made to its cells before
 * the click are seen.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.EphemerisActivity;

public final class EphemerisTableClick implements View.OnClickListener {
    public final EphemerisActivity activity;
    public final String[][] table;

    public EphemerisTableClick(EphemerisActivity activity, String[][] table) {
        this.activity = activity;
        this.table = table;
    }

    @Override
    public final void onClick(View view) {
        EphemerisActivity.showChartForRow(this.activity, this.table, view);
    }
}
