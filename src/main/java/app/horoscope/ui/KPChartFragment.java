/*
 * Shows a KP astrology chart screen with a chart drawing, an ayanamsa selector, a ruling-planet
 * list and two tab groups that switch between rashi, navamsa and bhava data. onCreateView reads
 * the saved settings and inflates one of three layouts: a grid of twelve text cells, a
 * NorthChartView, or an EastChartView. onStart runs updateChart, which computes the cusp array,
 * the navamsa and bhava charts and three detail-row lists, and stores them in fields. onResume
 * then sets isPageReady and selects the default tab in each group. The tab handlers read those
 * fields to fill the chart labels and the two side-by-side tables. A spinner change, or the
 * bhava-cusp switch, recomputes or redraws through the same methods.
 */
package app.horoscope.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DetailListAdapter;
import app.adapters.SpinnerArrayAdapter;
import app.astro.util.AstroHelpers;
import app.astro.util.BugReportDialogs;
import app.astro.util.ChartRecord;
import app.astro.util.PrefsStore;
import app.chart2.Almanac;
import app.chart2.AstroConstants;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.ChartBuilder;
import app.chart2.ChartConstants;
import app.chart2.DegreeTimeSolver;
import app.chart2.PanchangaData;
import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import com.gartalia.jyotisha.canvas.EastChartView;
import com.gartalia.jyotisha.canvas.NorthChartView;
import app.util.NPFog;
import lanvomex.ArrayBundle;
import lanvomex.Panchanga;
import lanvomex.RecordData;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Fragment that draws the KP chart and its detail tables; it is its own spinner listener and
 * passes itself to the static callbacks below.
 */
@SuppressLint({"UseSparseArrays", "NonConstantResourceId"})
public class KPChartFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    // View references
    private View mRootView;
    // writeTable fills these in step, one row per record: column 0 goes to mLabelTable and the
    // rest to mValueTable, so their rows line up by index.
    private TableLayout mValueTable, mLabelTable;
    private TextView mAyanamsaLabel, mSubHeading;
    private RecyclerView mPlanetList;
    private NorthChartView mNorthView;
    private EastChartView mEastView;
    private RadioButton mDegreeTab, mTypeSouthTab, mTypeWestTab, mDetailsTab;
    private RelativeLayout mSnackbarAnchor;

    // Chart data
    private ArrayBundle mNavamsaChart;
    // House chart built from mCusps in updateChart; it supplies the bhava tab labels, the first
    // house index and the cusp-mixed rashi labels.
    private RecordData mBhavaChart;

    // State
    private boolean isPageReady = false;

    // Planet detail tables
    private ArrayList mAspectDetails;
    // Each list holds ChartRecord rows for writeTable, built in updateChart from the rashi cusps,
    // the navamsa samples and the bhava chart.
    private ArrayList mDivisionalsList;
    private ArrayList mTransitsList;

    // Cusp data
    private PanchangaData[] mCusps;
    // Sign index of the first house in the chart shown now; onHouseChosen adds it to the dialog
    // choice, wrapping past 11.
    private int mFirstHouseIdx;

    // Chart constants
    private String[] mSignNames = AstroConstants.signNames;
    // Default label sets; onCreateView swaps in the Alt arrays when the settings ask for them.
    private String[] mPlanetNames = AstroConstants.planetNames;
    private String[] mNakshatraNames = AstroConstants.lordNames;
    private String[] mBhavaNames = AstroConstants.nakshatraLordNames;
    private String[] mFullSignNames = AstroConstants.fullSignNames;

    // Table configuration
    private int mColorText = 0;
    private int mPaddingH = 0;
    private int mPaddingV = 0;
    private int mRowMinHeight = 0;
    private int mHeaderMinHeight = 0;
    // Twelve zero ids by default; only the grid layout fills in real cell ids, and showRashiTab
    // reads them only for that layout.
    private int[] mTableIds = new int[12];

    // Dialog state for house selection
    private String[] mCurrentValues;
    // Item checked in the house dialog; 0 means no sign is highlighted, and -1 is then passed to
    // the north view.
    private int mSelectedHouseIndex;

    // Radio button tab arrays
    private final int[] mDegreeTabIds = new int[]{
            R.id.radioRashiKP, R.id.radioNavamsaKP, R.id.radioBhavaKP};
    // Ids of the two radio tab groups, walked in order to restyle the checked tab and reset the
    // others.
    private final int[] mDisplayTabIds = new int[]{
            R.id.radioRashiKP2, R.id.radioNavamsaKP2, R.id.radioBhavaKP2};

    // Settings
    private CalcSettings mSettings;
    // Spinner position for the ayanamsa; it also indexes AstroConstants.ayanamsaNames and is
    // mapped to a settings value by applyAyanamsha.
    private int mAyanamasaIndex;
    // 1 when the bhava-cusp switch is on, else 0; read from and written to the preference
    // "dKpBhavaCusp".
    private int mBhavaCuspSetting = 0;
    // Becomes true only on a touch or key event on the spinner, so onItemSelected ignores
    // selections made by setSelection or during restore.
    private boolean userSelectedAyanamsha = false;

    // Activity reference
    private HoroscopeActivity mActivity;

    // Fragment lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = getContext();
        // Without a context, nothing is inflated and the current mRootView is returned as is,
        // which is null on a first creation.
        if (ctx == null) return mRootView;

        mSettings = AstroHelpers.loadChartSettings(ctx);
        userSelectedAyanamsha = false;
        isPageReady = false;

        // The stored calc mode is used as the spinner position.
        mAyanamasaIndex = mSettings.getCalcMode();

        // Alternate sign names if configured
        if (mSettings.getSecond() == 1) {
            mSignNames = AstroConstants.signNamesAlt;
        }
        // Alternate planet, nakshatra, bhava and sign names if configured
        if (mSettings.getMonthLength() == 1) {
            mPlanetNames = AstroConstants.planetNamesAlt;
            mNakshatraNames = AstroConstants.lordNamesAlt;
            mBhavaNames = AstroConstants.nakshatraLordNamesAlt;
            mFullSignNames = AstroConstants.fullSignNamesAlt;
        }

        // Choose chart view based on layout preference
        if (mSettings.getYear() == 0) {
            // Grid layout: the twelve cell ids are listed in chart order and matched by index to
            // the label array in showRashiTab.
            mRootView = inflater.inflate(R.layout.fragment_kpchart, container, false);
            mTableIds = new int[]{
                    R.id.cell_1, R.id.cell_2, R.id.cell_3, R.id.cell_4,
                    R.id.cell_5, R.id.cell_6, R.id.cell_7, R.id.cell_8,
                    R.id.cell_9, R.id.cell_10, R.id.cell_11, R.id.cell_12};
        } else if (mSettings.getYear() == 1) {
            mRootView = inflater.inflate(R.layout.fragment_kpchart_north, container, false);
            // Only the north view gets a long-press listener, which opens the house dialog; the
            // house indices start at zero.
            mNorthView = mRootView.findViewById(NPFog.d(2132438190));
            mNorthView.setOnLongClickListener(new ForwardLongClickListener(this));
            mSelectedHouseIndex = 0;
            mFirstHouseIdx = 0;
        } else {
            mRootView = inflater.inflate(R.layout.fragment_kpchart_east, container, false);
            mEastView = mRootView.findViewById(NPFog.d(2132438799));
        }

        // Tables used to display positions
        mValueTable = mRootView.findViewById(NPFog.d(2132438497));
        mLabelTable = mRootView.findViewById(NPFog.d(2132438500));
        // Clear views if it isn't cleared
        mValueTable.removeAllViews();
        mLabelTable.removeAllViews();

        mColorText = ContextCompat.getColor(ctx, R.color.TextColor);
        // Determine the pixel sizes to use based on current device's density
        float deviceDensity = getResources().getDisplayMetrics().density;
        // Converts dp to whole pixels with rounding, e.g. density 1.5 gives 5*1.5+0.5 = 8.0, so 8
        // px; density 2.0 gives 10.5, so 10 px.
        mPaddingH = (int) (5 * deviceDensity + 0.5f);
        mPaddingV = (int) (1 * deviceDensity + 0.5f);
        mHeaderMinHeight = (int) (30 * deviceDensity + 0.5f);
        mRowMinHeight = (int) (70 * deviceDensity + 0.5f);

        mSubHeading = mRootView.findViewById(NPFog.d(2132438867));
        mSnackbarAnchor = mRootView.findViewById(NPFog.d(2132439024));
        // Ayanamsa label
        mAyanamsaLabel = mRootView.findViewById(NPFog.d(2132439033));
        // Ayanamsa selector
        SpinnerArrayAdapter spinnerAdapter = new SpinnerArrayAdapter(
                ctx, R.layout.spinner_item, AstroConstants.ayanamsaSpinnerItems);
        Spinner ayanamsaDropdown = mRootView.findViewById(NPFog.d(2132438365));
        // Touch and key listeners set userSelectedAyanamsha before any selection callback, marking
        // later selections as user-driven.
        ayanamsaDropdown.setOnTouchListener(new ForwardTouchListener(this));
        ayanamsaDropdown.setOnKeyListener(new ForwardKeyListener(this));
        ayanamsaDropdown.setAdapter(spinnerAdapter);
        // Set it to currently configured value
        ayanamsaDropdown.setSelection(mAyanamasaIndex, false);
        ayanamsaDropdown.setOnItemSelectedListener(this);
        // Planet list
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(
                ctx, LinearLayoutManager.VERTICAL);
        mPlanetList = mRootView.findViewById(NPFog.d(2132439039));
        mPlanetList.addItemDecoration(dividerDecoration);
        // Tabs to select the Rashi chart
        mDegreeTab = mRootView.findViewById(NPFog.d(2132438334));
        // Tabs to decide what to display in the chart
        mTypeSouthTab = mRootView.findViewById(NPFog.d(2132438335));
        mTypeWestTab = mRootView.findViewById(NPFog.d(2132438306));
        mDetailsTab = mRootView.findViewById(NPFog.d(2132438237));
        RadioGroup regionSelect = mRootView.findViewById(NPFog.d(2132438226));
        RadioGroup displaySelect = mRootView.findViewById(NPFog.d(2132438227));
        regionSelect.setOnCheckedChangeListener(new ChartRadioListener(this));
        displaySelect.setOnCheckedChangeListener(new ChartTypeRadioListener(this));
        // Switch for the bhava cusp setting
        SwitchCompat cuspToggle = mRootView.findViewById(NPFog.d(2132439034));
        // A stored value of 1 shows the switch as on; any other value shows it off.
        mBhavaCuspSetting = PrefsStore.getPrefInt(ctx, "dKpBhavaCusp");
        cuspToggle.setChecked(mBhavaCuspSetting == 1);
        cuspToggle.setOnClickListener(new SwitchClickListener(this, cuspToggle));

        return mRootView;
    }

    @Override
    public void onDestroy() {
        // Empties both tables and drops the chart view references when the fragment is destroyed.
        super.onDestroy();
        clearViews();
    }

    // Converts the spinner position into the value passed to setDay through a fixed table, e.g.
    // position 4 gives 9, and any position above 7 gives 4.
    private void applyAyanamsha() {
        int value = 0;
        switch (mAyanamasaIndex) {
            case 0: value = 11; break;
            case 1: value = 2; break;
            case 2: value = 12; break;
            case 3: value = 13; break;
            case 4: value = 9; break;
            case 5: value = 0; break;
            case 6: value = 1; break;
            case 7: value = 3; break;
            default: value = 4; break;
        }
        mSettings.setDay(value);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Charts are recomputed each time the fragment starts, before onResume selects the tabs
        // that display them.
        updateChart();
    }

    // Builds all chart data for the current birth data and ayanamsa, publishes it to the activity
    // and fills the label and planet list; any exception opens a bug-report dialog.
    private void updateChart() {
        Context ctx = getContext();
        // If the views are not ready, show an error snackbar and compute nothing.
        if (ctx == null || mRootView == null || mAyanamsaLabel == null || mPlanetList == null) {
            // Show an error message
            AstroHelpers.showSnackbar(mSnackbarAnchor, getResources().getString(R.string.error_message));
            return;
        }

        // Retrieve the Activity
        mActivity = (HoroscopeActivity) getActivity();
        if (mActivity == null) {
            // Show an error message
            AstroHelpers.showSnackbar(mSnackbarAnchor, getResources().getString(R.string.error_message));
            return;
        }

        try {
            // Reset display related data to defaults
            mFirstHouseIdx = 0;
            mSelectedHouseIndex = 0;
            mCurrentValues = null;
            // Apply the selected ayanamsa
            applyAyanamsha();
            // Load the current birth data
            BirthData birthInfo = mActivity.getChartData();
            // Generate chart cusps and planet details
            mCusps = Panchanga.computeAllEntries(birthInfo, true, mSettings);
            // Adjust the first entry if the birth data asks for it
            if (birthInfo.getAyanamsa() != 0) {
                // When the birth data carries a nonzero ayanamsa value, only the first entry is
                // replaced by the solver's result.
                mCusps[0] = DegreeTimeSolver.solveTransition(mCusps[0], birthInfo, mSettings);
            }
            PanchangaData[] d1 = ChartBuilder.withFortuna(mCusps);
            // The array from withFortuna replaces mCusps, so every later step and the activity use
            // it rather than the raw computed entries.
            mCusps = d1;
            // Navamsa planet and cusp details
            mNavamsaChart = Almanac.buildChartLabels(mCusps, 0, mSettings);
            // Bhava aka House details
            mBhavaChart = Almanac.buildDetailedChart(mCusps, 2, mSettings);

            // Rashi, navamsa and bhava detail tables
            mAspectDetails = ChartBuilder.buildPlanetDetails(
                    mCusps, mPlanetNames, mBhavaNames, mSignNames, mNakshatraNames);
            // Navamsa rows are built from the navamsa chart's samples with the same name arrays as
            // the rashi rows.
            mDivisionalsList = ChartBuilder.buildPlanetDetails(
                    mNavamsaChart.getSamples(), mPlanetNames, mBhavaNames, mSignNames, mNakshatraNames);
            mTransitsList = ChartBuilder.buildBhavaTable(
                    mBhavaChart, mBhavaNames, mSignNames, mNakshatraNames);

            // Store results in activity for use by other components
            mActivity.setCuspArray(mCusps);
            // The activity keeps the cusps and bhava chart so other screens can read them.
            mActivity.setAnalysisResult(mBhavaChart);

            // Update label to show the ayanamsha settings
            String labelText = AstroConstants.ayanamsaNames[mAyanamasaIndex] + " Ayanamsa: " + Almanac.formatDegrees(mCusps[0].getDuration(), 1, 0);
            if (mAyanamsaLabel != null) {
                mAyanamsaLabel.setText(labelText);
            }

            // Set up the planet list
            if (mPlanetList != null) {
                // The layout manager and adapter are rebuilt on each recompute, so the list always
                // reflects the latest chart.
                mPlanetList.setHasFixedSize(true);
                mPlanetList.setLayoutManager(new LinearLayoutManager(ctx));
                mPlanetList.setNestedScrollingEnabled(false);
                // Ruling planets combine the cusps with the activity's horoscope details; the
                // adapter is created in mode 2.
                ArrayList aspectList = ChartBuilder.buildRulingPlanets(
                        mCusps, mActivity.getHoroscopeResult().getDetails(), mPlanetNames, mFullSignNames);
                DetailListAdapter adapter = new DetailListAdapter(aspectList, 2);
                mPlanetList.setAdapter(adapter);
            }

        } catch (Exception e) {
            // Some error happened, allow user to raise a bug
            BugReportDialogs.showBugReportDialog(ctx, mActivity.getChartData(),
                    "KPChartFragment:showKPChartDetails", Log.getStackTraceString(e), mSettings, false);
        }
    }

    // Rashi chart radio button handlers
    public static void onRashiTabChecked(KPChartFragment fragment, RadioGroup group, int checkedId) {
        // Passes the checked id to the instance method that restyles the tabs and refills the
        // chart labels.
        fragment.showRashiTab(checkedId);
    }

    public static void onSecondTabChecked(KPChartFragment fragment, RadioGroup group, int checkedId) {
        // Passes the checked id to the instance method that swaps the detail table.
        fragment.showSecondTab(checkedId);
    }

    // Highlights the checked tab of the first group, picks the label set for rashi, navamsa or
    // bhava, records the first house index and pushes the labels to whichever chart view is
    // inflated.
    private void showRashiTab(int checkedId) {
        Context ctx = getContext();
        // Does nothing before onResume or before updateChart has produced cusps.
        if (!isReady() || ctx == null || mCusps == null) return;

        // Starts as twelve nulls; if the chosen chart is missing, grid cells are blanked and the
        // canvas views receive nulls.
        String[] labels = new String[12];
        int[] tabIds = mDegreeTabIds;
        int length = tabIds.length;
        for (int i = 0; i < length; i++) {
            int tabId = tabIds[i];
            RadioButton radio = mRootView.findViewById(tabId);
            if (checkedId == tabId) {
                radio.setBackgroundResource(R.drawable.kundli_tabs_selected);
                radio.setTextColor(ContextCompat.getColor(ctx, R.color.KundliTabSelectedText));
            } else {
                radio.setBackgroundResource(0);
                radio.setTextColor(ContextCompat.getColor(ctx, R.color.TextColor));
            }
        }
        if (checkedId == R.id.radioBhavaKP) {
            if (mBhavaChart != null) {
                labels = mBhavaChart.getNames();
                mFirstHouseIdx = mBhavaChart.getCounts()[0];
            } else {
                mFirstHouseIdx = 0;
            }
            // Also checks mDetailsTab so the second tab group follows the bhava selection.
            mDetailsTab.setChecked(true);
        } else if (checkedId == R.id.radioNavamsaKP) {
            if (mNavamsaChart != null) {
                labels = mNavamsaChart.getNames();
                mFirstHouseIdx = mNavamsaChart.getSamples()[0].getIndex();
            } else {
                mFirstHouseIdx = 0;
            }
            mTypeWestTab.setChecked(true);
        } else if (checkedId == R.id.radioRashiKP) {
            if (mSettings.getYear() == 0) {
                // For the grid layout, turning the bhava-cusp switch on picks the mixed format
                // that also takes mBhavaChart; otherwise only the sign lines are used.
                labels = mBhavaCuspSetting == 1
                        ? Almanac.formatMixedLines(mCusps, mBhavaChart, mSettings)
                        : Almanac.formatSignLines(mCusps, mSettings);
            } else {
                // The north and east layouts use the house and spaced formats instead of the grid
                // formats.
                labels = mBhavaCuspSetting == 1
                        ? Almanac.formatHouseLines(mCusps, mBhavaChart, mSettings)
                        : Almanac.formatSpacedLines(mCusps, mSettings);
            }
            mFirstHouseIdx = mCusps[0].getIndex();
            mTypeSouthTab.setChecked(true);
        }
        // Grid cells show HTML-formatted labels; a null label clears its cell, and a missing cell
        // view is skipped.
        if (mSettings.getYear() == 0) {
            for (int i = 0; i < 12; i++) {
                TextView cell = mRootView.findViewById(mTableIds[i]);
                if (cell != null) {
                    String label = labels[i];
                    if (label != null) {
                        cell.setText(AstroHelpers.fromHtml(label));
                    } else {
                        cell.setText("");
                    }
                }
            }
            return;
        }else if (mSettings.getYear() == 1) {
            // The labels are kept for the house dialog, and -1 draws the chart with no sign
            // highlighted.
            mSelectedHouseIndex = 0;
            mCurrentValues = labels;
            mNorthView.setSigns(labels, -1);
            return;
        }
        mEastView.setLabels(labels);
    }

    // Highlights the checked tab of the second group and rewrites the tables from the matching row
    // list; a null list leaves the earlier table in place.
    private void showSecondTab(int checkedId) {
        Context ctx = getContext();
        if (!isReady() || ctx == null) return;

        int[] tabIds = mDisplayTabIds;
        for (int mappedId : tabIds) {
            RadioButton radio = mRootView.findViewById(mappedId);
            if (checkedId == mappedId) {
                radio.setBackgroundResource(R.drawable.kundli_tabs_selected);
                radio.setTextColor(ContextCompat.getColor(ctx, R.color.KundliTabSelectedText));
            } else {
                radio.setBackgroundResource(0);
                radio.setTextColor(ContextCompat.getColor(ctx, R.color.TextColor));
            }
        }
        if (checkedId == R.id.radioBhavaKP2) {
            if (mTransitsList != null) {
                mSubHeading.setText("Placidus (KP) Bhava details");
                // The bhava table passes a smaller minimum width (60) for its first column than
                // the planet tables (90).
                writeTable(mTransitsList, 60);
            }
        } else if (checkedId == R.id.radioNavamsaKP2) {
            if (mDivisionalsList != null) {
                mSubHeading.setText("Planetary Positions for Navamsha (D-9)");
                writeTable(mDivisionalsList, 90);
            }
        } else if (checkedId == R.id.radioRashiKP2 && mAspectDetails != null) {
            mSubHeading.setText(getResources().getString(NPFog.d(2130800444)));
            writeTable(mAspectDetails, 90);
        }
    }

    private boolean isReady() {
        // Requires both the resumed flag and an inflated root view.
        return isPageReady && mRootView != null;
    }

    // House selection on chart long-press
    private void showHouseDialog() {
        Context ctx = getContext();
        // mCurrentValues is set only on the north layout in showRashiTab, so the dialog opens only
        // after its labels are shown.
        if (ctx == null || mCurrentValues == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setCancelable(true);
        builder.setSingleChoiceItems(
                ChartConstants.lagnaChartNames, mSelectedHouseIndex, new DialogClickListener(this));
        builder.create().show();
    }

    // Stores the chosen item and redraws the north chart with that house's sign highlighted.
    // Choice 0 passes -1; otherwise the choice is offset by mFirstHouseIdx mod 12, e.g. first
    // house 9 and choice 5 give 14, which wraps to 2. Errors are ignored, and the dialog is always
    // dismissed.
    public static void onHouseChosen(KPChartFragment fragment, DialogInterface dialog, int which) {
        try {
            fragment.mSelectedHouseIndex = which;
            int signIndex = -1;
            if (which != 0) {
                signIndex = which + fragment.mFirstHouseIdx;
                if (signIndex >= 12) signIndex -= 12;
            }
            fragment.mNorthView.setSigns(fragment.mCurrentValues, signIndex);
        } catch (Exception ignored) {}
        dialog.dismiss();
    }

    public static boolean onChartTouch(KPChartFragment fragment, View v, MotionEvent event) {
        // Set on the spinner, this flags that the next selection comes from the user.
        fragment.userSelectedAyanamsha = true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // performClick is called on release, and false is returned so the spinner still
            // handles the touch itself.
            v.performClick();
            return false;
        }
        return false;
    }

    public static boolean onChartLongPress(KPChartFragment fragment, View v) {
        fragment.showHouseDialog();
        // Returning true consumes the long press so no click follows it.
        return true;
    }

    public static boolean onChartKey(KPChartFragment fragment, View v, int keyCode, KeyEvent event) {
        // Key input also counts as user interaction; false lets the spinner handle the key.
        fragment.userSelectedAyanamsha = true;
        return false;
    }

    // Saves the switch state, returns the first group to the rashi tab and redraws the labels with
    // the new cusp format.
    public static void onBhavaCuspToggled(KPChartFragment fragment, SwitchCompat toggle, View v) {
        fragment.mBhavaCuspSetting = toggle.isChecked() ? 1 : 0;
        PrefsStore.putPrefInt(v.getContext(), "dKpBhavaCusp", fragment.mBhavaCuspSetting);
        fragment.mDegreeTab.setChecked(true);
        fragment.showRashiTab(R.id.radioRashiKP);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == null || view == null) return;
        Context ctx = getContext();
        if (!isReady() || ctx == null) return;

        // Only the ayanamsa spinner is handled, and only after a touch or key event, so setting
        // the stored selection never triggers a recompute.
        if (parent.getId() == R.id.spKpAyanamsha && userSelectedAyanamsha) {
            mAyanamasaIndex = position;
            mSettings.setCalcMode(position);
            // The choice is saved to settings and preferences before updateChart runs, so
            // applyAyanamsha maps the new index.
            PrefsStore.putPrefInt(ctx, "dKPAyanamsha", position);
            AstroHelpers.showSnackbar(
                    mSnackbarAnchor, "Applied Ayanamsa " + AstroConstants.ayanamsaNames[mAyanamasaIndex]);
            // After recomputing, both groups are set back to their rashi tabs and redrawn, because
            // the data behind the other tabs has changed.
            updateChart();
            mDegreeTab.setChecked(true);
            showRashiTab(R.id.radioRashiKP);
            mTypeSouthTab.setChecked(true);
            showSecondTab(R.id.radioRashiKP2);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void clearViews() {
        // Any exception while clearing is ignored.
        try {
            if (mValueTable != null) {
                mValueTable.removeAllViews();
            }
            if (mLabelTable != null) {
                mLabelTable.removeAllViews();
            }
            mNorthView = null;
            mEastView = null;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, tab and spinner handlers return early through isReady.
        isPageReady = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selections fired while resuming are not treated as user choices until the spinner is
        // touched again.
        userSelectedAyanamsha = false;
        isPageReady = true;
        mFirstHouseIdx = 0;
        mSelectedHouseIndex = 0;
        mCurrentValues = null;

        if (isReady()) {
            // Tab references are looked up again if they are missing.
            if (mDegreeTab == null) {
                mDegreeTab = mRootView.findViewById(R.id.radioRashiKP);
            }
            if (mTypeSouthTab == null) {
                mTypeSouthTab = mRootView.findViewById(R.id.radioRashiKP2);
            }
            // Both groups start on their rashi tabs and are drawn directly rather than waiting for
            // a change callback.
            mDegreeTab.setChecked(true);
            showRashiTab(R.id.radioRashiKP);
            mTypeSouthTab.setChecked(true);
            showSecondTab(R.id.radioRashiKP2);
        }
    }

    // Rebuilds both tables from ChartRecord rows, one TableRow pair per record, with the first
    // record styled as a bold header. minWidth sets the first column's minimum width.
    private void writeTable(ArrayList data, int minWidth) {
        mValueTable.removeAllViews();
        mLabelTable.removeAllViews();
        // Both tables are emptied first, so a null or empty list leaves them blank.
        if (data == null || data.isEmpty()) return;

        Context ctx = getContext();
        if (ctx == null) return;

        try {
            int rowIndex = 0;
            Iterator it = data.iterator();
            while (it.hasNext()) {
                ChartRecord record = (ChartRecord) it.next();
                TableRow valueRow = new TableRow(ctx);
                TableRow labelRow = new TableRow(ctx);
                String[] cells = record.getItems();

                for (int col = 0; col < cells.length; col++) {
                    TextView tv = new TextView(ctx);
                    // Distance between text and its boundaries
                    tv.setPadding(mPaddingH, mPaddingV, mPaddingH, mPaddingV);
                    // Position of the text within a cell
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    // Color of the text
                    tv.setTextColor(mColorText);
                    // Style of the text
                    tv.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                    tv.setEllipsize(null);
                    // The text to display
                    tv.setText(AstroHelpers.fromHtml(cells[col]));

                    // The header row gets the 30 dp minimum height and bold serif text; data rows
                    // get 70 dp.
                    if (rowIndex == 0) {
                        // Minimum height for the header row
                        tv.setMinHeight(mHeaderMinHeight);
                        // Header text is bold
                        tv.setTypeface(Typeface.SERIF, Typeface.BOLD);
                    } else {
                        // Minimum height for the data rows
                        tv.setMinHeight(mRowMinHeight);
                    }

                    // Column 0 goes to the label table with the given minimum width; every other
                    // column goes to the value table.
                    if (col == 0) {
                        tv.setMinWidth(minWidth);
                        labelRow.addView(tv);
                    } else {
                        valueRow.addView(tv);
                    }
                }
                // A row is added to both tables for every record, even one with a single cell,
                // which keeps the two tables aligned row by row.
                mLabelTable.addView(labelRow);
                mValueTable.addView(valueRow);
                rowIndex++;
            }
        } catch (Exception e) {
            // A bad record or cast stops the fill and opens the bug-report dialog with the stack
            // trace.
            BugReportDialogs.showBugReportDialog(ctx, mActivity.getChartData(),
                    "KPChartFragment:writePlanetDetails", Log.getStackTraceString(e), mSettings, false);
        }
    }
}
