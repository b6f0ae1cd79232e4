/*
 * Show listener that, once its dialog is displayed, calls bindPdfShareButton. It passes the
 * activity, a stored AlertDialog, a Uri, a text and a RadioButton, plus the DialogInterface the
 * framework reports.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.RadioButton;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeShowListener implements DialogInterface.OnShowListener {
    public final HoroscopeActivity activity;
    /**
     * Forwarded alongside the DialogInterface given to onShow, so the target receives both the
     * stored AlertDialog and the framework's reference.
     */
    public final AlertDialog       dialog;
    public final Uri               uri;
    public final String            text;
    /**
     * Holds the same Uri, text and RadioButton trio as HoroscopeRadioClickListener.
     */
    public final RadioButton       radioButton;

    public HoroscopeShowListener(HoroscopeActivity activity, AlertDialog dialog,
                                  Uri uri, String text, RadioButton radioButton) {
        this.activity    = activity;
        this.dialog      = dialog;
        this.uri         = uri;
        this.text        = text;
        this.radioButton = radioButton;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        HoroscopeActivity.bindPdfShareButton(activity, dialog, uri, text, radioButton, dialogInterface);
    }
}
