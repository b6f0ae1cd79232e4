/*
 * Click handler holding one AstroPanchangaWidgetActivity. Every click goes, with that activity and
 * the clicked view, to the static onCancelClick.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.AstroPanchangaWidgetActivity;

public final class PanchangaWidgetClickListener implements View.OnClickListener {
    public final AstroPanchangaWidgetActivity activity;
    public PanchangaWidgetClickListener(AstroPanchangaWidgetActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(View v) { AstroPanchangaWidgetActivity.onCancelClick(activity, v); }
}
