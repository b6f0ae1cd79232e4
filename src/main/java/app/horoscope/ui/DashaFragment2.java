package app.horoscope.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;

import java.util.ArrayList;

import app.astro.util.AstroHelpers;
import app.astro.util.BugReportDialogs;
import app.astro.util.ChartRecord;
import app.adapters.KundliAdapter;
import app.chart2.AstroConstants;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.PlanetaryPeriods;
import app.util.NPFog;
import lanvomex.DayInfo;
import lanvomex.Lanvomex;

/**
 * Shows the dasha periods of the current chart as a list. The current nesting depth is kept as a
 * tag on the root view under R.id.dasha_name. The period array for each depth is stored under the
 * matching dashaCards id.
 */
@SuppressLint("NotifyDataSetChanged")
public class DashaFragment2 extends Fragment {

    private View rootView;
    private boolean bResumed = false;
    /**
     * Birth time in millis of the chart last shown. 0 forces the next showDashaDetails to rebuild
     * the list.
     */
    private long horoscopeTime = 0L;
    /**
     * Tag keys for the period arrays, one per depth. stepDashaBack reads index depth + 1, so after
     * its decrement the depth must stay between -1 and 3.
     */
    private int[] dashaCards = { R.id.cardview1, R.id.cardview2, R.id.cardview3, R.id.cardview4, R.id.cardview5 };

    private CalcSettings chartConfig;

    private RecyclerView dashaContainer;
    private RelativeLayout emptyView;
    private RelativeLayout dashaNavLayout;
    private TextView dashaTextView;
    private TextView dashaHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets up the UI, and returns the root View.
     * @param inflater LayoutInflater can be used to inflate an XML layout file, using inflate() method: rootView = inflater.inflate(R.layout.ABCD, container, false).
     * @param container ViewGroup which an automatic parent of our fragment. This is where you might want to use this ViewGroup to inflate your XML layout.
     * @param savedInstanceState if non-null, This fragment is being re-constructed from a previous saved state, as given here.
     * @return rootView View which contains the root View of fragment's UI, previously inflated with LayoutInflater.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(NPFog.d(2132766282), container, false);

        Context context = getContext();

        if(context == null) // Nothing to do if the context has disappeared
            return rootView;

        chartConfig = AstroHelpers.loadChartSettings(context);

        bResumed = false;

        DividerItemDecoration itemDecor = new DividerItemDecoration(this.getContext(), DividerItemDecoration.VERTICAL);
        dashaContainer = rootView.findViewById(NPFog.d(2132438750));
        dashaContainer.addItemDecoration(itemDecor);

        emptyView = rootView.findViewById(NPFog.d(2132439025));
        dashaNavLayout = rootView.findViewById(NPFog.d(2132438749));
        dashaTextView = rootView.findViewById(NPFog.d(2132438748));
        dashaHeader = rootView.findViewById(NPFog.d(2132438746));
        rootView.findViewById(NPFog.d(2132438946)).setOnClickListener(v->resetDasha());
        rootView.findViewById(NPFog.d(2132438212)).setOnClickListener(v->stepDashaBack());

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        bResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        bResumed = true;

        if (bResumed && (rootView != null)) // Nothing to do if not resumed or the view is gone.
            showDashaDetails();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing the cached time makes the first resume after each start rebuild the list, even
        // for an unchanged chart.
        horoscopeTime = 0L;
    }

    private void showDashaDetails() {
        Context context = getContext();

        if ((context == null) || !bResumed || (rootView == null)) // Nothing to do if the context or the view is gone
            return;

        HoroscopeActivity horoscopeActivity = (HoroscopeActivity) getActivity();

        if (horoscopeActivity == null) {
            AstroHelpers.showSnackbar(emptyView, getResources().getString(NPFog.d(2130800378)));
            return;
        }

        Lanvomex httmResult = horoscopeActivity.getHoroscopeResult();
        BirthData bdChartData = horoscopeActivity.getChartData();

        if ((httmResult == null) || (bdChartData == null)) // Nothing to do if horoscope is not computed.
            return;

        // A chart with the same birth millis keeps the list and the depth already shown.
        if (horoscopeTime != bdChartData.getMillis2()) { // Perform expensive computations only if time was changed.
            try {
                // The rebuilt list starts at the top level, so there is no level to go back to.
                dashaNavLayout.setVisibility(View.GONE);

                ArrayList<ChartRecord> dashaData = new ArrayList<>();

                // The periods are computed with chartConfig, so the chart's zone must be set
                // before buildPeriods.
                chartConfig.setTimeZone(bdChartData.getZone());
                DayInfo[] dashaPeriods = PlanetaryPeriods.buildNinefoldPeriods(horoscopeActivity.getCuspArray()[2], bdChartData.getMillis2(), chartConfig);

                // The top-level periods go under the first key at depth 0, so stepDashaBack can
                // always come back to them.
                rootView.setTag(dashaCards[0], dashaPeriods);
                rootView.setTag(R.id.dasha_name, 0);

                dashaHeader.setText(AstroConstants.dashaTitles[0]);
                // The header row takes the lord of the first period. An empty period array fails
                // here and ends in the bug report dialog below.
                dashaData.add(new ChartRecord(AstroConstants.DASHA_HEADERS[dashaPeriods[0].getStatus()], "<b>Start Date</b>", "<b>End Date</b>", ""));

                for (DayInfo day : dashaPeriods) {
                    ChartRecord dashaRecord = new ChartRecord(day.getSunrise(), day.getYoga(), day.getKarana(), "");
                    dashaRecord.setChart(day);
                    dashaData.add(dashaRecord);
                }

                dashaContainer.setHasFixedSize(true);
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
                dashaContainer.setLayoutManager(layoutManager1);
                dashaContainer.setNestedScrollingEnabled(false);

                KundliAdapter ca1 = new KundliAdapter(dashaData, 1, rootView, context, chartConfig, bdChartData, httmResult);

                dashaContainer.setAdapter(ca1);

                // Recorded only after a successful build, so a failed build is tried again on the
                // next resume.
                horoscopeTime = bdChartData.getMillis2();
            } catch(Exception e) {
                BugReportDialogs.showBugReportDialog(context, bdChartData, "KPDashaFragment:showDashaDetails", Log.getStackTraceString(e), chartConfig, false);
            }
        }
    }

    /**
     * Sets the depth to 0 so that stepDashaBack drops it to -1 and reloads the top-level periods
     * from dashaCards[0].
     */
    public static void onResetClick(DashaFragment2 owner, View v) {
        owner.resetDasha();
    }

    public static void onBackClick(DashaFragment2 owner, View v) {
        owner.stepDashaBack();
    }

    private void resetDasha() {
        if (!bResumed || (rootView == null)) // Nothing to do if not resumed or the view is gone.
            return;

        rootView.setTag(R.id.dasha_name, 0);
        stepDashaBack();
    }

    /**
     * Goes up one level and lists the periods stored for it. Needs the depth tag set by
     * showDashaDetails, since unboxing a missing tag throws.
     */
    private void stepDashaBack() {
        if (!bResumed || (rootView == null)) // Nothing to do if not resumed or the view is gone.
            return;

        if (dashaNavLayout == null)
            dashaNavLayout = rootView.findViewById(NPFog.d(2132438749));

        if (dashaTextView == null)
            dashaTextView = rootView.findViewById(R.id.dasha_name);

        ArrayList<ChartRecord> dashaData = new ArrayList<>();

        int dashaDepth = (Integer) rootView.getTag(R.id.dasha_name);
        dashaDepth--;
        rootView.setTag(R.id.dasha_name, dashaDepth);

        // Periods are looked up at the depth before stepping back.
        DayInfo[] dashaPeriods = (DayInfo[]) rootView.getTag(dashaCards[dashaDepth + 1]);

        // Null when nothing was stored for that level. The list is then left as it is.
        if (dashaPeriods != null){
            // Back at the top: hide the navigation bar and hold the depth at 0 instead of -1.
            if (dashaDepth < 0) {
                dashaNavLayout.setVisibility(View.GONE);
                rootView.setTag(R.id.dasha_name, 0);
            }
            else {
                dashaNavLayout.setVisibility(View.VISIBLE);

                String dashaText = dashaTextView.getText().toString();
                // Drops the last breadcrumb segment, e.g. "A - B - C" becomes "A - B". A single
                // segment is kept unchanged.
                if (dashaText.contains(" - ")) {
                    dashaText = dashaText.substring(0, dashaText.lastIndexOf(" - "));
                }
                dashaTextView.setText(dashaText);
            }

            dashaData.add(new ChartRecord(AstroConstants.DASHA_HEADERS[dashaPeriods[0].getStatus()], "<b>Start Date</b>", "<b>End Date</b>", ""));

            for (DayInfo day : dashaPeriods) {
                ChartRecord dashaRecord = new ChartRecord(day.getSunrise(), day.getYoga(), day.getKarana(), "");
                dashaRecord.setChart(day);
                dashaData.add(dashaRecord);
            }

            // Null if showDashaDetails never set an adapter, in which case nothing is redrawn.
            KundliAdapter dashaAdapter = (KundliAdapter) dashaContainer.getAdapter();
            if (dashaAdapter != null) {
                dashaAdapter.replaceItems(dashaData);
                dashaAdapter.notifyDataSetChanged();
            }
        }
    }
}
