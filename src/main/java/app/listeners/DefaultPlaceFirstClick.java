/*
 * Routes a click on the attached view to DefaultPlaceActivity.onSaveClick, together with the
 * activity captured at construction, which stays referenced for as long as this listener lives.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.DefaultPlaceActivity;

public final class DefaultPlaceFirstClick implements View.OnClickListener {
    public final DefaultPlaceActivity activity;

    public DefaultPlaceFirstClick(DefaultPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DefaultPlaceActivity.onSaveClick(this.activity, view);
    }
}
