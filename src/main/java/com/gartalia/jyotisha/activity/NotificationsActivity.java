/*
 * Shows the yearly gochara of one planet, picked from a spinner, for a stored place, laid out as a
 * pair of tables. onStart copies the saved place into fields and refreshes the labels. A planet
 * choice, a year step or an accepted edit from AstrologyDialogActivity then calls
 * showGocharaDetails2, which builds a BirthData for the year and starts an EventCalculator while a
 * loading dialog shows. onGocharaResult closes that dialog and either reports an error or hands
 * the record list to populateTable. Spinner position 0 means no planet, and position 2 gets a
 * message pointing to the Panchanga month section instead of a calculation.
 */
package com.gartalia.jyotisha.activity;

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
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.gartalia.jyotisha.R;

import app.listeners.NotificationsFirstClick;
import app.listeners.NotificationsActivityResult;

import app.adapters.SpinnerArrayAdapter;

import java.util.ArrayList;
import java.util.Locale;

import app.chart2.BirthData;
import app.chart2.EventCalculator;
import app.chart2.CalcSettings;
import app.chart2.ChartConstants;

import app.util.NPFog;

import app.astro.util.ChartRecord;
import app.astro.util.InsetsHelper;
import app.astro.util.BugReportDialogs;
import app.astro.util.AstroHelpers;

public class NotificationsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private TableLayout headerTable;
    private TableLayout dataTable;
    private CalcSettings settings;
    private BirthData chartData;
    /**
     * Replaced on each calculation and set to null in releaseViews, so only the latest calculator
     * stays referenced.
     */
    private EventCalculator gocharaCalculator;
    private ActivityResultLauncher<Intent> editLauncher;
    private TextView yearText;
    private TextView timeZoneText;
    private TextView placeText;
    private TextView ayanamshaLabel;
    private TextView gocharaTitleText;
    private CardView resultCard;
    private Spinner planetSpinner;
    /**
     * Starting value only; onStart overwrites year from the restored place, and handleDateChange
     * keeps it within 1601 to 2099.
     */
    private int year = 2024;
    /**
     * onStart fills month and day from the zone hours and minutes, and formatTimeZone prints them;
     * they and hour through flagC go out and back through slots 6 to 14 of ASTROLOGY_DATA.
     */
    private int month = 5;
    private int day = 30;
    private int tzSign = 1;
    private int hour;
    private int minute;
    private int second;
    private int flagA;
    private int flagB;
    private int flagC;
    private String place;
    private String timeZone;
    private String ayanamshaText;
    private int textColor = 0;
    private int cellPaddingX;
    private int cellPaddingY;
    private int headerMinHeight;
    private int rowMinHeight;
    /**
     * A new dialog is made by each calculating call of showGocharaDetails2; its catch block,
     * onGocharaResult and onDestroy each dismiss it if it is showing.
     */
    private AlertDialog progressDialog;

    /********************************************************/

    public static void onDateButtonClick(NotificationsActivity activity, View view) {
        activity.handleDateChange(view);
    }

    /********************************************************/

    public static void onEditResult(NotificationsActivity activity, ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                activity.place = data.getStringExtra("ASTROLOGY_PLACE");
                int[] astroData = data.getIntArrayExtra("ASTROLOGY_DATA");
                if (astroData != null) {
                    activity.year = astroData[2];
                    activity.month = astroData[6];
                    activity.day = astroData[7];
                    activity.tzSign = astroData[8];
                    activity.hour = astroData[9];
                    activity.minute = astroData[10];
                    activity.second = astroData[11];
                    activity.flagA = astroData[12];
                    activity.flagB = astroData[13];
                    activity.flagC = astroData[14];
                    // The label is rebuilt from the new month, day and tzSign because the returned
                    // extras carry no time zone text.
                    activity.timeZone = activity.formatTimeZone();
                    int posn = activity.planetSpinner.getSelectedItemPosition();
                    // With no planet chosen, the toast shows and showGocharaDetails2(0) still
                    // runs; it updates the labels with the new values and hides the result card.
                    if (posn < 1)
                        Toast.makeText(activity, "Please select a planet", Toast.LENGTH_LONG).show();
                    activity.showGocharaDetails2(posn);
                }
            }
        }
    }

    /********************************************************/

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /********************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NPFog.d(2132766220));
        AstroHelpers.setupToolbar(this, true);
        new InsetsHelper().hideStatusBar(getWindow());
        // Settings are loaded once here; getMonthLength later picks the planet name list and
        // getFormatId the font colour of the primary and secondary lines.
        this.settings = AstroHelpers.loadChartSettings(this);

        this.headerTable = this.findViewById(NPFog.d(2132438523));
        this.dataTable = this.findViewById(NPFog.d(2132438527));

        this.yearText = this.findViewById(NPFog.d(2132438853));
        this.timeZoneText = this.findViewById(NPFog.d(2132438855));
        this.placeText = this.findViewById(NPFog.d(2132438848));
        this.ayanamshaLabel = this.findViewById(NPFog.d(2132438857));
        this.gocharaTitleText = this.findViewById(NPFog.d(2132438863));
        this.resultCard = this.findViewById(NPFog.d(2132438659));

        this.planetSpinner = this.findViewById(NPFog.d(2132438364));
        String[] planets = ChartConstants.planetNames;
        if (settings.getMonthLength() == 1)
            planets = ChartConstants.sanskritPlanetNames;
        SpinnerArrayAdapter spinnerArrayAdapter = new SpinnerArrayAdapter(this, R.layout.spinner_item, planets);
        this.planetSpinner.setAdapter(spinnerArrayAdapter);
        this.planetSpinner.setSelection(0, false);
        this.planetSpinner.setOnItemSelectedListener(this);

        textColor = ContextCompat.getColor(this, R.color.TextColor);
        // Each dp size becomes px as dp times density plus 0.5, truncated; at density 2.75 the
        // 80dp row height gives 80*2.75+0.5 = 220.5, so 220 px.
        final float scale = getResources().getDisplayMetrics().density;
        cellPaddingX = (int) (5 * scale + 0.5f);     // 5dp  → px
        cellPaddingY = (int) (1 * scale + 0.5f);     // 1dp  → px
        headerMinHeight = (int) (40 * scale + 0.5f); // 40dp → px
        rowMinHeight = (int) (80 * scale + 0.5f);

        this.findViewById(NPFog.d(2132438213)).setOnClickListener(new NotificationsFirstClick(this));
        this.findViewById(NPFog.d(2132438100)).setOnClickListener(new NotificationsFirstClick(this));

        // registerForActivityResult has to be called before the activity reaches the started
        // state, which is why registration happens in onCreate and not when the menu item is used.
        registerEditLauncher();

    }

    /********************************************************/

    private void handleDateChange(View view) {
        // chartData stays null until showGocharaDetails2 has started one calculation, so a planet
        // must be chosen before years can be stepped.
        int posn = this.planetSpinner.getSelectedItemPosition();
        if ((this.chartData == null) || (posn < 1)) {
            Toast.makeText(this, "Please select a planet", Toast.LENGTH_LONG).show();
            return;
        }
        // A view with id nextDate moves one year forward; any other view moves one year back.
        if (view.getId() == R.id.nextDate)
            this.year++;
        else
            this.year--;
        // Accepted range is 1601 to 2099 inclusive. The check runs after the step; a rejected
        // year is pulled back into range and the labels are not refreshed.
        if ((this.year < 1601) || (this.year > 2099)) {
            this.year = Math.max(1601, Math.min(2099, this.year));
            Toast.makeText(this, "Enter a valid year between 1601 and 2099.", Toast.LENGTH_LONG).show();
            return;
        }
        // posn is the raw spinner position, so position 2 ends in the Moon message from
        // onItemSelected rather than a calculation.
        this.showGocharaDetails2(posn);
    }

    /********************************************************/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gochara_year, menu);
        return true;
    }

    /********************************************************/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the edit item is handled here; any other item falls through to the default
        // handling.
        if (item.getItemId() == R.id.edit_gochara_year) {
            openAstrologyEditor();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /********************************************************/

    private void openAstrologyEditor() {
        Intent intent = new Intent(this, AstrologyDialogActivity.class);
        // The slot layout is shared with onEditResult. Slot 2 holds the year; slots 6 to 14 copy
        // month, day, tzSign, hour, minute, second and flagA to flagC; slots 0, 1, 3, 4 and 5 hold
        // fixed numbers.
        int[] astroData = new int[15];
        astroData[0] = 1;
        astroData[1] = 0;
        astroData[2] = this.year;
        astroData[3] = 11;
        astroData[4] = 0;
        astroData[5] = 1;
        astroData[6] = this.month;
        astroData[7] = this.day;
        astroData[8] = this.tzSign;
        astroData[9] = this.hour;
        astroData[10] = this.minute;
        astroData[11] = this.second;
        astroData[12] = this.flagA;
        astroData[13] = this.flagB;
        astroData[14] = this.flagC;
        intent.putExtra("ASTROLOGY_DATA", astroData);
        intent.putExtra("ASTROLOGY_PLACE", this.place);
        intent.setAction("GartaLia_CHANGE_GOCHARAY_DATE");
        // The reply goes to the NotificationsActivityResult callback given when editLauncher was
        // registered in onCreate.
        this.editLauncher.launch(intent);
    }

    /********************************************************/

    // Builds the "+hh:mm" / "-hh:mm" time zone label
    private String formatTimeZone() {
        // tzSign 1 gives a plus sign and any other value gives a minus; with month 5 and day 30
        // the result is +05:30.
        if (this.tzSign == 1)
            return String.format(Locale.US, "+%02d:%02d", this.month, this.day);
        return String.format(Locale.US, "-%02d:%02d", this.month, this.day);
    }

    /********************************************************/

    @Override
    protected void onStart() {
        super.onStart();
        // The stored place is restored into a fresh BirthData and copied across field by field:
        // zone hours and minutes go into month and day, longitude parts into hour, minute and
        // second, and latitude parts into flagA to flagC.
        BirthData birthData = new BirthData();
        AstroHelpers.restorePlace(this, birthData);
        this.year = birthData.getYear();
        this.month = birthData.getZoneHours();
        this.day = birthData.getZoneMinutes();
        this.tzSign = birthData.getZoneSign();
        this.hour = birthData.getLongDegrees();
        this.minute = birthData.getLongMinutes();
        this.second = birthData.getLongDirection();
        this.flagA = birthData.getLatDegrees();
        this.flagB = birthData.getLatMinutes();
        this.flagC = birthData.getLatDirection();
        this.place = birthData.getPlaceName();
        this.timeZone = birthData.getOffsetString();
        this.ayanamshaText = "Ayanamsha: " + AstroHelpers.getAyanamshaLabel(this);
        // Position 0 only refreshes the four labels and hides the title and card, so each onStart
        // ends with the results hidden until a planet is picked.
        showGocharaDetails2(0);
    }

    /********************************************************/

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before super.onDestroy so it does not outlive its
        // window; any failure while dismissing is ignored.
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing())
                this.progressDialog.dismiss();
        } catch (Exception ignored) {

        }
        super.onDestroy();
        // Empties both tables and drops the calculator reference; releaseViews swallows
        // exceptions, so teardown runs to the end.
        this.releaseViews();
    }

    /********************************************************/

    private void releaseViews() {
        try {
            if (this.headerTable != null)
                this.headerTable.removeAllViews();
            if (this.dataTable != null)
                this.dataTable.removeAllViews();
            this.gocharaCalculator = null;
        } catch (Exception ignored) {
        }
    }

    /********************************************************/

    private void showGocharaDetails2(int posn) {
        // The labels are refreshed on every call, including positions 0 and 2, before the position
        // decides whether anything is calculated.
        this.yearText.setText("Year: " + this.year);
        this.timeZoneText.setText("Time Zone: " + this.timeZone);
        this.placeText.setText("Place: " + this.place);
        this.ayanamshaLabel.setText(this.ayanamshaText);
        if (posn == 0) {
            this.gocharaTitleText.setVisibility(View.GONE);
            this.resultCard.setVisibility(View.GONE);
            return;
        }
        if (posn == 2) {
            // The spinner is passed as both the adapter view and the view, so the null checks in
            // onItemSelected pass and its position 2 branch shows the Moon message.
            this.onItemSelected(this.planetSpinner, this.planetSpinner, posn, 0);
            return;
        }
        this.gocharaTitleText.setVisibility(View.VISIBLE);
        this.resultCard.setVisibility(View.VISIBLE);
        this.progressDialog = AstroHelpers.createLoadingDialog(this);
        this.progressDialog.show();
        try {
            if (this.gocharaCalculator != null)
                this.gocharaCalculator = null;
            this.gocharaTitleText.setText("Gochara of " + this.planetSpinner.getSelectedItem() + " for the year " + this.year + ":");
            // chartData is rebuilt for the current year from month, day and tzSign, replacing the
            // previous one; handleDateChange and the error reports in onGocharaResult read it.
            this.chartData = new BirthData(1, 0, this.year, 11, 59, 0, 1, this.month, this.day, this.tzSign);
            this.gocharaCalculator = new EventCalculator(this.settings, this, this.chartData, this.year, posn);
            // The calculator receives this activity; onGocharaResult is the method here that
            // closes the dialog and fills the tables.
            this.gocharaCalculator.start5();
        } catch (Exception ee) {
            try {
                if (this.progressDialog != null && this.progressDialog.isShowing())
                    this.progressDialog.dismiss();
            } catch (Exception ignored) {
            }
            // A failure while setting up or starting the calculation is reported with a new empty
            // BirthData instead of chartData, and the tables keep their old rows.
            BugReportDialogs.showBugReportDialog(this, new BirthData(), "NotificationsActivity:showGocharaDetails(1)", Log.getStackTraceString(ee), this.settings, false);
        }
    }

    /********************************************************/

    private void registerEditLauncher() {
        this.editLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new NotificationsActivityResult(this));
    }

    /********************************************************/

    public void onGocharaResult(final ArrayList gocharaData, String gocharaMessage) {
        // The dialog is closed first so it disappears on both the error path and the success path.
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing())
                this.progressDialog.dismiss();
        } catch (Exception ignored) {
        }
        // A non-null message is treated as the calculation's error text and reported; the tables
        // keep their previous contents.
        if (gocharaMessage != null) {
            BugReportDialogs.showBugReportDialog(this, this.chartData, "NotificationsActivity:showGocharaDetails(2)", gocharaMessage, this.settings, false);
            return;
        }
        try {
            // Exceptions while building rows, such as a list element that is not a ChartRecord,
            // are reported in the same way.
            this.populateTable(gocharaData);
        } catch (Exception ee) {
            BugReportDialogs.showBugReportDialog(this, this.chartData, "NotificationsActivity:showGocharaDetails(2)", Log.getStackTraceString(ee), this.settings, false);
        }
    }

    /********************************************************/

    private void populateTable(ArrayList gocharaData) {
        // 1. Empty both tables
        this.headerTable.removeAllViews();
        this.dataTable.removeAllViews();

        // 2. Early exit – nothing to show
        if (gocharaData == null || gocharaData.isEmpty()) {
            return;
        }

        // rowCount counts the records already placed; 0 marks the first record, which gets header
        // styling and never gets the extra primary and secondary rows.
        int rowCount = 0;

        // 3. Main loop – one ChartRecord per iteration
        for (Object obj : gocharaData) {
            ChartRecord record = (ChartRecord) obj;

            // 4. Two fresh TableRows for the current record
            TableRow headerRow = new TableRow(this);
            // headerRow takes only the first cell and dataRow takes the rest. At the end headerRow
            // goes into dataTable and dataRow into headerTable, so cell 0 of every record lines up
            // in dataTable.
            TableRow dataRow = new TableRow(this);

            // 5. Retrieve the full set of cell strings
            String[] items = record.getItems();
            // Each record after the first that has a secondary value first adds two rows. The
            // primary text goes alone into a dataTable row, and the secondary text goes into a
            // headerTable row spanning four columns. Both tables grow by one row together and stay
            // aligned.
            boolean isSubsequentRecord = (record.getSecondary() != null) && (rowCount != 0);
            if (isSubsequentRecord) {
                // Prepare containers for the Primary and Secondary lines
                TableRow lateRow = new TableRow(this);

                TextView primaryText = new TextView(this);
                int paddingX = cellPaddingX;
                int paddingY = cellPaddingY;
                primaryText.setPadding(paddingX, paddingY, paddingX, paddingY);
                primaryText.setGravity(Gravity.CENTER_VERTICAL);
                primaryText.setTextColor(textColor);
                primaryText.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                primaryText.setEllipsize(null);
                primaryText.setMinHeight(rowMinHeight);
                // getFormatId 0 picks the dark green font and any other value the light blue one;
                // the secondary text below repeats the same choice.
                if (settings.getFormatId() == 0) {
                    primaryText.setText(AstroHelpers.fromHtml("<font color='#006400'>" + record.getPrimary() + "</font>"));
                } else {
                    primaryText.setText(AstroHelpers.fromHtml("<font color='#76D1FE'>" + record.getPrimary() + "</font>"));
                }
                lateRow.addView(primaryText);
                this.dataTable.addView(lateRow);

                lateRow = new TableRow(this);

                TextView secondaryText = new TextView(this);
                secondaryText.setPadding(paddingX, paddingY, paddingX, paddingY);
                secondaryText.setGravity(Gravity.CENTER_VERTICAL);
                secondaryText.setTextColor(textColor);
                secondaryText.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                secondaryText.setEllipsize(null);
                secondaryText.setMinHeight(rowMinHeight);
                if (settings.getFormatId() == 0) {
                    secondaryText.setText(AstroHelpers.fromHtml("<font color='#006400'>" + record.getSecondary() + "</font>"));
                } else {
                    secondaryText.setText(AstroHelpers.fromHtml("<font color='#76D1FE'>" + record.getSecondary() + "</font>"));
                }
                TableRow.LayoutParams spanParam = new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT);
                spanParam.span = 4;
                secondaryText.setLayoutParams(spanParam);
                lateRow.addView(secondaryText);
                this.headerTable.addView(lateRow);
            }

            // 6. Cell-by-cell population
            for (int cellIndex = 0; cellIndex < items.length; cellIndex++) {
                TextView cell = new TextView(this);

                int paddingX = cellPaddingX;
                int paddingY = cellPaddingY;
                cell.setPadding(paddingX, paddingY, paddingX, paddingY);
                cell.setGravity(Gravity.CENTER_VERTICAL);
                cell.setTextColor(textColor);
                cell.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                cell.setEllipsize(null);

                // Each item is parsed as HTML, so markup inside the strings formats the cell.
                cell.setText(AstroHelpers.fromHtml(items[cellIndex]));

                // Styling & height depend on whether this is the first record in the set
                if (rowCount == 0) {
                    // The first record gets the 40dp minimum height and bold type; later records
                    // get 80dp and normal type.
                    cell.setMinHeight(headerMinHeight);
                    cell.setTypeface(Typeface.SERIF, Typeface.BOLD);
                } else {
                    cell.setMinHeight(rowMinHeight);
                }

                // first cell → headerRow, rest → dataRow
                if (cellIndex == 0)
                    headerRow.addView(cell);
                else
                    dataRow.addView(cell);
            }
            // 7. Attach rows to their tables
            this.dataTable.addView(headerRow);
            // A record with five items puts one cell into dataTable and four into headerTable.
            this.headerTable.addView(dataRow);
            rowCount++;
        }
    }

    /********************************************************/

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        // A null adapter view, a null view or position 0 clears both tables and hides the title
        // and the card, so nothing is calculated.
        if ((adapterView == null) || (view == null) || (pos == 0)) {
            this.headerTable.removeAllViews();
            this.dataTable.removeAllViews();
            this.gocharaTitleText.setVisibility(View.GONE);
            this.resultCard.setVisibility(View.GONE);
            return;
        }
        // Position 2 clears the tables and shows the redirect text in the title instead of
        // calculating; every other position goes to showGocharaDetails2.
        if (pos == 2) {
            this.headerTable.removeAllViews();
            this.dataTable.removeAllViews();
            this.resultCard.setVisibility(View.GONE);
            this.gocharaTitleText.setVisibility(View.VISIBLE);
            this.gocharaTitleText.setText("Please use the Panchanga (Month) section for Gochara of Moon.");
            Toast.makeText(this, "Please use the Panchanga (Month) section for Gochara of Moon.", Toast.LENGTH_LONG).show();
            return;
        }
        this.showGocharaDetails2(pos);
    }

    /********************************************************/

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
