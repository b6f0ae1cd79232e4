/*
 * Sends a click on the attached view to HoroscopeMatchingActivity.onBoyEditClick together with the
 * stored activity, which remains referenced while this listener is attached.
 */
package app.listeners;

import android.view.View;

import com.gartalia.jyotisha.activity.HoroscopeMatchingActivity;

public final class HoroscopeMatchingFirstClick implements View.OnClickListener {
    public final HoroscopeMatchingActivity activity;

    public HoroscopeMatchingFirstClick(HoroscopeMatchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HoroscopeMatchingActivity.onBoyEditClick(this.activity, view);
    }
}
