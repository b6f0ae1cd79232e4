/*
 * Shows an annual (varshaphala) chart for one chosen year beside the birth chart held by the host
 * activity. onStart calls generateHoroscope once per view; it reads the birth data and base result
 * from the activity, settles the year, shows a loading dialog and starts a HoroscopeCalculator.
 * showVarshaphala takes the finished result, closes the dialog, fills the captions and the dasha
 * list, and draws the Rashi tab. Tabs and spinners then redraw one chart in one of three styles
 * (twelve text cells, north view or east view), chosen by settings.getYear(), plus a two-table
 * detail grid built by writePlanetDetails. The fields lagnaRashi, chartValues and choiceIndex link
 * the drawn north chart to the rotation dialog, and tags on rootView hold the dasha drill-down
 * level and row arrays.
 */
package app.horoscope.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.KundliAdapter;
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
import app.chart2.HoroscopeCalculator;
import app.chart2.PanchangaData;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import com.gartalia.jyotisha.canvas.EastChartView;
import com.gartalia.jyotisha.canvas.NorthChartView;

import java.util.ArrayList;

import org.joda.time.DateTime;

import lanvomex.ArrayBundle;
import lanvomex.DayInfo;
import lanvomex.Lanvomex;
import lanvomex.RecordData;

/**
 * NonConstantResourceId covers the switch on R.id values in showChart, and NotifyDataSetChanged
 * covers the full refresh in navigateDasha.
 */
@SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
public class VarshaphalaFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    /* ----------  UI widgets  ---------- */
    private RadioButton rashiRadio;
    // writePlanetDetails puts the first cell of each row in labelsTable and every other cell in
    // valuesTable, so both tables must always be cleared and filled together to keep their rows
    // aligned.
    private TableLayout valuesTable, labelsTable;
    // anchorLayout is where snackbars attach; dashaControls is hidden at the top dasha level and
    // shown only after navigateDasha leaves a level of zero or more.
    private RelativeLayout anchorLayout, dashaControls;
    // chartTypeLabel is the view with ID warning, reused to show the current chart type on the
    // Rashi and Navamsa tabs.
    private TextView chartTitle, chartTypeLabel, dashaTitle;
    private LinearLayout bhavaLayout, othersLayout;
    // planetSpinner picks a divisional chart on the Others tab, vargaSpinner picks the division
    // for the house table, and muddaSpinner picks which of two dasha lists fills the recycler.
    private Spinner planetSpinner, vargaSpinner, muddaSpinner;
    private RecyclerView dashaRecycler;
    // At most one of northChart and eastChart is set, depending on the style from
    // settings.getYear(); in text-cell style both stay null and only cellIds is used.
    private NorthChartView northChart;
    private EastChartView eastChart;

    /* ----------  Data / state  ---------- */
    private BirthData birthDetails;      // input birth details
    // Stays null until showVarshaphala accepts a result and is set back to null when
    // generateHoroscope fails, which is why every handler checks it first.
    private Lanvomex horoscope;          // calculated horoscope
    private CalcSettings settings;
    private HoroscopeCalculator varshaphalaTask;
    private HoroscopeActivity hostActivity;
    // Shown in generateHoroscope right before the calculation starts; dismissed in showVarshaphala
    // or in generateHoroscope's catch block.
    private AlertDialog loadingDialog;

    /* ----------  View caches / metadata  ---------- */
    private View rootView;
    // The twelve IDs are filled in only for text-cell style; the loops that read cellIds run only
    // when settings.getYear() is 0.
    private int[ ] cellIds =  new int[12];
    // Padding and heights are pixel values derived from dp in onCreateView; textColor is read from
    // the colour resource at the same time.
    private int cellPaddingH, cellPaddingV, headerMinHeight, rowMinHeight, textColor = 0;
    // isStarted is set in onStart, dataLoaded makes onStart run generateHoroscope only once per
    // created view, and userInteracted gates onItemSelected so selections made by code do not
    // trigger recomputation.
    private boolean isStarted = false, dataLoaded = false, userInteracted = false;

    /* ----------  Immutable ID lookup tables  ---------- */
    private final int [] chartTypeIds = {R.id.radioRashi, R.id.radioNavamsa, R.id.radioBhava, R.id.radioOthers};
    // navigateDasha reads the day array stored as a rootView tag under cardIds[level];
    // showDashaTable writes only the entry under cardIds[0].
    private int[ ] cardIds = {R.id.cardview1, R.id.cardview2, R.id.cardview3, R.id.cardview4, R.id.cardview5};

    // dynamic astrological sign tables and planetary labels
    private String[ ] planetAbbrevs = AstroConstants.planetAbbrevs;
    private String[ ] rashiLords = AstroConstants.rashiLords;
    private String[ ] rashiNames = AstroConstants.rashiNames;
    private String[ ] planetNames = ChartConstants.vargaNamesTail;
    private String[ ] nakshatraLords = AstroConstants.nakshatraLords;

    /* ----------  Data state  ---------- */
    private int lagnaRashi;       // index of the lagna rashi
    private int bhavaOption;      // currently selected house option
    // Checked entry of the rotation dialog; set back to 0 each time the north chart is redrawn
    // unrotated.
    private int choiceIndex;      // selected chart transformation option
    // A value of 0 tells generateHoroscope to pick a default year from the current date.
    private int varshaphalaYear;  // year of the annual chart
    // The last twelve labels handed to the north chart, kept so a rotation can redraw them; while
    // null, showMethodDialog does nothing.
    private String[] chartValues; // stored chart labels for transformations

    /* --------------------------------------------------------------------------
     * Android Activity/Fragment lifecycle
     * -------------------------------------------------------------------------- */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setHasOptionsMenu makes the fragment's onCreateOptionsMenu and onOptionsItemSelected
        // receive menu calls.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu so only this fragment's menu is
        // shown.
        menu.clear();
        inflater.inflate(R.menu.menu_horoscope2, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = getContext();
        // Without a context the fragment is not attached, so no view is created.
        if (ctx == null) return null;
        int selectedItem;
        // Settings are reloaded on each view creation; getSecond and getMonthLength pick label
        // tables, getYear picks the chart style and getHour the house system.
        settings = AstroHelpers.loadChartSettings(ctx);
        // Resetting the flags here makes the next onStart regenerate the horoscope for the new
        // view.
        isStarted = false;
        dataLoaded = false;
        userInteracted = false;
        // Only rashi names depend on getSecond; the planet, rashi-lord and nakshatra-lord tables
        // switch together on getMonthLength.
        if (settings.getSecond() == 1)
            rashiNames = AstroConstants.rashiNamesAlt;
        if (settings.getMonthLength() == 1) {
            planetAbbrevs = AstroConstants.planetAbbrevsAlt;
            rashiLords = AstroConstants.rashiLordsAlt;
            nakshatraLords = AstroConstants.nakshatraLordsAlt;
        }
        // initialize variables
        bhavaOption = settings.getHour();
        // set the layout for the chart type
        if (settings.getYear() == 0) {
            // chart built from twelve text cells
            rootView = inflater.inflate(R.layout.fragment_tajaka, container, false);
            // The order of these IDs sets which entry of a twelve-item label array lands in which
            // cell.
            cellIds = new int[]{R.id.cell_1, R.id.cell_2, R.id.cell_3, R.id.cell_4, R.id.cell_5, R.id.cell_6, R.id.cell_7, R.id.cell_8, R.id.cell_9, R.id.cell_10, R.id.cell_11, R.id.cell_12};
        } else if (settings.getYear() == 1) {
            // north indian style chart
            rootView = inflater.inflate(R.layout.fragment_tajaka_north, container, false);
            // Only the north chart gets a long-click listener, which leads to the rotation dialog
            // through onDashaMethodLongClick; rotation state starts at no offset.
            northChart = rootView.findViewById(R.id.chart);
            northChart.setOnLongClickListener(new LongClickListener(this));
            lagnaRashi = 0;
            choiceIndex = 0;
        } else {
            // east indian style chart
            rootView = inflater.inflate(R.layout.fragment_tajaka_east, container, false);
            eastChart = rootView.findViewById(R.id.chart);
        }

        // initialize ui elements from xml files
        anchorLayout = rootView.findViewById(R.id.tajaka_layout);
        planetSpinner = rootView.findViewById(R.id.spinner_chart_type);
        Spinner houseOptionSpinner = rootView.findViewById(R.id.spinner_bhava_type);
        vargaSpinner = rootView.findViewById(R.id.spBhavaVarga);
        bhavaLayout = rootView.findViewById(R.id.bhavatable);
        othersLayout = rootView.findViewById(R.id.others_layout);

        // setup spinners of various categories
        SpinnerArrayAdapter spinAdapter1 = new SpinnerArrayAdapter(ctx, R.layout.spinner_item, planetNames);
        // House-system names are indexed by settings.getHour(), so the spinner position and the
        // stored house option share one numbering.
        SpinnerArrayAdapter spinAdapter2 = new SpinnerArrayAdapter(ctx, R.layout.spinner_item, AstroConstants.houseSystemNames);
        SpinnerArrayAdapter spinAdapter3 = new SpinnerArrayAdapter(ctx, R.layout.spinner_item, ChartConstants.vargaNames);
        planetSpinner.setAdapter(spinAdapter1);
        selectedItem = 7; // preselect entry 7 of the chart list
        // Selections here pass false for animation and come before the listener is attached; later
        // calls are still filtered by the userInteracted gate.
        planetSpinner.setSelection(selectedItem, false);
        planetSpinner.setOnItemSelectedListener(this);
        houseOptionSpinner.setAdapter(spinAdapter2);
        houseOptionSpinner.setSelection(bhavaOption, false);
        houseOptionSpinner.setOnItemSelectedListener(this);
        vargaSpinner.setAdapter(spinAdapter3);
        selectedItem = 0; // set spinner to Rashi
        vargaSpinner.setSelection(selectedItem, false);
        vargaSpinner.setOnItemSelectedListener(this);

        // define chart title
        chartTitle = rootView.findViewById(R.id.chart_title);

        valuesTable = rootView.findViewById(R.id.values);
        labelsTable = rootView.findViewById(R.id.labels);
        // Both tables are emptied so a recreated view starts without stale rows.
        valuesTable.removeAllViews();
        labelsTable.removeAllViews();
        // set default text color to the xml definition
        textColor = ContextCompat.getColor(ctx, R.color.TextColor);
        // set display data units in px and dp
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding: at density 2.0, 5 * 2.0 + 0.5 = 10.5 becomes 10 px;
        // at density 1.5, 5 * 1.5 + 0.5 = 8.0 becomes 8 px.
        cellPaddingH = (int) (5 * density + 0.5f);
        cellPaddingV = (int) (1 * density + 0.5f);
        headerMinHeight = (int) (30 * density + 0.5f);
        rowMinHeight = (int) (70 * density + 0.5f);
        // get the view showing the current chart type
        chartTypeLabel = rootView.findViewById(R.id.warning);
        // set listener for chart type selection
        rashiRadio = rootView.findViewById(R.id.radioRashi);
        RadioGroup chartTypeGroup = rootView.findViewById(R.id.radioTajaka);
        // Tab changes reach showChart through onChartTypeChecked with the checked button's ID.
        chartTypeGroup.setOnCheckedChangeListener(new SecondRadioCheckedListener(this));
        // set up listeners for the year and dasha controls
        rootView.findViewById(R.id.yearButton).setOnClickListener(new ViewClickListener2(this));
        // Both step buttons share one listener type; changeYear tells them apart by view ID.
        rootView.findViewById(R.id.prevTransitButton).setOnClickListener(new ButtonClickForwarderA(this));
        rootView.findViewById(R.id.nextTransitButton).setOnClickListener(new ButtonClickForwarderA(this));
        // The reset button returns the dasha list to its top level, and the year button opens the
        // year entry dialog.
        rootView.findViewById(R.id.resetButton).setOnClickListener(new ButtonClickForwarderB(this));
        rootView.findViewById(R.id.nextPageButton).setOnClickListener(new ButtonClickForwarderC(this));
        // initialize controls for short varshafala dasa
        dashaControls = rootView.findViewById(R.id.dasha_controls);
        dashaTitle = rootView.findViewById(R.id.dasha_title);
        // draw a divider line under each vimshottari dasa row
        DividerItemDecoration rowDecoration = new DividerItemDecoration(ctx, LinearLayoutManager.VERTICAL);
        // The divider is added once here; showDashaTable later sets the layout manager and a new
        // adapter.
        dashaRecycler = rootView.findViewById(R.id.tajaka_recyclerview);
        dashaRecycler.addItemDecoration(rowDecoration);
        // mudda spinner
        muddaSpinner = rootView.findViewById(R.id.spMudda);
        // Touch and key events on this spinner set userInteracted before the selection callback,
        // and the flag is shared by every spinner in onItemSelected.
        muddaSpinner.setOnTouchListener(new TouchForwarderD2(this));
        muddaSpinner.setOnKeyListener(new KeyForwarderD(this));
        // Position 0 shows horoscope.getNextDays() and position 1 shows horoscope.getDays(), both
        // here and in showVarshaphala.
        String[] muddaOptions = {"Vimshottari Mudda Dasha (Method 1)", "Vimshottari Mudda Dasha (Method 2)"};
        SpinnerArrayAdapter spinAdapter5 = new SpinnerArrayAdapter(ctx, R.layout.spinner_item, muddaOptions);
        muddaSpinner.setAdapter(spinAdapter5);
        selectedItem = 0; // set spinner to Vimshottari Mudda Dasha (Method 1)
        muddaSpinner.setSelection(selectedItem, false);
        muddaSpinner.setOnItemSelectedListener(this);
        return rootView;
    }

    /* --------------------------------------------------------------------------
     * Start and teardown
     * -------------------------------------------------------------------------- */
    @Override
    public void onStart() {
        super.onStart();
        // Spinner selections after a restart must wait for a new touch or key event before they
        // take effect.
        userInteracted = false;
        isStarted = true;
        // Only the first start after onCreateView clears rotation state and runs a calculation;
        // later starts keep the shown result.
        if (!dataLoaded) {
            lagnaRashi = 0;
            choiceIndex = 0;
            chartValues = null;
            if (isViewReady()) {
                dataLoaded = true;
                // Zero makes generateHoroscope choose the current year in the birth time zone.
                varshaphalaYear = 0;  // set to current year
                generateHoroscope();
            }
        }
    }

    @Override
    public void onDestroy() {
        // clearViews empties the tables and the dasha list and drops the chart views and the
        // calculation task reference.
        super.onDestroy();
        // clear all views
        clearViews();
    }

    /* --------------------------------------------------------------------------
     * Listener / Callback Methods
     * Implement lifecycle and UI event handling.
     * -------------------------------------------------------------------------- */
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Events without a parent or a selected view are ignored.
        if (parent == null || view == null) return;
        Context ctx = getContext();
        if (horoscope == null || !isViewReady() || ctx == null) return;
        // Without a prior touch or key event, or a Bhava or Others tab switch, selections made by
        // code change nothing.
        if (!userInteracted) return;
        int option;
        String valueString = null;
        TextView cellView;
        String[] values = null;
        PanchangaData[ ] inputTransits;
        ArrayBundle[ ] outputEvents;
        // The mudda spinner only swaps the dasha list and returns before any chart or table is
        // redrawn.
        if (parent.getId() == R.id.spMudda) {
            if (position == 0) {
                showDashaTable(horoscope.getNextDays(), ctx);
            } else {
                showDashaTable(horoscope.getDays(), ctx);
                // The note shows at most once: the preference is set to 1 before the dialog opens,
                // so later choices of method 2 skip it.
                option = PrefsStore.getPrefInt(ctx, "MuddaHelpDialog");
                if (option == 0) {
                    PrefsStore.putPrefInt(ctx, "MuddaHelpDialog", 1);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);
                    dialogBuilder.setTitle("Note:");
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setMessage(R.string.mudda_note);
                    dialogBuilder.setPositiveButton(R.string.button_got, new DialogChoiceListener());
                    dialogBuilder.create().show();
                }
            }
            return;
        } else {
            // inputTransits holds the D-1 positions; outputEvents holds the divisional bundles,
            // with bundle k used for varga spinner entry k + 1.
            inputTransits = horoscope.getInputEvents();
            outputEvents = horoscope.getFestivals();
        }
        RecordData recordData;
        if (parent.getId() == R.id.spinner_chart_type) {
            // Chart-type position p reads bundle p + 1, so the preset entry 7 reads bundle 8 as
            // the Others tab does; the first sample's index gives the lagna rashi.
            PanchangaData[ ] transits = outputEvents[position + 1].getSamples();
            values = outputEvents[position + 1].getNames();
            lagnaRashi = transits[0].getIndex();
            valueString = "Planetary Positions for " + planetNames[position];
            chartTitle.setText(valueString);
            ArrayList<ChartRecord> planetRows = buildPlanetRows(transits);
            // The second argument is the minimum width in pixels of the first column: 90 for
            // planet tables, 60 for house tables.
            writePlanetDetails(planetRows, 90);
        } else if (parent.getId() == R.id.spBhavaVarga || parent.getId() == R.id.spinner_bhava_type) {
            // A house-system change keeps the current varga and saves the new system both in
            // settings and in the dBhavaOption preference that showChart reads back.
            if (parent.getId() == R.id.spinner_bhava_type) {
                option = vargaSpinner.getSelectedItemPosition();
                settings.setHour(position);
                PrefsStore.putPrefInt(ctx, "dBhavaOption", position);
            } else {
                option = position;
            }
            // Any position outside the varga list, such as -1 when nothing is selected, falls back
            // to D-1.
            if (option >= 0 && option < ChartConstants.vargaNames.length) {
                ;
            } else {
                option = 0;
            }
            // D-1 uses the chosen house system; every other varga is built with system 1, the
            // Equal Houses method named in the toast.
            if (option == 0) {
                recordData = Almanac.buildDetailedChart(inputTransits, settings.getHour(), settings);
                valueString = "Bhava [" + AstroConstants.houseSystemNames[settings.getHour()] + "] details for D-1";
            } else {
                recordData = Almanac.buildDetailedChart(outputEvents[option - 1].getSamples(), 1, settings);
                String result = AstroConstants.houseSystemNames[1];
                valueString = ChartConstants.vargaNames[option];
                // Expects a '(' in each varga name past the first; the title ends with the text
                // from that bracket onward.
                valueString = "Bhava [" + result + "] details for " + valueString.substring(valueString.indexOf('('));
                Toast.makeText(ctx, "Equal Houses method is used for Vargas D-2 to D-60", Toast.LENGTH_LONG).show();
            }
            values = recordData.getNames();
            chartTitle.setText(valueString);
            ArrayList<ChartRecord> bhavaRows = buildBhavaRows(recordData);
            writePlanetDetails(bhavaRows, 60);
            // The first getCounts() entry becomes the lagna used later to rotate the north
            // chart.
            lagnaRashi = recordData.getCounts()[0];
            // The snackbar appears only for a house-system change, not for a varga change.
            if (parent.getId() == R.id.spinner_bhava_type) {
                String message = "Showing Bhava [" + AstroConstants.houseSystemNames[settings.getHour()] + "] details in table below";
                AstroHelpers.showSnackbar(anchorLayout, message);
            }
        } else {
            // Any other spinner rebuilds the house table from the current varga selection, with
            // the same fallback and house-system rule as above.
            option = vargaSpinner.getSelectedItemPosition();
            if (option >= 0 && option < ChartConstants.vargaNames.length) {
                ;
            } else {
                option = 0;
            }
            if (option == 0) {
                recordData = Almanac.buildDetailedChart(inputTransits, settings.getHour(), settings);
                valueString = "Bhava [" + AstroConstants.houseSystemNames[settings.getHour()] + "] details for D-1";
            } else {
                recordData = Almanac.buildDetailedChart(outputEvents[option - 1].getSamples(), 1, settings);
                String result = AstroConstants.houseSystemNames[1];
                valueString = ChartConstants.vargaNames[option];
                valueString = "Bhava [" + result + "] details for " + valueString.substring(valueString.indexOf('('));
                Toast.makeText(ctx, "Equal Houses method is used for Vargas D-2 to D-60", Toast.LENGTH_LONG).show();
            }
            values = recordData.getNames();
            chartTitle.setText(valueString);
            ArrayList<ChartRecord> bhavaRows = buildBhavaRows(recordData);
            writePlanetDetails(bhavaRows, 60);
            lagnaRashi = recordData.getCounts()[0];
        }
        // Drawing follows the style: text cells get HTML labels and blanks for nulls, the north
        // chart is redrawn unrotated (-1) with rotation state reset, and the east chart just gets
        // the labels.
        if (settings.getYear() == 0) {
            for (int idx = 0; idx < 12; idx++) {
                cellView = rootView.findViewById(cellIds[idx]);
                if (cellView != null) {
                    // values needs at least twelve entries, one per cell.
                    valueString = values[idx];
                    if (valueString != null)
                        cellView.setText(AstroHelpers.fromHtml(valueString));
                    else
                        cellView.setText("");
                }
            }
        } else {
            if (settings.getYear() == 1) {
                choiceIndex = 0;
                chartValues = values;
                northChart.setSigns(values, -1);
            } else
                eastChart.setLabels(values);
        }
    }

    @Override
    public void onNothingSelected(AdapterView arg0) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // hostActivity is assigned in generateHoroscope; this handler returns true for every item,
        // handled or not.
        if (item.getItemId() == R.id.home_horoscope1) {
            hostActivity.showHomeFragment(true);
        }
        return true;
    }

    // These static entry points take the fragment as an explicit argument and forward to its
    // private methods.
    public static boolean onDashaMethodLongClick(VarshaphalaFragment f, View view) {
        f.showMethodDialog();
        return true;
    }

    public static void onChartTypeChecked(VarshaphalaFragment f, RadioGroup group, int i) {
        f.showChart(i);
    }

    public static void onYearClick(VarshaphalaFragment f, View v) {
        f.showYearDialog(v);
    }

    public static void onDashaNavClick(VarshaphalaFragment f, View v) {
        f.navigateDasha(v);
    }

    public static void onDashaResetClick(VarshaphalaFragment f, View v) {
        f.resetDasha(v);
    }

    public static void onYearStepClick(VarshaphalaFragment f, View v) {
        f.changeYear(v);
    }

    public static void onYearEntered(VarshaphalaFragment f, EditText yr, DialogInterface d, int i) {
        // The message dialogs use the year dialog's own context.
        Context ctx = ((Dialog) d).getContext();
        String str = yr.getText().toString().trim();

        // Checks run in order: empty text, a year not after the birth year, a year above 2099,
        // then an age above 120. For a birth year B, B + 120 is accepted and B + 121 is rejected.
        if (str.isEmpty()) {
            f.showMessage(ctx,"Enter Varshaphala Year");
            return;
        }
        int yy = Integer.parseInt(str);
        if (yy <= f.birthDetails.getYear()) {
            String msg = "Varshaphala Year should be greater than birth year " + f.birthDetails.getYear();
            f.showMessage(ctx, msg);
            return;
        }
        if (yy > 2099) {
            f.showMessage(ctx, "Varshaphala Year should be less than 2100");
            return;
        }

        if (yy > f.birthDetails.getYear() + 120) {
            f.showMessage(ctx,"Varshaphala Year should be less than 120 years age of native.");
            return;
        }

        // Only a year that passed every check is stored and recalculated.
        f.varshaphalaYear = yy;
        f.generateHoroscope();
    }

    public static boolean onSpinnerTouch(VarshaphalaFragment f, View v, MotionEvent e) {
        f.userInteracted = true;
        // Calling performClick on ACTION_UP keeps click handling for accessibility; returning
        // false lets the spinner still process the touch and open.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return false;
    }

    public static boolean onSpinnerKey(VarshaphalaFragment f, View v, int code, KeyEvent ev) {
        // Returning false leaves the key event to the spinner's own handling.
        f.userInteracted = true;
        return false;
    }

    public static void onDashaChoiceSelected(VarshaphalaFragment f, DialogInterface d, int which) {
        try {
            f.choiceIndex = which;
            int rot = 0;
            // Choice 0 means no rotation (-1); any other choice adds the lagna rashi and wraps at
            // twelve. Example: lagnaRashi 10 and choice 3 give 13, which wraps to 1.
            if (which != 0) {
                rot = which + f.lagnaRashi;
                if (rot >= 12) rot -= 12;
            } else {
                rot = -1;
            }

            // Any exception while redrawing is swallowed, and the dialog is dismissed in every
            // case.
            f.northChart.setSigns(f.chartValues, rot);
        } catch (Exception ignored) {}

        d.dismiss();
    }

    public static void dismissDialogOnButton(DialogInterface d, int which) {
        d.dismiss();
    }

    public static void dismissDialog(DialogInterface d, int i) {
        d.dismiss();
    }

    public static void dismissDialogOnCancel(DialogInterface d, int i) {
        d.dismiss();
    }

    /* --------------------------------------------------------------------------
     * Data / Calculation Helpers
     * -------------------------------------------------------------------------- */
    private ArrayList<ChartRecord> buildPlanetRows(PanchangaData[ ] transits) {
        // The header row goes first; writePlanetDetails makes row 0 bold with the shorter header
        // height.
        ArrayList<ChartRecord> rows = new ArrayList<>();
        final String[] headers = {"Planet", "Degree", "Rashi", "Nakshatra", "Paada", "RL", "NL", "SL", "SSL"};
        rows.add(new ChartRecord(headers));

        for (PanchangaData t : transits) {
            // Type 12 is skipped when it has no label, and types 13 and 14 are always skipped.
            if (t.getType() == 12 && t.getLabel() == null) {
                continue;
            }
            if (t.getType() == 13 || t.getType() == 14) {
                continue;
            }
            // Converts the longitude from getWeight() to arc minutes, subtracts the 800' spans of
            // the whole nakshatras before it, and divides by the 200' pada span. Example: 100.0
            // with count 7 gives (6000 - 5600) / 200 = 2.0, so pada 3.
            double pada = (t.getWeight() * 60.0 - t.getCount() * 800) / 200.0;
            // The remainder modulo 4 plus one gives a pada from 1 to 4.
            int padaVal = (int) (pada % 4) + 1;

            String planetName;
            // Type 15 gets the fixed Muntha label; every other type indexes planetAbbrevs, so
            // types must stay within that table.
            if (t.getType() == 15) {
                planetName = "Muntha <br> (Mu)";
            } else {
                planetName = planetAbbrevs[t.getType()];
            }

            // Both flags give "(RC)", and one flag alone gives "(R)" or "(C)", each on a new HTML
            // line.
            if (t.isEnabled() && t.isVisible()) {
                planetName = planetName + "<br>(RC)";
            } else if (t.isEnabled()) {
                planetName = planetName + "<br>(R)";
            } else if (t.isVisible()) {
                planetName = planetName + "<br>(C)";
            }

            // A note goes on its own line, and a line break is added first only if none exists
            // yet.
            if (t.getNote() != null) {
                if (!planetName.contains("<br>")) {
                    planetName = planetName + "<br>";
                }
                planetName = planetName + t.getNote();
            }

            // Multiplying back by 200 gives arc minutes into the nakshatra: the example's 2.0
            // becomes 400'.
            pada *= 200.0;
            int dashaId = ChartBuilder.findDashaLord(t.getCount(), pada, AstroConstants.padaTable);
            // Columns are name, degree text, rashi, nakshatra, pada, rashi lord, nakshatra lord
            // (count mod 9 cycles nine lords over the nakshatras), then the lords from
            // findDashaLord and findSubDashaLord.
            String[] items = new String[]{planetName, t.getLabel(), rashiNames[t.getIndex()], AstroConstants.nakshatraNames[t.getCount()], String.valueOf(padaVal), rashiLords[AstroConstants.rashiLordIndex[t.getIndex()]], nakshatraLords[t.getCount() % 9], nakshatraLords[dashaId], nakshatraLords[ChartBuilder.findSubDashaLord(dashaId)]};
            rows.add(new ChartRecord(items));
        }
        return rows;
    }

    private ArrayList<ChartRecord> buildBhavaRows(RecordData info) {
        ArrayList<ChartRecord> rows = new ArrayList<>();
        // House system 2 gets a nine-column cusp table computed from the start longitudes; every
        // other system gets three columns read straight from the record.
        if (settings.getHour() == 2) {
            String[] header = {"Bhava", "Cusp", "Rashi", "Nakshatra", "Paada", "RL", "NL", "SL", "SSL"};
            rows.add(new ChartRecord(header));
        } else {
            String[] header = {"Bhava", "Bhava Start", "Bhava Cusp"};
            rows.add(new ChartRecord(header));
        }
        double[ ] startTimes = info.getStarts();
        String[ ] endTimes = info.getTypes();
        String[ ] cusps = info.getLabels();
        String[ ] statusArr = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
        int idx;
        double nlValue;
        int rashiIdx, nakshatraIdx, dashaIdx;
        for (idx = 0; idx < 12; ++idx) {
            if (settings.getHour() == 2) {
                // Degrees give the rashi by dividing by 30 and the nakshatra by dividing by 13.33
                // (6 / 80). Example: 100.0 gives rashi 3, nakshatra 7 (7.5 truncated), and (6000 -
                // 5600) / 200 = 2.0, so pada 3.
                rashiIdx = (int) (startTimes[idx] / 30.0);
                nakshatraIdx = (int) (6.0 * startTimes[idx] / 80.0);
                nlValue = (startTimes[idx] * 60.0 - nakshatraIdx * 800.0) / 200.0;
                dashaIdx = ChartBuilder.findDashaLord(nakshatraIdx, nlValue * 200.0, AstroConstants.padaTable);
                String[] items = {statusArr[idx], Almanac.formatDegrees(startTimes[idx], 0, 0), rashiNames[rashiIdx], AstroConstants.nakshatraNames[nakshatraIdx], String.valueOf((int) (nlValue % 4) + 1), rashiLords[AstroConstants.rashiLordIndex[rashiIdx]], nakshatraLords[nakshatraIdx % 9], nakshatraLords[dashaIdx], nakshatraLords[ChartBuilder.findSubDashaLord(dashaIdx)]};
                rows.add(new ChartRecord(items));
            } else {
                // The three-column rows use getTypes for the start column and getLabels for the
                // cusp column.
                String[] items = {statusArr[idx], endTimes[idx], cusps[idx]};
                rows.add(new ChartRecord(items));
            }
        }
        return rows;
    }

    /* --------------------------------------------------------------------------
     * Controller Actions / Workflow
     * High-level orchestration of calculations and view updates.
     * -------------------------------------------------------------------------- */
    private void generateHoroscope() {
        // generate and show new horoscope
        Context ctx = getContext();
        // Runs only after onStart; earlier calls do nothing.
        if (!isStarted || ctx == null) return;

        // get horoscope details from parent activity
        hostActivity = (HoroscopeActivity) getActivity();
        // Without the host activity there is no birth data, so only an error snackbar is shown.
        if (hostActivity == null) {
            AstroHelpers.showSnackbar(anchorLayout, getResources().getString(R.string.error_message));
            return;
        }
        birthDetails = hostActivity.getChartData();

        try {
            // Rotation state is cleared before each calculation so the old rotation is not applied
            // to the new chart.
            lagnaRashi = 0;
            choiceIndex = 0;
            chartValues = null;
            Lanvomex result = hostActivity.getHoroscopeResult();
            // With no base result, the activity's generation state decides the report: 1 and 2
            // both open the bug report dialog, differing only in the last flag, and any other
            // state shows a snackbar.
            if (result == null || result.getDetails() == null) {
                int state = hostActivity.getGenerationState();
                if (state == 1) {
                    String msg = hostActivity.getErrorMessage();
                    BugReportDialogs.showBugReportDialog(ctx, birthDetails, "HoroscopeActivity:generateHoroscopeData", msg, settings, true);
                    return;
                } else if (state == 2) {
                    String msg = hostActivity.getErrorMessage();
                    BugReportDialogs.showBugReportDialog(ctx, birthDetails, "HoroscopeActivity:generateHoroscopeData", msg, settings, false);
                    return;
                } else {
                    AstroHelpers.showSnackbar(anchorLayout, getResources().getString(R.string.error_message));
                    return;
                }
            }

            if (varshaphalaYear == 0) { // default to the current year
                // A null instant gives Joda's current time, here read in the birth time zone.
                DateTime currentDate = new DateTime(null, birthDetails.getZone());
                varshaphalaYear = currentDate.getYear();
                int age = varshaphalaYear - birthDetails.getYear();
                // Ages above 120 move the year to birth plus 110, and negative ages to birth plus
                // 1. Example: a current year 125 years after birth gives birth + 110.
                if (age > 120) {
                    varshaphalaYear = birthDetails.getYear() + 110;
                } else if (age < 0) {
                    varshaphalaYear = birthDetails.getYear() + 1;
                }
            }

            // set correct varshaphala calculation timezone
            settings.setTimeZone(birthDetails.getZone());
            // Samples 0 to 2 of the base input events feed the task: the weights of 1 and 0, plus
            // sample 2 whole.
            PanchangaData[ ] transits = result.getInputEvents();
            PanchangaData inData = transits[1];
            PanchangaData inTime = transits[0];
            PanchangaData tInData = transits[2];

            // generate varshaphala charts
            varshaphalaTask = null;
            // The loading dialog opens before start3 and stays open until showVarshaphala or the
            // catch block below dismisses it.
            loadingDialog = AstroHelpers.createLoadingDialog(hostActivity);
            loadingDialog.show();

            varshaphalaTask = new HoroscopeCalculator(birthDetails, inData.getWeight(), inTime.getWeight(), varshaphalaYear, settings, hostActivity, tInData);
            varshaphalaTask.start3();
        } catch (Exception ex) {
            // On failure the dialog is closed, the shown result is dropped, and the stack trace
            // goes to the bug report dialog.
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception err) {
                    }
                }
            }
            horoscope = null;
            String trace = Log.getStackTraceString(ex);
            BugReportDialogs.showBugReportDialog(ctx, birthDetails, "VarshaphalaFragment:generateHoroscope", trace, settings, false);
        }
    }

    public void showVarshaphala(Lanvomex output, BirthData data, boolean postOnline, String message) {
        // The dialog is dismissed before the started check, so it closes even when the result is
        // not shown.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception ignored) {
                }
            }
        }
        Context ctx = getContext();
        if (!isStarted || ctx == null) return;

        // A non-null message counts as failure even when output is present.
        if (output == null || message != null) {
            BugReportDialogs.showBugReportDialog(ctx, data, "VarshaphalaFragment:showVarshaphala", message, settings, postOnline);
            return;
        }
        try {
            // The result is stored before any view work, so the tabs and spinners can use it even
            // if filling the views below throws.
            horoscope = output;

            // set caption
            TextView caption = rootView.findViewById(R.id.chart_caption);
            caption.setText(AstroHelpers.fromHtml(data.getDateText()));

            caption = rootView.findViewById(R.id.place_caption);
            String place = "Time Zone: " + data.getOffsetString() + " | Place: " + data.getPlaceName();
            caption.setText(place);

            // fill the dasha table
            if (muddaSpinner.getSelectedItemPosition() == 0) {
                showDashaTable(horoscope.getNextDays(), ctx);
            } else {
                showDashaTable(horoscope.getDays(), ctx);
            }
            // Each new result resets the view to the Rashi tab and draws it directly through
            // showChart.
            rashiRadio.setChecked(true);
            showChart(R.id.radioRashi);
        } catch (Exception ex) {
            String trace = Log.getStackTraceString(ex);
            BugReportDialogs.showBugReportDialog(ctx, data, "VarshaphalaFragment:showVarshaphala", trace, settings, postOnline);
        }
    }

    private void showChart(int chartType) {
        Context ctx = getContext();
        if (!isViewReady() || ctx == null) return;

        // Returns while no result is held, leaving the tabs unstyled.
        if (horoscope == null) return;
        PanchangaData[ ] inputTransits = horoscope.getInputEvents();
        ArrayBundle[ ] outputEvents = horoscope.getFestivals();

        // The house option is reread from the preference that a house-system spinner change
        // writes.
        bhavaOption = PrefsStore.getPrefInt(ctx, "dBhavaOption");
        String headerText;
        String label;
        RecordData divData;
        PanchangaData[ ] tempData;
        String[ ] chartData = new String[12];

        // The chosen tab gets the selected background and text colour; the others lose their
        // background.
        for (int type : chartTypeIds) {
            RadioButton btn = rootView.findViewById(type);
            if (chartType == type) {
                btn.setBackgroundResource(R.drawable.kundli_tabs_selected);
                btn.setTextColor(ContextCompat.getColor(ctx, R.color.KundliTabSelectedText));
            } else {
                btn.setBackgroundResource(0);
                btn.setTextColor(ContextCompat.getColor(ctx, R.color.TextColor));
            }
        }

        switch (chartType) {
            case R.id.radioBhava:
                // Opening the Bhava or Others tab sets userInteracted, so spinner selections in
                // those panels take effect without a prior touch.
                userInteracted = true;
                int selectedItem = vargaSpinner.getSelectedItemPosition();
                // An out-of-range varga selection falls back to D-1, and D-2 and above use Equal
                // Houses as in onItemSelected.
                if (selectedItem >= 0 && selectedItem < ChartConstants.vargaNames.length) {
                } else
                    selectedItem = 0;
                if (selectedItem == 0) {
                    divData = Almanac.buildDetailedChart(inputTransits, settings.getHour(), settings);
                    label = "Bhava [" + AstroConstants.houseSystemNames[settings.getHour()] + "] details for D-1";
                } else {
                    divData = Almanac.buildDetailedChart(outputEvents[selectedItem - 1].getSamples(), 1, settings);
                    String s1 = AstroConstants.houseSystemNames[1];
                    label = ChartConstants.vargaNames[selectedItem];
                    label = "Bhava [" + s1 + "] details for " + label.substring(label.indexOf('('));
                    Toast.makeText(ctx, "Equal Houses method is used for Vargas D-2 to D-60", Toast.LENGTH_LONG).show();
                }
                chartData = divData.getNames();
                othersLayout.setVisibility(View.GONE);
                bhavaLayout.setVisibility(View.VISIBLE);
                chartTypeLabel.setVisibility(View.GONE);
                // The house record's first count gives the lagna for north-chart rotation.
                lagnaRashi = divData.getCounts()[0];
                headerText = label;
                ArrayList<ChartRecord> bhavaRows = buildBhavaRows(divData);
                writePlanetDetails(bhavaRows, 60);
                break;
            case R.id.radioNavamsa:
                // Navamsa reads divisional bundle 0, and its first sample gives the lagna.
                chartData = outputEvents[0].getNames();
                bhavaLayout.setVisibility(View.GONE);
                othersLayout.setVisibility(View.GONE);
                chartTypeLabel.setVisibility(View.VISIBLE);
                chartTypeLabel.setText("Chart Type: Navamsa (D-9)");
                tempData = outputEvents[0].getSamples();
                lagnaRashi = tempData[0].getIndex();
                headerText = "Planetary Positions for Navamsha (D-9)";
                ArrayList<ChartRecord> planetRows = buildPlanetRows(tempData);
                writePlanetDetails(planetRows, 90);
                break;
            case R.id.radioOthers:
                userInteracted = true;
                // Others always opens on bundle 8 and resets planetSpinner to entry 7 to match the
                // title.
                chartData = outputEvents[8].getNames();
                othersLayout.setVisibility(View.VISIBLE);
                bhavaLayout.setVisibility(View.GONE);
                chartTypeLabel.setVisibility(View.GONE);
                tempData = outputEvents[8].getSamples();
                lagnaRashi = tempData[0].getIndex();
                headerText = "Planetary Positions for " + planetNames[7];
                planetSpinner.setSelection(7, false);
                ArrayList<ChartRecord> otherRows = buildPlanetRows(tempData);
                writePlanetDetails(otherRows, 90);
                break;
            case R.id.radioRashi:
                // Rashi labels come from the result's input labels, and the lagna comes from the
                // first D-1 sample.
                chartData = horoscope.getInputLabels();
                bhavaLayout.setVisibility(View.GONE);
                othersLayout.setVisibility(View.GONE);
                chartTypeLabel.setVisibility(View.VISIBLE);
                chartTypeLabel.setText("Chart Type: Rashi (D-1)");
                lagnaRashi = inputTransits[0].getIndex();
                headerText = "Planetary Positions for Rashi (D-1)";
                ArrayList<ChartRecord> rashiRows = buildPlanetRows(inputTransits);
                writePlanetDetails(rashiRows, 90);
                break;
            default:
                // An unknown ID keeps chartData as twelve nulls, so text cells are blanked and the
                // chart views get null labels.
                headerText = "Planetary Positions for Rashi (D-1)";
                break;
        }
        // show the chart in the selected chart style
        chartTitle.setText(headerText);
        // Same drawing rules as in onItemSelected: cells, an unrotated north chart with rotation
        // state reset, or east labels.
        if (settings.getYear() == 0) {
            TextView textView;
            for (int idx = 0; idx < 12; idx++) {
                textView = rootView.findViewById(cellIds[idx]);
                if (textView != null) {
                    label = chartData[idx];
                    if (label != null)
                        textView.setText(AstroHelpers.fromHtml(label));
                    else textView.setText("");
                }
            }
        } else {
            if (settings.getYear() == 1) {
                choiceIndex = 0;
                chartValues = chartData;
                northChart.setSigns(chartData, -1);
            } else
                eastChart.setLabels(chartData);
        }
    }

    /* --------------------------------------------------------------------------
     * Utility Frameworks
     * Generalized helpers for cleanup and common operations.
     * -------------------------------------------------------------------------- */
    private boolean isViewReady() {
        // The view counts as ready only once it is inflated and the fragment has started.
        return isStarted && rootView != null;
    }

    private void clearViews() {
        // Exceptions during cleanup are swallowed so onDestroy always completes.
        try {
            if (valuesTable != null) valuesTable.removeAllViews();
            if (labelsTable != null) labelsTable.removeAllViews();
            if (dashaRecycler != null) dashaRecycler.removeAllViews();
            northChart = null;
            eastChart = null;
            varshaphalaTask = null;
        } catch (Exception ignored) {}

    }

    private void showMessage(Context ctx, String s) {
        // The message dialog cannot be cancelled and closes only through its OK button.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);
        dialogBuilder.setMessage(s);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(R.string.button_ok, new DialogForwarderA());
        dialogBuilder.create().show();
    }

    private void navigateDasha(View view) {
        if (rootView == null) return;

        ArrayList<ChartRecord> dataTable = new ArrayList<>();
        // The level tag must already exist, and showDashaTable sets it; the rows shown come from
        // cardIds[oldLevel] while the stored level drops by one.
        int oldLevel = (int) rootView.getTag(R.id.dasha_name);
        Integer newLevel = oldLevel - 1; // go up one level
        rootView.setTag(R.id.dasha_name, newLevel);
        int cardId = oldLevel;
        DayInfo[ ] days = (DayInfo[ ]) rootView.getTag(cardIds[cardId]);
        // If no array is stored for that level the method returns with the level already lowered.
        if (days == null) return;

        newLevel = (int) rootView.getTag(R.id.dasha_name);
        // Dropping below zero means the top level: the controls are hidden and the level is set
        // back to 0. Otherwise the last " - " part of the title is cut off.
        if (newLevel < 0) {
            // most coarse level
            dashaControls.setVisibility(View.GONE);
            rootView.setTag(R.id.dasha_name, 0);
        } else {
            dashaControls.setVisibility(View.VISIBLE);
            String title = dashaTitle.getText().toString();
            if (title.contains(" - ")) title = title.substring(0, title.lastIndexOf(" - "));
            dashaTitle.setText(title);
        }
        // Each view repeats the same header row: the first dasha header plus start and end date
        // columns.
        dataTable.add(new ChartRecord(AstroConstants.dashaHeaders[0], "<b>Start Date</b>", "<b>End Date</b>", ""));

        for (DayInfo d : days) {
            ChartRecord row = new ChartRecord(d.getSunrise(), d.getYoga(), d.getKarana(), "");
            row.setChart(d);
            dataTable.add(row);
        }
        // The existing adapter is reused, so the list only updates after showDashaTable has set
        // one.
        KundliAdapter adapter = (KundliAdapter) dashaRecycler.getAdapter();
        if (adapter != null) {
            adapter.replaceItems(dataTable);
            adapter.notifyDataSetChanged();
        }
    }

    private void showDashaTable(DayInfo[ ] days, Context ctx) {
        // show the top level of the dasha table
        if (days == null) return;
        dashaControls.setVisibility(View.GONE);

        ArrayList<ChartRecord> dataTable = new ArrayList<>();
        // The top-level array is stored under cardIds[0] and the level is reset to 0, which
        // navigateDasha and resetDasha rely on.
        rootView.setTag(cardIds[0], days);
        rootView.setTag(R.id.dasha_name, 0);
        dataTable.add(new ChartRecord(AstroConstants.dashaHeaders[0], "<b>Start Date</b>", "<b>End Date</b>", ""));
        for (DayInfo d : days) {
            ChartRecord row = new ChartRecord(d.getSunrise(), d.getYoga(), d.getKarana(), "");
            row.setChart(d);
            dataTable.add(row);
        }
        // A new layout manager and adapter are set on each call, and the adapter gets the root
        // view, settings, birth data and result.
        dashaRecycler.setHasFixedSize(true);
        dashaRecycler.setLayoutManager(new LinearLayoutManager(ctx));
        dashaRecycler.setNestedScrollingEnabled(false);
        KundliAdapter adapter = new KundliAdapter(dataTable, 1, rootView, ctx, settings, birthDetails, horoscope);
        dashaRecycler.setAdapter(adapter);
    }

    private void resetDasha(View view) {
        if (rootView == null) return;

        // Setting level 0 before navigating makes navigateDasha show the cardIds[0] array, drop to
        // -1, hide the controls and store 0 again.
        rootView.setTag(R.id.dasha_name, 0);
        navigateDasha(view);
    }

    private void showMethodDialog() {
        Context ctx = getContext();
        // The rotation dialog needs the north chart's saved labels; with no labels saved, nothing
        // opens.
        if (ctx == null || chartValues == null) return;
        AlertDialog.Builder options = new AlertDialog.Builder(ctx);
        options.setCancelable(true);
        // The dialog lists the lagna chart names, checks the current choiceIndex and stays
        // cancellable.
        options.setSingleChoiceItems(ChartConstants.lagnaChartNames, choiceIndex, new PositiveDialogClickListener(this));
        options.create().show();
    }

    private void changeYear(View view) {
        // Stepping works only while the year after the step lies in 1601..2099.
        int nextYear = view.getId() == R.id.nextTransitButton ? varshaphalaYear + 1 : varshaphalaYear - 1;
        // Example: at 2099, next gives 2100 and is refused; at 1601, previous gives 1600 and is
        // refused.
        if (nextYear < 1601 || nextYear > 2099) {
            String msg = "Enter a valid year between 1601 and 2099.";
            AstroHelpers.showSnackbar(anchorLayout, msg);
            return;
        }

        if (view.getId() == R.id.prevTransitButton) {
            // Previous is refused when it would reach the birth year; next is refused when it
            // would pass birth plus 120.
            if (varshaphalaYear - 1 <= birthDetails.getYear()) {
                String msg = "Varshaphala Year should be greater than birth year " + birthDetails.getYear();
                showMessage(view.getContext(), msg);
                return;
            }
        }

        if (view.getId() == R.id.nextTransitButton) {
            if (varshaphalaYear + 1 > birthDetails.getYear() + 120) {
                showMessage(view.getContext(),"Varshaphala Year should be less than 120 years age of native.");
                return;
            }
        }

        // Only after all checks does the year change by one and the calculation run again.
        if (view.getId() == R.id.nextTransitButton) {
            varshaphalaYear++;
        } else {
            varshaphalaYear--;
        }
        generateHoroscope();
    }

    private void showYearDialog(View view) {
        // The dialog layout is inflated without a parent because AlertDialog attaches it through
        // setView.
        View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.exit_dialog, null);
        AlertDialog.Builder yearDialog = new AlertDialog.Builder(view.getContext());
        yearDialog.setView(dialogView);
        yearDialog.setCancelable(false);
        EditText yearText = dialogView.findViewById(R.id.year);
        // The field starts with the current year, and OK passes the EditText to onYearEntered's
        // listener for validation.
        yearText.setText(String.valueOf(varshaphalaYear));
        yearDialog.setPositiveButton(R.string.button_ok, new EditTextDialogClickListener(this, yearText));
        yearDialog.setNegativeButton(R.string.label_cancel, new SimpleDialogClickListener());
        AlertDialog dialog = yearDialog.create();
        dialog.show();
    }

    private void writePlanetDetails(ArrayList<ChartRecord> planetRows, int idNumber) {
        // Both tables are cleared first, so an empty or null row list leaves them empty.
        valuesTable.removeAllViews();
        labelsTable.removeAllViews();
        if (planetRows == null || planetRows.isEmpty()) return;

        Context ctx = getContext();
        if (ctx == null) return;

        try {
            int rowNo = 0;
            for (ChartRecord rowData : planetRows) {
                // Each record makes two rows: the first cell goes to labelsTable and the rest to
                // valuesTable, with equal minimum heights keeping the two sides aligned.
                TableRow jvRow = new TableRow(ctx);
                TableRow fRow = new TableRow(ctx);
                String[] items = rowData.getItems();
                for (int col = 0; col < items.length; col++) {
                    TextView textItem = new TextView(ctx);
                    textItem.setPadding(cellPaddingH, cellPaddingV, cellPaddingH, cellPaddingV);
                    textItem.setGravity(Gravity.CENTER_VERTICAL);
                    textItem.setTextColor(textColor);
                    textItem.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                    textItem.setEllipsize(null);
                    textItem.setText(AstroHelpers.fromHtml(items[col]));
                    // set row minimum height
                    if (rowNo == 0) {
                        textItem.setMinHeight(headerMinHeight);
                        textItem.setTypeface(Typeface.SERIF, Typeface.BOLD);
                    } else {
                        textItem.setMinHeight(rowMinHeight);
                    }
                    // first column goes to the fixed label table
                    if (col == 0) {
                        // Only first-column cells get the minimum width passed in.
                        textItem.setMinWidth(idNumber);
                        fRow.addView(textItem);
                    } else jvRow.addView(textItem);
                }
                labelsTable.addView(fRow);
                valuesTable.addView(jvRow);
                rowNo++;
            }
        } catch (Exception e) {
            // Any failure while building the tables is sent to the bug report dialog with the
            // stack trace.
            String trace = Log.getStackTraceString(e);
            BugReportDialogs.showBugReportDialog(ctx, birthDetails, "VarshaphalaFragment:writePlanetDetails", trace, settings, false);
        }
    }
}
