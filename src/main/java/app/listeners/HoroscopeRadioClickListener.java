/*
 * Click handler that fixes a Uri, a text and a RadioButton at construction. On each click it
 * passes them, with the activity and clicked view, to openOrSharePdf.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeRadioClickListener implements View.OnClickListener {
    public final HoroscopeActivity activity;
    public final Uri               uri;
    public final String            text;
    /**
     * The button object is kept, not its checked state, so openOrSharePdf receives the widget as
     * it is at click time.
     */
    public final RadioButton       radioButton;

    public HoroscopeRadioClickListener(HoroscopeActivity activity, Uri uri,
                                        String text, RadioButton radioButton) {
        this.activity    = activity;
        this.uri         = uri;
        this.text        = text;
        this.radioButton = radioButton;
    }

    @Override
    public final void onClick(View v) {
        HoroscopeActivity.openOrSharePdf(activity, uri, text, radioButton, v);
    }
}
