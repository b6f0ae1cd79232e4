/*
 * Pairs the chart the host activity has already computed with a chart computed here for a chosen
 * date, and shows either one in Rashi or Navamsa form as a drawn chart plus a planet table.
 * onStart builds a first BirthData from the host's default chart location and passes it to
 * generateHoroscopeData. That method fills eight planet and label arrays, then selects the top and
 * bottom tabs. selectTopTab draws the labels into cells, a NorthChartView or an EastChartView, as
 * settings.getYear() picks. selectBottomTab turns one planet array into table rows. Date edits
 * come back through onPlaceResult, and step buttons go through shiftDate; both rebuild through
 * generateHoroscopeData.
 */
package app.horoscope.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.AstrologyDialogActivity;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import com.gartalia.jyotisha.canvas.EastChartView;
import com.gartalia.jyotisha.canvas.NorthChartView;

import java.util.ArrayList;

import app.astro.util.AstroHelpers;
import app.astro.util.BugReportDialogs;
import app.astro.util.ChartRecord;
import app.astro.util.PrefsStore;
import app.chart2.AstroConstants;
import app.chart2.Almanac;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.ChartBuilder;
import app.chart2.ChartConstants;
import app.chart2.PanchangaData;
import lanvomex.ArrayBundle;
import lanvomex.Lanvomex;
import lanvomex.Panchanga;
import app.util.NPFog;

@SuppressLint("NonConstantResourceId")
public class TransitFragment extends Fragment {
    private String errorMessage, placeName;
    private RadioButton natalChartTab, transitRashiTab, transitNavamsaTab, natalRashiTab, natalNavamsaTab;
    private TextView titleText;
    private TableLayout rowTable, detailTable;
    /**
     * Filled by copyFromChart from the chart's latitude degrees, minutes and direction, and sent
     * in slots 12 to 14 of the date editor's array.
     */
    private int latitude, longitude, timeZone;
    private int[] cellIds;
    private int cellPaddingH, cellPaddingV, headerMinHeight, rowMinHeight;
    /**
     * By copyFromChart these hold the chart's zone hours, zone minutes, zone sign, longitude
     * degrees, longitude minutes and longitude direction, in that order. They go into slots 6 to
     * 11 of the date editor's array.
     */
    private int latDegrees, latMinutes, latSeconds, tzHours, tzMinutes, ayanamsaMode;
    private NorthChartView northChartView;
    private EastChartView eastChartView;
    /**
     * Labels last drawn on the north-style chart, kept so the long-press picker can redraw them.
     * While null, showChartPicker shows nothing.
     */
    private String[] lastRows;
    private RelativeLayout rootLayout;
    private View rootView;
    private HoroscopeActivity hostActivity;
    private boolean started, initialized;
    private int day, month, year, hour, minute, dstOffset, calendarType;
    /**
     * navStep is the step size read from preferences and handed to setStepMinutes. navIndex is the
     * chosen step unit, one less than its popup item position. selectedChoice is the checked
     * picker row. ascendantSign is the sign index of element 0 of the shown planet array.
     */
    private int textColor, navStep, navIndex, selectedChoice, ascendantSign;
    /**
     * Natal arrays come from the host's result, transit arrays are computed here. selectTopTab
     * needs all eight planet and label arrays set, and selectBottomTab needs all four planet
     * arrays.
     */
    private PanchangaData[] natalRashiPlanets, natalNavamsaPlanets, transitRashiPlanets, transitNavamsaPlanets;
    private String[] natalRashiLabels, natalNavamsaLabels, transitRashiLabels, transitNavamsaLabels;
    private BirthData natalChart, defaultChart;
    private CalcSettings settings;
    private ActivityResultLauncher resultLauncher;

    /**
     * The four tabs of each group, styled in this order by selectTopTab and selectBottomTab. Only
     * the matching id gets the selected background.
     */
    private final int[] topTabIds = {R.id.radioRashiT1, R.id.radioNavamsaT1, R.id.radioRashiN1,
            R.id.radioNavamsaN1};
    private final int[] bottomTabIds = {R.id.radioRashiT2, R.id.radioNavamsaT2, R.id.radioRashiN2,
            R.id.radioNavamsaN2};
    /**
     * Default name tables. onCreateView may switch these to the alternate tables, and
     * buildPlanetRows and the cell labels read whichever set is current.
     */
    private String[] signNames = AstroConstants.signNames;
    private String[] planetNames = AstroConstants.planetNames;
    private String[] nakshatraNames = AstroConstants.lordNames;
    private String[] lordNames = AstroConstants.nakshatraLordNames;

    /**
     * Sets placeholder values only. The real date and place fields are filled by copyFromChart
     * once a chart is generated.
     */
    public TransitFragment() {
        day = month = year = -1;

        hour = minute = 1;
        dstOffset = calendarType = 0;
        latDegrees = 5;
        latMinutes = 30;
        latSeconds = 1;
        started = initialized = false;

        cellIds = new int[12];
        navIndex = 3;

        natalRashiPlanets = natalNavamsaPlanets = null;
        natalRashiLabels = natalNavamsaLabels = null;
        transitRashiPlanets = transitNavamsaPlanets = null;
        transitRashiLabels = transitNavamsaLabels = null;

        textColor = 0;

        navStep = 0;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, final MenuInflater inflater) {
        // Clears the menu first so items left by other fragments are not shown beside this
        // fragment's menu.
        menu.clear();
        inflater.inflate(R.menu.menu_horoscope2, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final Context context = getContext();

        if (context == null)
            return null;

        // Reset on each new view so onStart generates the default chart again for the fresh view
        // tree.
        started = initialized = false;
        settings = AstroHelpers.loadChartSettings(context);

        if (settings.getSecond() == 1) {
            //'Alternate' Sign Names
            signNames = AstroConstants.altSignNames;
        }

        if (settings.getMonthLength() == 1) {
            //'Alternate' Planet/Nakshatra/Lord Names
            planetNames = AstroConstants.altPlanetNames;
            nakshatraNames = AstroConstants.lordNamesAlt;
            lordNames = AstroConstants.altLordNames;
        }

        // settings.getYear() picks the chart style: 0 inflates the twelve-cell layout, 1 the
        // north-style view, and any other value the east-style view.
        if (settings.getYear() == 0) {
            //Cell-based chart
            rootView = inflater.inflate(R.layout.fragment_transit, container, false);

            cellIds = new int[]{R.id.cell_1, R.id.cell_2, R.id.cell_3, R.id.cell_4, R.id.cell_5,
                    R.id.cell_6, R.id.cell_7, R.id.cell_8, R.id.cell_9, R.id.cell_10, R.id.cell_11,
                    R.id.cell_12};
        } else {
            if (settings.getYear() == 1) {
                //North style chart
                rootView = inflater.inflate(R.layout.fragment_transit_north, container, false);

                northChartView = rootView.findViewById(NPFog.d(2132438190));
                // A long press opens the chart picker through onLongPressShowChoices. Only the
                // north-style layout wires this.
                northChartView.setOnLongClickListener(new TabLongClickListener(this));

                //Set these Defaults
                ascendantSign = 0;
                selectedChoice = 0;
            } else {
                //East Style Chart
                rootView = inflater.inflate(R.layout.fragment_transit_east, container, false);

                eastChartView = rootView.findViewById(NPFog.d(2132438799));
            }
        }

        //Retrieve saved values
        navStep = PrefsStore.getPrefInt(context, "CUSTOM_NAV_VALUE");

        //Retrieve common settings
        final Resources resources = getResources();
        // The general error text shown in a snackbar when data is missing or generation fails.
        errorMessage = resources.getString(NPFog.d(2130800378));

        //Initialize Data Tables
        rowTable = rootView.findViewById(NPFog.d(2132438497));
        detailTable = rootView.findViewById(NPFog.d(2132438500));
        // Clears rows from a previous view so only the tables written by writePlanetTable appear.
        rowTable.removeAllViews();
        detailTable.removeAllViews();

        textColor = ContextCompat.getColor(context, R.color.TextColor);

        //Setup layout values
        final float screenDensity = resources.getDisplayMetrics().density;
        // Converts dp to pixels, rounding to the nearest whole pixel. For example, 5 dp at density
        // 2.625 gives 13.125 + 0.5 = 13.625, which is cut to 13.
        cellPaddingH = (int) ((5 * screenDensity) + 0.5f);
        cellPaddingV = (int) ((1 * screenDensity) + 0.5f);
        headerMinHeight = (int) ((30 * screenDensity) + 0.5f);
        rowMinHeight = (int) ((70 * screenDensity) + 0.5f);

        // Index 3 maps to popup item 4, since showNavMenu checks item navIndex + 1.
        navIndex = 3;

        hostActivity = ((HoroscopeActivity) getActivity());

        //Without a host activity or default chart, the remaining views are not wired up
        if (hostActivity == null)
            return rootView;

        defaultChart = hostActivity.getChartData();

        if (defaultChart == null)
            return rootView;

        rootLayout = rootView.findViewById(NPFog.d(2132437549));
        titleText = rootView.findViewById(NPFog.d(2132438867));

        final View editDateBtn = rootView.findViewById(NPFog.d(2132438682));
        editDateBtn.setOnClickListener(new DashaResetClickListener(this));

        final View navMenuBtn = rootView.findViewById(NPFog.d(2132438683));
        navMenuBtn.setOnClickListener(new NavMenuClickListener(this));

        final View dateDownBtn = rootView.findViewById(NPFog.d(2132438213));
        dateDownBtn.setOnClickListener(new HoroscopeTabClickListener(this));

        final View dateUpBtn = rootView.findViewById(NPFog.d(2132438100));
        dateUpBtn.setOnClickListener(new HoroscopeTabClickListener(this));

        natalChartTab = rootView.findViewById(NPFog.d(2132438322));
        transitRashiTab = rootView.findViewById(NPFog.d(2132438323));
        transitNavamsaTab = rootView.findViewById(NPFog.d(2132438310));

        natalRashiTab = rootView.findViewById(NPFog.d(2132438321));
        natalNavamsaTab = rootView.findViewById(NPFog.d(2132438308));

        final RadioGroup topTabGroup = rootView.findViewById(NPFog.d(2132438226));
        final RadioGroup bottomTabGroup = rootView.findViewById(NPFog.d(2132438227));

        // Each group has its own listener, so top tabs redraw the chart and bottom tabs redraw the
        // planet table.
        topTabGroup.setOnCheckedChangeListener(new FourStepRadioListener(this));
        bottomTabGroup.setOnCheckedChangeListener(new FourStepRadioListener2(this));

        // Runs only when the host and its default chart are present. launchDateEditor relies on
        // resultLauncher having been set here.
        registerResultLauncher();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //Release table rows and chart views
        clearViews();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the home item is handled, but the method returns true for every item, so no item is
        // passed on to others.
        if (item.getItemId() == R.id.home_horoscope1) {
            hostActivity.showHomeFragment(true);
        }

        // Returning true marks the item as handled here.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        started = true;

        // Guards against rebuilding the default chart on every start. The flag is cleared again
        // only in onCreateView.
        if (!initialized) {
            ascendantSign = 0;
            selectedChoice = 0;
            lastRows = null;

            if (isReady() && defaultChart != null) {
                initialized = true;

                //Generate a default horoscope from the hostActivity data
                final BirthData horoscopeData = new BirthData();
                // Only the zone, longitude, latitude and place are copied from the host's chart.
                // The date fields stay as the no-argument BirthData leaves them.
                horoscopeData.setZoneHoursValue(defaultChart.getZoneHours());
                horoscopeData.setZoneMinutesValue(defaultChart.getZoneMinutes());
                horoscopeData.setZoneSignValue(defaultChart.getZoneSign());
                horoscopeData.setLongDegrees(defaultChart.getLongDegrees());
                horoscopeData.setLongMinutes(defaultChart.getLongMinutes());
                horoscopeData.setLongDirection(defaultChart.getLongDirection());
                horoscopeData.setLatDegrees(defaultChart.getLatDegrees());
                horoscopeData.setLatMinutes(defaultChart.getLatMinutes());
                horoscopeData.setLatDirection(defaultChart.getLatDirection());
                horoscopeData.setPlaceName(defaultChart.getPlaceName());

                generateHoroscopeData(horoscopeData);
            }
        }
    }

    /**
     * Exceptions while clearing are swallowed, so teardown in onDestroy cannot fail here.
     */
    private void clearViews() {
        try {
            if (rowTable != null)
                rowTable.removeAllViews();
            if (detailTable != null)
                detailTable.removeAllViews();

            northChartView = null;
            eastChartView = null;
        } catch (Exception ex) {
            //Ignore
        }
    }

    /**
     * True only after onStart has run and a view tree exists. Both tab handlers return silently
     * until then.
     */
    private boolean isReady() {
        return (started && rootView != null);
    }

    private void selectTopTab(final int tabId) {
        final Context context = getContext();

        if (!isReady() || context == null)
            return;

        // Any missing array means no chart was generated yet, so the user sees the error text and
        // nothing is redrawn.
        if (transitRashiLabels == null || transitRashiPlanets == null ||
                transitNavamsaLabels == null || transitNavamsaPlanets == null ||
                natalRashiLabels == null || natalRashiPlanets == null ||
                natalNavamsaLabels == null || natalNavamsaPlanets == null) {
            AstroHelpers.showSnackbar(rootLayout, errorMessage);

            return;
        }

        // Stays twelve nulls for an unknown tab id, which blanks every cell in the cell layout.
        String[] labels = new String[12];

        for (int key : topTabIds) {
            final RadioButton radioButton = rootView.findViewById(key);

            if (tabId == key) {
                radioButton.setBackgroundResource(R.drawable.kundli_tabs_selected);
                radioButton.setTextColor(ContextCompat.getColor(context,
                        R.color.KundliTabSelectedText));
            } else {
                radioButton.setBackgroundResource(0);
                radioButton.setTextColor(ContextCompat.getColor(context,
                        R.color.TextColor));
            }
        }

        // Each case picks one label set and reads the ascendant from element 0 of the matching
        // planet array. The north chart picker later uses that ascendant to rotate.
        switch (tabId) {
            case R.id.radioRashiN1:
                labels = natalRashiLabels;
                ascendantSign = natalRashiPlanets[0].getIndex();
                natalRashiTab.setChecked(true);
                break;

            case R.id.radioNavamsaN1:
                labels = natalNavamsaLabels;
                ascendantSign = natalNavamsaPlanets[0].getIndex();
                natalNavamsaTab.setChecked(true);
                break;

            case R.id.radioRashiT1:
                labels = transitRashiLabels;
                ascendantSign = transitRashiPlanets[0].getIndex();
                transitRashiTab.setChecked(true);
                break;

            case R.id.radioNavamsaT1:
                labels = transitNavamsaLabels;
                ascendantSign = transitNavamsaPlanets[0].getIndex();
                transitNavamsaTab.setChecked(true);
                break;

            default:
                break;
        }

        //Write the chart
        if (settings.getYear() == 0) {
            // Cell j shows labels[j], with HTML markup rendered. A null label empties the cell
            // rather than leaving old text behind.
            for (int j = 0; j < 12; j++) {
                final TextView cellTextView = rootView.findViewById(cellIds[j]);

                if (cellTextView != null) {
                    if (labels[j] != null) {
                        cellTextView.setText(AstroHelpers.fromHtml(labels[j]));
                    } else {
                        cellTextView.setText("");
                    }
                }
            }
        } else if (settings.getYear() == 1) {
            // Drawing a new label set resets the picker to its first row. index -1 draws the chart
            // without a rotation.
            selectedChoice = 0;
            lastRows = labels;
            northChartView.setSigns(labels, -1);
        } else {
            eastChartView.setLabels(labels);
        }
    }

    private void shiftDate(final View view) {
        natalChart.setStepMinutes(navStep);
        // The step direction comes from whether the clicked view's id is nextDate. navIndex is the
        // unit, and navStep was set as the step size just before.
        natalChart.adjustDate((view.getId() == R.id.nextDate), navIndex);
        // A step that leaves 1601 to 2099 is undone, so the date can still be moved the other way.
        if (natalChart.getYear() < 1601 || natalChart.getYear() > 2099) {
            natalChart.adjustDate((view.getId() != R.id.nextDate), navIndex);
            AstroHelpers.showSnackbar(rootLayout, "Enter a valid year between 1601 and 2099.");

            return;
        }
        generateHoroscopeData(natalChart);
    }

    private void generateHoroscopeData(final BirthData horoscopeData) {
        final Context context = getContext();

        // Does nothing before onStart, so a result arriving earlier is dropped.
        if (!started || context == null)
            return;

        if (hostActivity == null) {
            AstroHelpers.showSnackbar(rootLayout, errorMessage);

            return;
        }

        // Ayanamsa and enabled are reset on the input before it is stored. copyFromChart then
        // keeps this same object as natalChart for later date steps.
        horoscopeData.setAyanamsa(0);
        //Disable the chart
        horoscopeData.setEnabled(false);

        //Update Date and Place to retain the values
        copyFromChart(horoscopeData);

        // The picker state is reset because a new label set is about to be drawn.
        try {
            //Set these Defaults
            ascendantSign = 0;
            selectedChoice = 0;
            lastRows = null;

            //Natal data already computed by the host activity
            final Lanvomex horoscopeResult = hostActivity.getHoroscopeResult();

            // The natal side is used only if the host has finished its own calculation. Otherwise
            // the else branch reports why, based on the host's generation state.
            if (horoscopeResult != null && horoscopeResult.getDetails() != null) {
                final ArrayBundle[] tableData = horoscopeResult.getFestivals();

                natalRashiPlanets = horoscopeResult.getInputEvents();
                natalRashiLabels = horoscopeResult.getInputLabels();

                natalNavamsaPlanets = tableData[0].getSamples();
                natalNavamsaLabels = tableData[0].getNames();

                // Only the transit side is computed from horoscopeData. The Navamsa arrays are
                // then built from these transit planets by Almanac.buildChartLabels.
                transitRashiPlanets = Panchanga.computeAllEntries(horoscopeData, true, settings);

                final ArrayBundle labelData = Almanac.buildChartLabels(transitRashiPlanets, 0,
                        settings);

                transitNavamsaPlanets = labelData.getSamples();
                transitNavamsaLabels = labelData.getNames();

                //Build Chart Data with Generated Planets
                if (settings.getYear() == 0) {
                    // The cell layout gets sign-line labels; both drawn chart styles get the
                    // spaced format.
                    transitRashiLabels = Almanac.formatSignLines(transitRashiPlanets, settings);
                } else {
                    transitRashiLabels = Almanac.formatSpacedLines(transitRashiPlanets, settings);
                }

                //Update Date
                final TextView titleDateView = rootView.findViewById(NPFog.d(2132438961));
                titleDateView.setText(AstroHelpers.fromHtml(horoscopeData.getDateText()));

                //Update Place
                final TextView titlePlaceView = rootView.findViewById(NPFog.d(2132438967));
                final String timeZonePlace =
                        "Time Zone: " + horoscopeData.getOffsetString() + " | " +
                                "Place: " + horoscopeData.getPlaceName();
                titlePlaceView.setText(timeZonePlace);

                // Arrays are all set by this point, which selectTopTab and selectBottomTab need.
                // The tab selections below show transit Rashi in both the chart and the table.
                natalChartTab.setChecked(true);

                //Display Transit Rashi-Chart
                selectTopTab(R.id.radioRashiT1);

                //Select Transit Rashi Data
                transitRashiTab.setChecked(true);

                //Load Planetary Data
                selectBottomTab(R.id.radioRashiT2);
            } else {
                // States 1 and 2 both open the bug report dialog with the host's error message,
                // differing only in the last boolean passed. Any other state shows the snackbar.
                final int resultState = hostActivity.getGenerationState();

                if (resultState == 1) {
                    BugReportDialogs.showBugReportDialog(context,
                            hostActivity.getChartData(), "HoroscopeActivity:generateHoroscopeData",
                            hostActivity.getErrorMessage(), settings, true);
                } else if (resultState == 2) {
                    BugReportDialogs.showBugReportDialog(context,
                            hostActivity.getChartData(), "HoroscopeActivity:generateHoroscopeData",
                            hostActivity.getErrorMessage(), settings, false);
                } else {
                    AstroHelpers.showSnackbar(rootLayout, errorMessage);
                }
            }
        } catch (Exception ex) {
            // Any exception during generation is reported with its stack trace and the input
            // chart, instead of the host's chart.
            BugReportDialogs.showBugReportDialog(context, horoscopeData,
                    "TransitFragment:generateHoroscopeData",
                    Log.getStackTraceString(ex), settings, false);
        }
    }

    /**
     * Stores the chart as natalChart, which shiftDate steps from, and mirrors its fields into the
     * int fields that launchDateEditor sends out.
     */
    private void copyFromChart(final BirthData horoscopeData) {
        natalChart = horoscopeData;

        //Copy common fields from BirthData
        day = horoscopeData.getDay();
        // Kept one lower than getMonth(); onPlaceResult passes the editor's returned month
        // straight into the BirthData constructor.
        month = horoscopeData.getMonth() - 1;
        year = horoscopeData.getYear();
        hour = horoscopeData.getHour12();
        minute = horoscopeData.getMinute();
        dstOffset = horoscopeData.getSecond();
        calendarType = horoscopeData.getHalfday();
        latDegrees = horoscopeData.getZoneHours();
        latMinutes = horoscopeData.getZoneMinutes();
        latSeconds = horoscopeData.getZoneSign();
        tzHours = horoscopeData.getLongDegrees();
        tzMinutes = horoscopeData.getLongMinutes();
        ayanamsaMode = horoscopeData.getLongDirection();
        latitude = horoscopeData.getLatDegrees();
        longitude = horoscopeData.getLatMinutes();
        timeZone = horoscopeData.getLatDirection();

        //Update Place
        placeName = horoscopeData.getPlaceName();

        // Changes the shared settings object, so later calculations that use settings see this
        // chart's zone.
        settings.setTimeZone(horoscopeData.getZone());
    }

    private void selectBottomTab(final int tabId) {
        final Context context = getContext();

        if (!isReady() || context == null)
            return;

        // Only the planet arrays are needed, since the table does not use the label sets.
        if (transitRashiPlanets == null || transitNavamsaPlanets == null ||
                natalRashiPlanets == null || natalNavamsaPlanets == null) {
            AstroHelpers.showSnackbar(rootLayout, errorMessage);

            return;
        }

        for (int key : bottomTabIds) {
            final RadioButton radioButton = rootView.findViewById(key);

            if (tabId == key) {
                radioButton.setBackgroundResource(R.drawable.kundli_tabs_selected);
                radioButton.setTextColor(ContextCompat.getColor(context,
                        R.color.KundliTabSelectedText));
            } else {
                radioButton.setBackgroundResource(0);
                radioButton.setTextColor(ContextCompat.getColor(context,
                        R.color.TextColor));
            }
        }

        switch (tabId) {
            case R.id.radioRashiN2:
                titleText.setText("Planetary Positions for Natal Rashi (D-1)");

                writePlanetTable(buildPlanetRows(natalRashiPlanets));

                break;

            case R.id.radioNavamsaN2:
                titleText.setText("Planetary Positions for Natal Navamsa (D-9)");

                writePlanetTable(buildPlanetRows(natalNavamsaPlanets));

                break;

            case R.id.radioRashiT2:
                titleText.setText("Planetary Positions for Transit Rashi (D-1)");

                //Planetary Data
                writePlanetTable(buildPlanetRows(transitRashiPlanets));

                break;

            case R.id.radioNavamsaT2:
                titleText.setText("Planetary Positions for Transit Navamsa (D-9)");

                writePlanetTable(buildPlanetRows(transitNavamsaPlanets));

                break;

            default:
                break;
        }
    }

    /**
     * Returns a header row and then one ChartRecord per labelled entry. writePlanetTable renders
     * the first cell of each row separately from the other eight.
     */
    private ArrayList buildPlanetRows(final PanchangaData[] outputPlanets) {
        final ArrayList<ChartRecord> rowsList = new ArrayList<>();

        final String[] rowData = {"Planet", "Degree", "Rashi", "Nakshatra", "Paada", "RL", "NL",
                "SL", "SSL"};

        // The header is always row 0, which writePlanetTable styles in bold with the header
        // height.
        rowsList.add(new ChartRecord(rowData));

        // Bounded by planetNames.length, so outputPlanets must have at least that many entries. An
        // entry with a null label gives no row.
        for (int j = 0; j < planetNames.length; j++) {
            //Skip entries that have no label (Pluto or Gulika not computed)
            if (outputPlanets[j].getLabel() == null) {
                continue;
            }

            // For example, weight 20 and count 1 give (20 × 60 − 1 × 800) / 200 = (1200 − 800) /
            // 200 = 2.0.
            final double longitude = ((outputPlanets[j].getWeight() * 60.0) -
                    (outputPlanets[j].getCount() * 800)) / 200.0;
            // Continuing that example, 2.0 % 4 = 2.0, cut to 2, plus 1, so the paada is 3. The
            // result is always 1 to 4 for a non-negative value.
            final int paada = (int) (longitude % 4.0) + 1;

            String planetName = planetNames[outputPlanets[j].getType()];

            // Both flags add "(RC)", only enabled adds "(R)", and only visible adds "(C)". The tag
            // sits on its own line after a <br>.
            if (outputPlanets[j].isEnabled() && outputPlanets[j].isVisible()) {
                planetName = planetName + "<br>(RC)";
            } else if (outputPlanets[j].isEnabled()) {
                planetName = planetName + "<br>(R)";
            } else if (outputPlanets[j].isVisible()) {
                planetName = planetName + "<br>(C)";
            }

            // The note goes after a line break, adding a <br> only if no tag already put one
            // there.
            if (outputPlanets[j].getNote() != null) {
                if (!planetName.contains("<br>")) planetName += "<br>";

                planetName += outputPlanets[j].getNote();
            }

            // The same value is multiplied back by 200 before the lookup against
            // AstroConstants.dashaBounds. The sub lord is then derived from that lord alone.
            final int dashaTag = ChartBuilder.findDashaLord(outputPlanets[j].getCount(),
                    longitude * 200.0, AstroConstants.dashaBounds);
            final int subDashaTag = ChartBuilder.findSubDashaLord(dashaTag);

            final String[] cellData = new String[9];
            cellData[0] = planetName;
            cellData[1] = outputPlanets[j].getLabel();
            cellData[2] = signNames[outputPlanets[j].getIndex()];
            cellData[3] = AstroConstants.nakshatraLabels[outputPlanets[j].getCount()];
            cellData[4] = String.valueOf(paada);
            cellData[5] = nakshatraNames[AstroConstants.rashiLordIndex[outputPlanets[j].getIndex()]];
            // The count is taken modulo 9 to index the nine-entry cycle of lords, so for example
            // count 10 maps to entry 1.
            cellData[6] = lordNames[outputPlanets[j].getCount() % 9];
            cellData[7] = lordNames[dashaTag];
            cellData[8] = lordNames[subDashaTag];

            rowsList.add(new ChartRecord(cellData));
        }

        return rowsList;
    }

    //Write the Planet Data Table
    private void writePlanetTable(final ArrayList rowsList) {
        // Both tables are emptied before the null or empty check, so a null list still clears the
        // old table.
        rowTable.removeAllViews();
        detailTable.removeAllViews();

        if (rowsList == null || rowsList.isEmpty())
            return;

        final Context context = getContext();

        if (context == null)
            return;

        // Builds two parallel tables row by row. Column 0 goes to detailTable and columns 1 to 8
        // go to rowTable, so row heights must match for them to line up.
        try {
            int i = 0;

            for (Object rowObject : rowsList) {
                final TableRow otherCellsRow = new TableRow(context);
                final TableRow firstColumnRow = new TableRow(context);
                final String[] rowData = ((ChartRecord) rowObject).getItems();

                // inner for loop
                for (int j = 0; j < rowData.length; j++) {
                    final TextView tv = new TextView(context);
                    tv.setPadding(cellPaddingH, cellPaddingV, cellPaddingH, cellPaddingV);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setTextColor(textColor);
                    tv.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                    tv.setEllipsize(null);
                    tv.setText(AstroHelpers.fromHtml(rowData[j]));

                    // Row 0 is the header: bold, with the shorter minimum height. Data rows use
                    // the taller minimum height.
                    if (i == 0) {
                        tv.setMinHeight(headerMinHeight);
                        tv.setTypeface(Typeface.SERIF, Typeface.BOLD);
                    } else {
                        tv.setMinHeight(rowMinHeight);
                    }

                    // setMinWidth takes raw pixels here, so unlike the padding it is not scaled by
                    // screen density.
                    if (j == 0) {
                        tv.setMinWidth(90);
                        firstColumnRow.addView(tv);
                    } else {
                        otherCellsRow.addView(tv);
                    }
                }

                // Both rows are added in the same pass so row i of each table stays aligned with
                // row i of the other.
                detailTable.addView(firstColumnRow);
                rowTable.addView(otherCellsRow);

                i++;
            }
        } catch (Exception ex) {
            BugReportDialogs.showBugReportDialog(context, hostActivity.getChartData(),
                    "TransitFragment:writePlanetDetails", Log.getStackTraceString(ex),
                    settings, false);
        }
    }

    private void launchDateEditor(final View view) {
        final Intent dateIntent = new Intent(getActivity(), AstrologyDialogActivity.class);
        // The slot order is an agreement with AstrologyDialogActivity and onPlaceResult. Slots 0
        // to 5 are the date and time, 6 to 14 are place values, and dstOffset comes last in slot
        // 15.
        final int[] chartData = new int[16];

        //Update chart data array
        chartData[0] = day;
        chartData[1] = month;
        chartData[2] = year;
        chartData[3] = hour;
        chartData[4] = minute;
        chartData[5] = calendarType;
        chartData[6] = latDegrees;
        chartData[7] = latMinutes;
        chartData[8] = latSeconds;
        chartData[9] = tzHours;
        chartData[10] = tzMinutes;
        chartData[11] = ayanamsaMode;
        chartData[12] = latitude;
        chartData[13] = longitude;
        chartData[14] = timeZone;
        chartData[15] = dstOffset;
        dateIntent.putExtra("ASTROLOGY_DATA", chartData);
        dateIntent.putExtra("ASTROLOGY_PLACE", placeName);
        // The action string tells the shared dialog activity which edit is being requested.
        dateIntent.setAction("GartaLia_CHANGE_TRANSIT_DATE");

        resultLauncher.launch(dateIntent);
    }

    /**
     * The result is delivered to onPlaceResult through ActivityResultForwarder.
     */
    private void registerResultLauncher() {
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultForwarder(this));
    }

    /**
     * Only a RESULT_OK result with both an intent and an int array rebuilds the chart; anything
     * else leaves the current chart as it is.
     */
    public static void onPlaceResult(final TransitFragment fragment, final ActivityResult activityResult) {
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            final Intent editDateIntent = activityResult.getData();

            if (editDateIntent != null) {
                fragment.placeName = editDateIntent.getStringExtra("ASTROLOGY_PLACE");
                final int[] resultData = editDateIntent.getIntArrayExtra("ASTROLOGY_DATA");

                if (resultData != null) {
                    // Slot 15 holds the dstOffset value and is passed sixth, before slot 5, to
                    // match the constructor's argument order.
                    final BirthData horoscopeData =
                            new BirthData(resultData[0], resultData[1], resultData[2], resultData[3],
                                    resultData[4], resultData[15], resultData[5], resultData[6],
                                    resultData[7], resultData[8]);

                    //Set Current Longitude and Latitude
                    horoscopeData.setLongDegrees(resultData[9]);
                    horoscopeData.setLongMinutes(resultData[10]);
                    horoscopeData.setLongDirection(resultData[11]);
                    horoscopeData.setLatDegrees(resultData[12]);
                    horoscopeData.setLatMinutes(resultData[13]);
                    horoscopeData.setLatDirection(resultData[14]);

                    // The place name from the result is stored on the fragment first, so later
                    // edits start from it.
                    horoscopeData.setPlaceName(fragment.placeName);
                    horoscopeData.setAyanamsa(0);

                    fragment.generateHoroscopeData(horoscopeData);
                }
            }
        }
    }

    public static void onNavMenuClick(final TransitFragment fragment, final View view) {
        fragment.showNavMenu(view);
    }

    private void showNavMenu(final View view) {
        final PopupMenu popupMenu =
                new PopupMenu(new ContextThemeWrapper(view.getContext(), R.style.NavPopupMenu), view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_date_nav, popupMenu.getMenu());
        // navIndex + 1 is the item to check, because item 0 is the header. With the default
        // navIndex of 3, item 4 is checked.
        popupMenu.getMenu().getItem(navIndex + 1).setChecked(true);
        // The id array begins with the header, so onNavItemSelected's position minus one matches
        // navIndex.
        popupMenu.setOnMenuItemClickListener(new SignificatorMenuClickListener(
                this, new int[]{R.id.nav_date_head, R.id.nav_date1,
                R.id.nav_date2, R.id.nav_date3, R.id.nav_date4, R.id.nav_date5, R.id.nav_date6,
                R.id.nav_date7, R.id.nav_date8, R.id.nav_date9, R.id.nav_date10, R.id.nav_date11}));
        popupMenu.show();
    }

    //Show chart selection dialog on long-press
    private void showChartPicker() {
        final Context context = getContext();

        // Needs lastRows, which only selectTopTab sets and only in the north-style layout, so
        // other layouts never show the picker.
        if (context == null || lastRows == null)
            return;

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setCancelable(true);
        // The current selectedChoice is pre-checked. A tap goes through DialogButtonForwarder.
        dialogBuilder.setSingleChoiceItems(ChartConstants.lagnaChartNames, selectedChoice,
                new DialogButtonForwarder(this));
        dialogBuilder.create().show();
    }

    public static void onDateChosen(final TransitFragment owner, final DialogInterface dialog,
                                    final int clickedIndex) {
        try {
            owner.selectedChoice = clickedIndex;
            int index = -1;

            // Row 0 keeps index -1, which draws the chart without a rotation. Any other row adds
            // to the ascendant and wraps past 11. For example, ascendant 10 and row 5 give 15,
            // which becomes 3.
            if (clickedIndex != 0) {
                //Calculate Chart Position for North Indian Chart Arrangement
                index = (owner.ascendantSign + clickedIndex);

                if (index >= 12)
                    index -= 12;
            }

            // Exceptions here, such as a missing chart view, are ignored, and the dialog is still
            // dismissed below.
            owner.northChartView.setSigns(owner.lastRows, index);
        } catch (Exception ex) {
            //Invalid Data
        }

        // Dismissing here closes the dialog after one pick even though it is a single-choice list.
        dialog.dismiss();
    }

    public static void onEditDateClick(final TransitFragment owner, final View view) {
        owner.launchDateEditor(view);
    }

    public static void onShiftDateClick(final TransitFragment owner, final View view) {
        owner.shiftDate(view);
    }

    public static boolean onNavItemSelected(final TransitFragment owner, final int[] ids,
                                            final MenuItem item) {
        // Identify which item was selected by comparing their IDs
        for (int index = 0; index < ids.length; index++) {
            if (item.getItemId() == ids[index]) {
                // Subtracting 1 skips the header item, so the header itself maps to -1. An id not
                // in the list leaves navIndex unchanged.
                owner.navIndex = index - 1;
                break;
            }
        }

        // Returns true for every item, including ids not in the list.
        return true;
    }

    /**
     * Returning true consumes the long press.
     */
    public static boolean onLongPressShowChoices(final TransitFragment owner, final View view) {
        owner.showChartPicker();
        return true;
    }

    /**
     * The group and the checked id are forwarded unchanged, and only the id is used.
     */
    public static void onTopTabChecked(final TransitFragment owner, final RadioGroup group, final int checkedId) {
        owner.selectTopTab(checkedId);
    }

    public static void onBottomTabChecked(final TransitFragment owner, final RadioGroup group, final int checkedId) {
        owner.selectBottomTab(checkedId);
    }
}
