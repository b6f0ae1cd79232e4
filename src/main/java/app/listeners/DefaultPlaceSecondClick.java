/*
 * Sends a click on the attached view to DefaultPlaceActivity.onCancelClick along with the stored
 * activity, so the static handler knows which screen instance the click belongs to.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.DefaultPlaceActivity;

public final class DefaultPlaceSecondClick implements View.OnClickListener {
    public final DefaultPlaceActivity activity;

    public DefaultPlaceSecondClick(DefaultPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DefaultPlaceActivity.onCancelClick(this.activity, view);
    }
}
