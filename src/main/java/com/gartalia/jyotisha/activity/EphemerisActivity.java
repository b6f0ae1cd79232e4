/*
 * Shows one month of ephemeris rows as two linked tables and lets the user step the month, edit
 * the date and place, and open a chart for a row. The BirthData in ephemeris is the single source
 * of state. refreshEphemerisDisplay copies it into the edit fields, fills the header texts and
 * starts an EphemerisTask with a fresh chartList. displayEphemerisData turns a String[][] into
 * table rows and closes the progress dialog. Edits go to AstrologyDialogActivity as a 15-int array
 * and come back through applyAstrologyResult, which rebuilds ephemeris and refreshes.
 */
package com.gartalia.jyotisha.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.gartalia.jyotisha.R;

import app.listeners.EphemerisDateClick;
import app.listeners.EphemerisActivityResult;
import app.listeners.EphemerisTableClick;
import app.listeners.EphemerisTableSecondClick;

import java.util.ArrayList;

import app.chart2.BirthData;
import app.chart2.AstroConstants;
import app.chart2.EphemerisTask;
import app.chart2.EphemerisDialogs;
import app.chart2.CalcSettings;

import app.astro.util.InsetsHelper;
import app.astro.util.PrefsStore;
import app.astro.util.AstroHelpers;
import app.astro.util.BugReportDialogs;

public class EphemerisActivity extends AppCompatActivity {

    private TextView detailsText;
    private TextView monthText;
    private TextView ayanamshaText;
    private TextView timeZoneText;
    /**
     * headerTable receives every visible column except the first, and dataTable receives only the
     * first (label) column, so both must gain exactly one row per loop step to stay aligned.
     */
    private TableLayout headerTable;
    private TableLayout dataTable;
    private RelativeLayout contentLayout;

    private int planetColor = 0;
    private int sunColor = 0;
    private int altRowColor = 0;
    private int rowColor = 0;
    /**
     * Raw list created anew on each refresh and handed both to EphemerisTask and to the chart
     * dialog, so the chart dialog works from the list of the latest refresh.
     */
    private ArrayList chartList;
    private BirthData ephemeris;
    private EphemerisTask ephemerisTask;
    private CalcSettings appSettings;
    private int horizontalPadding;
    private int verticalPadding;

    private String[] monthNames;
    private String[] settingsNames;

    /**
     * Replaced by a new loading dialog on each refresh. On success only displayEphemerisData
     * closes it; on failure the catch that sees the error closes it.
     */
    private AlertDialog progressDialog;
    //Edit Ephemeris
    private String placeName;
    /**
     * The edit fields are positional slots. copyFromEphemeris fills them from BirthData getters in
     * constructor-argument order, launchEditDialog sends them in that order, and their initial
     * values are overwritten by the first refresh in onCreate.
     */
    private int siderealMode;
    private int timeFormat;
    private int sunriseOffset;
    private int languageIndex;
    private int dayOfWeek = 5;
    private int houseSystem;
    private int ayanamshaIndex;

    private int latitudeDegrees = 30;
    private int longitudeDegrees = 1;
    private int calendarType = -1;
    private int hour = 1;
    private int minute = 0;
    private int day = 1;
    private int month = -1;
    private int year = -1;

    private int headerMinHeight;
    private int rowMinHeight;
    private ActivityResultLauncher<Intent> editLauncher;
    /**
     * Eight characters of the date text plus a suffix; set in refreshEphemerisDisplay and passed
     * to the chart dialog.
     */
    private String monthLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etable);
        AstroHelpers.setupToolbar(this, true);
        new InsetsHelper().hideStatusBar(getWindow());

        // Order matters: settings and name arrays must exist before loadDefaultEphemeris starts
        // the task that receives appSettings and monthNames, and views must be bound before the
        // refresh writes into them.
        applyChartSettings();
        bindViews();

        registerEphemerisDateClickListeners();
        // registerForActivityResult must run before the activity is started, which is why the
        // launcher is registered here and not when the edit item is picked.
        registerEditLauncher();
        loadDefaultEphemeris();
    }
    private void bindViews() {
        detailsText       = findViewById(R.id.EphemerisDetails);
        monthText         = findViewById(R.id.EphemerisMonth);
        ayanamshaText     = findViewById(R.id.ayanamsha_name);
        timeZoneText      = findViewById(R.id.EphemerisTimeZone);
        headerTable       = findViewById(R.id.tlHeader);
        dataTable         = findViewById(R.id.tltable);
        contentLayout     = findViewById(R.id.content_Layout);

        // Starts both tables empty; displayEphemerisData clears them again on each render.
        headerTable.removeAllViews();
        dataTable.removeAllViews();

        sunColor    = ContextCompat.getColor(this, R.color.ColorRed);
        rowColor    = ContextCompat.getColor(this, R.color.TextColor);
        altRowColor = ContextCompat.getColor(this, R.color.TextColor2);
        planetColor = ContextCompat.getColor(this, R.color.ColorBlue);

        // Converts dp to pixels, rounding to nearest by adding 0.5 before truncation; at density
        // 1.5, 8 dp becomes 12 px and 70 dp becomes 105 px.
        float density = getResources().getDisplayMetrics().density;
        horizontalPadding = (int) (8 * density + 0.5f);
        verticalPadding   = (int) (4 * density + 0.5f);
        headerMinHeight   = (int) (60 * density + 0.5f);
        rowMinHeight      = (int) (70 * density + 0.5f);
    }
    private void applyChartSettings() {
        appSettings = AstroHelpers.loadChartSettings(this);
        // Only a value of exactly 1 selects the alternate month names; any other value selects the
        // default table.
        if (appSettings.getSecond() == 1) {
            monthNames = AstroConstants.MONTH_NAMES_ALT;
        }else{
            monthNames = AstroConstants.MONTH_NAMES;
        }
        // Same rule for the option names shown in the settings dialog: only 1 picks the alternate
        // set.
        if (appSettings.getMonthLength() == 1) {
            settingsNames = AstroConstants.EPHEMERIS_OPTION_NAMES_ALT;
        }else{
            settingsNames = AstroConstants.EPHEMERIS_OPTION_NAMES;
        }
    }
    /**
     * Each arrow gets its own EphemerisDateClick on this activity; handleDateChange decides
     * direction from the view id, treating any id other than nextDate as backward.
     */
    private void registerEphemerisDateClickListeners() {
        findViewById(R.id.prevDate).setOnClickListener(new EphemerisDateClick(this));
        findViewById(R.id.nextDate).setOnClickListener(new EphemerisDateClick(this));

    }
    private void registerEditLauncher() {
        editLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new EphemerisActivityResult(this)
        );
    }


    /**
     * Static so the result listener can write private fields. A cancelled result, missing data or
     * a missing int array leaves ephemeris unchanged. Index 0 of the array is ignored and
     * calendarType is forced to 1; indices 1 to 14 must exist.
     */
    public static void applyAstrologyResult(EphemerisActivity activity, ActivityResult result) {

        if (result.getResultCode() != Activity.RESULT_OK)
            return;

        Intent data = result.getData();
        if (data == null)
            return;

        // placeName is set before the array check, so a reply with a place but no array changes
        // placeName yet not ephemeris; the next refresh restores it from ephemeris.
        activity.placeName = data.getStringExtra("ASTROLOGY_PLACE");
        int[] values =
                data.getIntArrayExtra("ASTROLOGY_DATA");

        if (values == null)
            return;

        activity.calendarType   = 1;
        activity.month          = values[1];
        activity.year           = values[2];
        activity.day            = values[3];
        activity.hour           = values[4];
        activity.minute         = values[5];
        activity.dayOfWeek      = values[6];
        activity.latitudeDegrees  = values[7];
        activity.longitudeDegrees = values[8];
        activity.ayanamshaIndex = values[9];
        activity.siderealMode   = values[10];
        activity.houseSystem    = values[11];
        activity.sunriseOffset  = values[12];
        activity.timeFormat     = values[13];
        activity.languageIndex  = values[14];
        // Arguments after the leading 1 sit in the positions copyFromEphemeris reads back, and the
        // six setters below take indices 9 to 14 in the order of the matching getters, so each
        // value keeps its slot through a round trip to the dialog.
        activity.ephemeris = new BirthData( 1, activity.month, activity.year, activity.day, activity.hour, activity.minute, activity.dayOfWeek, activity.latitudeDegrees, activity.longitudeDegrees);
        activity.ephemeris.setLongDegrees(activity.ayanamshaIndex);
        activity.ephemeris.setLongMinutes(activity.siderealMode);
        activity.ephemeris.setLongDirection(activity.houseSystem);
        activity.ephemeris.setLatDegrees(activity.sunriseOffset);
        activity.ephemeris.setLatMinutes(activity.timeFormat);
        activity.ephemeris.setLatDirection(activity.languageIndex);

        activity.ephemeris.setPlaceName(activity.placeName);

        // Refresh UI immediately
        activity.refreshEphemerisDisplay();
    }
    private void launchEditDialog() {
        // Packs all slots in a fixed order; applyAstrologyResult reads the reply by the same
        // indices and the same two extra keys, so order and keys must change together.
        calendarType = 1;
        Intent intent = new Intent(this, AstrologyDialogActivity.class);
        intent.putExtra("ASTROLOGY_DATA", new int[]{
                calendarType, month, year, day, hour, minute, dayOfWeek, latitudeDegrees, longitudeDegrees, ayanamshaIndex, siderealMode, houseSystem, sunriseOffset, timeFormat, languageIndex
        });
        intent.putExtra("ASTROLOGY_PLACE", placeName);
        intent.setAction("GartaLia_CHANGE_EPHE_DATE");
        editLauncher.launch(intent);
    }

    private void loadDefaultEphemeris() {
        // restorePlace fills a temporary BirthData; its values are copied into a new one built
        // with 1 as first argument and the month lowered by one, the same shift copyFromEphemeris
        // applies.
        BirthData defaultBirth = new BirthData();
        AstroHelpers.restorePlace(this, defaultBirth);
        defaultBirth.setEnabled(true);

        ephemeris = new BirthData(
                1,
                defaultBirth.getMonth() - 1,
                defaultBirth.getYear(),
                defaultBirth.getHour12(),
                defaultBirth.getMinute(),
                defaultBirth.getHalfday(),
                defaultBirth.getZoneHours(),
                defaultBirth.getZoneMinutes(),
                defaultBirth.getZoneSign()
        );

        // Location fields and place name are not constructor arguments, so they are copied
        // separately.
        ephemeris.setLongDegrees(defaultBirth.getLongDegrees());
        ephemeris.setLongMinutes(defaultBirth.getLongMinutes());
        ephemeris.setLongDirection(defaultBirth.getLongDirection());
        ephemeris.setLatDegrees(defaultBirth.getLatDegrees());
        ephemeris.setLatMinutes(defaultBirth.getLatMinutes());
        ephemeris.setLatDirection(defaultBirth.getLatDirection());
        ephemeris.setPlaceName(defaultBirth.getPlaceName());
        ephemeris.setEnabled(true);

        refreshEphemerisDisplay();
    }
    /**
     * Static entry points into the private dialog method; showChartForRow and showChartForHeader
     * behave identically.
     */
    public static void showChartForRow(EphemerisActivity activity, String[][] data, View row) {
        activity.showChartInDialog(data, row);
    }
    public static void showChartForHeader(EphemerisActivity activity, String[][] data, View row) {
        activity.showChartInDialog(data, row);
    }
    /**
     * The row's tag holds its index into data, set only on data rows in displayEphemerisData. Any
     * failure, including a bad tag, ends in a bug report instead of a crash.
     */
    private void showChartInDialog(String[][] data, View row) {
        try {
            EphemerisDialogs.showChartDialog(this, data,chartList, (Integer) row.getTag(), monthLabel,appSettings);
        } catch (Exception e) {
            BugReportDialogs.showBugReportDialog(this, ephemeris, "EphemerisActivity:showEphemerisInChart", Log.getStackTraceString(e),appSettings, false);
        }
    }
    public void handleDateChange(View view) {
        // The range check runs on the year after the shift; a shift that leaves 1601–2099 is
        // undone, so the date stays in range and can still be moved the other way.

        boolean forward = view.getId() == R.id.nextDate;
        ephemeris.adjustDate(forward, 1);
        if (ephemeris.getYear() < 1601 || ephemeris.getYear() > 2099) {
            ephemeris.adjustDate(!forward, 1);
            Toast.makeText(this, "Enter a valid year between 1601 and 2099.", Toast.LENGTH_LONG).show();
            return;
        }
        refreshEphemerisDisplay();
    }
    public void refreshEphemerisDisplay() {
        // A new dialog is created on every call and the previous reference is dropped.
        progressDialog = AstroHelpers.createLoadingDialog(this);
        progressDialog.show();

        try {
            // Fields are refreshed first so the edit dialog opens with the date currently shown,
            // including after arrow steps.
            copyFromEphemeris(ephemeris);
            String monthTemp = ephemeris.getDateText();
            // Takes characters 3 through 10 of the date text; a text shorter than 11 characters
            // throws and is reported by the catch below.
            monthLabel = monthTemp.substring(3,11) + " (Sunrise Time)";
            String monthStr = "Month: " + monthLabel;
            monthText.setText(monthStr);

            String zoneStr = "Time Zone: " + ephemeris.getOffsetString() + " | Place: " + ephemeris.getPlaceName();
            timeZoneText.setText(zoneStr);

            String place = ephemeris.getLongitudeString() + ephemeris.getLatitudeString();
            detailsText.setText(place);

            String ayanamShaName = "Ayanamsha: " + AstroHelpers.getAyanamshaLabel(this);
            ayanamshaText.setText(ayanamShaName);

            ephemerisTask = null;
            // The task and the chart dialog share this new list, so rows from an earlier refresh
            // are not mixed in.
            chartList = new ArrayList();
            ephemerisTask = new EphemerisTask(ephemeris, appSettings, this, monthNames,chartList);
            // The progress dialog stays open after this returns; on success, closing it is done in
            // displayEphemerisData.
            ephemerisTask.start4();

        } catch (Exception e) {

            // Only errors thrown while setting up the refresh reach here; the dialog is closed
            // before the report is shown.
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception ex) {

                }
            }
            BugReportDialogs.showBugReportDialog(this, ephemeris, "EphemerisActivity:getEphemerisData", Log.getStackTraceString(e),appSettings, false);
        }
    }
    private void clearViews() {
        try {
            if (headerTable!=null) {
                headerTable.removeAllViews();
            }
            if (dataTable!=null) {
                dataTable.removeAllViews();
            }

            ephemerisTask = null;
        } catch (Exception e) {

        }
    }
    /**
     * Each field receives the getter at its constructor position, whatever its name suggests; for
     * example day takes getHour12 and minute takes getHalfday.
     */
    private void copyFromEphemeris(BirthData source) {

        calendarType     = source.getDay();
        // Subtracts one, matching the shift loadDefaultEphemeris applies before calling the
        // constructor.
        month         = source.getMonth() - 1;
        year          = source.getYear();
        day           = source.getHour12();
        hour          = source.getMinute();
        minute        = source.getHalfday();

        dayOfWeek     = source.getZoneHours();
        latitudeDegrees  = source.getZoneMinutes();
        longitudeDegrees = source.getZoneSign();

        ayanamshaIndex  = source.getLongDegrees();
        siderealMode    = source.getLongMinutes();

        houseSystem     = source.getLongDirection();
        sunriseOffset   = source.getLatDegrees();

        timeFormat      = source.getLatMinutes();

        languageIndex   = source.getLatDirection();
        placeName       = source.getPlaceName();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onDestroy() {
        try {
            // Closes the loading dialog before the window goes away, since a dialog still showing
            // at destroy leaks its window.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            // ignore
        }
        super.onDestroy();
        // Drops generated rows and the task reference after the base teardown.
        clearViews();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ephemeris, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both handled items return true even when the settings dialog throws, because the failure
        // is already shown through the bug report.
        if (id == R.id.edit_ephemeris) {
            launchEditDialog();
            return true;
        }else if (id == R.id.ephe_settings1) {
            try {
                EphemerisDialogs.showOptionsDialog(this, horizontalPadding, settingsNames,contentLayout);
            } catch(Exception e){
                BugReportDialogs.showBugReportDialog(this, ephemeris,"EphemerisActivity:editEphemerisSettings", Log.getStackTraceString(e),appSettings, false);
            }
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    public void displayEphemerisData(String[][] values, boolean hasError, String error) {
        // Three outcomes: a task error is reported with the last flag true, a missing result or
        // non-null error message is reported with false, and otherwise the tables are rebuilt.
        // Each failure path closes the progress dialog first.
        if (hasError) {
            // Dismiss progress safely
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    // ignore
                }
            }


            BugReportDialogs.showBugReportDialog(this, ephemeris,"EphemerisActivity:showEphemerisData", error,appSettings, true);


        }else if (values == null || error!=null) {
            // Dismiss progress safely
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    // ignore
                }
            }


            BugReportDialogs.showBugReportDialog(this, ephemeris,"EphemerisActivity:showEphemerisData", error,appSettings, false);
        }else{
            try {
                headerTable.removeAllViews();
                dataTable.removeAllViews();

                int totalRows = values.length;

                // Column visibility is a '#'-separated list of 36 flags where "0" hides a column;
                // a missing or empty preference falls back to the default list. A stored list with
                // fewer than 36 flags, or a row with fewer than 36 cells, throws in the loop and
                // ends in the outer catch.
                String ephemerisOptions = PrefsStore.getPrefString(this, "dEphemerisOption");
                if (ephemerisOptions == null || ephemerisOptions.isEmpty()) {
                    ephemerisOptions = "1#1#1#1#1#1#1#1#1#1#1#1#1#0#1#0#1#1#1#1#1#0#0#0#0#0#0#0#0#0#0#0#0#0#0#0";
                }
                String[] visibleColumns = ephemerisOptions.split("#");

                for (int i = 0; i < totalRows; i++) {
                    TableRow leftRow = new TableRow(this);
                    TableRow rightRow = new TableRow(this);

                    // Handle Sun heading spacing
                    if (i != 1 && values[i][0].contains("(Sun)")) {
                        Space spacer1 = new Space(this);

                        spacer1.setMinimumHeight(verticalPadding);
                        leftRow.addView(spacer1);
                        Space spacer2 = new Space(this);
                        spacer2.setMinimumHeight(verticalPadding);
                        rightRow.addView(spacer2);
                        dataTable.addView(rightRow);
                        headerTable.addView(leftRow);
                        leftRow = new TableRow(this);
                        rightRow = new TableRow(this);
                    }

                    // Counts only visible columns, so coloring alternates by on-screen position
                    // rather than by data index.
                    int columnIndex = -1;

                    for (int col = 0; col < 36; col++) {
                        // Skip columns marked as hidden
                        if (visibleColumns[col].equals("0")) {
                            continue;
                        }

                        columnIndex++;

                        TextView cell = new TextView(this);
                        cell.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                        cell.setGravity(Gravity.CENTER_VERTICAL);
                        cell.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                        cell.setEllipsize(null);
                        // Cell text is parsed as HTML, so markup in the values shows as styling.
                        cell.setText(AstroHelpers.fromHtml(values[i][col]));

                        // Header row
                        if (i == 0) {
                            cell.setMinHeight(headerMinHeight);
                            cell.setTypeface(Typeface.SERIF, Typeface.BOLD);
                        } else {
                            cell.setMinHeight(rowMinHeight);
                        }

                        // First column (labels)
                        if (col == 0) {
                            if (values[i][col].contains("(Sun)")) {
                                cell.setTextColor(sunColor);
                            } else {
                                cell.setTextColor(planetColor);
                            }
                            rightRow.addView(cell);
                        } else {
                            // Alternate column color
                            if (columnIndex % 2 == 0) {
                                cell.setTextColor(altRowColor);
                            } else {
                                cell.setTextColor(rowColor);
                            }
                            leftRow.addView(cell);
                        }
                    }

                    // Add click wrappers and tags for data rows (skip header row)
                    if (i != 0) {
                        rightRow.setOnClickListener(new EphemerisTableClick(this, values));
                        leftRow.setOnClickListener(new EphemerisTableSecondClick(this, values));

                        rightRow.setTag(i);
                        leftRow.setTag(i);
                    }

                    dataTable.addView(rightRow);
                    headerTable.addView(leftRow);
                }

                // Stop Progress
                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        // Dialog was already detached
                    }
                }
            } catch (Exception e) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ex) {
                        // ignore
                    }
                }

                BugReportDialogs.showBugReportDialog(this, ephemeris, "EphemerisActivity:showEphemerisData", Log.getStackTraceString(e), appSettings, false);
            }
        }
    }
}
