/*
 * Click handler that shares a list with its creator. On each click it passes the activity, that
 * list and the clicked view to highlightCell.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.PanchangaMonthActivity;

import java.util.ArrayList;

public final class PanchangaMonthItemClickListener implements View.OnClickListener {
    public final PanchangaMonthActivity activity;
    /**
     * Stored as given, not copied, so items the creator adds or removes after construction are
     * seen by later clicks.
     */
    public final ArrayList              items;

    public PanchangaMonthItemClickListener(PanchangaMonthActivity activity, ArrayList items) {
        this.activity = activity;
        this.items    = items;
    }

    @Override
    public final void onClick(View v) {
        PanchangaMonthActivity.highlightCell(activity, items, v);
    }
}
