/*
 * Shows tables built by ChartTables from the host HoroscopeActivity's cusp array and analysis
 * result, either as nine card lists or as one two-part table, chosen by a saved switch setting.
 * onCreateView loads settings, picks the label arrays, converts paddings and heights from dp to
 * pixels, and binds the switch and the nine RecyclerViews. onResume and the switch handler both
 * call showNadiDetails, which either fills the nine lists or hands the rows to renderTable. The
 * bResumed flag, cleared in onPause, stops redraws while the fragment is not resumed.
 */
package app.horoscope.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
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
import app.astro.util.PrefsStore;
import app.adapters.DetailListAdapter;
import app.chart2.AstroConstants;
import app.chart2.CalcSettings;
import app.chart2.ChartTables;
import app.util.NPFog;

public class NakshatraNadiFragment extends Fragment {

    private View rootView;
    /**
     * True only between onResume and onPause; showNadiDetails does nothing while it is false.
     */
    private boolean bResumed = false;
    /**
     * Parallel to nadiContainer: entry i holds the list found by cardId[i], which showNadiDetails
     * fills from tablesData.get(i), so the builder must return at least nine lists.
     */
    private int[] cardId = { R.id.cardview1, R.id.cardview2, R.id.cardview3, R.id.cardview4, R.id.cardview5, R.id.cardview6, R.id.cardview7, R.id.cardview8, R.id.cardview9 };
    private RecyclerView[] nadiContainer = new RecyclerView[9];
    /**
     * Swapped for the Sanskrit arrays in onCreateView when the settings report a month length of
     * 1.
     */
    private String[] signLabels = AstroConstants.labelsEn;
    private String[] planetLabels = AstroConstants.planetLabelsEn;

    private CalcSettings chartConfig;
    private int fontColor = 0;
    /**
     * Gets every cell but the first of each record, while crossLayout gets the first, so both
     * tables hold one row per record.
     */
    private TableLayout rotatedLayout;
    private TableLayout crossLayout;
    private int cellPaddingH; // Horizontal Padding in pixels depending on Density.
    private int cellPaddingV; // Vertical Padding in pixels depending on density.
    private int headerMinHeight;
    private int rowMinHeight;

    private RelativeLayout rlEmpty;

    /**
     * Loaded from the dKpNadiOption preference in onCreateView and overwritten by onNadiToggle.
     */
    private int nadiOption = 0; // 0 - card lists, otherwise the table

    private CardView cvTable;
    private RelativeLayout rlCards;

    /**
     * Maps the switch to 1 when checked and 0 otherwise, stores it under dKpNadiOption so the next
     * onCreateView restores it, and redraws at once; showNadiDetails still skips the redraw if the
     * fragment is not resumed.
     */
    public static void onNadiToggle(NakshatraNadiFragment fragment, SwitchCompat nadiSwitch, View view) {
        fragment.nadiOption = nadiSwitch.isChecked() ? 1 : 0;
        PrefsStore.putPrefInt(view.getContext(), "dKpNadiOption", fragment.nadiOption);
        fragment.showNadiDetails();
    }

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
        rootView = inflater.inflate(NPFog.d(2132766275), container, false);

        Context context = getContext();

        if(context == null) // Nothing to do if the context has disappeared
            return rootView;

        chartConfig = AstroHelpers.loadChartSettings(context);

        bResumed = false;
        // A month length of exactly 1 selects Sanskrit labels for both planets and signs; any
        // other value keeps English.
        if(chartConfig.getMonthLength() == 1) {
            planetLabels = AstroConstants.planetLabelsSa;
            signLabels = AstroConstants.labelsSa;
        }

        rlEmpty = rootView.findViewById(NPFog.d(2132439035));
        rotatedLayout = rootView.findViewById(NPFog.d(2132438499));
        crossLayout = rootView.findViewById(NPFog.d(2132438502));

        Resources resources = getResources();
        fontColor = ContextCompat.getColor(context, R.color.TextColor);
        final float density = resources.getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; at density 2.625, 8 dp gives
        // 21 + 0.5, cast to 21, and 2 dp gives 5.25 + 0.5, cast to 5.
        cellPaddingH = (int) (8 * density + 0.5f);
        cellPaddingV = (int) (2 * density + 0.5f);

        // Header cells get at least 30 dp and body cells 70 dp, converted the same way.
        headerMinHeight = (int) (30 * density + 0.5f);
        rowMinHeight = (int) (70 * density + 0.5f);


        rlCards = rootView.findViewById(NPFog.d(2132439037));
        cvTable = rootView.findViewById(NPFog.d(2132439038));

        SwitchCompat nadiSwitch = rootView.findViewById(NPFog.d(2132439036));
        // The switch starts checked only when the stored value is exactly 1.
        nadiOption = PrefsStore.getPrefInt(context, "dKpNadiOption");
        boolean bOption = (nadiOption == 1);
        nadiSwitch.setChecked(bOption);
        // A click listener rather than a checked-change listener, so the setChecked call above
        // neither saves nor redraws.
        nadiSwitch.setOnClickListener(new NadiToggleClickListener(this, nadiSwitch));

        // One decoration instance is shared by all nine lists.
        DividerItemDecoration itemDecor = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);

        for(int i = 0; i < cardId.length; i++) {
            nadiContainer[i] = rootView.findViewById(cardId[i]);
            nadiContainer[i].addItemDecoration(itemDecor);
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
            showNadiDetails();
    }

    /**
     * Shared entry point for onResume and the switch; it needs a context, the resumed flag and a
     * view, and shows a snackbar on rlEmpty if no activity is attached.
     */
    private void showNadiDetails() {
        Context context = getContext();

        if((context == null) || !bResumed || (rootView == null)) // Nothing to do if the context or the view is gone
            return;

        HoroscopeActivity horoscopeActivity = (HoroscopeActivity) getActivity();
        if (horoscopeActivity == null) {
            AstroHelpers.showSnackbar(rlEmpty, getResources().getString(NPFog.d(2130800378)));
            return;
        }

        try {
            // Table mode hides the cards and rebuilds the table on every call; the early return
            // leaves the nine lists holding whatever adapters they had.
            if(nadiOption != 0) { // Show the Nakshatra Nadi table
                rlCards.setVisibility(View.GONE);
                cvTable.setVisibility(View.VISIBLE);

                ArrayList<ChartRecord> nadiData = ChartTables.buildNakshatraTable(horoscopeActivity.getCuspArray(), horoscopeActivity.getAnalysisResult(), signLabels, planetLabels);

                renderTable(nadiData);

                return; // Skip rest of code
            }

            rlCards.setVisibility(View.VISIBLE);
            cvTable.setVisibility(View.GONE);

            ArrayList<ArrayList<ChartRecord>> tablesData = ChartTables.buildSubSubLordTable(horoscopeActivity.getCuspArray(), horoscopeActivity.getAnalysisResult(), signLabels, planetLabels);

            // Each list gets a fresh layout manager and adapter on every call, so returning from
            // table mode or resuming shows current data.
            for (int i = 0; i < cardId.length; i++) {
                nadiContainer[i].setHasFixedSize(true);
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
                nadiContainer[i].setLayoutManager(layoutManager1);
                nadiContainer[i].setNestedScrollingEnabled(false);

                DetailListAdapter ca1 = new DetailListAdapter(tablesData.get(i), 0);

                nadiContainer[i].setAdapter(ca1);
            }
        } catch(Exception e) {
            // Any failure while building or binding goes to the bug-report dialog with the stack
            // trace instead of crashing the fragment.
            BugReportDialogs.showBugReportDialog(context, horoscopeActivity.getChartData(), "KPNakshatraNadiFragment:showKPSignificatorDetails", Log.getStackTraceString(e), chartConfig, false);
        }
    }

    /**
     * Builds two side-by-side tables: for each record the first cell goes to a row in crossLayout
     * and the rest to a row in rotatedLayout. The first record is styled as the header, bold with
     * the shorter minimum height.
     */
    private void renderTable(ArrayList<ChartRecord> nadiData) {
        // Both tables are cleared before the null or empty check, so empty input leaves them blank
        // rather than showing stale rows.
        crossLayout.removeAllViews();
        rotatedLayout.removeAllViews();

        if (nadiData == null || nadiData.isEmpty())
            return;

        Context context = getContext();
        if (context == null)
            return;

        int rows = 0;
        for (ChartRecord nadiRecord : nadiData) {

            TableRow newRow_A = new TableRow(context);
            TableRow newRow_B = new TableRow(context);
            String[] nadiArray = nadiRecord.getItems();

            // Items come in pairs; each pair fills one cell.
            for (int j = 0; j < nadiArray.length; j += 2) {
                final TextView cell = new TextView(context);
                cell.setPadding(cellPaddingH, cellPaddingV, cellPaddingH, cellPaddingV);
                cell.setGravity(Gravity.CENTER_VERTICAL);
                cell.setTextColor(fontColor);
                cell.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                cell.setEllipsize(null);

                // The second item of a pair is optional: when null the cell shows only the first,
                // otherwise both are joined with an HTML line break, so the pair ("A", "B")
                // renders as two lines. The items array needs an even count, since j+1 is read for
                // every pair.
                if (nadiArray[j+1] == null)
                    cell.setText(AstroHelpers.fromHtml(nadiArray[j]));
                else
                    cell.setText(AstroHelpers.fromHtml(nadiArray[j] + " <br> " + nadiArray[j+1]));

                // Multi-line mode lets the joined text wrap and the line break show.
                cell.setHorizontallyScrolling(false);
                cell.setSingleLine(false);

                if (rows == 0) {
                    cell.setMinHeight(headerMinHeight);
                    cell.setTypeface(Typeface.SERIF, Typeface.BOLD);
                }
                else {
                    cell.setMinHeight(rowMinHeight);
                }

                // The first pair of each record becomes the row label in crossLayout, with a
                // minimum width of 120 pixels.
                if (j == 0) {
                    cell.setMinWidth(120);
                    newRow_B.addView(cell);
                }
                else {
                    newRow_A.addView(cell);
                }
            }
            // One row goes to each table per record even when it has a single pair, which keeps
            // the two tables' rows aligned.
            crossLayout.addView(newRow_B);
            rotatedLayout.addView(newRow_A);
            // The counter only tells the first record, the header, apart from the rest.
            rows++;
        }
    }
}
