/*
 * Routes a view click to the captured PanchangaActivity's handleDateChange, passing the clicked
 * view; the listener keeps no other state.
 */
package app.horoscope.ui;

import android.view.View;

import com.gartalia.jyotisha.activity.PanchangaActivity;

public final class DateChangeClickListener2 implements View.OnClickListener {
    public final PanchangaActivity activity;

    public DateChangeClickListener2(PanchangaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.handleDateChange(v);
    }
}
