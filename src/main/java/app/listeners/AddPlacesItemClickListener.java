/*
 * Item click handler for an adapter-backed list. It forwards the parent, row view, position and
 * row id to AddPlacesActivity.onAutoCompleteItemClick, together with the activity stored at
 * construction.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.gartalia.jyotisha.activity.AddPlacesActivity;

public final class AddPlacesItemClickListener implements AdapterView.OnItemClickListener {
    public final AddPlacesActivity activity;
    public AddPlacesItemClickListener(AddPlacesActivity activity) { this.activity = activity; }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The target is static, so the captured activity must be passed explicitly as the first
        // argument.
        AddPlacesActivity.onAutoCompleteItemClick(activity, parent, view, position, id);
    }
}
