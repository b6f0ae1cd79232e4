/*
 * Click listener for the report button that calls BugReportFragment.onSendClick, which runs the
 * fragment's submitBugReport.
 */
package app.horoscope.ui;

import android.view.View;

public final class ReportBugClickListener implements View.OnClickListener {
    public final BugReportFragment fragment;

    public ReportBugClickListener(BugReportFragment bugReportFragment) {
        this.fragment = bugReportFragment;
    }

    @Override
    public final void onClick(View view) {
        BugReportFragment.onSendClick(this.fragment, view);
    }
}
