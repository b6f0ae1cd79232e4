/*
 * Calls handleDateChange on the activity stored at construction whenever the attached view is
 * clicked, passing that view through so the activity can tell which control fired.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.EphemerisActivity;

public final class EphemerisDateClick implements View.OnClickListener {
    public final EphemerisActivity activity;

    public EphemerisDateClick(EphemerisActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.handleDateChange(view);
    }
}
