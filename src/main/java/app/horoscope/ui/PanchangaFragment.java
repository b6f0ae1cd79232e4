/*
 * Shows one day's panchanga details for the hosting PanchangaActivity in four vertical lists.
 * onCreateView inflates the layout, reads the chart settings, picks the row label set, sets up the
 * lists and two date-change click targets, then calls showPanchangaDetails. That method reads the
 * activity's load state and result: an unfinished load shows nothing, and a missing result leads
 * to a bug report dialog or an error snackbar. A present result is turned into rows for fresh
 * adapters. Any exception while building rows ends in a bug report dialog carrying the stack
 * trace.
 */
package app.horoscope.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.PanchangaActivity;

import java.util.ArrayList;

import app.adapters.DetailListAdapter;
import app.chart2.AstroConstants;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.util.NPFog;
import lanvomex.CalendarData;
import lanvomex.DayDetails;
import app.astro.util.AstroHelpers;
import app.astro.util.BugReportDialogs;
import app.astro.util.ChartRecord;

public class PanchangaFragment extends Fragment {

    /**
     * Snackbar anchor looked up in the activity's layout; it stays null when no activity is
     * attached at view creation.
     */
    private CoordinatorLayout coordinatorLayout;
    private View rootView;
    /**
     * The four lists filled by showPanchangaDetails; they are assigned only when onCreateView gets
     * past its context check, so they stay null if it returned early.
     */
    private RecyclerView panchangaList, timesList, muhurtaList, calendarList;

    /**
     * Labels for the two panchanga rows that read labels[0] and labels[1]; onCreateView may swap
     * in the alternate set, so either set needs at least two entries.
     */
    private String[] labels = AstroConstants.ROW_LABELS;
    /**
     * Loaded in onCreateView; read for the month-length choice and passed along to every bug
     * report dialog.
     */
    private CalcSettings settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a context the bare inflated view is returned, skipping settings, list setup and
        // the first fill.
        rootView = inflater.inflate(NPFog.d(2132766278), container, false);
        if (getContext() == null) {
            return rootView;
        }
        settings = AstroHelpers.loadChartSettings(getContext());

        // Only a month length setting of exactly 1 selects the alternate labels; any other value
        // keeps the default set.
        if (settings.getMonthLength() == 1) {
            labels = AstroConstants.ROW_LABELS_ALT;
        }

        // One divider instance is shared by all four lists.
        final DividerItemDecoration itemDecor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);

        panchangaList = rootView.findViewById(NPFog.d(2132438166));
        panchangaList.addItemDecoration(itemDecor);
        timesList = rootView.findViewById(NPFog.d(2132438167));
        timesList.addItemDecoration(itemDecor);
        muhurtaList = rootView.findViewById(NPFog.d(2132438248));
        muhurtaList.addItemDecoration(itemDecor);
        calendarList = rootView.findViewById(NPFog.d(2132438249));
        calendarList.addItemDecoration(itemDecor);

        // The cast requires the host to be a PanchangaActivity; any other host throws
        // ClassCastException here.
        PanchangaActivity panchangaActivity = (PanchangaActivity) getActivity();

        if (panchangaActivity != null) {
            coordinatorLayout = panchangaActivity.findViewById(NPFog.d(2132438161));
            // The snackbar anchor and both click listeners are wired only when an activity is
            // attached.
            rootView.findViewById(NPFog.d(2132438213)).setOnClickListener(new DateChangeClickListener2(panchangaActivity));
            rootView.findViewById(NPFog.d(2132438100)).setOnClickListener(new DateChangeClickListener2(panchangaActivity));
        }

        // First fill attempt; if the activity's load has not finished this draws nothing, and
        // since the method is public a later call can fill the lists, each call replacing the
        // adapters.
        showPanchangaDetails();

        return rootView;
    }


    /**
     * Fills the lists from the activity's result. It returns quietly until a load has finished
     * (isLoadFinished()), and any exception while filling ends in a bug report dialog.
     */
    public void showPanchangaDetails() {
        Context context = getContext();
        if (context == null) {
            return ;
        }

        PanchangaActivity panchangaActivity = (PanchangaActivity) getActivity();
        if (panchangaActivity == null) {
            // Without a host activity there is no result to read, so only the error snackbar is
            // shown.
            AstroHelpers.showSnackbar(coordinatorLayout, getResources().getString(R.string.error_message));
            return ;
        }

        // The body runs only once a load has finished, with or without a result; otherwise the
        // method returns at once with nothing shown.
        Exception e;
        if (panchangaActivity.isLoadFinished()) {
            int action;
            try {
                DayDetails day;
                CalendarData value = panchangaActivity.getResult();
                if (value == null) {
                    // With no result, the load state picks the outcome: 1 and 2 both open the bug
                    // report dialog with the activity's error message, differing only in the final
                    // flag, while any other state shows the generic error snackbar.
                    action = panchangaActivity.getLoadState();
                    if (action == 1) {
                        BugReportDialogs.showBugReportDialog(context, panchangaActivity.getCurrentRequest(), "PanchangaActivity:generatePanchangaData", panchangaActivity.getErrorMessage(), settings, true);
                        return;
                    } else if (action == 2) {
                        BugReportDialogs.showBugReportDialog(context, panchangaActivity.getCurrentRequest(), "PanchangaActivity:generatePanchangaData", panchangaActivity.getErrorMessage(), settings, false);
                        return;
                    } else {
                        AstroHelpers.showSnackbar(coordinatorLayout, getResources().getString(R.string.error_message));
                        return;
                    }
                }

                // The header is filled from the request before the day details are read, so it is
                // set even when the day turns out null below.
                BirthData request = panchangaActivity.getCurrentRequest();
                TextView dateText = rootView.findViewById(NPFog.d(2132438125));
                // When enabled only the first 11 characters of the date text are kept; a shorter
                // text makes substring throw, which the catch turns into a bug report.
                if (request.isEnabled()) {
                    dateText.setText("Date: "+ request.getDateText().substring(0, 11) +" (Sunrise Time)");
                } else {
                    dateText.setText("Date: "+ request.getDateText());
                }
                ((TextView) rootView.findViewById(NPFog.d(2132438113))).setText("Time Zone: " + request.getOffsetString() + " | Place: " + request.getPlaceName());
                ((TextView) rootView.findViewById(NPFog.d(2132438126))).setText(request.getLongitudeString() + request.getLatitudeString());
                day = value.getLanvomex();
                // A null day leaves the header filled but the four lists as any earlier fill left
                // them.
                if (day == null) {
                    return;
                }

                // Each ChartRecord row starts with its label; the remaining strings are the values
                // shown for it.
                ArrayList<ChartRecord> panchangaListData = new ArrayList<ChartRecord>();
                ArrayList<ChartRecord> timesListData = new ArrayList<ChartRecord>();
                ArrayList<ChartRecord> muhurtaListData = new ArrayList<ChartRecord>();
                ArrayList<ChartRecord> calendarListData = new ArrayList<ChartRecord>();
                panchangaListData.add(new ChartRecord(new String[]{"Vaara (Vedic Day)", day.getSunRashi()}));
                // When a second period exists, its name and end text follow the first, and " <br>
                // " is appended to the first end text to split the two inside one row; otherwise
                // the row holds a single period.
                if (day.getYogaName() != null) {
                    // Each group name takes two lookups: an index picks a slot in
                    // TITHI_GROUP_INDEX, whose value picks the name; the first uses the tithi
                    // index, the second the karana index, and an index outside either array throws
                    // into the bug report.
                    panchangaListData.add(new ChartRecord(new String[]{"Tithi", day.getMoonRashi(), AstroConstants.TITHI_GROUP_NAMES[AstroConstants.TITHI_GROUP_INDEX[day.getTithiIndex()]], day.getMoonRashiTill() + " <br> ", day.getYogaName(), AstroConstants.TITHI_GROUP_NAMES[AstroConstants.TITHI_GROUP_INDEX[day.getKaranaIndex()]], day.getYogaNameTill()}));
                } else {
                    panchangaListData.add(new ChartRecord(new String[]{"Tithi", day.getMoonRashi(), AstroConstants.TITHI_GROUP_NAMES[AstroConstants.TITHI_GROUP_INDEX[day.getTithiIndex()]], day.getMoonRashiTill()}));
                }
                if (day.getNakshatraName() != null) {
                    panchangaListData.add(new ChartRecord(new String[]{"Nakshatra", day.getLagnaName(), day.getLagnaTill() + " <br> ", day.getNakshatraName(), day.getNakshatraNameTill()}));
                } else {
                    panchangaListData.add(new ChartRecord(new String[]{"Nakshatra", day.getLagnaName(), day.getLagnaTill()}));
                }
                if (day.getMasaName() != null) {
                    panchangaListData.add(new ChartRecord(new String[]{"Yoga", day.getTithiName(), day.getTithiNameTill() + " <br> ", day.getMasaName(), day.getMasaNameTill()}));
                } else {
                    panchangaListData.add(new ChartRecord(new String[]{"Yoga", day.getTithiName(), day.getTithiNameTill()}));
                }
                if (day.getPakshaName() != null) {
                    panchangaListData.add(new ChartRecord(new String[]{"Karana", day.getKaranaName(), day.getKaranaNameTill() + " <br> ", day.getPakshaName(), day.getPakshaNameTill()}));
                } else {
                    panchangaListData.add(new ChartRecord(new String[]{"Karana", day.getKaranaName(), day.getKaranaNameTill()}));
                }
                // These two rows take their labels from the set chosen in onCreateView.
                panchangaListData.add(new ChartRecord(new String[]{labels[1], day.getVishti()}));
                panchangaListData.add(new ChartRecord(new String[]{labels[0], day.getFestival()}));
                // The longitude is scaled by 6/80 and truncated toward zero: 100.0 gives 600/80 =
                // 7.5, so index 7.
                int yogaIndex = (int) (day.getLongitude() * 6.0d / 80.0d);
                String yoga = AstroHelpers.getYogaName(day.getWeekdayIndex(), yogaIndex);
                // When getDayEnd exceeds getAmritStart, a second yoga from the next index (7
                // becomes 8) follows the first one's end text; otherwise only the first is shown.
                if (day.getDayEnd() > day.getAmritStart()) {
                    yogaIndex++;
                    String nextYoga = AstroHelpers.getYogaName(day.getWeekdayIndex(), yogaIndex);
                    panchangaListData.add(new ChartRecord(new String[]{"Amrithathi Yoga (Tamil)", yoga, day.getLagnaTill() + " <br> ", nextYoga, "(Till " + day.getVarjyam() + " Sunrise)"}));
                } else {
                    panchangaListData.add(new ChartRecord(new String[]{"Amrithathi Yoga (Tamil)", yoga, "(Till " + day.getVarjyam() + " Sunrise)"}));
                }
                // Each times row pairs a fixed label with one day value; the last row has an empty
                // label.
                timesListData.add(new ChartRecord("Sunrise **", day.getPradosh()));
                timesListData.add(new ChartRecord("Sunset", day.getDinaMana()));
                timesListData.add(new ChartRecord("Vedic Sunrise *", day.getVaar()));
                timesListData.add(new ChartRecord("Vedic Sunset", day.getTithiText()));
                timesListData.add(new ChartRecord("Sidereal Time", day.getSiddhi()));
                timesListData.add(new ChartRecord("Day Duration", day.getKaranaText()));
                timesListData.add(new ChartRecord("Night Duration", day.getNakshatra()));
                timesListData.add(new ChartRecord("Abhijit Muhurta", day.getSunriseText()));
                timesListData.add(new ChartRecord("Amrita Kala", day.getYoga()));
                timesListData.add(new ChartRecord("", day.getAyana()));
                muhurtaListData.add(new ChartRecord("Rahu Kala", day.getRahukaal()));
                muhurtaListData.add(new ChartRecord("Yamaganda Kala", day.getYamaghanda()));
                muhurtaListData.add(new ChartRecord("Gulika Kala", day.getGulika()));
                muhurtaListData.add(new ChartRecord("Dur Muhurta", day.getAbhijit()));
                // A second Dur Muhurta row is added only when its value is non-null, so this list
                // has one or two such rows.
                if (day.getDurmuhurta() != null) {
                    muhurtaListData.add(new ChartRecord("Dur Muhurta", day.getDurmuhurta()));
                }
                muhurtaListData.add(new ChartRecord("Varjyam <br>(Vishagatika)", day.getMasa()));
                muhurtaListData.add(new ChartRecord("", day.getRitu()));
                calendarListData.add(new ChartRecord("Samvatsara <br>(Shaka)", day.getMoonrise()));
                calendarListData.add(new ChartRecord("Samvatsara <br>(Vikram)", day.getMoonset()));
                calendarListData.add(new ChartRecord("Chandra Maasa <br>(Amanta)", day.getSankranti()));
                calendarListData.add(new ChartRecord("Chandra Maasa <br>(Purnimanta)", day.getNakshatraEnd()));
                calendarListData.add(new ChartRecord("Drika Ritu", day.getLunarMonth()));
                calendarListData.add(new ChartRecord("Vedic Ritu", day.getSolarMonth()));
                calendarListData.add(new ChartRecord("Drika Ayana", day.getPaksha()));
                calendarListData.add(new ChartRecord("Vedic Ayana", day.getSamvat()));

                // Each list gets a fresh layout manager and adapter on every fill; nested
                // scrolling is turned off so the enclosing scroll container does the scrolling.
                panchangaList.setHasFixedSize(true);
                panchangaList.setLayoutManager(new LinearLayoutManager(getContext()));
                panchangaList.setNestedScrollingEnabled(false);
                // The panchanga adapter gets 4 as its second argument where the other three lists
                // get 0.
                panchangaList.setAdapter(new DetailListAdapter(panchangaListData, 4));
                timesList.setHasFixedSize(true);
                timesList.setLayoutManager(new LinearLayoutManager(getContext()));
                timesList.setNestedScrollingEnabled(false);
                timesList.setAdapter(new DetailListAdapter(timesListData, 0));
                muhurtaList.setHasFixedSize(true);
                muhurtaList.setLayoutManager(new LinearLayoutManager(getContext()));
                muhurtaList.setNestedScrollingEnabled(false);
                muhurtaList.setAdapter(new DetailListAdapter(muhurtaListData, 0));
                calendarList.setHasFixedSize(true);
                calendarList.setLayoutManager(new LinearLayoutManager(getContext()));
                calendarList.setNestedScrollingEnabled(false);
                calendarList.setAdapter(new DetailListAdapter(calendarListData, 0));
                // Returning here skips the bug report below, which only the catch path reaches.
                return;

            } catch (Exception e2) {
                e = e2;
            }
        } else {
            return;
        }
        // Reached only after an exception in the try block; the stack trace is passed as the error
        // text, under a different source tag from the load-failure reports.
        BugReportDialogs.showBugReportDialog(context, panchangaActivity.getCurrentRequest(), "PanchangaMainFragment:showPanchangaDetails", Log.getStackTraceString(e), settings, false);
    }

}
