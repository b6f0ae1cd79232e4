/*
 * Displays one computed horoscope as a 12-house chart plus a two-part table whose first column
 * sits in a label table and whose other columns sit in a value table. The chart is drawn as a grid
 * of TextViews, a north-style view or an east-style view, chosen by the settings' year value.
 * onCreateView reads the settings and preferences, inflates the matching layout, wires the
 * spinners and radio groups, and then calls generateHoroscope to pull the result from the host
 * activity. Chart tabs go to showChartTab and planet tabs to showPlanetTab; both build rows of
 * ChartRecord objects and hand them to fillTable. Spinner picks go to onItemSelected, which
 * redraws the chart and table in the same way. The methods share state through fields: chartData,
 * settings, ascendantSign, signLabels and chartChoice.
 */
package app.horoscope.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import com.gartalia.jyotisha.canvas.EastChartView;
import com.gartalia.jyotisha.canvas.NorthChartView;

import java.util.ArrayList;
import java.util.Locale;

import app.adapters.SpinnerArrayAdapter;
import app.astro.util.AstroHelpers;
import app.astro.util.BugReportDialogs;
import app.astro.util.ChartRecord;
import app.astro.util.HelpPopup;
import app.astro.util.PrefsStore;
import app.chart2.Almanac;
import app.chart2.AstroConstants;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.ChartBuilder;
import app.chart2.ChartConstants;
import app.chart2.GrahaState;
import app.chart2.PanchangaData;
import app.chart2.ReadingGenerator;
import app.util.NPFog;
import lanvomex.ArrayBundle;
import lanvomex.Lanvomex;
import lanvomex.RecordData;

/**
 * The fragment is the item-selected listener for all three spinners, and onItemSelected tells them
 * apart by view id.
 */
@SuppressLint("NonConstantResourceId")
public class KundliFragment extends HoroscopeFragmentBase implements AdapterView.OnItemSelectedListener {
    /**
     * Set in generateHoroscope. showPlanetTab does nothing while it is null, because the
     * special-lagna rows need the activity's birth data.
     */
    private HoroscopeActivity activity;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Computed horoscope result from the host activity. Every tab and spinner handler returns
     * early while it is null.
     */
    private Lanvomex chartData;
    private TextView headerText;
    private RadioButton rashiRadio;
    private TextView noteText;
    private TextView chartTypeText;
    private NorthChartView northChart;
    private EastChartView eastChart;
    /**
     * Holds twelve zero ids until onCreateView fills in the grid cell ids, which it does only for
     * the grid layout. The chart-label loops read it only when the year setting is 0.
     */
    private int[] cellIds = new int[12];
    private Spinner vargaSpinner;
    private Spinner bhavaSpinner;
    private LinearLayout bhavaLayout;
    private LinearLayout vargaLayout;
    private String title;
    /**
     * Cleared in onPause and set in onResume and onCreateView. isReady requires it, so tab
     * handlers ignore events while the fragment is paused.
     */
    private boolean resumed = true;
    /**
     * Loaded once in onCreateView and then changed in place: generateHoroscope sets its time zone
     * and the bhava-type spinner sets its hour, which is the house-system index the bhava builders
     * read.
     */
    private CalcSettings settings;
    private View rootView;
    private int bhavaOption;
    /**
     * 1-based index into the divisionals array, persisted as dVargaOption. A stored 0 means unset
     * and becomes 9, so the default picks divisionals[8] and spinner position 8.
     */
    private int vargaOption;
    /**
     * Index checked in the north-chart choice dialog. It is reset to 0 whenever new sign labels
     * are drawn, so the dialog reopens on its first item.
     */
    private int chartChoice;
    private RadioButton grahaRadio;
    private RadioGroup chartTabGroup;
    private TableLayout valueTable;
    private TableLayout labelTable;
    /**
     * Sign index of the ascendant in the chart now shown. The choice dialog adds its offset to
     * this value to rotate the north chart.
     */
    private int ascendantSign;
    /**
     * Copies of the UpagrahaHelpDialog and ArudhaHelpDialog preferences, so each note dialog opens
     * once and then stays closed. A stored value of 1 suppresses it.
     */
    private int upagrahaHelpShown;
    private int arudhaHelpShown;
    /**
     * Last labels passed to the north chart, kept so the choice dialog can redraw them with a new
     * start sign. onResume nulls it, and the dialog refuses to open while it is null.
     */
    private String[] signLabels;
    private RadioGroup planetTabGroup;
    /**
     * Replaced by the alternate sets in onCreateView when the settings ask for them. All name
     * arrays are indexed by the same positions as the defaults.
     */
    private String[] rashiNames = AstroConstants.rashiNames;
    private String[] vargaNames = AstroConstants.vargaNames;
    /**
     * Resolved from the TextColor resource in onCreateView and applied to every table cell that
     * fillTable and addLagnaRow create.
     */
    private int textColor = 0;
    /**
     * Pixel sizes converted from dp in onCreateView and shared by every generated table cell.
     */
    private int cellPaddingX;
    private int cellPaddingY;
    private int headerMinHeight;
    private int rowMinHeight;

    // chart and planet tab ids
    private final int[] chartTabIds = {R.id.radioRashi, R.id.radioNavamsa, R.id.radioBhava, R.id.radioOthers};
    /**
     * Both id arrays list every tab in its group, so the restyling loops reset all tabs before
     * highlighting the chosen one. The last chart tab and the last planet tab have separate ids.
     */
    private final int[] planetTabIds = {R.id.radioGraha, R.id.radioUpagraha, R.id.radioArudha, R.id.radioOthers3};

    /**
     * Name tables indexed by entry type, sign-lord index and count modulo 9. onCreateView swaps
     * all four together so the indexes stay aligned.
     */
    private String[] planetNames = AstroConstants.planetNames;
    private String[] lordNames = AstroConstants.lordNames;
    private String[] nakshatraLordNames = AstroConstants.nakshatraLordNames;
    private String[] subLordNames = AstroConstants.subLordNames;

    /**
     * Lower-cased package name set in onCreateView and read by ResourceRunnable when it runs. It
     * stays empty if the runnable runs first.
     */
    private String packageName="";
    public KundliFragment() {
        // Required empty public constructor
    }

    /**
     * Generate planetary details and Bhava details
     */

    private void showChartTab(int chartSel) {
        // Rebuilds the chart labels and the table for one chart tab, then draws the labels with
        // the chart style from settings. The Rashi, Navamsa and Others tabs pass the table work to
        // showPlanetTab with the Graha tab selected, while the Bhava tab builds its own table.
        String[] bhavaText;
        RadioButton tabBtn;
        String title;
        RecordData details;
        String vargaName;
        String bhavaName;

        // The view-related fields are set only after onCreateView, and chartData only after
        // generateHoroscope, so the method does nothing until both have run.
        Context appContext = getContext();
        if (!isReady() || appContext == null || chartData == null) return;

        // Both options are re-read on each call because onItemSelected may have saved new values
        // after this fragment last loaded them.
        this.bhavaOption = PrefsStore.getPrefInt(appContext, "dBhavaOption");
        this.vargaOption = PrefsStore.getPrefInt(appContext, "dVargaOption");

        if (this.vargaOption == 0) {
            this.vargaOption = 9;
        }

        // deselect all tabs and select the current tab
        for (int tabId : chartTabIds) {
            // A tab that is not chosen gets background 0, which removes the selected drawable.
            // Each id must exist in the inflated layout, or the call on the returned view fails.
            tabBtn = rootView.findViewById(tabId);
            if (chartSel == tabId) {
                tabBtn.setBackgroundResource(R.drawable.kundli_tabs_selected);
                tabBtn.setTextColor(ContextCompat.getColor(appContext, R.color.KundliTabSelectedText));
            } else {
                tabBtn.setBackgroundResource(0);
                tabBtn.setTextColor(ContextCompat.getColor(appContext, R.color.TextColor));
            }
        }
        // Natal positions and the divisional chart bundles. divisionals[0] serves the Navamsa tab
        // and divisionals[vargaOption - 1] serves the Others tab.
        PanchangaData[] planetaryDetails = this.chartData.getInputEvents();
        ArrayBundle[] divisionals = this.chartData.getFestivals();

        switch (chartSel) {
            case R.id.radioRashi:
                bhavaText = this.chartData.getInputLabels();
                bhavaLayout.setVisibility(View.GONE);
                vargaLayout.setVisibility(View.GONE);
                chartTypeText.setVisibility(View.VISIBLE);
                chartTypeText.setText("Chart Type: Rashi (D-1)");
                planetTabGroup.setVisibility(View.VISIBLE);
                noteText.setVisibility(View.GONE);

                // Entry 0 of the positions is taken as the ascendant. Its sign index becomes the
                // base for rotating the north chart.
                ascendantSign = planetaryDetails[0].getIndex();

                // RashiMessage works as a one-shot hint. It starts at 0 and shows nothing. The
                // first Navamsa, Bhava or Varga hint raises it to 1. The next Rashi visit then
                // shows this snackbar and raises it to 2, so the hint never repeats.
                if (PrefsStore.getPrefInt(appContext, "RashiMessage") == 1) {
                    AstroHelpers.showSnackbar(coordinatorLayout, "Showing planetary positions of Rashi (D-1) in table below");
                    PrefsStore.putPrefInt(appContext, "RashiMessage", 2);
                }

                // Checking the Graha button fires the planet-group listener only when its state
                // changes. The explicit call that follows rebuilds the table even if Graha was
                // already checked.
                grahaRadio.setChecked(true);
                this.showPlanetTab(R.id.radioGraha);
                break;

            case R.id.radioNavamsa:
                bhavaText = divisionals[0].getNames();
                bhavaLayout.setVisibility(View.GONE);
                vargaLayout.setVisibility(View.GONE);
                chartTypeText.setVisibility(View.VISIBLE);
                chartTypeText.setText("Chart Type: Navamsa (D-9)");
                planetTabGroup.setVisibility(View.VISIBLE);
                noteText.setVisibility(View.GONE);

                ascendantSign = divisionals[0].getSamples()[0].getIndex();

                if (PrefsStore.getPrefInt(appContext, "NavamsaMessage") == 0) {
                    AstroHelpers.showSnackbar(coordinatorLayout, "Showing planetary positions of Navamsa (D-9) in table below");
                    PrefsStore.putPrefInt(appContext, "NavamsaMessage", 1);

                    if (PrefsStore.getPrefInt(appContext, "RashiMessage") == 0)
                        PrefsStore.putPrefInt(appContext, "RashiMessage", 1);
                }

                grahaRadio.setChecked(true);
                this.showPlanetTab(R.id.radioGraha);
                break;

            case R.id.radioBhava:
                // getSelectedItemPosition returns -1 when the spinner has no selection. Any value
                // outside the varga-name range falls back to 0, which means D-1.
                int bhavaVargaIdx = bhavaSpinner.getSelectedItemPosition();

                if (bhavaVargaIdx < 0 || bhavaVargaIdx >= ChartConstants.vargaNames.length) bhavaVargaIdx = 0;

                // Position 0 builds D-1 houses with the house system from settings.getHour(). Any
                // other position k uses divisionals[k - 1] with system index 1 and labels it with
                // bhavaNames[1], as the toast says.
                if (bhavaVargaIdx == 0) {
                    details = Almanac.buildDetailedChart(planetaryDetails, settings.getHour(), settings);
                    bhavaName = AstroConstants.bhavaNames[settings.getHour()];
                    title = "Bhava [" + bhavaName + "] details for D-1";
                } else {
                    details = Almanac.buildDetailedChart(divisionals[bhavaVargaIdx - 1].getSamples(), 1, settings);
                    bhavaName = AstroConstants.bhavaNames[1];
                    vargaName = ChartConstants.vargaNames[bhavaVargaIdx];
                    // Only the text from the first '(' of the varga name goes into the title,
                    // which keeps the short D-number label.
                    title = "Bhava [" + bhavaName + "] details for " + vargaName.substring(vargaName.indexOf('('));
                    Toast.makeText(appContext, "Equal Houses method is used for Vargas D-2 to D-60", Toast.LENGTH_LONG).show();
                }

                bhavaText = details.getNames();
                vargaLayout.setVisibility(View.GONE);
                bhavaLayout.setVisibility(View.VISIBLE);
                chartTypeText.setVisibility(View.GONE);
                planetTabGroup.setVisibility(View.GONE);
                noteText.setVisibility(View.GONE);

                headerText.setText(title);

                // For bhava details, the ascendant sign comes from the first entry of the counts
                // array, not from a planet entry.
                int[] countArray = details.getCounts();
                ascendantSign = countArray[0];

                if (PrefsStore.getPrefInt(appContext, "BhavaMessage") == 0) {
                    AstroHelpers.showSnackbar(coordinatorLayout, "Showing Bhava [" + AstroConstants.bhavaNames[settings.getHour()] + "] details in table below");
                    PrefsStore.putPrefInt(appContext, "BhavaMessage", 1);

                    if (PrefsStore.getPrefInt(appContext, "RashiMessage") == 0)
                        PrefsStore.putPrefInt(appContext, "RashiMessage", 1);
                }

                ArrayList detailList = buildBhavaRows(details);
                // A label column width of 60 is used for the narrow house numbers. The planet
                // tables use 90.
                fillTable(detailList, 60);
                break;

            // Uses the stored varga option rather than the spinner. The spinner is then moved to
            // match, with no animation.
            case R.id.radioOthers:
                bhavaText = divisionals[vargaOption - 1].getNames();
                vargaLayout.setVisibility(View.VISIBLE);
                bhavaLayout.setVisibility(View.GONE);
                chartTypeText.setVisibility(View.GONE);
                planetTabGroup.setVisibility(View.VISIBLE);
                noteText.setVisibility(View.GONE);

                ascendantSign = divisionals[vargaOption - 1].getSamples()[0].getIndex();

                if (PrefsStore.getPrefInt(appContext, "VargaMessage") == 0) {
                    AstroHelpers.showSnackbar(coordinatorLayout, "Showing planetary positions of selected Varga in table below");
                    PrefsStore.putPrefInt(appContext, "VargaMessage", 1);

                    if (PrefsStore.getPrefInt(appContext, "RashiMessage") == 0)
                        PrefsStore.putPrefInt(appContext, "RashiMessage", 1);
                }

                grahaRadio.setChecked(true);
                this.showPlanetTab(R.id.radioGraha);
                this.vargaSpinner.setSelection(vargaOption - 1, false);
                break;

            // An unknown tab id leaves twelve null labels, which blanks the grid cells and passes
            // nulls to the chart views.
            default:
                bhavaText = new String[12];
                break;
        }

        // The year setting chooses the chart style: 0 writes HTML into the twelve grid cells, 1
        // draws the north view, and anything else draws the east view. onCreateView inflates the
        // matching layout with the same test.
        if (this.settings.getYear() == 0) {
            for (int index = 0; index < 12; index++) {
                TextView cell = rootView.findViewById(this.cellIds[index]);

                if (cell != null) {
                    if (bhavaText[index] != null) {
                        cell.setText(AstroHelpers.fromHtml(bhavaText[index]));
                    } else {
                        cell.setText("");
                    }
                }
            }
        } else if (this.settings.getYear() == 1) {
            // Start sign -1 is also what the choice dialog sends for its first item, so new labels
            // always appear unrotated.
            this.chartChoice = 0;
            signLabels = bhavaText;
            this.northChart.setSigns(bhavaText, -1);
        } else {
            this.eastChart.setLabels(bhavaText);
        }
    }

    /**
     * Generate planetary details for selected horoscope
     */

    private void showPlanetTab(int planetSel) {
        // Fills the table for one planet tab, using positions from whichever chart tab is checked.
        // The upagraha button is shown only when the positions are D-1.
        Context appContext = getContext();
        if (!isReady() || appContext == null || this.chartData == null || this.activity == null) return;

        String title;
        String divisionalName;
        String title2;
        PanchangaData[] planetaryDetails = null;
        GrahaState[] upagrahaList;
        boolean showUpagraha;
        int vargaIndex;

        // The chart tab is read from the radio group, not passed in, because spinner and chart-tab
        // handlers both call this method after changing the checked chart.
        int chartSel = chartTabGroup.getCheckedRadioButtonId();
        planetaryDetails = this.chartData.getInputEvents();
        ArrayBundle[] divisionals = this.chartData.getFestivals();
        upagrahaList = this.chartData.getMonths();

        // Any failure while picking the data set is reported with the settings, and the tab is
        // then left unchanged.
        try {
            // Get required details to generate table
            if (chartSel == R.id.radioRashi) {
                // The Amanta setting chooses between two string resources for the arudha title in
                // D-1.
                boolean amantaMode = this.settings.isUseAmanta();

                if (amantaMode)
                    title = getResources().getString(NPFog.d(2130800447));
                else
                    title = getResources().getString(NPFog.d(2130800432));
                title2 = "Other details for Rashi (D-1)";
                divisionalName = "Planetary Positions for Rashi (D-1)";
                showUpagraha = true;
                vargaIndex = -1;
            } else if (chartSel ==R.id.radioNavamsa) {
                divisionalName = "Planetary Positions for Navamsha (D-9)";
                title = "Bhava Arudhas [Navamsha (D-9)]";
                title2 = "Other details for Navamsha (D-9)";
                planetaryDetails = divisionals[0].getSamples();
                vargaIndex = 0;
                showUpagraha = false;
            } else if (chartSel == R.id.radioOthers) {
                // The preference is re-read here because onItemSelected saves the new varga before
                // calling this method. Unset (0) falls back to 9, the same as in showChartTab.
                this.vargaOption = PrefsStore.getPrefInt(appContext, "dVargaOption");
                if(this.vargaOption==0)
                    this.vargaOption=9;
                String vargaName = AstroConstants.vargaNames[this.vargaOption - 1];
                vargaIndex = this.vargaOption - 1;
                planetaryDetails = divisionals[vargaOption - 1].getSamples();

                divisionalName = "Planetary Positions for " + vargaName;
                title = "Bhava Arudhas [" + vargaName + "]";
                title2 = "Other details for " + vargaName;
                showUpagraha = false;
            } else {
                planetaryDetails = this.chartData.getInputEvents();
                upagrahaList = this.chartData.getMonths();
                divisionalName = "Planetary Positions for Rashi (D-1)";

                boolean amantaMode = this.settings.isUseAmanta();

                if (amantaMode)
                    title = getResources().getString(NPFog.d(2130800447));
                else
                    title = getResources().getString(NPFog.d(2130800432));
                title2 = "Other details for Rashi (D-1)";
                showUpagraha = true;
                vargaIndex = -1;
            }
        } catch (Exception e) {
            reportError("KundliF:handlePlanetsTabs", Log.getStackTraceString(e), this.settings);
            return;
        }
        //deselect all tabs and select the current tab

        RadioButton tabBtn;
        for (int tabId : planetTabIds) {
            tabBtn = rootView.findViewById(tabId);
            if (planetSel == tabId) {
                tabBtn.setBackgroundResource(R.drawable.kundli_tabs_selected);
                tabBtn.setTextColor(ContextCompat.getColor(appContext, R.color.KundliTabSelectedText));
            } else {
                tabBtn.setBackgroundResource(0);
                tabBtn.setTextColor(ContextCompat.getColor(appContext, R.color.TextColor));
            }
        }

        // The upagraha rows come from one list that does not change with the divisional chart, so
        // the button is offered only for D-1 data.
        if (showUpagraha) {
            rootView.findViewById(R.id.radioUpagraha).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.radioUpagraha).setVisibility(View.GONE);
        }

        // Load the required details into the table
        ArrayList planetDetails;
        switch (planetSel) {

            case R.id.radioUpagraha:
                noteText.setVisibility(View.VISIBLE);
                noteText.setText(getResources().getString(NPFog.d(2130800433)));
                headerText.setText(getResources().getString(NPFog.d(2130800446)));
                planetDetails = buildUpagrahaRows(upagrahaList);
                fillTable(planetDetails, 90);
                // The flag and the preference are both set before the dialog opens, so the note
                // appears once per preference store even if the tab is chosen again.
                if (upagrahaHelpShown == 0) {
                    upagrahaHelpShown = 1;
                    PrefsStore.putPrefInt(appContext, "UpagrahaHelpDialog", 1);
                    showNoteDialog(appContext, 1);
                }
                break;

            case R.id.radioArudha:
                noteText.setVisibility(View.VISIBLE);
                noteText.setText(getResources().getString(NPFog.d(2130800420)));
                headerText.setText(title);
                planetDetails = buildArudhaRows(planetaryDetails,settings);
                // buildArudhaRows returns null after reporting a failure. The table is then not
                // refilled.
                if (planetDetails != null) fillTable(planetDetails, 90);
                if (arudhaHelpShown == 0) {
                    arudhaHelpShown = 1;
                    PrefsStore.putPrefInt(appContext, "ArudhaHelpDialog", 1);
                    showNoteDialog(appContext, 2);
                }
                break;

            case R.id.radioOthers3:
                noteText.setVisibility(View.VISIBLE);
                noteText.setText(getResources().getString(NPFog.d(2130799669)));
                headerText.setText(title2);
                try {
                    // For D-1 (vargaIndex -1) the last six rows are two-field lagna rows; for a
                    // varga, the last four are. For example, with 20 rows in D-1, rows 0 to 13 go
                    // through fillTable and rows 14 to 19 through addLagnaRow. fillTable must run
                    // first because it clears both tables and addLagnaRow only appends.
                    planetDetails = ChartBuilder.buildSpecialLagnas(this.chartData.getInputEvents(), this.chartData.getDetails(), this.activity.getChartData(), this.settings, rashiNames, planetNames, nakshatraLordNames, vargaIndex);
                    if (vargaIndex == -1) {
                        fillTable(new ArrayList<>(planetDetails.subList(0, planetDetails.size() - 6)), 90);
                    } else {
                        fillTable(new ArrayList<>(planetDetails.subList(0, planetDetails.size() - 4)), 90);
                    }

                    ChartRecord row;
                    if (vargaIndex == -1) {
                        row = (ChartRecord) planetDetails.get(planetDetails.size() - 6);
                        addLagnaRow(row.getPrimary(), row.getSecondary());
                        row = (ChartRecord) planetDetails.get(planetDetails.size() - 5);
                        addLagnaRow(row.getPrimary(), row.getSecondary());
                    }
                    row = (ChartRecord) planetDetails.get(planetDetails.size() - 4);
                    addLagnaRow(row.getPrimary(), row.getSecondary());
                    row = (ChartRecord) planetDetails.get(planetDetails.size() - 3);
                    addLagnaRow(row.getPrimary(), row.getSecondary());
                    row = (ChartRecord) planetDetails.get(planetDetails.size() - 2);
                    addLagnaRow(row.getPrimary(), row.getSecondary());
                    row = (ChartRecord) planetDetails.get(planetDetails.size() - 1);
                    addLagnaRow(row.getPrimary(), row.getSecondary());
                } catch (Exception e) {
                    reportError("KundliF:getSpecialLagnas", Log.getStackTraceString(e), this.settings);
                    return;
                }
                break;

            // The Graha tab shows the positions chosen above, without transit tagging.
            case R.id.radioGraha:
                noteText.setVisibility(View.GONE);
                headerText.setText(divisionalName);
                planetDetails = buildPlanetRows(planetaryDetails, false);
                fillTable(planetDetails, 90);
                break;

            default:
                break;
        }
    }


    /*
    Generate Planet details
     */

    private ArrayList buildPlanetRows(PanchangaData[] planets, boolean isTransit) {
        double longitude;
        double weight;
        int bhuktiIndex;
        int antaraIndex;
        // Builds a header row and then one 9-column row per planet name. The positions array must
        // hold at least planetNames.length entries.
        int divisor = 200;
        int monthDegreeDiff = 800;
        String lordName;
        ChartRecord detailObj;

        ArrayList detailList = new ArrayList();

        String[] useList = new String[9];
        useList[0] = "Planet";
        useList[1] = "Degree";
        useList[2] = "Rashi";
        useList[3] = "Nakshatra";
        useList[4] = "Paada";
        useList[5] = "RL";
        useList[6] = "NL";
        useList[7] = "SL";
        useList[8] = "SSL";
        detailObj = new ChartRecord(useList);
        detailList.add(detailObj);
        weight = 60.0;
        // For each entry, the offset within its count is reduced to a quarter number for the Paada
        // column. Example: weight 100.0 and count 7 give 6000 - 5600 = 400, then 400 / 200 = 2.0,
        // so the pada is (int)(2.0 % 4) + 1 = 3.
        for (int index = 0; index < planetNames.length; index++) {
            // Entries without a degree label (Pluto or Gulika not computed) are left out of the table.
            if (planets[index].getLabel() == null) {
                continue;
            }

            //Get Planetary data to load into table
            longitude = planets[index].getWeight() * weight;
            longitude -= planets[index].getCount() * monthDegreeDiff;
            longitude = longitude / divisor;
            int padaIndex = (int) (longitude % 4) + 1;
            // The type picks the display name. Enabled and visible flags add "(RC)", "(R)" or
            // "(C)" on a second line, and the HTML is rendered later by fillTable.
            lordName = planetNames[planets[index].getType()];

            if (planets[index].isEnabled() && planets[index].isVisible())
                lordName = lordName + "<br>(RC)";
            else if (planets[index].isEnabled())
                lordName = lordName + "<br>(R)";
            else if (planets[index].isVisible())
                lordName = lordName + "<br>(C)";

            // In the transit table, the type-0 entry is the natal one and is tagged that way.
            if (isTransit) {
                if (planets[index].getType() == 0) lordName = lordName + "<br>(Natal)";
            }
            // A note goes on the second line. A line break is added only if no tag has already
            // started one.
            if (planets[index].getNote() != null) {
                if (!lordName.contains("<br>")) lordName += "<br>";
                lordName = lordName + planets[index].getNote();
            }

            //Get Dashas and Bhuktis
            longitude *= divisor;
            // Multiplying back by the divisor restores the offset within the count, which is 400
            // in the example above. That offset and the count give the bhukti lord, which then
            // gives the sub-lord.
            bhuktiIndex = ChartBuilder.findDashaLord(planets[index].getCount(), longitude, AstroConstants.dashaYears);
            antaraIndex = ChartBuilder.findSubDashaLord(bhuktiIndex);

            //Convert to strings
            useList = new String[9];
            useList[0] = lordName;
            useList[1] = planets[index].getLabel();
            useList[2] = rashiNames[planets[index].getIndex()];
            useList[3] = AstroConstants.nakshatraNames[planets[index].getCount()];
            useList[4] = String.valueOf(padaIndex);
            // The rashi lord is found in two steps: the sign index picks a lord index, and that
            // index picks the name.
            useList[5] = lordNames[AstroConstants.signLordIndices[planets[index].getIndex()]];
            // The count's lord cycles through nine names, so counts 0, 9 and 18 share a lord.
            useList[6] = subLordNames[planets[index].getCount() % 9];
            useList[7] = subLordNames[bhuktiIndex];
            useList[8] = subLordNames[antaraIndex];

            detailObj = new ChartRecord(useList);
            detailList.add(detailObj);
        }
        return detailList;
    }

    //Generate Upagraha details
    private ArrayList buildUpagrahaRows(GrahaState[] upagrahas) {
        // Builds a 6-column table for a fixed 11 upagraha entries, using the same offset and pada
        // arithmetic as buildPlanetRows. The array must have at least 11 entries.
        ChartRecord detailObj;
        double longitude;
        double weight;
        String signName;
        int divisor = 200;
        int monthDegreeDiff = 800;

        ArrayList detailList = new ArrayList();
        String[] useList = new String[6];
        useList[0] = "Upagraha";
        useList[1] = "Degree";
        useList[2] = "Rashi";
        useList[3] = "Nakshatra";
        useList[4] = "Paada";
        useList[5] = "Nakshatra Lord";
        detailObj = new ChartRecord(useList);
        detailList.add(detailObj);

        for (int index = 0; index < 11; index++) {
            weight = 60.0;
            longitude = upagrahas[index].getWeight() * weight;
            longitude -= (upagrahas[index].getCount()) * monthDegreeDiff;
            longitude = longitude / divisor;
            int padaIndex = (int) (longitude % 4) + 1;
            signName = AstroConstants.upagrahaNames[upagrahas[index].getType()];
            useList = new String[6];
            useList[0] = signName;
            useList[1] = upagrahas[index].getLabel();
            // Upagraha entries give their sign through getSign rather than getIndex, and their
            // lord column uses nakshatraLordNames rather than subLordNames.
            useList[2] = rashiNames[upagrahas[index].getSign()];
            useList[3] = AstroConstants.nakshatraNames[upagrahas[index].getCount()];
            useList[4] = String.valueOf(padaIndex);
            useList[5] = nakshatraLordNames[upagrahas[index].getCount() % 9];
            detailObj = new ChartRecord(useList);
            detailList.add(detailObj);
        }
        return detailList;
    }

    //Generate Bhava details
    private ArrayList buildBhavaRows(RecordData details) {
        // Builds a header row and twelve house rows. The layout follows the settings' house
        // system: value 2 gives nine cusp columns computed from raw degrees, and any other value
        // gives three columns from strings already in the details.
        ChartRecord detailObj;
        double longitude;
        double weight;
        String degString;
        int divisor;
        int monthDegreeDiff;
        String header;
        String[] useList;
        ArrayList detailList = new ArrayList();
// Determine heading based on type of chart
        if (this.settings.getHour() == 2) {
            useList = new String[9];
            header = "Bhava";
            useList[0] = header;
            header = "Cusp";
            useList[1] = header;
            header = "Rashi";
            useList[2] = header;
            header = "Nakshatra";
            useList[3] = header;
            header = "Paada";
            useList[4] = header;
            header = "RL";
            useList[5] = header;
            header = "NL";
            useList[6] = header;
            header = "SL";
            useList[7] = header;
            header = "SSL";
            useList[8] = header;
            detailObj = new ChartRecord(useList);
            detailList.add(detailObj);
        } else {
            useList = new String[3];
            header = "Bhava";
            useList[0] = header;
            header = "Bhava Start";
            useList[1] = header;
            header = "Bhava Cusp";
            useList[2] = header;
            detailObj = new ChartRecord(useList);
            detailList.add(detailObj);
        }

        // Raw degrees feed only the 9-column layout. The string arrays from getTypes and getLabels
        // feed the start and cusp columns of the 3-column layout.
        double[] rawValues = details.getStarts();
        String[] starts = details.getTypes();
        String[] counts = details.getLabels();
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};

        // generate bhava details as strings and load into rows
        for (int index = 0; index < 12; ++index) {
            // We need to convert the degrees to required strings
            if (this.settings.getHour() == 2) {
                // Same arithmetic as buildPlanetRows, with the local names swapped. Example: 100.0
                // degrees gives rashi (int)(100/30) = 3, count (int)(600/80) = 7, offset (6000 -
                // 5600) / 200 = 2.0 and pada 3, and the offset times 200 (400) goes to the dasha
                // lookup.
                weight = 60.0;
                divisor = 800;
                monthDegreeDiff = 200;
                int rashiIndex = (int) (rawValues[index] / 30.0);
                int nakshatraIndex = (int) (6.0 * rawValues[index] / 80.0);
                longitude = (rawValues[index] * weight - nakshatraIndex * (double) divisor) / monthDegreeDiff;
                int padaIndex = (int) (longitude % 4) + 1;
                longitude *= monthDegreeDiff;
                degString = Almanac.formatDegrees(rawValues[index], 0, 0);
                int rashiLordIndex = AstroConstants.signLordIndices[rashiIndex];
                String rashiLord = lordNames[rashiLordIndex];
                String nakshatraLord = subLordNames[nakshatraIndex % 9];
                int dashaLord = ChartBuilder.findDashaLord(nakshatraIndex, longitude, AstroConstants.dashaYears);
                String bhukti = subLordNames[dashaLord];
                int antaraIndex = ChartBuilder.findSubDashaLord(dashaLord);
                String antara = subLordNames[antaraIndex];
                useList = new String[9];
                useList[0] = labels[index];
                useList[1] = degString;
                useList[2] = rashiNames[rashiIndex];
                useList[3] = AstroConstants.nakshatraNames[nakshatraIndex];
                useList[4] = String.valueOf(padaIndex);
                useList[5] = rashiLord;
                useList[6] = nakshatraLord;
                useList[7] = bhukti;
                useList[8] = antara;
                detailObj = new ChartRecord(useList);
                detailList.add(detailObj);

            } else {
                useList = new String[3];
                useList[0] = labels[index];
                useList[1] = starts[index];
                useList[2] = counts[index];
                detailObj = new ChartRecord(useList);
                detailList.add(detailObj);
            }
        }
        return detailList;
    }

    //Generate Arudha details
    private ArrayList buildArudhaRows(PanchangaData[] planets,CalcSettings settings) {

        // Wraps the pada table builder. A failure is reported and returns null, which the caller
        // checks.
        ArrayList detailList;
        try {
            detailList = ChartBuilder.buildPadaTable(planets, settings, rashiNames, nakshatraLordNames);
        } catch(Exception e){
            reportError("KundliF:getBhavaArudhasList", Log.getStackTraceString(e),settings);
            return null;
        }
        return detailList;
    }

    /**
     * Private methods
     */

    private boolean isReady() {
        // The tab and spinner handlers use this to skip work while the fragment is paused or
        // before its view exists.
        return this.resumed && this.rootView != null;
    }

    /**
     * Called from onDestroy. It empties both tables and drops the chart view references, and
     * ignores any exception.
     */
    private void clearCharts() {
        try {
            if (this.valueTable != null)
                this.valueTable.removeAllViews();

            if (this.labelTable != null)
                this.labelTable.removeAllViews();

            this.northChart = null;
            this.eastChart = null;

        } catch (Exception ignored) {
        }
    }

    /**
     * Loads the reading texts on a new thread only while ReadingGenerator.texts is still null.
     * Failures in starting it are ignored.
     */
    private void loadDataAsync(Context appContext, CalcSettings prefs) {
        if (ReadingGenerator.texts != null) return;
        Resources resources;
        Thread tid;
        try {
            resources = appContext.getResources();
                    ResourceRunnable runnable = new ResourceRunnable(this, resources, prefs);
                    tid = new Thread(runnable);
                    tid.start();

        } catch (Exception ignored) {
        }
    }

    /**
     * Holds the fragment rather than its package name, so the name is read when run executes.
     */
    private static class ResourceRunnable implements Runnable {
        private Resources resources;
        private CalcSettings prefs;
        private KundliFragment connector;

        ResourceRunnable(KundliFragment parent, Resources arResources, CalcSettings arPrefs) {
            resources = arResources;
            prefs = arPrefs;
            connector = parent;
        }

        @Override
        public void run() {
            ReadingGenerator.loadTexts(resources, prefs,connector.packageName);
        }
    }

    /**
     * Used for the note dialog's only button. The dialog cannot be cancelled, so this is its only
     * way to close.
     */
    private static class dialogDismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
           dialogInterface.dismiss();
        }
    }

    /**
     * Type 1 shows the upagraha note. Any other value shows the arudha note.
     */
    private void showNoteDialog(Context appContext, int type) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(appContext);
        builder.setTitle("Note:");
        builder.setCancelable(false);
        if (type == 1)
            builder.setMessage(R.string.upagraha_message);
        else
            builder.setMessage(R.string.arudha_message);
        builder.setPositiveButton(R.string.button_got, new dialogDismissListener());
        AlertDialog dialog;
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Long-click on the north chart. Returning true consumes the event so no normal click follows.
     */
    private static class FirstDialogClick implements View.OnLongClickListener {
        private KundliFragment parent;

        FirstDialogClick(KundliFragment arParent) {
            parent = arParent;
        }

        @Override
        public boolean onLongClick(View view) {
            parent.showChartChoiceDialog();
            return true;
        }
    }

    private static class SecondDialogClickListener implements DialogInterface.OnClickListener {
        private KundliFragment parent;

        SecondDialogClickListener(KundliFragment arParent) {
            parent = arParent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Item 0 means no rotation (-1). Item k starts at the ascendant plus k, wrapped into 0
            // to 11: ascendant 10 with item 3 gives 13, which becomes 1. Any exception is ignored
            // and the dialog still closes.
            try {
                this.parent.chartChoice = which;
                int startRashi;
                if (which == 0) {
                    startRashi = -1;
                } else {
                    startRashi = parent.ascendantSign + which;
                    if (startRashi >= 12)
                        startRashi -= 12;
                }
                this.parent.northChart.setSigns(this.parent.signLabels, startRashi);

            } catch (Exception ignored) {
            }
            dialog.dismiss();
        }
    }

    /**
     * Lists the lagna chart names with the current choice checked. It does nothing until
     * signLabels holds labels from a north-chart draw.
     */
    private void showChartChoiceDialog() {
        AlertDialog.Builder builder;
        AlertDialog dialog;
        Context appContext;
        appContext = getContext();
        if(appContext == null || signLabels==null) return;
        builder = new AlertDialog.Builder(appContext);
        builder.setCancelable(true);
        builder.setSingleChoiceItems(ChartConstants.lagnaChartNames, chartChoice, new SecondDialogClickListener(this));
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Shown only for the north layout while the dTooltipNorth preference is still 0. The key is
     * passed to the popup along with the anchor on the Rashi tab.
     */
    private void showNorthTooltip(Context appContext) {
        HelpPopup helpPopup;
        //If North Indian chart and first run, show help popup
        if (this.settings.getYear() == 1 && PrefsStore.getPrefInt(appContext, "dTooltipNorth") == 0) {
            helpPopup = new HelpPopup(appContext);
            helpPopup.setOffsets(false, 50, 70);
            helpPopup.showPopup(this.rashiRadio, R.string.tooltip_north, "dTooltipNorth");
        }
    }

    /**
     * Planet tab group listener. It forwards the newly checked id to showPlanetTab.
     */
    private static class AltRadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
        private KundliFragment parent;

        AltRadioCheckedListener(KundliFragment arParent) {
            parent = arParent;
        }

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            parent.showPlanetTab(i);
        }
    }

    /**
     * Chart tab group listener. It forwards the newly checked id to showChartTab.
     */
    private static class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
        private KundliFragment parent;

        RadioCheckedListener(KundliFragment arParent) {
            parent = arParent;
        }

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            parent.showChartTab(i);
        }
    }

    /**
     * Static forms of the nested listeners above, for the package's forwarder classes.
     */
    public static void onChartChoiceSelected(KundliFragment owner, DialogInterface dialog, int which) {
        // Each static method runs the same logic as the matching listener for a given fragment.
        new SecondDialogClickListener(owner).onClick(dialog, which);
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void loadDataFiles(KundliFragment owner, Resources resources, CalcSettings settings) {
        // Unlike loadDataAsync, this runs the loader on the calling thread and does not check
        // whether the texts are already loaded.
        new ResourceRunnable(owner, resources, settings).run();
    }

    public static void onPlanetTabChecked(KundliFragment owner, RadioGroup radioGroup, int checkedId) {
        owner.showPlanetTab(checkedId);
    }

    public static void onChartTabChecked(KundliFragment owner, RadioGroup radioGroup, int checkedId) {
        owner.showChartTab(checkedId);
    }

    public static boolean onNorthChartLongClick(KundliFragment owner, View view) {
        return new FirstDialogClick(owner).onLongClick(view);
    }

    //Load details into the display table
    private void fillTable(ArrayList detailList, int labelWidth) {
        // Replaces the table contents. The first record becomes a bold header row with the header
        // minimum height, column 0 of each record goes to the label table at the given minimum
        // width, and the rest go to the value table. Rows are added in pairs, so row i of each
        // table describes the same record. Both tables are cleared even when the list is null or
        // empty.
        int cellNum;
        String cellVal;
        TextView cell;
        this.valueTable.removeAllViews();
        this.labelTable.removeAllViews();

        if (detailList == null || detailList.isEmpty())
            return;

        Context appContext = getContext();
        if (appContext == null) return;

        try {
            // get each data object
            ChartRecord detailObj;
            boolean firstRow = true;
            for (Object o : detailList) {
                // Records are cast from a raw list. A wrong element type is caught below and
                // reported, leaving the rows added so far in place.
                detailObj = (ChartRecord) o;
                TableRow valueRow = new TableRow(appContext);
                TableRow labelRow = new TableRow(appContext);

                String[] useList = detailObj.getItems();
                for (cellNum = 0; cellNum < useList.length; cellNum++) {
                    cell = new TextView(appContext);
                    cell.setPadding(this.cellPaddingX, this.cellPaddingY, this.cellPaddingX, this.cellPaddingY);
                    cell.setGravity(Gravity.CENTER_VERTICAL);
                    cell.setTextColor(this.textColor);
                    cell.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                    cell.setEllipsize(null);
                    cellVal = useList[cellNum];

                    cell.setText(AstroHelpers.fromHtml(cellVal));

                    if (firstRow) {
                        cell.setMinHeight(this.headerMinHeight);
                        cell.setTypeface(Typeface.SERIF, Typeface.BOLD);
                    } else {
                        cell.setMinHeight(this.rowMinHeight);
                    }

                    if (cellNum == 0) {
                        // labelWidth is passed as raw pixels and is not scaled by density, unlike
                        // the padding and heights.
                        cell.setMinWidth(labelWidth);
                        labelRow.addView(cell);
                    } else valueRow.addView(cell);
                }

                firstRow = false;
                labelTable.addView(labelRow);
                valueTable.addView(valueRow);
            }
        } catch (Exception e) {
            reportError("KundliF:writePlanetDetails", Log.getStackTraceString(e), this.settings);
        }
    }

    /**
     * Appends one lagna row after fillTable has run: a label cell and a value cell that spans 5
     * columns, both at normal weight.
     */
    private void addLagnaRow(String str1, String str2) {

        Context appContext = getContext();
        if (appContext == null) return;

        TextView data;

        TableRow valueRowObj = new TableRow(appContext);
        TableRow labelRowObj = new TableRow(appContext);
        // assign the text details

        data = new TextView(appContext);
        data.setPadding(this.cellPaddingX, this.cellPaddingY, this.cellPaddingX, this.cellPaddingY);
        data.setGravity(Gravity.CENTER_VERTICAL);
        data.setTextColor(this.textColor);
        data.setTypeface(Typeface.SERIF, Typeface.NORMAL);
        data.setEllipsize(null);
        data.setMinHeight(this.rowMinHeight);

        data.setText(AstroHelpers.fromHtml(str1));
        labelRowObj.addView(data);

        data = new TextView(appContext);
        data.setPadding(this.cellPaddingX, this.cellPaddingY, this.cellPaddingX, this.cellPaddingY);
        data.setGravity(Gravity.CENTER_VERTICAL);
        data.setTextColor(this.textColor);
        data.setTypeface(Typeface.SERIF, Typeface.NORMAL);
        data.setEllipsize(null);

        data.setMinHeight(this.rowMinHeight);
        data.setText(AstroHelpers.fromHtml(str2));
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        params.span = 5;
        data.setLayoutParams(params);

        valueRowObj.addView(data);
        labelTable.addView(labelRowObj);
        valueTable.addView(valueRowObj);

    }

    /**
     * Overridden methods
     */

    @Override
    public void onPause() {
        super.onPause();
        // Marks the fragment inactive so isReady turns false and late callbacks are ignored.
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the rotation state and redraws the Rashi tab, so the north chart returns
        // unrotated and the choice dialog stays closed until new labels exist.
        this.resumed = true;
        this.ascendantSign = 0;
        this.chartChoice = 0;
        this.signLabels = null;

        if (isReady()) {
            // The radio buttons are looked up again only if they are missing. Otherwise the ones
            // bound in onCreateView are reused.
            if (rashiRadio == null)
                rashiRadio = rootView.findViewById(R.id.radioRashi);

            if (grahaRadio == null)
                grahaRadio = rootView.findViewById(R.id.radioGraha);

            rashiRadio.setChecked(true);
            this.showChartTab(R.id.radioRashi);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Table views and chart references are released as the fragment is destroyed.
        clearCharts();
    }

    //Create View elements when fragment is loaded
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything here must finish before generateHoroscope: the layout, tables, radio buttons,
        // chart views and cell ids it uses are all assigned first. loadDataAsync runs last.
        Context appContext = getContext();
        if (appContext == null) return null;
        this.settings = AstroHelpers.loadChartSettings(appContext);
        this.packageName = appContext.getPackageName().toLowerCase(Locale.US);
        this.resumed = true;
        // The second setting swaps in alternate rashi names, and the month-length setting swaps
        // the four planet and lord name sets.
        if (this.settings.getSecond() == 1) this.rashiNames = AstroConstants.rashiNamesAlt;

        // alternate planet and lord name sets
        if (this.settings.getMonthLength() == 1) {
            this.planetNames = AstroConstants.planetNamesAlt;
            this.lordNames = AstroConstants.lordNamesAlt;
            this.nakshatraLordNames = AstroConstants.nakshatraLordNamesAlt;
            this.subLordNames = AstroConstants.subLordNamesAlt;
        }
        // The bhava-type spinner starts at the settings' house system, while the varga spinner
        // starts from the stored preference.
        this.bhavaOption = settings.getHour();
        this.vargaOption = PrefsStore.getPrefInt(appContext, "dVargaOption");
        if (this.vargaOption == 0) {
            this.vargaOption = 9;
        }

        this.upagrahaHelpShown = PrefsStore.getPrefInt(appContext, "UpagrahaHelpDialog");
        this.arudhaHelpShown = PrefsStore.getPrefInt(appContext, "ArudhaHelpDialog");

        // The same year values choose the chart style in every redraw: 0 is the grid with twelve
        // cell ids, 1 is the north view with a long-click rotation dialog, and anything else is
        // the east view.
        if (this.settings.getYear() == 0) {
            this.rootView = inflater.inflate(R.layout.fragment_kundli, container, false);

            this.cellIds = new int[]{R.id.cell_1, R.id.cell_2,
                    R.id.cell_3, R.id.cell_4, R.id.cell_5,
                    R.id.cell_6, R.id.cell_7, R.id.cell_8,
                    R.id.cell_9, R.id.cell_10, R.id.cell_11,
                    R.id.cell_12};
        } else if (this.settings.getYear() == 1) {
            this.rootView = inflater.inflate(R.layout.fragment_kundli_north, container, false);

            this.northChart = rootView.findViewById(R.id.north_chart);
            this.northChart.setOnLongClickListener(new FirstDialogClick(this));

            this.ascendantSign = 0;
            this.chartChoice = 0;
        } else {
            this.rootView = inflater.inflate(R.layout.fragment_kundli_east, container, false);

            this.eastChart = rootView.findViewById(R.id.east_chart);
        }
        // The date and info buttons are wired only when the host activity is available. The
        // coordinator layout used by snackbars is also looked up only then.
        HoroscopeActivity hostActivity = (HoroscopeActivity) getActivity();
        if (hostActivity != null) {
            this.coordinatorLayout = hostActivity.findViewById(R.id.coordinatorLayout);
            this.rootView.findViewById(R.id.imageDateFwd).setOnClickListener(new DateChangeClickListener(hostActivity));
            this.rootView.findViewById(R.id.imageDateBack).setOnClickListener(new DateChangeClickListener(hostActivity));
            this.rootView.findViewById(R.id.imageDateButton).setOnClickListener(new HoroscopeDateClickListener(hostActivity));
            this.rootView.findViewById(R.id.imageInfo).setOnClickListener(new HoroscopeAbbreviationsClickListener(hostActivity));
        }

        this.vargaSpinner = this.rootView.findViewById(R.id.spinner_chart_type);
        this.bhavaSpinner = this.rootView.findViewById(R.id.spBhavaVarga);
        Spinner bhavaTypeSpinner = this.rootView.findViewById(R.id.spinner_bhava_type);

        this.bhavaLayout = this.rootView.findViewById(R.id.layoutBhavaVarga);
        this.vargaLayout = this.rootView.findViewById(R.id.layoutChartType);

        SpinnerArrayAdapter adapter;

        // Three spinners: the varga spinner lists vargaNames, the bhava-type spinner lists house
        // systems, and the bhava-varga spinner lists ChartConstants.vargaNames, where position 0
        // is D-1.
        adapter = new SpinnerArrayAdapter(appContext, R.layout.spinner_item, this.vargaNames);
        SpinnerArrayAdapter bhavaAdapter = new SpinnerArrayAdapter(appContext, R.layout.spinner_item, AstroConstants.bhavaNames);
        SpinnerArrayAdapter bhavaTypeAdapter = new SpinnerArrayAdapter(appContext, R.layout.spinner_item, ChartConstants.vargaNames);

        this.vargaSpinner.setAdapter(adapter);
        this.vargaSpinner.setSelection(vargaOption - 1, false);
        this.vargaSpinner.setOnItemSelectedListener(this);

        bhavaTypeSpinner.setAdapter(bhavaAdapter);
        bhavaTypeSpinner.setSelection(bhavaOption, false);
        bhavaTypeSpinner.setOnItemSelectedListener(this);
        this.bhavaSpinner.setAdapter(bhavaTypeAdapter);
        this.bhavaSpinner.setSelection(0, false);
        this.bhavaSpinner.setOnItemSelectedListener(this);


        this.headerText = this.rootView.findViewById(R.id.titleSubheader);
        this.noteText = this.rootView.findViewById(R.id.table_note);
        this.valueTable = this.rootView.findViewById(R.id.jathakamTableValues);
        this.labelTable = this.rootView.findViewById(R.id.jathakamTableLabels);
        this.valueTable.removeAllViews();
        this.labelTable.removeAllViews();
        this.textColor = ContextCompat.getColor(appContext, R.color.TextColor);


        // Converts dp to pixels with rounding. At density 2.0 this gives padding 10 by 2 (1 * 2 +
        // 0.5 = 2.5, truncated to 2), header height 60 and row height 140.
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        float densityMultiplier = metrics.density;
        this.cellPaddingX = (int) (5.0f * densityMultiplier + 0.5f);
        this.cellPaddingY = (int) (1.0f * densityMultiplier + 0.5f);
        this.headerMinHeight = (int) (30.0f * densityMultiplier + 0.5f);
        this.rowMinHeight = (int) (70.0f * densityMultiplier + 0.5f);

        this.chartTypeText = this.rootView.findViewById(R.id.chart_type_text);

        this.rashiRadio = this.rootView.findViewById(R.id.radioRashi);
        this.chartTabGroup = this.rootView.findViewById(R.id.tableRadioGroup);
        this.chartTabGroup.setOnCheckedChangeListener(new RadioCheckedListener(this));
        this.grahaRadio = this.rootView.findViewById(R.id.radioGraha);
        this.planetTabGroup = this.rootView.findViewById(R.id.tableRadioGroup2);
        this.planetTabGroup.setOnCheckedChangeListener(new AltRadioCheckedListener(this));

        // Builds the first chart and table now that all views are bound, then starts loading
        // reading texts in the background.
        this.generateHoroscope();

        this.loadDataAsync(appContext, this.settings);

        return this.rootView;
    }

    @Override
    public void generateHoroscope() {

        // Does nothing until the activity reports the horoscope ready. A null result gives a
        // bug-report dialog for generation states 1 and 2, which differ only in the last flag
        // passed, and a generic error snackbar otherwise.
        Context appContext = getContext();
        if (appContext == null) return;
        this.activity = (HoroscopeActivity) getActivity();
        if (this.activity == null) {
            AstroHelpers.showSnackbar(coordinatorLayout, this.getResources().getString(R.string.error_message));
            return;
        }
        if (this.activity.isHoroscopeReady()) {

            try {
                // get the horoscope data
                this.chartData = this.activity.getHoroscopeResult();
                if (this.chartData == null) {
                    int state = this.activity.getGenerationState();
                    if (state == 1) {
                        BirthData data = this.activity.getChartData();
                        BugReportDialogs.showBugReportDialog(appContext, data, "HoroscopeActivity:generateHoroscopeData", this.activity.getErrorMessage(), this.settings, true);
                        return;
                    } else if (state == 2) {
                        BirthData data = this.activity.getChartData();
                        BugReportDialogs.showBugReportDialog(appContext, data, "HoroscopeActivity:generateHoroscopeData", this.activity.getErrorMessage(), this.settings, false);
                        return;
                    } else {
                        AstroHelpers.showSnackbar(this.coordinatorLayout, this.getResources().getString(R.string.error_message));
                        return;
                    }
                }

                BirthData details = this.activity.getChartData();
                // The settings take the chart's time zone before any table is built.
                this.settings.setTimeZone(details.getZone());

                TextView header = this.rootView.findViewById(R.id.header_text);
                this.title = details.getDateText();
                // A nonzero ayanamsa adds a coloured KP note to the header, with the colour chosen
                // by the settings' format id.
                if (details.getAyanamsa() != 0) {
                    if (this.settings.getFormatId() == 0) this.title += " <font color='#006400'>(KP: " + details.getAyanamsa() + ")</font>";
                    else this.title += " <font color='#76D1FE'>(KP: " + details.getAyanamsa() + ")</font>";
                }
                header.setText(AstroHelpers.fromHtml(this.title));
                TextView data = this.rootView.findViewById(R.id.tz_place_text);
                data.setText("Time Zone: " + details.getOffsetString() + " | Place: " + details.getPlaceName());
                data = this.rootView.findViewById(R.id.coordinates_text);
                this.title = details.getLongitudeString() + details.getLatitudeString();
                data.setText(this.title);

                // Every new result starts on the Rashi tab. The drawer and north-chart tooltips
                // are offered afterwards.
                this.rashiRadio.setChecked(true);
                this.showChartTab(R.id.radioRashi);
                this.activity.showDrawerTooltip();
                this.showNorthTooltip(appContext);

            } catch (Exception e) {
                BirthData data = this.activity.getChartData();
                BugReportDialogs.showBugReportDialog(appContext, data, "KundliFragment:generateHoroscope",
                        Log.getStackTraceString(e), this.settings, false);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long arg3) {
        if(adapterView==null||view==null) return;
        Context appContext = this.getContext();
        int radio = this.chartTabGroup.getCheckedRadioButtonId();
        if (this.chartData == null || !isReady() || radio == R.id.radioRashi || radio == R.id.radioNavamsa || appContext==null)
            return;

        PanchangaData[] planetaryDetails = this.chartData.getInputEvents();
        ArrayBundle[] divisionals = this.chartData.getFestivals();
        String[] bhavaText;
        RecordData details;
        int selBhavaType;
        ArrayList detailList;
        if (adapterView.getId() == R.id.spinner_chart_type) {
            //deal with Planetary positions of divisionals and current transit if the first item in the spinner is selected
            if (position == 0) {
                if(this.activity==null) {
                    AstroHelpers.showSnackbar(this.coordinatorLayout, this.getResources().getString(NPFog.d(2130800378)));
                    return;
                }
                this.activity.updateAscendant(planetaryDetails[0]);
                bhavaText = this.chartData.getTitles();
                this.planetTabGroup.setVisibility(View.GONE);
                this.noteText.setVisibility(View.GONE);

                this.ascendantSign = this.chartData.getEvents()[0].getIndex();

                this.headerText.setText(AstroHelpers.fromHtml("<font color='#912121'>" + this.getResources().getString(NPFog.d(2130800445)) + "</font>"));

                detailList = buildPlanetRows(this.chartData.getEvents(), true);
                fillTable(detailList, 90);
                AstroHelpers.showSnackbar(this.coordinatorLayout, "Showing planetary positions at current Transit in table below");
            } else {
                bhavaText = divisionals[position].getNames();
                // Saved as position + 1 before showPlanetTab runs, because that method re-reads
                // the preference to choose its data. Position p draws divisionals[p].
                PrefsStore.putPrefInt(appContext, "dVargaOption", position + 1);
                this.planetTabGroup.setVisibility(View.VISIBLE);

                this.ascendantSign = divisionals[position].getSamples()[0].getIndex();

                if (PrefsStore.getPrefInt(appContext, "VargaMessage2") == 0) {
                    AstroHelpers.showSnackbar(this.coordinatorLayout, "Showing planetary positions of selected Varga in table below");
                    PrefsStore.putPrefInt(appContext, "VargaMessage2", 1);

                }

                this.grahaRadio.setChecked(true);
                this.showPlanetTab(R.id.radioGraha);
            }
        }
        else {
           // The bhava-varga spinner supplies the varga position directly. The bhava-type spinner
           // changes the shared settings' house system and saves it, but keeps the varga from the
           // bhava-varga spinner. Any other id reads that spinner too.
           if(adapterView.getId() != R.id.spBhavaVarga) {
               if(adapterView.getId() != R.id.spinner_bhava_type) {
                   selBhavaType = this.bhavaSpinner.getSelectedItemPosition();
               } else {
                   selBhavaType = this.bhavaSpinner.getSelectedItemPosition();
                   this.settings.setHour(position);
                   PrefsStore.putPrefInt(appContext,"dBhavaOption",position);
               }
           } else selBhavaType = position;

            if (selBhavaType < 0 || selBhavaType >= ChartConstants.vargaNames.length) {
                selBhavaType = 0;
            }

            // Same rule as the Bhava tab: 0 is D-1 with the chosen house system, and k is
            // divisionals[k - 1] with system index 1.
            if (selBhavaType == 0) {
                details = Almanac.buildDetailedChart(planetaryDetails, settings.getHour(), this.settings);
                String bhavaName = AstroConstants.bhavaNames[settings.getHour()];
                this.title = "Bhava [" + bhavaName + "] details for D-1";
            } else {
                details = Almanac.buildDetailedChart(divisionals[selBhavaType - 1].getSamples(), 1, this.settings);
                String bhavaName = AstroConstants.bhavaNames[1];
                String vargaName = ChartConstants.vargaNames[selBhavaType];
                this.title = "Bhava [" + bhavaName + "] details for " + vargaName.substring(vargaName.indexOf('('));
                Toast.makeText(appContext, "Equal Houses method is used for Vargas D-2 to D-60", Toast.LENGTH_LONG).show();
            }

            bhavaText = details.getNames();
            this.planetTabGroup.setVisibility(View.GONE);
            this.noteText.setVisibility(View.GONE);
            this.headerText.setText(this.title);

            detailList = buildBhavaRows(details);
            fillTable(detailList, 60);
            int[] counts = details.getCounts();
            this.ascendantSign = counts[0];

            // The confirming snackbar appears only when the house system itself was changed.
            if (adapterView.getId() == R.id.spinner_bhava_type)
                AstroHelpers.showSnackbar(this.coordinatorLayout, "Showing Bhava [" + AstroConstants.bhavaNames[this.settings.getHour()] + "] details in table below");
        }

        // Same chart redraw as showChartTab. In the north style it also resets rotation and saves
        // the labels for the choice dialog.
        if (this.settings.getYear() == 0) {
            for (int index = 0; index < 12; index++) {
                TextView cell = this.rootView.findViewById(this.cellIds[index]);

                if (cell != null) {
                    if (bhavaText[index] != null) {
                        cell.setText(AstroHelpers.fromHtml(bhavaText[index]));
                    } else {
                        cell.setText("");
                    }
                }
            }
        } else if (this.settings.getYear() == 1) {
            this.chartChoice = 0;
            this.signLabels = bhavaText;
            this.northChart.setSigns(signLabels, -1);
        } else
            this.eastChart.setLabels(bhavaText);

    }

    /**
     * No selection needs no work; the chart and table stay as last drawn.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
