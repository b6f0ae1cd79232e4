/*
 * Calls handleDateChange on the PanchangaMonthActivity given at construction for each click on the
 * attached view, passing the view along unchanged.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.PanchangaMonthActivity;

public final class PanchangaMonthDateClick implements View.OnClickListener {
    public final PanchangaMonthActivity activity;

    public PanchangaMonthDateClick(PanchangaMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.handleDateChange(view);
    }
}
