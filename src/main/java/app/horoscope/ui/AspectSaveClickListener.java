/*
 * Positive-button handler for the aspect options dialog. It keeps the fragment and the layout that
 * holds the per-aspect spinners, and passes both to KpAspectFragment.saveAspectOptions, which
 * stores the chosen values and rebuilds the tables.
 */
package app.horoscope.ui;

import android.content.DialogInterface;
import android.widget.LinearLayout;

/** AlertDialog positive button: write settings, refresh KP tab. */
public final class AspectSaveClickListener
        implements DialogInterface.OnClickListener {
    public final KpAspectFragment aspectFragment;
    public final LinearLayout aspectLayout;

    public AspectSaveClickListener(KpAspectFragment fragment, LinearLayout layout) {
        aspectFragment = fragment;
        aspectLayout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        KpAspectFragment.saveAspectOptions(aspectFragment, aspectLayout, dialog, which);
    }
}
