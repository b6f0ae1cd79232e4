/*
 * Click listener for the report dialog's send button: it keeps the flag, report text and context
 * given at construction and passes them to BugReportDialogs.sendBugEmail on each click.
 */
package app.astro.util;

import android.content.Context;
import android.content.DialogInterface;

public final class BugReportSendListener implements DialogInterface.OnClickListener {
    public final boolean illegalInstant;
    public final String reportText;
    public final Context context;

    public BugReportSendListener(boolean illegalInstant, String reportText, Context context) {
        this.illegalInstant = illegalInstant;
        this.reportText = reportText;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BugReportDialogs.sendBugEmail(illegalInstant, reportText, context, dialog, which);
    }
}
