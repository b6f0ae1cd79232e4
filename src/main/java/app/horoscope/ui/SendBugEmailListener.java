/*
 * Holds the finished report text and the context captured when the confirmation dialog was built,
 * and passes both to BugReportFragment.sendBugEmail when Continue is clicked.
 */
package app.horoscope.ui;

import android.content.Context;
import android.content.DialogInterface;

public final class SendBugEmailListener implements DialogInterface.OnClickListener {
    public final String bugDetails;
    public final Context context;

    public SendBugEmailListener(String str, Context context) {
        this.bugDetails = str;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BugReportFragment.sendBugEmail(this.bugDetails, this.context, dialogInterface, i);
    }
}
