/*
 * Shows Pushkara Bhaga rows in a label table and a value table, built from the activity's
 * horoscope result using four spinner choices. The fragment listens to the selections of all four
 * spinners itself. The markOption methods set a per-option flag on spinner touches and keys, and
 * selections are ignored until some flag is set, so setup does not cause a rebuild. Options 1 and
 * 2 go to preferences and the settings object, while options 3 and 4 are held only in orbIndex and
 * weightIndex. Each accepted change rebuilds the tables, and every resume clears the flags and
 * rebuilds.
 */
package app.horoscope.ui;

import android.content.Context;
import android.content.res.Resources;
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
import app.util.NPFog;
import lanvomex.Lanvomex;

/**
 * Pushkara Bhaga tables with four option spinners; changing an option
 * rebuilds the tables.
 */
public class PushkaraBhagaFragment extends Fragment
        implements AdapterView.OnItemSelectedListener {

    /**
     * Used only to pass the chart data into bug report dialogs.
     */
    private BirthData session;                 // getChartData()
    private CalcSettings settings;
    private HoroscopeActivity activity;
    private View rootView;
    private TableLayout valueTable, labelTable;
    private RelativeLayout messageView;
    private boolean resumed = false;

    /**
     * onCreateView replaces these with the alternate arrays when settings.getMonthLength() or
     * settings.getSecond() is 1; both are passed to ChartBuilder.
     */
    private String[] planetNames = AstroConstants.planetNames;
    private String[] signNames = AstroConstants.signNames;
    private int textColor = 0;

    // Cached pixel sizes for the table cells
    private int cellPadding;
    private int cellPaddingV;
    private int headerMinHeight;
    private int rowMinHeight;
    private int maxCellWidth;
    private int labelMinWidth;

    /**
     * Option 3's position; it is first taken from settings.getHour() and is never written back.
     */
    private int orbIndex;
    /**
     * Option 4's position; it is reset to 0 with each new view and kept only here.
     */
    private int weightIndex;

    /* Set once the user touches or keys a spinner, so that selections
     * made while setting up the spinners don't trigger a refresh. */
    private boolean option1Interacted = false;
    private boolean option2Interacted = false;
    private boolean option3Interacted = false;
    private boolean option4Interacted = false;

    /* Option 1 setting key. */
    public static boolean markOption1Key(PushkaraBhagaFragment f, View v, int keyCode, KeyEvent event) {
        // Returning false leaves the key to the spinner's normal handling.
        f.option1Interacted = true;

        return false;
    }

    /* Option 1 touch. */
    public static boolean markOption1Touch(PushkaraBhagaFragment f, View v, MotionEvent event) {
        // The flag is set before the spinner handles the touch, so the selection that follows is
        // accepted.
        f.option1Interacted = true;

        // Calling performClick on release keeps click handling and accessibility working for a
        // view with a custom touch listener; returning false still lets the spinner open its list.
        if (event.getAction() == MotionEvent.ACTION_UP)
            v.performClick();

        return false;
    }

    /* Option 2 setting key. */
    public static boolean markOption2Key(PushkaraBhagaFragment f, View v, int keyCode, KeyEvent event) {
        // Same key hook as option 1, for option 2's flag.
        f.option2Interacted = true;

        return false;
    }

    /* Option 2 touch. */
    public static boolean markOption2Touch(PushkaraBhagaFragment f, View v, MotionEvent event) {
        // Same touch handling as option 1, for option 2.
        f.option2Interacted = true;

        if (event.getAction() == MotionEvent.ACTION_UP)
            v.performClick();

        return false;
    }

    /* Option 3 setting key. */
    public static boolean markOption3Key(PushkaraBhagaFragment f, View v, int keyCode, KeyEvent event) {
        // Same key hook, for option 3's flag.
        f.option3Interacted = true;

        return false;
    }

    /* Option 3 touch. */
    public static boolean markOption3Touch(PushkaraBhagaFragment f, View v, MotionEvent event) {
        // Same touch handling, for option 3.
        f.option3Interacted = true;

        if (event.getAction() == MotionEvent.ACTION_UP)
            v.performClick();

        return false;
    }

    /* Option 4 setting key. */
    public static boolean markOption4Key(PushkaraBhagaFragment f, View v, int keyCode, KeyEvent event) {
        // Same key hook, for option 4's flag.
        f.option4Interacted = true;

        return false;
    }

    /* Option 4 touch. */
    public static boolean markOption4Touch(PushkaraBhagaFragment f, View v, MotionEvent event) {
        // Same touch handling, for option 4.
        f.option4Interacted = true;

        if (event.getAction() == MotionEvent.ACTION_UP)
            v.performClick();

        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Removes any items already in the menu before this fragment's own menu is inflated.
        menu.clear();

        menuInflater.inflate(R.menu.menu_horoscope2, menu);

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(NPFog.d(2132766297), container, false);

        Context context = getContext();
        if (context == null)
            return rootView;

        activity = (HoroscopeActivity) getActivity();
        if (activity == null)
            return rootView;

        // A new view starts with every flag cleared, so no selection counts until a touch or key.
        resumed = false;
        option1Interacted = false;
        option2Interacted = false;
        option3Interacted = false;
        option4Interacted = false;

        weightIndex = 0;

        settings = AstroHelpers.loadChartSettings(context);
        // Option 3 starts from the stored hour value, the same value its spinner selects below.
        orbIndex = settings.getHour();

        session = activity.getChartData();
        planetNames = settings.getMonthLength() == 1 ? AstroConstants.altPlanetNames : AstroConstants.planetNames;
        signNames = settings.getSecond() == 1 ? AstroConstants.altSignNames : AstroConstants.signNames;


        valueTable = rootView.findViewById(NPFog.d(2132438521));
        labelTable = rootView.findViewById(NPFog.d(2132438522));

        final Spinner pbOption1 = rootView.findViewById(NPFog.d(2132438354));
        Spinner pbOption2 = rootView.findViewById(NPFog.d(2132438355));
        Spinner pbOption3 = rootView.findViewById(NPFog.d(2132438356));
        Spinner pbOption4 = rootView.findViewById(NPFog.d(2132438357));
        messageView = rootView.findViewById(NPFog.d(2132438246));

        // A single reference shared by the lambdas and listener objects of all four spinners.
        final PushkaraBhagaFragment self = this;

        /* Option 1. */
        SpinnerArrayAdapter pbOption1Adapter = new SpinnerArrayAdapter(
                context, R.layout.spinner_item, ChartConstants.ayanamsaNames);
        pbOption1.setOnTouchListener((v, event) -> markOption1Touch(self, v, event));
        pbOption1.setOnKeyListener((v, keyCode, event) -> markOption1Key(self, v, keyCode, event));
        pbOption1.setAdapter(pbOption1Adapter);
        // The listener is attached after the initial selection is set; a selection callback that
        // still arrives later is filtered out by the interaction flags.
        pbOption1.setSelection(settings.getDayDuration(), false);
        pbOption1.setOnItemSelectedListener(self);

        /* Option 2. */
        SpinnerArrayAdapter pbOption2Adapter = new SpinnerArrayAdapter(
                context, R.layout.spinner_item, ChartConstants.pbDegreeNames);
        pbOption2.setOnTouchListener((v, event) -> markOption2Touch(self, v, event));
        // Options 2 to 4 use listener objects built with this fragment instead of lambdas for some
        // hooks.
        pbOption2.setOnKeyListener(new KeyForwarderC(self));
        pbOption2.setAdapter(pbOption2Adapter);
        pbOption2.setSelection(settings.getNightDuration(), false);
        pbOption2.setOnItemSelectedListener(self);


        /* Option 3. */
        SpinnerArrayAdapter pbOption3Adapter = new SpinnerArrayAdapter(
                context, R.layout.spinner_item, AstroConstants.pushkaraOption3Names);
        pbOption3.setOnTouchListener(new TouchForwarderD(self));
        pbOption3.setOnKeyListener(new KeyForwarderE(self));
        pbOption3.setAdapter(pbOption3Adapter);
        pbOption3.setSelection(orbIndex, false);
        pbOption3.setOnItemSelectedListener(self);

        /* Option 4. */
        SpinnerArrayAdapter pbOption4Adapter = new SpinnerArrayAdapter(
                context, R.layout.spinner_item, ChartConstants.bhavaModeNames);
        pbOption4.setOnTouchListener(new TouchForwarderB(self));
        pbOption4.setOnKeyListener(new KeyForwarderG(self));
        pbOption4.setAdapter(pbOption4Adapter);
        // Option 4 always starts at position 0, matching weightIndex.
        pbOption4.setSelection(0, false);
        pbOption4.setOnItemSelectedListener(self);

        textColor = ContextCompat.getColor(context, R.color.TextColor);

        // Cache pixel sizes for the table cells
        final Resources rs = getResources();
        final float dens = rs.getDisplayMetrics().density;
        cellPadding = (int)(8f * dens + 0.5f);
        cellPaddingV = (int)(2f * dens + 0.5f);
        // At density 3 the sizes come to 24, 6, 90, 150, 600 and 240 pixels; adding 0.5 before the
        // cast rounds to the nearest pixel.
        headerMinHeight = (int)(30f * dens + 0.5f);
        rowMinHeight = (int)(50f * dens + 0.5f);
        maxCellWidth = (int)(200f * dens + 0.5f);
        labelMinWidth = (int)(80f * dens + 0.5f);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The tables are emptied only on destroy; this fragment keeps them through onStop.
        clearTables();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View selected, int position, long id) {
        // Without a selected view or a parent, the callback is ignored.
        if (selected == null || parent == null)
            return;

        Context context = selected.getContext();

        /* Only react once the user has interacted with a spinner. */
        if (!(resumed && rootView != null && context != null))
            return;
        // Any one flag is enough: once a spinner has been touched or keyed, selections from every
        // spinner count until the next resume clears the flags.
        if (!(option1Interacted || option2Interacted || option3Interacted || option4Interacted))
            return;

        // Option 1's position is saved under "dPushkaraBhaga1" and put into the settings so that
        // the rebuild below uses it; option 2 does the same with its own key.
        if (parent.getId() == R.id.spPbOption1) {
            PrefsStore.putPrefInt(context, "dPushkaraBhaga1", position);
            settings.setDayDuration(position);
        }
        else if (parent.getId() == R.id.spPbOption2) {
            PrefsStore.putPrefInt(context, "dPushkaraBhaga2", position);
            settings.setNightDuration(position);
        }
        else if (parent.getId() == R.id.spPbOption3) {
            // Option 3 updates only the field, so a new view starts again from settings.getHour().
            orbIndex = position;
        }
        else {
            // Any spinner not matched above sets weightIndex.
            weightIndex = position;
        }
        AstroHelpers.showSnackbar(messageView, "Updated Pushkara Bhaga details");

        refreshHoroscopeData();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item does anything, but returning true marks every item as handled here.
        if (item.getItemId() == R.id.home_horoscope1) // Home
            activity.showHomeFragment(true);

        return true;
    }


    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        resumed = true;
        // Clears all four flags on each resume so that a selection callback during the return does
        // not rebuild; the rebuild happens once below.
        option1Interacted = false;
        option2Interacted = false;
        option3Interacted = false;
        option4Interacted = false;

        if (rootView != null)
            refreshHoroscopeData();
    }

    /* Clear the PB tables. */
    private void clearTables() {
        try {
            if (valueTable != null)
                valueTable.removeAllViews();
            if (labelTable != null)
                labelTable.removeAllViews();
        }
        catch (Exception ignored) {
        }
    }

    private void refreshHoroscopeData() {
        Context context = getContext();
        // Builds only while resumed and attached to a context.
        if (!(resumed && context != null))
            return;

        if (activity == null) {
            AstroHelpers.showSnackbar(messageView, getResources().getString(R.string.error_message));
            return;
        }

        try {
            Lanvomex horoscopeResult = activity.getHoroscopeResult();
            // Tables come from the activity's horoscope result; without it or its details, the
            // activity's generation state chooses the message.
            if (horoscopeResult != null && horoscopeResult.getDetails() != null) {
                ArrayList<ChartRecord> pushkaraList = ChartBuilder.buildPushkaraTable(horoscopeResult.getInputEvents(), orbIndex, weightIndex, settings, planetNames, AstroConstants.pushkaraLabels, signNames);
                populateTables(pushkaraList);
            }
            else {
                int genStatus = activity.getGenerationState();
                // States 1 and 2 both open the bug report dialog with the activity's error message
                // and differ only in the last flag; any other state shows the generic error
                // snackbar.
                if (genStatus == 1) {
                    BugReportDialogs.showBugReportDialog(context, session, "HoroscopeActivity:generateHoroscopeData", activity.getErrorMessage(), settings, true);
                }
                else if (genStatus == 2) {
                    BugReportDialogs.showBugReportDialog(context, session, "HoroscopeActivity:generateHoroscopeData", activity.getErrorMessage(), settings, false);
                }
                else {
                    AstroHelpers.showSnackbar(messageView, getResources().getString(R.string.error_message));
                }
            }
        }
        catch (Exception ex) {
            // Any exception while building opens the bug report dialog with its stack trace.
            BugReportDialogs.showBugReportDialog(context, session, "PushkaramshaFragment:showPushkaraBhaga", Log.getStackTraceString(ex), settings, false);
        }
    }

    /** Render Pushkara chart record array into the panel. */
    private void populateTables(ArrayList<ChartRecord> pushkaraList) {
        // The tables are cleared before the empty check, so a null or empty list leaves them
        // blank.
        valueTable.removeAllViews();
        labelTable.removeAllViews();

        if (pushkaraList == null || pushkaraList.isEmpty())
            return;

        Context context = getContext();
        if (context == null)
            return;

        // The first row is the header row.
        int tableRow = 0;
        // tableRow counts records, so only the first record is drawn as the header, bold and with
        // the shorter minimum height.
        for (ChartRecord pk : pushkaraList) {
            TableRow firstCol = new TableRow(context);
            TableRow valueCol = new TableRow(context);

            final String[] rowItems = pk.getItems();
            for (int colInd = 0; colInd < rowItems.length; colInd++) {
                TextView rowView = new TextView(context);
                rowView.setPadding(cellPadding, cellPaddingV, cellPadding, cellPaddingV);
                rowView.setGravity(Gravity.CENTER_VERTICAL);
                rowView.setTextColor(textColor);
                rowView.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                rowView.setEllipsize(null);

                String readStr = rowItems[colInd];
                rowView.setText(AstroHelpers.fromHtml(readStr));

                // Cells wrap onto several lines at maxCellWidth instead of scrolling sideways.
                rowView.setMaxWidth(maxCellWidth);
                rowView.setHorizontallyScrolling(false);
                rowView.setSingleLine(false);
                if (tableRow == 0) {
                    rowView.setMinHeight(headerMinHeight);
                    rowView.setTypeface(Typeface.SERIF, Typeface.BOLD);
                }
                else {
                    rowView.setMinHeight(rowMinHeight);
                }

                // The first item of each record goes to the label table and every later item to
                // the value table.
                if (colInd == 0) { // first column
                    rowView.setMinWidth(labelMinWidth);
                    firstCol.addView(rowView);
                }
                else {
                    valueCol.addView(rowView);
                }
            }

            // Adding both rows for each record keeps row i of the two tables from the same record.
            labelTable.addView(firstCol);
            valueTable.addView(valueCol);

            tableRow++;
        }
    }

}
