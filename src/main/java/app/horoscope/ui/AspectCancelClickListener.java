/*
 * Negative-button handler for the aspect options dialog. It passes each click to
 * KpAspectFragment.cancelAspectDialog with the fragment it was built with.
 */
package app.horoscope.ui;

import android.content.DialogInterface;

/** AlertDialog negative button: dismiss with no save. */
public final class AspectCancelClickListener
        implements DialogInterface.OnClickListener {
    public final KpAspectFragment aspectFragment;

    public AspectCancelClickListener(KpAspectFragment fragment) {
        aspectFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        KpAspectFragment.cancelAspectDialog(aspectFragment, dialog, which);
    }
}
