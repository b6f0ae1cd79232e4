/*
 * Invokes handleDateChange on the activity held since construction for each click on the attached
 * view, passing the clicked view along.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.GocharaActivity;

public final class GocharaDateClick implements View.OnClickListener {
    public final GocharaActivity activity;

    public GocharaDateClick(GocharaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.handleDateChange(view);
    }
}
