/*
 * Shows one of three strength tables for the chart held by the hosting HoroscopeActivity:
 * Shadbala, Bhava Bala and Vimsopaka, picked with a radio group and each drawn as a bar chart plus
 * a split table. onResume sets the resumed flag, and loadFromActivity then copies the three string
 * tables from the activity's result and opens the Shadbala tab. selectTab styles the radios,
 * refills the shared spinner and calls the matching write method. On the Bhava Bala and Vimsopaka
 * tabs, a spinner pick handled in onItemSelected recomputes that one table through
 * ShadbalaCalculator and redraws it. Nothing is drawn or recomputed while resumed is false; onStop
 * empties the tables and onDestroy also detaches the bar chart.
 */
package app.horoscope.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import com.gartalia.jyotisha.canvas.BarChartView;

import java.util.HashMap;
import java.util.Map;

import app.astro.util.AstroHelpers;
import app.astro.util.HelpPopup;
import app.astro.util.PrefsStore;
import app.chart2.Almanac;
import app.chart2.AstroConstants;
import app.chart2.CalcSettings;
import app.util.NPFog;
import lanvomex.Lanvomex;
import lanvomex.ShadbalaCalculator;

/**
 * Fragment that also listens to its own spinner, while radio group changes go to an
 * OptionRadioListener built around it. The fields below carry state between the lifecycle
 * callbacks and the three write methods.
 */
@SuppressLint({"UseSparseArrays", "InflateParams", "NonConstantResourceId"})
public class ChartOptionsHandler extends HoroscopeFragmentBase implements AdapterView.OnItemSelectedListener
{
    private Lanvomex												horoscopeData		= null; // Store horoscope data
    // Loaded in onCreateView. It supplies the default bhava index and the planet-name choice, and
    // it is passed to the calculators and to reportError.
    private CalcSettings											settings;
    // tooltipAnchor is the view the help popup is shown against. optionText labels the spinner
    // row, and headerText names the chosen bhava on the Bhava Bala tab only.
    private TextView												optionText,			headerText,				tooltipAnchor;
    // Each write method fills both tables in step, one row each per data row: column 0 goes to
    // valuesTable and the other columns to namesTable, so row i of one lines up with row i of the
    // other.
    private TableLayout												namesTable,		valuesTable;
    // Set to null by clearTables(true) in onDestroy.
    private BarChartView											barChart;
    private View													rootView;
    // chartData is rebuilt on every draw as three rows of equal length: labels, rank strings and
    // value strings. The other three hold tables from the horoscope result, and bhavaBalaData and
    // vimsopakaData are replaced when the spinner selection changes.
    private String[][]												chartData			= null,				shadbalaData,
                                                                                                        bhavaBalaData,	vimsopakaData;
    // True only between onResume and onPause; selectTab, loadFromActivity and onItemSelected do
    // nothing while it is false.
    private boolean													resumed				= false;
    // The two indexes remember the spinner position for each tab, so switching tabs restores the
    // last pick; loadFromActivity resets both. The padding values are pixels derived from dp in
    // onCreateView.
    private int														vimsopakaIndex,		bhavaIndex,
                                                                                                        verticalPadding,		horizontalPadding;
    // Shared by both spinner tabs; selectTab swaps its items between the bhava and varga option
    // lists.
    private ArrayAdapter											spinnerAdapter;
    // Maps a one-based row number to its parsed value; each write that ranks values rebuilds and
    // sorts it.
    private Map<Integer, Double>									valueMap;
    // Created the first time a tooltip is needed and reused by all three tabs; dismissed in
    // onPause and onDestroy.
    private HelpPopup												tooltip;
    private RadioButton												shadbalaRadio;
    private RadioGroup												radioGroup;
    private LinearLayout											optionsLayout;
    private Spinner													spinner;
    // The three tab radios that selectTab walks to set the selected and plain styles.
    private final int[]											radioIds			= {R.id.radioShadbala, R.id.radioBhavaBala, R.id.radioVimsopaka};
    // Colours resolved once from resources in onCreateView; greenColor marks selected Shadbala
    // rows.
    private int														textColor			= 0,
                                                                                                        greenColor			= 0;

    // Static entry for radio changes that forwards the checked id to selectTab, which ignores it
    // while the fragment is not resumed.
    public static void onRadioChecked(ChartOptionsHandler u, RadioGroup g, int id)
    {
        u.selectTab(id);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Inflates the layout, looks up the views and attaches listeners, but draws nothing, because
    // drawing waits for onResume. With a null context the inflated view is returned and every
    // field stays unset.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(NPFog.d(2132766302), container, false);
        Context appContext = getContext();

        if(appContext == null) return rootView; // context is null then exit here

        resumed = false;

        settings = AstroHelpers.loadChartSettings(appContext);

        textColor = ContextCompat.getColor(appContext, R.color.TextColor);
        greenColor = ContextCompat.getColor(appContext, R.color.ColorGreen);

        spinnerAdapter = new ArrayAdapter<>(appContext, R.layout.spinner_item);

        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item_list);

        // Converts dp to whole pixels, rounding half up: at density 2.0, 5 dp gives (int)(10.5) =
        // 10 px and 8 dp gives (int)(16.5) = 16 px.
        horizontalPadding = (int) (5.0f * getResources().getDisplayMetrics().density + 0.5f);
        verticalPadding = (int) (8.0f * getResources().getDisplayMetrics().density + 0.5f);

        optionsLayout = rootView.findViewById(NPFog.d(2132439003));
        barChart = rootView.findViewById(NPFog.d(2132438697));
        namesTable = rootView.findViewById(NPFog.d(2132438515));
        valuesTable = rootView.findViewById(NPFog.d(2132438517));

        headerText = rootView.findViewById(NPFog.d(2132437563));
        tooltipAnchor = rootView.findViewById(NPFog.d(2132437564));
        spinner = rootView.findViewById(NPFog.d(2132438440));
        optionText = rootView.findViewById(NPFog.d(2132437562));

        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(this);

        namesTable.removeAllViews();
        valuesTable.removeAllViews();

        shadbalaRadio = rootView.findViewById(NPFog.d(2132438324));

        radioGroup = rootView.findViewById(NPFog.d(2132438225));
        radioGroup.setOnCheckedChangeListener(new OptionRadioListener(this));

        // The host must be a HoroscopeActivity; any other host makes this cast throw
        // ClassCastException.
        HoroscopeActivity callingActivity = (HoroscopeActivity)getActivity();

        // The note view gets its click listener only while the fragment is attached to an
        // activity.
        if(callingActivity != null) rootView.findViewById(NPFog.d(2132438176)).setOnClickListener(new ShadbalaNoteClickListener(callingActivity));

        return rootView;

    }

    // Styles the radio whose id matches as selected and the others as plain, then draws that tab.
    // The Bhava Bala and Vimsopaka tabs first reload the spinner items and restore their
    // remembered index, passing false so the change is not animated. The Shadbala tab needs no
    // spinner items. An id outside radioIds only resets all three radios to the plain style.
    private void selectTab(int id)
    {
        Context context = getContext();

        if(resumed && rootView != null && context != null)
        {
            for(int i : radioIds)
            {
                RadioButton radioButton = rootView.findViewById(i);

                if(id == i)
                {
                    radioButton.setBackgroundResource(R.drawable.kundli_tabs_selected);
                    radioButton.setTextColor(ContextCompat.getColor(context, R.color.KundliTabSelectedText));
                }
                else
                {
                    radioButton.setBackgroundResource(0);
                    radioButton.setTextColor(ContextCompat.getColor(context, R.color.TextColor));
                }
            }

            if(id == R.id.radioBhavaBala)
            {
                // Reloading the items and restoring bhavaIndex can raise onItemSelected with that
                // same position; onItemSelected compares it with bhavaIndex and skips the
                // recompute in that case.
                spinnerAdapter.clear();
                spinnerAdapter.addAll(AstroConstants.BHAVA_OPTIONS);
                spinner.setSelection(bhavaIndex, false);
                writeBhavaBalaTable();
            }
            else if(id == R.id.radioShadbala)
            {
                writeShadbalaTable();
            }
            else if(id == R.id.radioVimsopaka)
            {
                spinnerAdapter.clear();
                spinnerAdapter.addAll(AstroConstants.VARGA_OPTIONS);
                spinner.setSelection(vimsopakaIndex, false);
                writeVimsopakaTable();
            }
        }
    }

    // clear all ui components
    private void clearTables(boolean destroyView)
    {
        // With destroyView true the bar chart is also removed from its parent and the field is set
        // to null. Any exception is swallowed.
        try
        {

            if(namesTable != null) namesTable.removeAllViews();

            if(valuesTable != null) valuesTable.removeAllViews();

            if(destroyView)
            {

                ViewGroup parent = (ViewGroup)barChart.getParent();

                if(parent != null) parent.removeView(barChart);

                barChart = null;

            }

        }
        catch(Exception ignored){}
    }

    // show error message in the given table
    private void showError(Context context, TableLayout tableLayout)
    {
        // Hides the chart and adds one row holding the error title. Every caller clears both
        // tables first, so this row is the only content.
        barChart.setVisibility(View.GONE); // hide  bar chart

        TextView textView = new TextView(context);
        TableRow tableRow = new TableRow(context);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(textColor);
        textView.setTypeface(Typeface.SERIF, Typeface.NORMAL);
        textView.setText(R.string.error_title);
        tableRow.addView(textView);
        tableLayout.addView(tableRow);
    }
    // get horoscope data from main activity
    private void loadFromActivity()
    {
        // Does nothing until the activity has a result. On each resume it takes the three tables
        // from the result again, replacing any that spinner picks recomputed, resets both spinner
        // indexes and opens the Shadbala tab.
        if(resumed && rootView != null)
        {
            HoroscopeActivity callingActivity = (HoroscopeActivity)getActivity();

            if(callingActivity != null && (horoscopeData = callingActivity.getHoroscopeResult()) != null)
            {

                callingActivity.setAdShownFlag(false);


                // read shadbala data reference from main activity
                shadbalaData = horoscopeData.getComments();
                bhavaBalaData = horoscopeData.getGreetings();
                vimsopakaData = horoscopeData.getRemarks();


                // Precondition: getHour() must be a valid index into AstroConstants.BHAVA_OPTIONS,
                // because writeBhavaBalaTable uses bhavaIndex to build its header.
                bhavaIndex = settings.getHour(); // default bhava selection from settings
                vimsopakaIndex = 0; // default varga selection


                shadbalaRadio.setChecked(true); // check shadbala option
                // Called directly as well, because checking a radio that is already checked raises
                // no change event, and the tab still has to be redrawn with the new data.
                selectTab(R.id.radioShadbala);

            }
        }
    }

    @Override
    public void onDestroy()
    {

        // Dismisses any open tooltip, then empties the tables and detaches the bar chart for good.
        super.onDestroy();

        if(tooltip != null) tooltip.dismissPopup();

        clearTables(true); // release ui components

    }

    @Override
    public void onPause()
    {

        super.onPause();

        // With resumed cleared, selectTab, loadFromActivity and onItemSelected ignore callbacks
        // until the next onResume.
        resumed = false;

        if(tooltip != null) tooltip.dismissPopup();

    }

    @Override
    public void onResume()
    {

        super.onResume();

        // Set before loading, since loadFromActivity and selectTab both require it.
        resumed = true;

        if(rootView != null) loadFromActivity(); // load horoscope data from main activity

    }

    @Override
    public void onStop()
    {

        super.onStop();

        // Only the table rows are removed; the chart stays, and onResume redraws everything.
        clearTables(false);

    }

    // Uses the checked radio, not the adapter, to decide which table the spinner position belongs
    // to. Each branch recomputes only when the position differs from the remembered index. Bhava
    // Bala is rebuilt from the input events and shadbalaData, and Vimsopaka from the input events
    // and the divisional chart list. A null result is drawn as the error row.
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        int selectedId = radioGroup.getCheckedRadioButtonId();

        if(!resumed || rootView == null || selectedId == R.id.radioShadbala || horoscopeData == null) return; // exit here if not ready or shadbala is shown

        if(selectedId == R.id.radioBhavaBala)
        {
            if(bhavaIndex != spinner.getSelectedItemPosition())
            {
                bhavaIndex = spinner.getSelectedItemPosition(); // get selected bhava from spinner control
                bhavaBalaData = ShadbalaCalculator.buildMonthlyTable(horoscopeData.getInputEvents(), shadbalaData, bhavaIndex, settings); // generate required bhava bala data again
                writeBhavaBalaTable(); // write bhava bala data
            }
        }
        else if(selectedId == R.id.radioVimsopaka)
        {
            if(vimsopakaIndex != spinner.getSelectedItemPosition())
            {
                vimsopakaIndex = spinner.getSelectedItemPosition(); // get selected varga from spinner control
                vimsopakaData = ShadbalaCalculator.computeVargaStrengths(horoscopeData.getInputEvents(), horoscopeData.getFestivals(), vimsopakaIndex, settings); // generate required varga data again
                writeVimsopakaTable(); // write vimsopaka data
            }
        }

    }

    // No action; the last drawn table stays on screen.
    @Override
    public void onNothingSelected(AdapterView parent)
    {

    }

    // write bhava bala data
    private void writeBhavaBalaTable()
    {
        // Draws the Bhava Bala tab from bhavaBalaData, which needs 13 rows of at least 8 columns:
        // row 0 is the header, rows 1 to 12 are the bhavas, and column 2 holds the charted value.
        // Any exception, such as a non-numeric value in column 2 or a short row, hides the chart
        // and is reported, and any rows already added stay in the tables.
        try
        {
            Context appContext = getContext();

            if(appContext != null)
            {

                namesTable.removeAllViews();
                valuesTable.removeAllViews();


                if(bhavaBalaData == null)
                {

                    showError(appContext, namesTable);

                    reportError("ShadbalaF:writeBhavaBalaData", "bhavaBalaData is Null", settings);

                    return;

                }

                valueMap = new HashMap<>(); // initialize map for bhava bala data

                optionsLayout.setVisibility(View.VISIBLE);
                headerText.setVisibility(View.VISIBLE);


                optionText.setText(R.string.bhava_option);

                // Precondition: bhavaIndex must index BHAVA_OPTIONS; otherwise the catch below
                // handles the exception.
                String header = getResources().getString(NPFog.d(2130800301)) + " " + AstroConstants.BHAVA_OPTIONS[bhavaIndex];

                headerText.setText(header);


                String[] rankArray = new String[12];
                String[] valuesArray = new String[12];


                // The 10.0 start survives only if the sorted map has no entries; otherwise the
                // loop below leaves the value of the last entry visited.
                double maxValue = 10.0;
                int score = 12;

                for(int i = 1; i < 13; i++)
                {
                    valuesArray[i - 1] = bhavaBalaData[i][2];
                    valueMap.put(i, Double.valueOf(bhavaBalaData[i][2]));
                }



                valueMap = Almanac.sortByValueAsc(valueMap); // sort bhava bala data in ascending order


                // Ranks follow the map's iteration order: the first entry gets "12" and each later
                // one gets one less, so in ascending order the largest value gets "1" and becomes
                // maxValue. Example: if bhava 3 holds the largest value, it is visited last, so
                // rankArray[2] = "1". Equal values still get distinct ranks, in iteration order.
                for(Map.Entry entry : valueMap.entrySet())
                {

                    final int index = (int)entry.getKey() - 1;

                    rankArray[index] = String.valueOf(score--);

                    maxValue = (double)entry.getValue();
                }

                chartData = new String[3][12]; // initialize array to store bhava bala data for current bhava

                // populate first row with index numbers
                chartData[0] = new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
                // populate second row with rank number
                chartData[1] = rankArray;
                // populate third row with actual values
                chartData[2] = valuesArray;

                barChart.setVisibility(View.VISIBLE); // show bar chart

                barChart.setChartData(12, chartData, getResources().getString(NPFog.d(2130800303)), maxValue); // update bar chart object

                // Row 0 is set in bold. Null cells are skipped, so the later cells in that row
                // move one column left.
                for(int row = 0; row < 13; row++)
                {

                    TableRow tableRow1 = new TableRow(appContext);
                    TableRow tableRow2 = new TableRow(appContext);

                    for(int col = 0; col < 8; col++)
                    {

                        if(bhavaBalaData[row][col] != null)
                        {

                            TextView textView = new TextView(appContext);
                            textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                            textView.setGravity(Gravity.CENTER_VERTICAL);
                            textView.setTextColor(textColor);
                            textView.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                            textView.setEllipsize(null);
                            textView.setText(bhavaBalaData[row][col]);

                            if(row == 0) textView.setTypeface(Typeface.SERIF, Typeface.BOLD);

                            if(col == 0)
                            {

                                // The minimum width is in pixels and is not scaled by density.
                                textView.setMinWidth(70);

                                tableRow2.addView(textView); // first column is row label

                            }
                            else
                            {
                                tableRow1.addView(textView); // other columns are bhava bala values.
                            }
                        }
                    }
                    valuesTable.addView(tableRow2); // add first column to its table
                    namesTable.addView(tableRow1); // add bhava bala values to their table
                }

                // The help popup appears while the stored int for this key is 0, and the same key
                // is passed to showPopup.
                if(PrefsStore.getPrefInt(appContext, "dTooltipBhavabala") == 0) // show tooltip
                {
                    if(tooltip == null) tooltip = new HelpPopup(appContext);

                    tooltip.showPopup(tooltipAnchor, R.string.bhavabala_tooltip, "dTooltipBhavabala");
                }
            }
        }
        catch(Exception e)
        {
            barChart.setVisibility(View.GONE);
            reportError("ShadbalaF:writeBhavaBalaData", Log.getStackTraceString(e), settings);
        }
    }

    // write shadbala data
    private void writeShadbalaTable()
    {
        // Draws the Shadbala tab from shadbalaData, which needs 28 rows of at least 8 columns,
        // with row 24 holding each planet's total and row 25 its rank as text in columns 1 to 7.
        // Ranks are copied as given, not computed. If the total ranked "1" fails to parse, or a
        // row is short, the catch hides the chart and reports.
        try
        {

            Context appContext = getContext();

            if(appContext != null)
            {

                namesTable.removeAllViews();
                valuesTable.removeAllViews();


                // This tab has neither a spinner choice nor a header, so both are hidden before
                // the null check, and an error row also appears without them.
                optionsLayout.setVisibility(View.GONE);
                headerText.setVisibility(View.GONE);


                if(shadbalaData == null)
                {

                    showError(appContext, namesTable);

                    reportError("ShadbalaF:writeShadbalaData", "shadbalaData is Null", settings);

                    return;

                }

                String[] rankArray = new String[7];
                String[] valuesArray = new String[7];


                // Replaced by the total whose rank is "1", the strongest planet. If no rank equals "1", it stays 5.0.
                double maxValue = 5.0;

                for(int i = 1; i < 8; i++)
                {

                    rankArray[i - 1] = shadbalaData[25][i]; // rank
                    valuesArray[i - 1] = shadbalaData[24][i]; // totals

                    // Example: if row 25 reads "1" in column 3 and row 24 reads "412.5" there, the
                    // chart maximum is 412.5. If several columns read "1", the last one wins.
                    if(shadbalaData[25][i] != null && shadbalaData[25][i].equals("1")) maxValue = Double.parseDouble(shadbalaData[24][i]); // set max value for chart

                }


                chartData = new String[3][7]; // initialize array to store shadbala data

                if(settings.getMonthLength() == 0) chartData[0] = AstroConstants.PLANET_NAMES_SEVEN; // set planet names
                else chartData[0] = AstroConstants.PLANET_NAMES_SEVEN_ALT; // set alternate planet names

                chartData[1] = rankArray; // set rank values
                chartData[2] = valuesArray; // set total strength values


                barChart.setVisibility(View.VISIBLE); // show bar chart

                barChart.setChartData(7, chartData, getResources().getString(NPFog.d(2130799653)), maxValue); // update bar chart object

                // Cells that are not null are split between the two tables as in the other tabs.
                // Rows 6, 7, 17 to 22, 24 and 25 are drawn in greenColor, and row 0 in bold.
                for(int row = 0; row < 28; row++)
                {

                    TableRow tableRow1 = new TableRow(appContext);
                    TableRow tableRow2 = new TableRow(appContext);

                    // rows highlighted in green
                    final boolean ellipsizeColumn = row == 21 || row == 22 || row == 24 || row == 25;

                    // further rows highlighted in green
                    final boolean applyRowStyle = row == 6 || row == 7 || row == 17 || row == 18 || row == 19 || row == 20;


                    for(int col = 0; col < 8; col++)
                    {

                        if(shadbalaData[row][col] != null)
                        {

                            TextView textView = new TextView(appContext);
                            textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                            textView.setGravity(Gravity.CENTER_VERTICAL);
                            textView.setTextColor(textColor);
                            textView.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                            textView.setEllipsize(null);
                            textView.setText(shadbalaData[row][col]);

                            if(row == 0) textView.setTypeface(Typeface.SERIF, Typeface.BOLD); // header row style

                            if(applyRowStyle) textView.setTextColor(greenColor); // apply row style

                            if(ellipsizeColumn) textView.setTextColor(greenColor); // apply row style

                            if(col == 0)
                            {

                                // This label column gets a larger minimum width than in the other
                                // tabs, in pixels.
                                textView.setMinWidth(110);

                                tableRow2.addView(textView); // first column is row label

                            }
                            else
                            {
                                tableRow1.addView(textView); // other columns are strength values.
                            }
                        }
                    }
                    valuesTable.addView(tableRow2); // add first column to its table
                    namesTable.addView(tableRow1); // add shadbala values to their table
                }

                if(PrefsStore.getPrefInt(appContext, "dTooltipShadbala") == 0) // show tooltip
                {
                    if(tooltip == null) tooltip = new HelpPopup(appContext);

                    tooltip.showPopup(tooltipAnchor, R.string.shadbala_tooltip, "dTooltipShadbala"); // show detail tooltip
                }
            }
        }
        catch(Exception e)
        {

            barChart.setVisibility(View.GONE);

            reportError("ShadbalaF:writeShadbalaData", Log.getStackTraceString(e), settings);

        }
    }

    // write vimsopaka data
    private void writeVimsopakaTable()
    {
        // Draws the Vimsopaka tab from vimsopakaData, which needs 8 rows of at least 5 columns:
        // row 0 is the header, rows 1 to 7 are the planets, and column 4 is the ranked and charted
        // value. Ranking works as in writeBhavaBalaTable with 7 entries, so in ascending order the
        // largest value gets "1" and sets maxValue; the 20.0 start survives only if the sorted map
        // is empty.
        try
        {
            Context appContext = getContext();

            if(appContext != null)
            {

                namesTable.removeAllViews();
                valuesTable.removeAllViews();


                if(vimsopakaData == null)
                {

                    showError(appContext, namesTable);

                    reportError("ShadbalaF:writeVimsopakaData", "vimsopakaBala is Null", settings);

                    return;

                }

                valueMap = new HashMap<>(); // initialize map for vimsopaka data


                optionsLayout.setVisibility(View.VISIBLE);
                // The spinner row stays visible for the varga choice, but this tab has no header
                // line.
                headerText.setVisibility(View.GONE);


                optionText.setText(R.string.vimsopaka_options);


                String[] rankArray = new String[7];
                String[] valuesArray = new String[7];


                double maxValue = 20.0;
                int score = 7;

                for(int i = 1; i < 8; i++)
                {

                    valuesArray[i - 1] = vimsopakaData[i][4];
                    valueMap.put(i, Double.valueOf(vimsopakaData[i][4]));

                }


                valueMap = Almanac.sortByValueAsc(valueMap); // sort vimsopaka data in ascending order


                for(Map.Entry entry : valueMap.entrySet())
                {

                    final int index = (int)entry.getKey() - 1;

                    rankArray[index] = String.valueOf(score--);

                    maxValue = (double)entry.getValue();
                }


                chartData = new String[3][7]; // initialize array to store vimsopaka data

                if(settings.getMonthLength() == 0) chartData[0] = AstroConstants.PLANET_NAMES_SEVEN; // set planet names
                else chartData[0] = AstroConstants.PLANET_NAMES_SEVEN_ALT; // set alternate planet names

                chartData[1] = rankArray;
                chartData[2] = valuesArray;

                barChart.setVisibility(View.VISIBLE); // show bar chart

                barChart.setChartData(7, chartData, getResources().getString(NPFog.d(2130799743)), maxValue); // update bar chart object

                for(int row = 0; row < 8; row++)
                {

                    TableRow tableRow1 = new TableRow(appContext);
                    TableRow tableRow2 = new TableRow(appContext);

                    // Only columns 0 to 4 are shown; column 0 goes to valuesTable with a minimum
                    // width of 80 pixels.
                    for(int col = 0; col < 5; col++)
                    {
                        if(vimsopakaData[row][col] != null)
                        {
                            TextView textView = new TextView(appContext);
                            textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                            textView.setGravity(Gravity.CENTER_VERTICAL);
                            textView.setTextColor(textColor);
                            textView.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                            textView.setEllipsize(null);
                            textView.setText(vimsopakaData[row][col]);

                            if(row == 0) textView.setTypeface(Typeface.SERIF, Typeface.BOLD); // header row style

                            if(col == 0)
                            {

                                textView.setMinWidth(80);

                                tableRow2.addView(textView); // first column is planet name

                            }
                            else
                            {
                                tableRow1.addView(textView); // other columns are strength values.
                            }
                        }
                    }
                    valuesTable.addView(tableRow2); // add first column to its table
                    namesTable.addView(tableRow1); // add vimsopaka values to their table
                }

                if(PrefsStore.getPrefInt(appContext, "dTooltipVimsopaka") == 0) // show tooltip
                {
                    if(tooltip == null) tooltip = new HelpPopup(appContext);

                    tooltip.showPopup(tooltipAnchor, R.string.vimsopaka_tooltip, "dTooltipVimsopaka");
                }
            }
        }
        catch(Exception e)
        {
            // Reached on a non-numeric value or a short row; any rows already added stay.
            barChart.setVisibility(View.GONE);
            reportError("ShadbalaF:writeVimsopakaData", Log.getStackTraceString(e), settings);
        }
    }

}
