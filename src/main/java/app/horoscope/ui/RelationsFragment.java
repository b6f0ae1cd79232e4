/*
 * Shows, for an option picked in a spinner over ChartConstants.vargaNames, twelve chart labels and
 * three pairs of detail tables taken from the horoscope result held by HoroscopeActivity.
 * onCreateView reads chartSettings once and uses getYear() to pick one of three layouts: a
 * twelve-cell grid, NorthChartView or EastChartView. It also binds six tables and computes pixel
 * sizes from screen density. onResume sets resumed, reads the spinner position and calls
 * refreshRelations. refreshRelations picks the data set, writes the labels into the chart, and
 * lays out the ChartTables.buildAllTables output with fillTables. Spinner selections refresh only
 * after userInteracted has been set by onSpinnerTouch or onSpinnerKey, and failures open
 * BugReportDialogs.
 */
package app.horoscope.ui;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import com.gartalia.jyotisha.canvas.EastChartView;
import com.gartalia.jyotisha.canvas.NorthChartView;

import java.util.ArrayList;
import java.util.List;

import app.adapters.SpinnerArrayAdapter;
import app.astro.util.AstroHelpers;
import app.astro.util.BugReportDialogs;
import app.astro.util.ChartRecord;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.ChartConstants;
import app.chart2.ChartTables;
import app.chart2.PanchangaData;
import app.util.NPFog;
import lanvomex.ArrayBundle;
import lanvomex.Lanvomex;

public class RelationsFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private RelativeLayout messageContainer;
    private View rootView;

    private HoroscopeActivity horoscopeActivity;
    private BirthData birthData;
    private CalcSettings chartSettings;
    private NorthChartView northChart;
    private EastChartView eastChart;
    // Table views
    private TableLayout leftTableTop;
    private TableLayout leftTableBottom;
    private TableLayout midTableTop;
    private TableLayout midTableBottom;
    private TableLayout rightTableTop;
    private TableLayout rightTableBottom;

    /**
     * Pixel values derived from density in onCreateView, used for every table cell.
     */
    private int horizontalPadding, verticalPadding;
    private int firstRowMinHeight, rowMinHeight;

    /**
     * 0 selects the result's main input data; any n greater than 0 selects festival bundle n-1.
     */
    private int selectedIndex = 0;
    /**
     * True only between onResume and onPause; refreshRelations and onItemSelected do nothing while
     * it is false.
     */
    private boolean resumed = false;
    /**
     * Twelve cell view ids, filled only for the grid layout (getYear() == 0); label i is written
     * to cell i+1.
     */
    private int[] cellIds = new int[12];
    /**
     * Cleared on create and on each resume, set by the spinner touch and key handlers;
     * onItemSelected ignores selections while it is false.
     */
    private boolean userInteracted = false;
    private int textColor = 0;

    /**
     * Marks a real user gesture. On ACTION_UP it calls performClick, and it returns false so the
     * spinner still handles the touch and opens its dropdown.
     */
    public static boolean onSpinnerTouch(RelationsFragment fragment, View v, MotionEvent event) {
        fragment.userInteracted = true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return false;
    }

    /**
     * Same marking for key presses; returning false lets the spinner process the key as usual.
     */
    public static boolean onSpinnerKey(RelationsFragment fragment, View v, int keyCode, KeyEvent event) {
        fragment.userInteracted = true;
        return false;
    }


    /**
     * Removes every row from each of the six tables that is bound; called from onDestroy, and
     * exceptions here are ignored.
     */
    private void clearTables() {
        try {
            ViewGroup table = leftTableTop;
            if (table != null) {
                table.removeAllViews();
            }
            table = leftTableBottom;
            if (table != null) {
                table.removeAllViews();
            }
            table = midTableTop;
            if (table != null) {
                table.removeAllViews();
            }
            table = midTableBottom;
            if (table != null) {
                table.removeAllViews();
            }
            table = rightTableTop;
            if (table != null) {
                table.removeAllViews();
            }
            table = rightTableBottom;
            if (table != null) {
                table.removeAllViews();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Redraws the chart labels and tables for selectedIndex from the activity's horoscope result.
     * A missing result ends early with a bug report dialog or a snackbar, and other failures open
     * the bug report dialog.
     */
    private void refreshRelations() {
        int position;
        String[] inbetweenDetails;
        PanchangaData[] events;
        Context context = getContext();
        // Called from onResume and onItemSelected; does nothing when paused or detached.
        if (!resumed || context == null) {
            return;
        }

        HoroscopeActivity horoscopeActivity = this.horoscopeActivity;
        if (horoscopeActivity == null) {
            AstroHelpers.showSnackbar(messageContainer, getResources().getString(R.string.error_message));
            return;
        }
        try {
            Lanvomex panchangaEngine = horoscopeActivity.getHoroscopeResult();
            // With no result, generation states 1 and 2 open the bug report dialog with the
            // activity's error message, differing only in the last flag. Any other state shows a
            // snackbar.
            if (panchangaEngine == null || panchangaEngine.getDetails() == null) {
                int genState = horoscopeActivity.getGenerationState();
                if (genState == 1) {
                    BugReportDialogs.showBugReportDialog(context, birthData, "HoroscopeActivity:generateHoroscopeData", horoscopeActivity.getErrorMessage(), chartSettings, true);
                } else if (genState == 2) {
                    BugReportDialogs.showBugReportDialog(context, birthData, "HoroscopeActivity:generateHoroscopeData", horoscopeActivity.getErrorMessage(), chartSettings, false);
                } else {
                    AstroHelpers.showSnackbar(messageContainer, getResources().getString( R.string.error_message ));
                }
                return;
            }

            ArrayBundle[] inbetweenDetailsArray = panchangaEngine.getFestivals();

            // Option 0 uses the main data, the others the matching bundle
            if (selectedIndex == 0) {
                events = panchangaEngine.getInputEvents();
                inbetweenDetails = panchangaEngine.getInputLabels();
            } else {
                // The spinner position is offset by one, so position 3 reads bundle 2. If there
                // are fewer bundles, the access throws and the catch below reports it.
                ArrayBundle inbetweenDetails1 = inbetweenDetailsArray[selectedIndex-1];
                events = inbetweenDetails1.getSamples();
                inbetweenDetails = inbetweenDetailsArray[selectedIndex-1].getNames();
            }

            // Display signs
            if(chartSettings.getYear() == 0) {
                for (position = 0; position < 12; position++) {
                    TextView signTv = rootView.findViewById(cellIds[position]);
                    if (signTv != null) {
                        if (inbetweenDetails[position] != null)
                            signTv.setText(AstroHelpers.fromHtml(inbetweenDetails[position]));
                        else
                            signTv.setText("");
                    }
                }
            }else if (chartSettings.getYear() == 1) {
                northChart.setSigns(inbetweenDetails, -1);
            } else {
                eastChart.setLabels(inbetweenDetails);
            }

            //***** Write compact details in tables *****//
            List<ArrayList<ChartRecord>> tablesList = ChartTables.buildAllTables(events, chartSettings, false);
            // Planet Details
            fillTables(tablesList.get(0), leftTableTop, leftTableBottom);
            fillTables(tablesList.get(1), midTableTop, midTableBottom);
            fillTables(tablesList.get(2), rightTableTop, rightTableBottom);

        } catch (Exception e) {
            // Any exception while picking data, labelling or building tables ends here with the
            // stack trace.
            BugReportDialogs.showBugReportDialog(context, birthData, "RelationsFragment:showRelationships", Log.getStackTraceString(e), chartSettings, false);
        }
    }

    /**
     * Lays one table out as two TableLayouts. Each record's first item becomes a single-cell row
     * appended to tableBottom, and its remaining items become a row appended to tableTop. The
     * record at index 0 is the header, drawn bold with firstRowMinHeight. For example, records
     * {"Planet","Sign"} and {"Sun","Aries"} give tableBottom rows "Planet" and "Sun" and tableTop
     * rows "Sign" and "Aries".
     */
    private void fillTables(ArrayList<ChartRecord> currentTable, TableLayout tableTop,  TableLayout tableBottom) {
        TableRow tableValueRow, tableTitleRow;
        String[] currentItems;
        TextView txtValue;

        // Clearing before the empty check means a null or empty table still wipes the rows of the
        // previous refresh.
        tableTop.removeAllViews();
        tableBottom.removeAllViews();
        if(currentTable == null || currentTable.isEmpty())
            return;

        Context context = getContext();
        if (context == null) {
            return;
        }

        try {
            int rowIndex = 0 ;
            // First column goes to the title row, the rest to the value row
            for (ChartRecord currentRow : currentTable) {
                tableTitleRow = new TableRow(context);
                tableValueRow = new TableRow(context);

                currentItems = currentRow.getItems();
                for (int ii = 0; ii < currentItems.length; ii++) {
                    if (ii == 0) {
                        txtValue = new TextView(context);
                        txtValue.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                        txtValue.setGravity(Gravity.CENTER_VERTICAL);
                        txtValue.setTextColor(textColor);
                        txtValue.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                        txtValue.setEllipsize(null);
                        txtValue.setText(AstroHelpers.fromHtml(currentItems[ii]));

                        if (rowIndex == 0) {
                            txtValue.setMinHeight(firstRowMinHeight);
                            txtValue.setTypeface(Typeface.SERIF, Typeface.BOLD);
                        } else
                            txtValue.setMinHeight(rowMinHeight);
                        // A minimum width in raw pixels, not scaled by density, set only on
                        // first-column cells.
                        txtValue.setMinWidth(90);
                        tableTitleRow.addView(txtValue);
                    } else {
                        txtValue = new TextView(context);
                        txtValue.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                        txtValue.setGravity(Gravity.CENTER_VERTICAL);
                        txtValue.setTextColor(textColor);
                        txtValue.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                        txtValue.setEllipsize(null);
                        txtValue.setText(AstroHelpers.fromHtml(currentItems[ii]));
                        if (rowIndex == 0) {
                            txtValue.setMinHeight(firstRowMinHeight);
                            txtValue.setTypeface(Typeface.SERIF, Typeface.BOLD);
                        } else
                            txtValue.setMinHeight(rowMinHeight);
                        tableValueRow.addView(txtValue);
                    }
                }
                tableBottom.addView(tableTitleRow);
                tableTop.addView(tableValueRow);
                rowIndex++;
            }

        } catch (Exception e) {
            // Reports layout failures with the activity's current chart data.
            BugReportDialogs.showBugReportDialog( context, horoscopeActivity.getChartData(), "RelationsFragment:writePlanetDetails", Log.getStackTraceString(e), chartSettings, false);
        }
    }

    //*******Dialog option menu callback methods : Start*****//
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_horoscope2, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /*
     * Define the View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        if (context == null) {
            // Returning null gives the fragment no view, so rootView stays null and onResume skips
            // the refresh.
            return null;
        }

        userInteracted = false;
        resumed = false;

        // Read only here, so the layout choice and the label branch in refreshRelations stay
        // consistent for this view's lifetime.
        chartSettings = AstroHelpers.loadChartSettings(context);
        if (chartSettings.getYear() == 0) {
            rootView = inflater.inflate(R.layout.fragment_relations, container, false);
            cellIds = new int[]{R.id.cell_1, R.id.cell_2, R.id.cell_3, R.id.cell_4, R.id.cell_5, R.id.cell_6, R.id.cell_7,
                    R.id.cell_8, R.id.cell_9, R.id.cell_10, R.id.cell_11, R.id.cell_12};
        } else if (chartSettings.getYear() == 1) {
            rootView = inflater.inflate(R.layout.fragment_relations_north, container, false);
            northChart = rootView.findViewById(NPFog.d(2132438187));
        } else {
            rootView = inflater.inflate(R.layout.fragment_relations_east, container, false);
            eastChart = rootView.findViewById(NPFog.d(2132438796));
        }

        horoscopeActivity = (HoroscopeActivity) getActivity();
        if(horoscopeActivity == null)
            return rootView;
        birthData = horoscopeActivity.getChartData();

        messageContainer = rootView.findViewById(NPFog.d(2132438283));
        // Table views
        leftTableTop = rootView.findViewById(NPFog.d(2132438524));
        leftTableBottom = rootView.findViewById(NPFog.d(2132438512));
        midTableTop = rootView.findViewById(NPFog.d(2132438525));
        midTableBottom = rootView.findViewById(NPFog.d(2132438513));
        rightTableTop = rootView.findViewById(NPFog.d(2132438526));
        rightTableBottom = rootView.findViewById(NPFog.d(2132438514));

        // Option spinner
        Spinner spDetails = rootView.findViewById(NPFog.d(2132438358));

        // Assign local listener
        spDetails.setOnTouchListener(new OptionTouchListener(this));
        spDetails.setOnKeyListener(new OptionKeyListener(this));

        // The spinner position also indexes vargaNames in the onItemSelected snackbar, so both use
        // the same list.
        final SpinnerArrayAdapter spinnerArrayAdapter = new SpinnerArrayAdapter(context, R.layout.spinner_item, ChartConstants.vargaNames);
        spDetails.setAdapter(spinnerArrayAdapter);
        // Spinner reports its initial selection to the listener after layout; the userInteracted
        // check in onItemSelected keeps that call from refreshing.
        spDetails.setSelection(0, false);
        spDetails.setOnItemSelectedListener(this);

        this.textColor = ContextCompat.getColor(context, R.color.TextColor);

        // Converts dp to pixels, rounding by adding 0.5 before truncating. At density 2.0 the
        // values are 10, 2, 60 and 100 pixels; at 1.5, 5 dp gives 8 pixels.
        final float scale = getResources().getDisplayMetrics().density;
        horizontalPadding = (int) (5.0f * scale + 0.5f);
        verticalPadding = (int) (1.0f * scale + 0.5f);
        firstRowMinHeight = (int) (30.0f * scale + 0.5f);
        rowMinHeight = (int) (50.0f * scale + 0.5f);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops all table rows when the fragment is destroyed.
        clearTables();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view == null || parent == null)
            return;

        Context context = view.getContext();
        // Selections arriving while paused, or before the view exists, are ignored.
        if (!resumed || rootView == null || context == null)
            return;

        // Only the spinner with id spRelations changes the option; selections from other views are
        // ignored.
        if (parent.getId() == R.id.spRelations) {
            if (!userInteracted) {
                return;
            }
            selectedIndex = position;
            // The snackbar names the chosen option before the tables are rebuilt.
            AstroHelpers.showSnackbar(messageContainer,"Showing details for " + ChartConstants.vargaNames[selectedIndex]);
            refreshRelations();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }

    @Override
    // Listens to selection made in the dialog options menu
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here
        if (item.getItemId() == R.id.home_horoscope1) {
            horoscopeActivity.showHomeFragment(true);
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // From now on refreshRelations and onItemSelected return at once.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume takes the spinner's current position and waits for a fresh user interaction
        // before honouring selections.
        userInteracted = false;
        resumed = true;

        if (rootView != null){
            Spinner spDetails = rootView.findViewById(NPFog.d(2132438358));
            // getSelectedItemPosition returns -1 when nothing is selected, which max turns into 0,
            // the main data.
            selectedIndex = spDetails != null ? Math.max(0, spDetails.getSelectedItemPosition()) : 0;
            refreshRelations();
        }
    }

}
