/*
 * Shared base for horoscope fragments: an overridable redraw hook that does nothing here, and a
 * bug-report helper using the host activity's chart data.
 */
package app.horoscope.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

import app.astro.util.BugReportDialogs;
import app.chart2.CalcSettings;

abstract class HoroscopeFragmentBase extends Fragment {

    /**
     * Redraws the fragment from the activity's current result; KundliFragment overrides it.
     */
    public void generateHoroscope() {}

    /**
     * Here context is a label string, not an Android Context. The method quietly does nothing when
     * the fragment is detached or has no activity.
     */
    void reportError(String context, String stackTrace, CalcSettings settings) {
        Context ctx = getContext();
        if (ctx == null) return;
        HoroscopeActivity activity = (HoroscopeActivity) getActivity();
        if (activity == null) return;
        BugReportDialogs.showBugReportDialog(ctx, activity.getChartData(), context, stackTrace, settings, false);
    }
}
