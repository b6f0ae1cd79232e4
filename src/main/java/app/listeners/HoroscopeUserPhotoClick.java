/*
 * Calls setUserPhoto on the activity stored at construction for each click on the attached view,
 * passing that view through unchanged.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeUserPhotoClick implements View.OnClickListener {
    public final HoroscopeActivity activity;

    public HoroscopeUserPhotoClick(HoroscopeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.setUserPhoto(view);
    }
}
