/*
 * Shows a table of Mrityu Bhaga degree data for the chart held by HoroscopeActivity, for whichever
 * entry of the vargaNames spinner is selected. onCreateView reads the chart settings, picks the
 * sign and planet name sets, fills three spinners, wires touch and key listeners that set the
 * touched flags, and converts dp sizes to pixels once. onResume sets resumed and calls
 * loadMrityuBhagaDetails, which picks a position array, builds rows with
 * ChartBuilder.buildDegreeTable and hands them to populateTables. populateTables puts the first
 * cell of each row in one TableLayout and the rest in another. onItemSelected reloads only while
 * resumed and after a spinner was touched or keyed; for the two option spinners it first saves the
 * new index to preferences and settings.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;

import java.util.ArrayList;

import app.adapters.SpinnerArrayAdapter;
import app.astro.util.AstroHelpers;
import app.astro.util.BugReportDialogs;
import app.astro.util.ChartRecord;
import app.astro.util.PrefsStore;
import app.chart2.AstroConstants;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.ChartBuilder;
import app.chart2.ChartConstants;
import app.chart2.PanchangaData;
import app.util.NPFog;
import lanvomex.ArrayBundle;
import lanvomex.Lanvomex;

/**
 * A single instance is the item listener for all three spinners; onItemSelected tells them apart
 * by the id of the parent AdapterView.
 */
public class MrityuBhagaFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private CalcSettings settings;
    private BirthData horoscopeInfo;
    private HoroscopeActivity activity;
    private TableLayout valueTable;
    private TableLayout firstColumnTable;
    private View rootView;
    private TextView headerText;
    /**
     * Resolved from R.color.TextColor in onCreateView and applied to every cell populateTables
     * creates.
     */
    private int textColor = 0;
    /**
     * Pixel sizes computed once in onCreateView from dp values and the display density, then read
     * for every cell in populateTables.
     */
    private int paddingHorizontal, paddingVertical, headerMinHeight, rowMinHeight, maxCellWidth, firstColumnMinWidth;
    /**
     * True only between onResume and onPause; onItemSelected and loadMrityuBhagaDetails both
     * return at once while it is false.
     */
    private boolean resumed = false;
    private Spinner subjectSpinner;
    private RelativeLayout containerLayout;
    /**
     * Default sign and planet name arrays; onCreateView switches to the alternate arrays depending
     * on the settings, and both are passed to buildDegreeTable.
     */
    private String[] labels = AstroConstants.signNames;
    private String[] names = AstroConstants.planetNames;
    /**
     * Set by the spinner touch and key listeners and cleared in onCreateView and onResume, so
     * onItemSelected can ignore selection events that no touch or key press came before.
     */
    private boolean option2Touched = false;
    private boolean dayTouched = false;
    private boolean option1Touched = false;

    /**
     * Static forms of the spinner touch and key lambdas in onCreateView, for the forwarder
     * classes: each marks its spinner as user-touched and lets the spinner handle the event.
     */
    public static boolean markOption1Touched(MrityuBhagaFragment owner, View view, MotionEvent event) {
        owner.option1Touched = true;
        // On ACTION_UP the view's click is performed, and returning false leaves the event
        // unconsumed, so the spinner's own touch handling still runs.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        return false;
    }

    public static boolean markOption1KeyPressed(MrityuBhagaFragment owner, View view, int keyCode, KeyEvent event) {
        // Keys also count as user input, so a selection made with a keyboard or D-pad is saved;
        // returning false lets the spinner process the key.
        owner.option1Touched = true;
        return false;
    }

    public static boolean markOption2Touched(MrityuBhagaFragment owner, View view, MotionEvent event) {
        owner.option2Touched = true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        return false;
    }

    public static boolean markOption2KeyPressed(MrityuBhagaFragment owner, View view, int keyCode, KeyEvent event) {
        owner.option2Touched = true;
        return false;
    }

    public static boolean markDayTouched(MrityuBhagaFragment owner, View view, MotionEvent event) {
        owner.dayTouched = true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        return false;
    }

    public static boolean markDayKeyPressed(MrityuBhagaFragment owner, View view, int keyCode, KeyEvent event) {
        owner.dayTouched = true;
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        // Clearing first drops items other components added, so only the items of menu_horoscope2
        // show.
        menu.clear();
        inflater.inflate(R.menu.menu_horoscope2, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are stored encoded and decoded at runtime
        rootView = inflater.inflate(NPFog.d(2132766273), container, false);
        Context context = getContext();
        // Without a context or activity the view is returned unwired: no spinners, settings or
        // pixel sizes are set up.
        if (context == null) {
            return rootView;
        }
        activity  = (HoroscopeActivity) getActivity();
        if (activity == null) {
            return rootView;
        }
        // The view can be rebuilt for the same fragment instance, so the flags are reset along
        // with it.
        resumed = false;
        option2Touched = false;
        dayTouched = false;
        option1Touched = false;
        settings = AstroHelpers.loadChartSettings(context);
        horoscopeInfo = activity.getChartData();
        // Only a value of exactly 1 picks the alternate sign names; any other value keeps
        // signNames.
        if (settings.getSecond() == 1) {
            labels = AstroConstants.alternateSignNames;
        }
        if (settings.getMonthLength() == 1) {
            names = AstroConstants.alternatePlanetNames;
        }
        headerText = rootView.findViewById(NPFog.d(2132438866));
        valueTable = rootView.findViewById(NPFog.d(2132438503));
        firstColumnTable = rootView.findViewById(NPFog.d(2132438520));
        Spinner spOption1 = rootView.findViewById(NPFog.d(2132438366));
        Spinner spOption2 = rootView.findViewById(NPFog.d(2132438367));
        subjectSpinner = rootView.findViewById(NPFog.d(2132438352));
        containerLayout = rootView.findViewById(NPFog.d(2132438024));
        spOption1.setOnTouchListener((view, event) -> {
            option1Touched = true;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.performClick();
            }
            return false;
        });
        spOption1.setOnKeyListener((view, keyCode, event) -> {
            option1Touched = true;
            return false;
        });
        SpinnerArrayAdapter adapter = new SpinnerArrayAdapter(context, R.layout.spinner_item, ChartConstants.strengthMethodNames);
        spOption1.setAdapter(adapter);
        // The two option spinners restore their saved indices from settings; passing false skips
        // the selection animation.
        spOption1.setSelection(settings.getRiseMinutes(), false);
        spOption1.setOnItemSelectedListener(this);
        spOption2.setOnTouchListener((view, event) -> {
            option2Touched = true;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.performClick();
            }
            return false;
        });
        spOption2.setOnKeyListener((view, keyCode, event) -> {
            option2Touched = true;
            return false;
        });
        adapter = new SpinnerArrayAdapter(context, R.layout.spinner_item, ChartConstants.mbDegreeNames);
        spOption2.setAdapter(adapter);
        spOption2.setSelection(settings.getSetMinutes(), false);
        spOption2.setOnItemSelectedListener(this);
        subjectSpinner.setOnTouchListener((view, event) -> {
            dayTouched = true;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.performClick();
            }
            return false;
        });
        subjectSpinner.setOnKeyListener((view, keyCode, event) -> {
            dayTouched = true;
            return false;
        });
        adapter = new SpinnerArrayAdapter(context, R.layout.spinner_item, ChartConstants.vargaNames);
        subjectSpinner.setAdapter(adapter);
        // The subject spinner is not persisted and always starts on entry 0.
        subjectSpinner.setSelection(0, false);
        subjectSpinner.setOnItemSelectedListener(this);
        textColor = ContextCompat.getColor(context, R.color.TextColor);
        float scale = getResources().getDisplayMetrics().density;
        // The + 0.5f rounds to the nearest pixel before truncation: at density 2.625, 8dp gives 21
        // + 0.5 = 21.5, cast to 21 px, and 50dp gives 131.25 + 0.5 = 131.75, cast to 131 px.
        paddingHorizontal = (int) (8.0f * scale + 0.5f);
        paddingVertical = (int) (2.0f * scale + 0.5f);
        headerMinHeight = (int) (30.0f * scale + 0.5f);
        rowMinHeight = (int) (50.0f * scale + 0.5f);
        maxCellWidth = (int) (200.0f * scale + 0.5f);
        firstColumnMinWidth = (int) (80.0f * scale + 0.5f);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearTables();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Null views arrive for some selection events; they are ignored.
        if (view == null || parent == null) return;
        Context context = view.getContext();
        if (!resumed || rootView == null || context == null) return;
        // Any one of the three flags lets the event through, so once one spinner is touched, later
        // selection events from the others are handled too.
        if (!option2Touched && !dayTouched && !option1Touched) {
            return;
        }
        // Only the two option spinners have a preference key and a setting; a subject spinner
        // change matches neither branch and just reloads, since loadMrityuBhagaDetails reads its
        // position directly.
        if (parent.getId() == R.id.spMbOption1) {
            PrefsStore.putPrefInt(context, "dMrityuBhaga1", position);
            settings.setRiseMinutes(position);
        } else if (parent.getId() == R.id.spMbOption2) {
            PrefsStore.putPrefInt(context, "dMrityuBhaga2", position);
            settings.setSetMinutes(position);
        }
        AstroHelpers.showSnackbar(containerLayout, "Updated Mrityu Bhaga details");
        loadMrityuBhagaDetails();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.home_horoscope1) {
            // Only the home item acts, but true is returned for every item, so no menu item
            // reaches other handlers.
            activity.showHomeFragment(true);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here so selections and reloads are ignored while the fragment is paused.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Each resume starts with no touches recorded, so selection events fired while the
        // spinners settle after resuming do not rewrite the preferences.
        option2Touched = false;
        dayTouched = false;
        option1Touched = false;
        // rootView is null only when onCreateView has not run for this instance.
        if (rootView != null) {
            loadMrityuBhagaDetails();
        }
    }

    /**
     * Called from onDestroy; any exception while emptying the tables is swallowed.
     */
    private void clearTables() {
        try {
            if (valueTable != null) {
                valueTable.removeAllViews();
            }
            if (firstColumnTable != null) {
                firstColumnTable.removeAllViews();
            }
        } catch (Exception ignored) {
        }
    }

    private void loadMrityuBhagaDetails() {
        Context context = getContext();
        if (!resumed || context == null) return;
        if (activity == null) {
            AstroHelpers.showSnackbar(containerLayout, getResources().getString(R.string.error_message));
            return;
        }
        try {
            Lanvomex figures = activity.getHoroscopeResult();
            // A missing result or missing details goes to the activity's generation state: 1 and 2
            // open the bug report dialog with its last argument true and false respectively, and
            // any other state shows the generic error snackbar.
            if (figures == null || figures.getDetails() == null) {
                int state = activity.getGenerationState();
                if (state == 1) {
                    BugReportDialogs.showBugReportDialog(context, horoscopeInfo, "HoroscopeActivity:generateHoroscopeData", activity.getErrorMessage(), settings, true);
                } else if (state == 2) {
                    BugReportDialogs.showBugReportDialog(context, horoscopeInfo, "HoroscopeActivity:generateHoroscopeData", activity.getErrorMessage(), settings, false);
                } else {
                    AstroHelpers.showSnackbar(containerLayout, getResources().getString(R.string.error_message));
                }
                return;
            }
            // Position 0 uses figures.getInputEvents(); a position n above 0 uses entry n - 1 of
            // getFestivals(), e.g. position 3 reads divisionalDate[2].getSamples().
            int spSelection = subjectSpinner.getSelectedItemPosition();
            ArrayBundle[] divisionalDate = figures.getFestivals();
            String title = "Mrityu Bhaga details for " + ChartConstants.vargaNames[spSelection];
            headerText.setText(title);
            PanchangaData[] positions;
            if (spSelection == 0) {
                positions = figures.getInputEvents();
            } else {
                ArrayBundle details = divisionalDate[spSelection - 1];
                positions = details.getSamples();
            }
            // The settings, including the two saved option indices, and the chosen name arrays
            // decide the rows; the first returned record becomes the bold header row.
            ArrayList<ChartRecord> rows = ChartBuilder.buildDegreeTable(positions, settings, names, AstroConstants.mrityuBhagaLabels, labels);
            populateTables(rows);
        } catch (Exception ex) {
            // Any exception while reading the result or building rows opens the bug report dialog
            // with the stack trace instead of crashing the fragment.
            BugReportDialogs.showBugReportDialog(context, horoscopeInfo, "MrityuBhagaFragment:showMrityuBhaga", Log.getStackTraceString(ex), settings, false);
        }
    }

    private void populateTables(ArrayList<ChartRecord> tableData) {
        // Both tables are emptied before the null or empty check, so empty data leaves a blank
        // table rather than stale rows.
        valueTable.removeAllViews();
        firstColumnTable.removeAllViews();
        if (tableData == null || tableData.isEmpty()) return;
        Context context = getContext();
        if (context == null) return;
        int rowCount = 0;
        // Each record adds exactly one row to both tables, which keeps the name column and the
        // value columns aligned row by row.
        for (ChartRecord data : tableData) {
            TableRow tableRowValues = new TableRow(context);
            TableRow tableRowName = new TableRow(context);
            String[] cellValues = data.getItems();
            for (int i = 0; i < cellValues.length; i++) {
                TextView cell = new TextView(context);
                cell.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                cell.setGravity(Gravity.CENTER_VERTICAL);
                cell.setTextColor(textColor);
                cell.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                cell.setEllipsize(null);
                cell.setText(AstroHelpers.fromHtml(cellValues[i]));
                cell.setMaxWidth(maxCellWidth);
                cell.setHorizontallyScrolling(false);
                cell.setSingleLine(false);
                // rowCount 0 is the header record: its cells get the shorter minimum height and
                // bold text, while every later row gets rowMinHeight.
                if (rowCount == 0) {
                    cell.setMinHeight(headerMinHeight);
                    cell.setTypeface(Typeface.SERIF, Typeface.BOLD);
                } else {
                    cell.setMinHeight(rowMinHeight);
                }
                // Cell 0 goes to the name table with a minimum width; the rest go to the value
                // table, e.g. a record with three items puts one cell on the left and two on the
                // right.
                if (i == 0) {
                    cell.setMinWidth(firstColumnMinWidth);
                    tableRowName.addView(cell);
                } else {
                    tableRowValues.addView(cell);
                }
            }
            firstColumnTable.addView(tableRowName);
            valueTable.addView(tableRowValues);
            rowCount++;
        }
    }

}
