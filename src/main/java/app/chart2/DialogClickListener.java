package app.chart2;

import android.content.DialogInterface;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

/** Named OnClickListener that delegates dialog button clicks. */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    /* ── Fields ─────────────────────────────────────────────────────── */
    public final boolean           refresh;
    public final View              anchorView;
    public final ActivityResultLauncher resultLauncher;

    /* ── Constructor ────────────────────────────────────────────────── */
    public DialogClickListener(boolean refresh, View anchorView, ActivityResultLauncher resultLauncher) {
        // Captured once and final, so every click on the dialog forwards the same refresh flag,
        // view and launcher.
        this.refresh       = refresh;
        this.anchorView    = anchorView;
        this.resultLauncher= resultLauncher;
    }

    /* ── Listener ───────────────────────────────────────────────────── */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Passes the pressed button's id in which, along with the dialog, to
        // VoiceCommands.onHelpDialogButton. The listener itself does no other work.
        VoiceCommands.onHelpDialogButton(refresh, anchorView, resultLauncher, dialog, which);
    }
}
