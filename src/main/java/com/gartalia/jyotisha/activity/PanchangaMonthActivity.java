/*
 * Shows a month grid of panchanga data for a stored place, and lets the user step through months,
 * edit the date and place, and choose which detail rows appear. On start, initPanchangaData builds
 * panchangaData from the stored place and calls loadMonthData. loadMonthData builds six rows of
 * seven day cells once, writes the headings and starts a PanchangaMonthTask. showMonthData then
 * fills the cells through bindDayCell and the detail lists through showExtraLists. The date fields
 * mirror panchangaData, so they can go to AstrologyDialogActivity as an int array and come back
 * through onAstrologyResult. The '#'-separated options string is shared by the settings dialog,
 * saveSettings and showExtraLists.
 */
package com.gartalia.jyotisha.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalia.jyotisha.R;

import app.listeners.PanchangaMonthDateClick;
import app.listeners.PanchangaMonthDialogClick;
import app.listeners.PanchangaMonthItemClickListener;
import app.listeners.PanchangaMonthListDialogClick;
import app.listeners.PanchangaMonthResultListener;

import app.adapters.DetailListAdapter;
import app.adapters.EphemerisSelectAdapter;

import java.util.ArrayList;

import app.chart2.AstroConstants;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.ChartConstants;
import app.chart2.PanchangaMonthTask;

import app.util.NPFog;

import org.joda.time.DateTime;
import org.joda.time.IllegalInstantException;

import app.astro.util.AstroHelpers;
import app.astro.util.BugReportDialogs;
import app.astro.util.ChartRecord;
import app.astro.util.HelpPopup;
import app.astro.util.InsetsHelper;
import app.astro.util.PrefsStore;

/**
 * PanchangaMonthActivity
 * Calendar views
 */
public class PanchangaMonthActivity extends AppCompatActivity {

    /**
     * Date, zone and place being shown. It is replaced by initPanchangaData and onAstrologyResult,
     * and stepped in place by handleDateChange.
     */
    private BirthData panchangaData;
    private CalcSettings userSettings;
    /**
     * Opened by loadMonthData and closed through dismissLoadingDialog on success, on failure, or
     * when the activity is destroyed.
     */
    private AlertDialog loadingDialog;
    private ActivityResultLauncher astrologyLauncher;
    private PanchangaMonthTask monthLoader;
    /**
     * One list of ChartRecords per day, indexed by day of month minus one. Item 0 of each list
     * holds the value that bindDayCell shows under the date and uses to pick the moon icon.
     */
    private ArrayList monthlyData;
    private RelativeLayout rootLayout;
    private CardView extraCardView;
    private TextView monthTitle;
    private TextView timeZoneText;
    private TextView infoText;
    private int todayColor;
    private int dayColor;
    private int blankCellColor;
    private int cellPadding;
    /**
     * Cell last tapped, so highlightCell can restore its colour when another cell is chosen;
     * loadMonthData clears it because every cell is rebound.
     */
    private View selectedCell;
    private RecyclerView primaryList;
    private RecyclerView secondaryList;
    private LinearLayout week1Row;
    private LinearLayout week2Row;
    private LinearLayout week3Row;
    private LinearLayout week4Row;
    private LinearLayout week5Row;
    private LinearLayout week6Row;
    /**
     * One '0' or non-'0' flag per detail panel, joined with '#'. It is read from and written to
     * the "dPanchangaOption6" preference.
     */
    private String optionsString;
    /**
     * Label set passed to PanchangaMonthTask; onCreate swaps it for the alternate set when the
     * month length setting is 1.
     */
    private String[] labels = AstroConstants.defaultLabels;

    /**
     * This field and those down to calcOption6 hold panchangaData's parts in the argument order of
     * the BirthData constructor. copyFromBirthData keeps them in step, launchAstrologyEditor sends
     * them, and onAstrologyResult rebuilds panchangaData from the reply.
     */
    private int calcType = -1;
    private int month = -1;
    private int year = -1;
    private int day = 1;
    private int hour = 1;
    private int minute = 0;
    private int second = 5;
    private int dstOffset = 30;
    private int calcFlag = 1;
    private int calcOption1;
    private int calcOption2;
    private int calcOption3;
    private int calcOption4;
    private int calcOption5;
    private int calcOption6;
    private String place;
    /**
     * Date built from panchangaData's zone, with a zero-based month to match the month field. The
     * cell whose day, month and year all match these gets todayColor.
     */
    private int selectedDay;
    private int selectedMonth;
    private int selectedYear;
    /**
     * 1-based day number of the next cell that bindDayCell fills, so it also indexes monthlyData.
     * showMonthData resets it before each fill.
     */
    private int dayCounter = 1;
    /**
     * True once the 42 day cells exist. onCreate and onStart reset it, so loadMonthData rebuilds
     * the grid after each start.
     */
    private boolean rowsInflated = false;

    /**
     * Display chart options.
     */
    private void showSettingsDialog() {
        //AlertDialog title
        Resources r = getResources();
        TextView tv = new TextView(this);
        tv.setText("Select data to show:");
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tv.setEllipsize(null);
        tv.setHorizontallyScrolling(false);
        tv.setSingleLine(false);
        tv.setMaxLines(2);
        tv.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
        tv.setTextColor(r.getColor(NPFog.d(2132110899), null));
        float titleTextSize = r.getDimension(R.dimen.tab_text_size);
        float titleScaledDensity = r.getDisplayMetrics().scaledDensity;
        // getDimension returns pixels while setTextSize expects sp, so dividing by scaledDensity
        // converts: 42 px at a scaledDensity of 2.625 gives 16 sp.
        tv.setTextSize(titleTextSize / titleScaledDensity);
        //AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCustomTitle(tv);
        builder.setCancelable(true);
        //Option list
        ArrayList records = new ArrayList<>();
        // Entry i of the options is paired with panel name i, so the stored string needs at least
        // panelNames.length entries.
        String[] options = optionsString.split("#");
        for (int i = 0; i < ChartConstants.panelNames.length; i++) {
            String s = ChartConstants.panelNames[i];
            // Panel names may carry line-break tags for other layouts; they are removed for the
            // single-line list rows.
            s = s.replace("<br>", "");
            ChartRecord record = new ChartRecord(s, options[i]);
            records.add(record);
        }
        //List layout
        RelativeLayout root = new RelativeLayout(this);
        root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        RecyclerView rv = new RecyclerView(this);
        rv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        rv.setBackgroundColor(r.getColor(NPFog.d(2132110888), null));
        rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setNestedScrollingEnabled(false);
        EphemerisSelectAdapter adapter = new EphemerisSelectAdapter(records, 0);
        rv.setAdapter(adapter);
        root.addView(rv);
        builder.setView(root);

        // The same records list that backs the adapter goes to the OK handler, so the choices made
        // in the list are what get saved.
        builder.setPositiveButton(R.string.button_ok, new PanchangaMonthListDialogClick(this, records));
        builder.setNegativeButton(R.string.label_cancel, new PanchangaMonthDialogClick());
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Get month data for the month specified by panchangaData.
     */
    private void loadMonthData() {
        //Loading progress
        loadingDialog = AstroHelpers.createLoadingDialog(this);
        loadingDialog.show();
        try {
            //Restore values
            copyFromBirthData(panchangaData);
            // Clears each row and inflates seven list_month cells into it, giving cells 1 to 42
            // for showMonthData; this runs only once per start.
            if (!rowsInflated) {
                week1Row.removeAllViews();
                week2Row.removeAllViews();
                week3Row.removeAllViews();
                week4Row.removeAllViews();
                week5Row.removeAllViews();
                week6Row.removeAllViews();
                //Inflate rows
                LayoutInflater inflater = LayoutInflater.from(this);
                for (int i = 0; i < 7; i++) {
                    week1Row.addView(inflater.inflate(R.layout.list_month, week1Row, false));
                    week2Row.addView(inflater.inflate(R.layout.list_month, week2Row, false));
                    week3Row.addView(inflater.inflate(R.layout.list_month, week3Row, false));
                    week4Row.addView(inflater.inflate(R.layout.list_month, week4Row, false));
                    week5Row.addView(inflater.inflate(R.layout.list_month, week5Row, false));
                    week6Row.addView(inflater.inflate(R.layout.list_month, week6Row, false));
                }
                rowsInflated = true;
            }
            //Month heading
            selectedCell = null;
            monthLoader = null;
            // Characters 3 to 10 of the date text form the heading. A date text shorter than 11
            // characters throws, and the catch below reports it.
            String monthString = "Month: " + panchangaData.getDateText().substring(3, 11) + " (Sunrise Time)";
            monthTitle.setText(monthString);
            monthString = "Time Zone: " + panchangaData.getOffsetString() + " | Place: " + panchangaData.getPlaceName();
            timeZoneText.setText(monthString);
            monthString = panchangaData.getLongitudeString() + panchangaData.getLatitudeString();
            infoText.setText(monthString);
            //Panchanga month calculation
            monthLoader = new PanchangaMonthTask(panchangaData, userSettings, this, labels);
            monthLoader.start();
        } catch (Exception e) {
            // Closes the loading dialog before reporting, so no dialog is left spinning after a
            // failed start.
            dismissLoadingDialog();
            BugReportDialogs.showBugReportDialog(this, panchangaData, "PanchangaMonthActivity:getPanchangaMonthData", Log.getStackTraceString(e), userSettings, false);
        }
    }

    public static void dismissDialog(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

    /**
     * Dismiss loading indicator
     */
    private void dismissLoadingDialog() {
        try {
            // Both checks are needed: the dialog may never have been created, or may already be
            // closed. Any exception from dismiss is ignored so error paths and onDestroy cannot
            // throw here.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            //Ok
        }
    }

    /**
     * Change location or date in Astrology editor
     */
    private void launchAstrologyEditor() {
        // Marks the request as a date and place change; onAstrologyResult sets the same value when
        // the reply comes back.
        calcType = 1;
        //Pass data as int array
        Intent intent = new Intent(this, AstrologyDialogActivity.class);
        // Index 0 is calcType, indices 1 to 8 are the date and zone parts, and 9 to 14 are
        // longitude and latitude degrees, minutes and direction. onAstrologyResult reads indices 1
        // to 14 back in this order.
        int[] array = new int[]{calcType, month, year, day, hour, minute, second,
                dstOffset, calcFlag, calcOption1, calcOption2, calcOption3, calcOption4,
                calcOption5, calcOption6};
        intent.putExtra("ASTROLOGY_DATA", array);
        intent.putExtra("ASTROLOGY_PLACE", place);
        intent.setAction(("GartaLia_" + "CHANGE_EPHE_DATE"));
        // astrologyLauncher is set in onCreate through registerResultLauncher, so this call relies
        // on onCreate having run.
        astrologyLauncher.launch(intent);
    }

    /**
     * Changed month
     */
    public void handleDateChange(final View view) {
        // Both arrow buttons share this handler, and the view id picks the direction. Passing
        // false for the other button steps the other way.
        panchangaData.adjustDate(view.getId() == R.id.nextDate, 1);
        // The range check uses the year after the step. A step outside 1601 to 2099 is undone.
        if (panchangaData.getYear() < 1601 || panchangaData.getYear() > 2099) {
            // Applies the opposite step to undo the change. For example, if Next pushes the year
            // to 2100, this steps back into 2099 and no reload happens.
            panchangaData.adjustDate(view.getId() != R.id.nextDate, 1);
            Toast.makeText(this, "Enter a valid year between " + 1601 + " and " + 2099 + ".", Toast.LENGTH_LONG).show();
            return;
        }
        // Reached only when the year is still in range. The grid and headings are rebuilt for the
        // new date.
        loadMonthData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Set up the UI and settings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NPFog.d(2132766222));
        AstroHelpers.setupToolbar(this, true);
        InsetsHelper insetsHelper = new InsetsHelper();
        insetsHelper.hideStatusBar(getWindow());
        //User settings
        userSettings = AstroHelpers.loadChartSettings(this);
        // Chooses the label set before any month is calculated, since loadMonthData passes labels
        // to the task.
        if (userSettings.getMonthLength() == 1) {
            labels = AstroConstants.alternateLabels;
        }
        //Panchanga options
        optionsString = PrefsStore.getPrefString(this, "dPanchangaOption6");
        // With no saved choice, every detail panel is switched on.
        if (optionsString == null || optionsString.isEmpty()) {
            optionsString = "1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1";
        }
        //Find views
        rowsInflated = false;
        monthTitle = findViewById(NPFog.d(2132438028));
        timeZoneText = findViewById(NPFog.d(2132438020));
        infoText = findViewById(NPFog.d(2132438018));
        extraCardView = findViewById(NPFog.d(2132438683));
        week1Row = findViewById(NPFog.d(2132438665));
        week2Row = findViewById(NPFog.d(2132438666));
        week3Row = findViewById(NPFog.d(2132438667));
        week4Row = findViewById(NPFog.d(2132438668));
        week5Row = findViewById(NPFog.d(2132438669));
        week6Row = findViewById(NPFog.d(2132438670));
        rootLayout = findViewById(NPFog.d(2132438664));
        //Colors
        todayColor = getResources().getColor(R.color.TabSelectedTextColor, null);
        dayColor = getResources().getColor(NPFog.d(2132110910), null);
        blankCellColor = getResources().getColor(NPFog.d(2132110906), null);
        //Lists
        DividerItemDecoration verticalDivider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        primaryList = findViewById(NPFog.d(2132438166));
        primaryList.addItemDecoration(verticalDivider);
        primaryList.setHasFixedSize(true);
        primaryList.setLayoutManager(new LinearLayoutManager(this));
        primaryList.setNestedScrollingEnabled(false);
        secondaryList = findViewById(NPFog.d(2132438167));
        secondaryList.addItemDecoration(verticalDivider);
        secondaryList.setHasFixedSize(true);
        secondaryList.setLayoutManager(new LinearLayoutManager(this));
        secondaryList.setNestedScrollingEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        // Converts 8 dp to pixels, rounded to nearest: a density of 2.75 gives 22.5, which
        // truncates to 22. Used as the settings dialog title padding.
        cellPadding = (int) (8 * density + .5f);
        //Date change
        findViewById(NPFog.d(2132438213)).setOnClickListener(new PanchangaMonthDateClick(this));
        findViewById(NPFog.d(2132438100)).setOnClickListener(new PanchangaMonthDateClick(this));
        // AndroidX requires registerForActivityResult before the activity reaches STARTED, which
        // is why it is done here and not when the menu item is tapped.
        registerResultLauncher();
    }

    /**
     * Show toolbar menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_panchanga_month, menu);
        return true;
    }

    /**
     * Dismiss the loading dialog and drop the month task.
     */
    @Override
    protected void onDestroy() {
        // The loading dialog is closed before super.onDestroy, so its window does not outlive the
        // activity.
        dismissLoadingDialog();
        super.onDestroy();
        monthLoader = null;
    }

    /**
     * Handle menu events.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //Astrology settings
        if (id == R.id.edit_pmonth) {
            launchAstrologyEditor();
            return true;
        }
        //Edit chart options
        if (id == R.id.pmonth_settings1) {
            // Errors while building the dialog, such as too few stored options, are reported
            // instead of closing the activity.
            try {
                showSettingsDialog();
            } catch (Exception e) {
                BugReportDialogs.showBugReportDialog(this, panchangaData, "PanchangaMonthActivity:editPanchangaMonthSettings", Log.getStackTraceString(e), userSettings, false);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Load stored month data.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Forces the grid to be rebuilt, then reloads the month from the stored place on every
        // start.
        rowsInflated = false;
        initPanchangaData();
    }

    /**
     * Show a dialog for on-screen tip at top of panel.
     */
    private void showMonthTip() {
        // The tip shows only while the preference is 0. The key is passed to the popup, and the
        // popup is anchored to the first week row.
        if (PrefsStore.getPrefInt(this, "PanchangaMonthTip") == 0) {
            HelpPopup popup = new HelpPopup(this);
            popup.setOffsets(false, 50, 30);
            popup.showPopup(week1Row, R.string.panchanga_tip, "PanchangaMonthTip");
        }
    }

    /**
     * Called with the dialog's record list. It turns the list into an options string, stores it
     * and redraws the month.
     */
    public static void saveSettings(final PanchangaMonthActivity activity, final ArrayList list, final DialogInterface dialog, final int which) {
        StringBuilder options = new StringBuilder();
        // The first two flags are always written as 1, whatever the list holds. The loop then
        // continues from index 2, so entry j of the string matches record j.
        options.append("1#1");
        for (int j = 2; j < list.size(); ++j) {
            ChartRecord record = (ChartRecord) list.get(j);
            options.append("#").append(record.getSecondary());
        }
        activity.optionsString = options.toString();
        // Same key that onCreate reads, so the choice persists across starts.
        PrefsStore.putPrefString(((Dialog) dialog).getContext(), "dPanchangaOption6", activity.optionsString);
        AstroHelpers.showSnackbar(activity.rootLayout, "Saved settings and updated Panchanga details");
        // Rebuilds panchangaData from the stored place and reloads, so showExtraLists sees the new
        // flags.
        activity.initPanchangaData();
    }

    /**
     * Set up a launcher for the Astrology editor
     */
    private void registerResultLauncher() {
        // Replies reach onAstrologyResult through PanchangaMonthResultListener, which holds this
        // activity.
        astrologyLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new PanchangaMonthResultListener(this));
    }

    public static void onAstrologyResult(final PanchangaMonthActivity activity, final ActivityResult activityResult) {
        // Only an OK reply that carries both an intent and the int array changes anything; other
        // replies leave the current month as it is.
        if (activityResult.getResultCode() == RESULT_OK) {
            Intent intent = activityResult.getData();
            if (intent != null) {
                //Result
                activity.place = intent.getStringExtra("ASTROLOGY_PLACE");
                // The array follows launchAstrologyEditor's layout. Index 0 is skipped and
                // calcType is set to 1 directly.
                int[] array = intent.getIntArrayExtra("ASTROLOGY_DATA");
                if (array != null) {
                    activity.calcType = 1;
                    activity.month = array[1];
                    int month = activity.month;
                    activity.year = array[2];
                    int year = activity.year;
                    activity.day = array[3];
                    int day = activity.day;
                    activity.hour = array[4];
                    int hour = activity.hour;
                    activity.minute = array[5];
                    int minute = activity.minute;
                    activity.second = array[6];
                    int second = activity.second;
                    activity.dstOffset = array[7];
                    int dstOffset = activity.dstOffset;
                    activity.calcFlag = array[8];
                    int calcFlag = activity.calcFlag;
                    activity.calcOption1 = array[9];
                    activity.calcOption2 = array[10];
                    activity.calcOption3 = array[11];
                    activity.calcOption4 = array[12];
                    activity.calcOption5 = array[13];
                    activity.calcOption6 = array[14];
                    try {
                        // The month is passed exactly as held in the month field, matching the
                        // value initPanchangaData passes for a stored month.
                        activity.panchangaData = new BirthData(1, month, year, day, hour, minute, second, dstOffset, calcFlag);
                        activity.panchangaData.setLongDegrees(activity.calcOption1);
                        activity.panchangaData.setLongMinutes(activity.calcOption2);
                        activity.panchangaData.setLongDirection(activity.calcOption3);
                        activity.panchangaData.setLatDegrees(activity.calcOption4);
                        activity.panchangaData.setLatMinutes(activity.calcOption5);
                        activity.panchangaData.setLatDirection(activity.calcOption6);
                        activity.panchangaData.setPlaceName(activity.place);
                        activity.panchangaData.setEnabled(true);
                        // Resets the highlighted day from the rebuilt panchangaData's zone, so
                        // today's cell is found again after a zone change.
                        DateTime time = new DateTime(activity.panchangaData.getZone());
                        activity.selectedDay = time.getDayOfMonth();
                        activity.selectedMonth = time.getMonthOfYear() - 1;
                        activity.selectedYear = time.getYear();
                    } catch (IllegalInstantException e) {
                        BugReportDialogs.showBugReportDialog(activity, activity.panchangaData, "PanchangaMonthActivity:onActivityResult", Log.getStackTraceString(e), activity.userSettings, true);
                        return;
                    } catch (Exception e2) {
                        BugReportDialogs.showBugReportDialog(activity, activity.panchangaData, "PanchangaMonthActivity:onActivityResult", Log.getStackTraceString(e2), activity.userSettings, false);
                        return;
                    }
                    activity.loadMonthData();
                }
            }
        }

    }

    /**
     * Initialize month details from stored data.
     */
    private void initPanchangaData() {
        try {
            // Reads the saved place into a fresh BirthData, then copies its parts one by one into
            // a new panchangaData.
            BirthData previous = new BirthData();
            AstroHelpers.restorePlace(this, previous);
            previous.setEnabled(true);
            // The month argument is getMonth() minus 1, the same value copyFromBirthData stores in
            // the month field.
            this.panchangaData = new BirthData(1, previous.getMonth() - 1,
                    previous.getYear(), previous.getHour12(), previous.getMinute(),
                    previous.getHalfday(), previous.getZoneHours(),
                    previous.getZoneMinutes(), previous.getZoneSign());
            this.panchangaData.setLongDegrees(previous.getLongDegrees());
            this.panchangaData.setLongMinutes(previous.getLongMinutes());
            this.panchangaData.setLongDirection(previous.getLongDirection());
            this.panchangaData.setLatDegrees(previous.getLatDegrees());
            this.panchangaData.setLatMinutes(previous.getLatMinutes());
            this.panchangaData.setLatDirection(previous.getLatDirection());
            this.panchangaData.setPlaceName(previous.getPlaceName());
            this.panchangaData.setEnabled(true);
            DateTime time = new DateTime(this.panchangaData.getZone());
            this.selectedDay = time.getDayOfMonth();
            this.selectedMonth = time.getMonthOfYear() - 1;
            this.selectedYear = time.getYear();
        } catch (IllegalInstantException e) {
            BugReportDialogs.showBugReportDialog(this, this.panchangaData, "PanchangaMonthActivity:initPanchangaMonthData", Log.getStackTraceString(e), this.userSettings, true);
            return;
        } catch (Exception e2) {
            BugReportDialogs.showBugReportDialog(this, this.panchangaData, "PanchangaMonthActivity:initPanchangaMonthData", Log.getStackTraceString(e2), this.userSettings, false);
            return;
        }
        // Loads only if panchangaData was built without an exception; the catch blocks return
        // first.
        loadMonthData();
    }

    /**
     * Display data on various UI elements
     */
    public void showMonthData(final ArrayList data, final int day, final boolean error, final String errorMessage) {
        // Any of these error signs closes the loading dialog and reports errorMessage, which may
        // be null when only the data is missing.
        if (error || errorMessage != null || data == null || data.isEmpty()) {
            this.dismissLoadingDialog();
            BugReportDialogs.showBugReportDialog(this, this.panchangaData, "PanchangaMonthActivity:showPanchangaMonthData", errorMessage, this.userSettings, error);
            return;
        }
        try {
            this.dayCounter = 1;
            this.monthlyData = data;
            // offset is the 1-based cell of the first day, and day is taken as the day count. For
            // offset 6 and 31 days, columns = 36, so cells 6 to 36 are filled and the sixth row is
            // shown; offset 3 gives 33, and the row is hidden.
            int offset = this.panchangaData.getWeekdayIndex();
            final int columns = offset + day - 1;
            if (columns > 35) {
                this.week6Row.setVisibility(View.VISIBLE);
            } else {
                this.week6Row.setVisibility(View.GONE);
            }
            int column = 0;
            // Walks cells 1 to 42 row by row. column is the position inside the current row and
            // wraps back to 0 after 7.
            for (int i = 1; i < 43; ++i) {
                if (i <= 7) {
                    this.bindDayCell((RelativeLayout) this.week1Row.getChildAt(column), i, offset, columns);
                } else if (i <= 14) {
                    this.bindDayCell((RelativeLayout) this.week2Row.getChildAt(column), i, offset, columns);
                } else if (i <= 21) {
                    this.bindDayCell((RelativeLayout) this.week3Row.getChildAt(column), i, offset, columns);
                } else if (i <= 28) {
                    this.bindDayCell((RelativeLayout) this.week4Row.getChildAt(column), i, offset, columns);
                } else if (i <= 35) {
                    this.bindDayCell((RelativeLayout) this.week5Row.getChildAt(column), i, offset, columns);
                } else if (columns <= 35) {
                    break;
                } else {
                    this.bindDayCell((RelativeLayout) this.week6Row.getChildAt(column), i, offset, columns);
                }
                ++column;
                if (column >= 7) {
                    column = 0;
                }
            }
            // The detail lists open on today's data only when the shown month and year are the
            // current ones; otherwise they keep their previous content.
            if (this.selectedYear == this.year && this.selectedMonth == this.month) {
                // selectedDay is 1-based, so day 5 reads list index 4.
                ArrayList infoData = (ArrayList) data.get(this.selectedDay - 1);
                this.showExtraLists(infoData);
            }
            this.dismissLoadingDialog();
            // The tip is shown after the grid is filled, because it is anchored to the first week
            // row.
            this.showMonthTip();
        } catch (Exception e) {
            this.dismissLoadingDialog();
            BugReportDialogs.showBugReportDialog(this, this.panchangaData, "PanchangaMonthActivity:showPanchangaMonthData", Log.getStackTraceString(e), this.userSettings, false);
        }
    }

    /**
     * Copy panchanga data to the underlying variables.
     */
    private void copyFromBirthData(BirthData birthData) {
        // Each field takes the getter for its constructor position, for example day from
        // getHour12, so launchAstrologyEditor sends the parts in constructor order.
        this.calcType = birthData.getDay();
        this.month = birthData.getMonth() - 1;
        this.year = birthData.getYear();
        this.day = birthData.getHour12();
        this.hour = birthData.getMinute();
        this.minute = birthData.getHalfday();
        this.second = birthData.getZoneHours();
        this.dstOffset = birthData.getZoneMinutes();
        this.calcFlag = birthData.getZoneSign();
        this.calcOption1 = birthData.getLongDegrees();
        this.calcOption2 = birthData.getLongMinutes();
        this.calcOption3 = birthData.getLongDirection();
        this.calcOption4 = birthData.getLatDegrees();
        this.calcOption5 = birthData.getLatMinutes();
        this.calcOption6 = birthData.getLatDirection();
        this.place = birthData.getPlaceName();
    }

    /**
     * Highlight a single calendar day.
     */
    public static void highlightCell(final PanchangaMonthActivity activity, final ArrayList data, final View selectedView) {
        // The previously tapped cell goes back to todayColor if it is tagged as today, and to
        // blankCellColor otherwise.
        if (activity.selectedCell != null) {
            if (activity.selectedCell.getTag(R.id.month_date) != null && ((Integer) activity.selectedCell.getTag(R.id.month_date)) == 1) {
                activity.selectedCell.setBackgroundColor(activity.todayColor);
            } else {
                activity.selectedCell.setBackgroundColor(activity.blankCellColor);
            }
        }
        // The tapped cell gets dayColor, except today's cell, which keeps todayColor.
        if (selectedView.getTag(R.id.month_date) != null && ((Integer) selectedView.getTag(R.id.month_date)) == 1) {
            selectedView.setBackgroundColor(activity.todayColor);
        } else {
            selectedView.setBackgroundColor(activity.dayColor);
        }
        // Records this cell so the next tap can restore it, then shows the tapped day's lists.
        activity.selectedCell = selectedView;
        activity.showExtraLists(data);
    }

    /**
     * Fill in the detail lists for a single day.
     */
    private void showExtraLists(final ArrayList dataList) {
        // An empty or missing day list leaves both lists as they are.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        int size = dataList.size();
        ArrayList primaryItems = new ArrayList<>();
        ArrayList secondaryItems = new ArrayList<>();
        // Item 1 always heads the primary list; item 0 is only used by the calendar cells.
        primaryItems.add((ChartRecord) dataList.get(1));
        String[] prefs = optionsString.split("#");
        // Item i is governed by flag i - 2. For example, item 2 reads flag 0, which saveSettings
        // always writes as 1, so items 2 and 3 are always shown after a save. The flags must
        // number at least size - 2.
        for (int i = 2; i < size; ++i) {
            if (!prefs[i - 2].equals("0")) {
                // Items 2 to 8 go to the primary list, and items 9 onward go to the secondary
                // list.
                if (i < 9) {
                    ChartRecord info = (ChartRecord) dataList.get(i);
                    primaryItems.add(info);
                } else {
                    //Entries with a second label/value pair are shown as two rows
                    if (((ChartRecord) dataList.get(i)).getTertiary() == null) {
                        ChartRecord info = (ChartRecord) dataList.get(i);
                        secondaryItems.add(info);
                    } else {
                        ChartRecord info = (ChartRecord) dataList.get(i);
                        ChartRecord rec = new ChartRecord(info.getPrimary(), info.getSecondary());
                        secondaryItems.add(rec);
                        ChartRecord rec2 = new ChartRecord(info.getTertiary(), info.getQuaternary());
                        secondaryItems.add(rec2);
                    }
                }
            }
        }
        DetailListAdapter primaryAdapter = new DetailListAdapter(primaryItems, 4);
        primaryList.setAdapter(primaryAdapter);
        // The secondary card is shown only when at least one secondary row survives the filter.
        if (!secondaryItems.isEmpty()) {
            extraCardView.setVisibility(View.VISIBLE);
            primaryAdapter = new DetailListAdapter(secondaryItems, 0);
            secondaryList.setAdapter(primaryAdapter);
        } else {
            extraCardView.setVisibility(View.GONE);
        }
    }

    /**
     * Fill in date in a single calendar cell.
     */
    private void bindDayCell(final RelativeLayout dayCell, final int cellIndex, final int firstDay, final int lastDay) {
        // A missing cell is skipped, and dayCounter is not advanced for it.
        if (dayCell != null) {
            // The list_month layout is read by child position: icon first, then the date, then the
            // value below it.
            ImageView moonIcon = (ImageView) dayCell.getChildAt(0);
            TextView dateTextView = (TextView) dayCell.getChildAt(1);
            TextView day30TextView = (TextView) dayCell.getChildAt(2);
            // Only cells from firstDay to lastDay carry a date. Each one takes the next day in
            // order, so the cells and monthlyData stay aligned.
            if (cellIndex >= firstDay && cellIndex <= lastDay) {
                ArrayList infoData = (ArrayList) monthlyData.get(dayCounter - 1);
                //Moon phase
                ChartRecord rec = (ChartRecord) infoData.get(0);
                //Highlight today
                if (selectedYear == year && selectedMonth == month && dayCounter == selectedDay) {
                    dayCell.setBackgroundColor(todayColor);
                    dayCell.setTag(R.id.month_date, 1);
                } else {
                    dayCell.setBackgroundColor(blankCellColor);
                    dayCell.setTag(R.id.month_date, 0);
                }
                //Moon phase
                if (moonIcon != null) {
                    // Only the values "15" and "30" get an icon: an outline circle and a filled
                    // circle. Any other value hides the icon.
                    if (rec.getPrimary().equals("15")) {
                        moonIcon.setVisibility(View.VISIBLE);
                        moonIcon.setImageResource(R.drawable.ic_circle);
                    } else if (rec.getPrimary().equals("30")) {
                        moonIcon.setVisibility(View.VISIBLE);
                        moonIcon.setImageResource(R.drawable.ic_circle_fill);
                    } else {
                        moonIcon.setVisibility(View.INVISIBLE);
                    }
                }
                if (dateTextView != null) {
                    dateTextView.setText(String.valueOf(dayCounter));
                }
                if (day30TextView != null) {
                    day30TextView.setText(rec.getPrimary());
                }
                //OnClick
                dayCell.setOnClickListener(new PanchangaMonthItemClickListener(this, infoData));
                dayCounter++;
            } else {
                if (dateTextView != null) {
                    dateTextView.setText("");
                }
                if (day30TextView != null) {
                    day30TextView.setText("");
                }
                if (moonIcon != null) {
                    moonIcon.setVisibility(View.INVISIBLE);
                }
                // Empty cells are tagged as not today and lose their click listener, so cells left
                // over from a previous month cannot be tapped.
                dayCell.setTag(R.id.month_date, 0);
                dayCell.setOnClickListener(null);
                dayCell.setBackgroundColor(blankCellColor);
            }
        }
    }

}
