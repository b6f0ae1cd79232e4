/*
 * Second click handler for AstroPanchangaWidgetActivity. It routes clicks to onShowDialogClick
 * rather than onCancelClick, passing the stored activity and the view.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.AstroPanchangaWidgetActivity;

public final class PanchangaWidgetSecondClickListener implements View.OnClickListener {
    public final AstroPanchangaWidgetActivity activity;
    public PanchangaWidgetSecondClickListener(AstroPanchangaWidgetActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(View v) { AstroPanchangaWidgetActivity.onShowDialogClick(activity, v); }
}
