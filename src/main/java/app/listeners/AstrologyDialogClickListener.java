/*
 * Click handler bound to one AstrologyDialogActivity. Each click calls the static
 * onRandomHoraryClick with that activity first and the clicked view second.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.AstrologyDialogActivity;

public final class AstrologyDialogClickListener implements View.OnClickListener {
    public final AstrologyDialogActivity activity;
    public AstrologyDialogClickListener(AstrologyDialogActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(View v) { AstrologyDialogActivity.onRandomHoraryClick(activity, v); }
}
