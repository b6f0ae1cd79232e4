/*
 * Click handler that keeps one AddPlacesActivity and passes each clicked view to that activity's
 * getCoordinates method. Nothing is returned or checked here.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.AddPlacesActivity;

public final class AddPlacesClickListener implements View.OnClickListener {
    public final AddPlacesActivity activity;
    public AddPlacesClickListener(AddPlacesActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(View v) { activity.getCoordinates(v); }
}
