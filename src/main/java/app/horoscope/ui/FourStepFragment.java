package app.horoscope.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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
import app.adapters.DetailListAdapter;
import app.chart2.AstroConstants;
import app.chart2.CalcSettings;
import app.chart2.ChartTables;
import app.util.NPFog;

/**
 * Shows nine significator tables from ChartTables.buildLordTable, one list per card.
 */
public class FourStepFragment extends Fragment {

    private View rootView;
    private boolean bResumed = false;
    /**
     * sigCardId and sigContainer must have the same length, since both are indexed by
     * sigCardId.length.
     */
    private int[] sigCardId = { R.id.cardview1, R.id.cardview2, R.id.cardview3, R.id.cardview4, R.id.cardview5, R.id.cardview6, R.id.cardview7, R.id.cardview8, R.id.cardview9 };
    private RecyclerView[] sigContainer = new RecyclerView[9];
    /**
     * English labels by default. They are replaced in onCreateView when getMonthLength() returns
     * 1.
     */
    private String[] labels = AstroConstants.labelsEn;

    private CalcSettings chartConfig;

    private RelativeLayout rlEmpty;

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
        rootView = inflater.inflate(NPFog.d(2132766283), container, false);

        Context context = getContext();

        if(context == null) // Nothing to do if the context has disappeared
            return rootView;

        chartConfig = AstroHelpers.loadChartSettings(context);

        bResumed = false;
        if(chartConfig.getMonthLength() == 1)
            labels = AstroConstants.labelsSa;

        rlEmpty = rootView.findViewById(NPFog.d(2132439032));
        // One decoration instance is shared by all nine lists.
        DividerItemDecoration itemDecor = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        for(int i = 0; i < sigCardId.length; i++) {
            sigContainer[i] = rootView.findViewById(sigCardId[i]);
            sigContainer[i].addItemDecoration(itemDecor);
        }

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

        if(bResumed && (rootView != null)) // Nothing to do if not resumed or the view is gone.
            showSignificators();
    }

    /**
     * Rebuilds every table on each resume; nothing is cached between resumes.
     */
    private void showSignificators() {
        Context context = getContext();

        if((context == null) || !bResumed || (rootView == null)) // Nothing to do if the context or the view is gone
            return;

        HoroscopeActivity horoscopeActivity = (HoroscopeActivity) getActivity();
        if (horoscopeActivity == null) {
            AstroHelpers.showSnackbar(rlEmpty, getResources().getString(NPFog.d(2130800378)));
            return;
        }

        try {
            // Must hold at least nine lists. With fewer, get(i) throws and the bug report dialog
            // is shown.
            ArrayList<ArrayList<ChartRecord>> tablesData = ChartTables.buildLordTable(horoscopeActivity.getCuspArray(), horoscopeActivity.getAnalysisResult(), labels);

            for (int i = 0; i < sigCardId.length; i++) {
                sigContainer[i].setHasFixedSize(true);
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
                sigContainer[i].setLayoutManager(layoutManager1);
                sigContainer[i].setNestedScrollingEnabled(false);

                DetailListAdapter ca1 = new DetailListAdapter(tablesData.get(i), 0);

                sigContainer[i].setAdapter(ca1);
            }
        } catch(Exception e) {
            BugReportDialogs.showBugReportDialog(context, horoscopeActivity.getChartData(), "KPFourStepFragment:showKPSignificatorDetails", Log.getStackTraceString(e), chartConfig, false);
        }
    }
}
