/*
 * Shows a table with one row per entry in AstroConstants.TABLE_NAMES, each giving that ayanamsa's
 * value for a chosen date and time zone. onCreate starts from a BirthData filled by
 * AstroHelpers.restorePlace. The two date buttons step it with adjustDate, and the menu's edit
 * item sends the current fields as an int array to AstrologyDialogActivity, whose result
 * applyResult turns into a new BirthData. Every path ends in populateTable, which also copies the
 * BirthData into the int fields that the next editor launch sends.
 */
package com.gartalia.jyotisha.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalia.jyotisha.R;

import app.adapters.DetailListAdapter;
import app.astro.util.AstroHelpers;
import app.astro.util.ChartRecord;
import app.astro.util.InsetsHelper;
import app.astro.util.PrefsStore;
import app.chart2.Almanac;
import app.chart2.AstroConstants;
import app.chart2.Ayanamsa;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.listeners.AyanamsaDateListener;
import app.listeners.AyanamsaResultListener;

import app.util.NPFog;

import java.util.ArrayList;

public class AyanamsaActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private CalcSettings settings;
    private DividerItemDecoration divider;

    private BirthData birthData;
    /**
     * These fields mirror the last BirthData shown, in the order launchEditor packs them. month is
     * kept one lower than BirthData.getMonth(), and timeShift holds the minute.
     */
    private int day = -1;
    private int month = -1;
    private int year = -1;
    private int hour12 = 1;
    private int timeShift = 1;
    private int second = 0;
    private int halfday = 0;
    private int zoneHours = 5;
    private int zoneMinutes = 30;
    private int zoneSign = 1;
    private ActivityResultLauncher launcher;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NPFog.d(2132766262));
        AstroHelpers.setupToolbar(this,true);
        new InsetsHelper().hideStatusBar(getWindow());
        settings = AstroHelpers.loadChartSettings(this);
        findViewById(NPFog.d(2132438213)).setOnClickListener(new AyanamsaDateListener(this));
        findViewById(NPFog.d(2132438100)).setOnClickListener(new AyanamsaDateListener(this));
        // Registration has to happen here in onCreate, because AndroidX only allows
        // registerForActivityResult before the activity is started.
        registerResultLauncher();
        BirthData newBirth = new BirthData();
        AstroHelpers.restorePlace(this,newBirth);
        populateTable(newBirth);
    }

    private void registerResultLauncher () {
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new AyanamsaResultListener(this));
    }

    private void launchEditor() {
        Intent intent = new Intent(this, AstrologyDialogActivity.class);
        // put the data in the intent
        int[] i = new int[] {day,month,year,hour12,timeShift,halfday,zoneHours,zoneMinutes,zoneSign,second};
        intent.putExtra("ASTROLOGY_DATA", i);
        intent.setAction("GartaLia_CHANGE_MYDAY_DATE");
        // launch setup activity
        launcher.launch(intent);
    }

    /**
     * Only an OK result carrying a non-null int array changes anything; otherwise the table keeps
     * its current date.
     */
    public static void applyResult(AyanamsaActivity activity,ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent i = result.getData();
            // process the intent
            if (i != null) {
                // getting the int data from the intent
                int[] values = i.getIntArrayExtra("ASTROLOGY_DATA");
                if (values != null) {
                    activity.day = values[0];
                    activity.month = values[1];
                    activity.year = values[2];
                    activity.hour12 = values[3];
                    activity.timeShift  = values[4];
                    activity.halfday = values[5];
                    activity.zoneHours = values[6];
                    activity.zoneMinutes = values[7];
                    activity.zoneSign = values[8];
                    activity.second = values[9];
                    // The BirthData constructor takes second before halfday, so values[9] is
                    // passed sixth and values[5] to values[8] follow it. populateTable then
                    // overwrites the fields set above from the new BirthData.
                    BirthData bd = new BirthData(values[0],values[1],values[2],values[3],values[4],
                            values[9],values[5],values[6],values[7],values[8]);
                    activity.populateTable(bd);
                }
            }
        }
    }

    private void setBirthData(BirthData bd) {
        this.birthData = bd;
        day = bd.getDay();
        // Stores the month one lower than BirthData reports. For example, a getMonth() of 3 is
        // kept, and sent to the editor, as 2.
        month = bd.getMonth() - 1;
        year = bd.getYear();
        hour12 = bd.getHour12();
        timeShift  = bd.getMinute();
        second = bd.getSecond();
        halfday = bd.getHalfday();
        zoneHours = bd.getZoneHours();
        zoneMinutes = bd.getZoneMinutes();
        zoneSign = bd.getZoneSign();
    }

    /**
     * Creates the divider and configures the RecyclerView only on the first call. Every call then
     * refreshes the date and zone labels and replaces the adapter with freshly computed rows.
     */
    private void populateTable(BirthData bd) {
        if (divider == null) divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        if (recyclerView == null) {
            recyclerView = findViewById(NPFog.d(2132438166));
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(divider);
            recyclerView.setNestedScrollingEnabled(false);
        }
        // Keeps bd as birthData, so handleDateChange later steps this same object in place.
        setBirthData(bd);
        ArrayList<ChartRecord> records = new ArrayList<>();

        TextView name = findViewById(NPFog.d(2132438125));
        name.setText("Date: "+bd.getDateText());
        name = findViewById(NPFog.d(2132438113));
        name.setText("Time Zone: "+bd.getOffsetString());

        double jd = Almanac.julianDayOf(bd);
        // Julian centuries since J2000.0
        double jc = (jd-2451545) / 36525;

        String degString;
        String ayanamsaName = null;
        for (int i = 0; i < AstroConstants.TABLE_NAMES.length; i++) {
            ayanamsaName = AstroConstants.TABLE_NAMES[i];
            // settings is shared across rows. setDay is given the row index before each
            // computeAyanamsa call, and after the loop it is left holding the last index.
            settings.setDay(i);
            // index 10 is the user-defined ayanamsa
            if (i != 10) {
                double adeg = Ayanamsa.computeAyanamsa(jc,jd,settings,bd.getDay(),bd.getMonth(),bd.getYear());
                // A zero result is shown as the fixed text 00:00:00 instead of going through
                // formatDegrees.
                if (adeg != 0) {
                    degString = Almanac.formatDegrees(adeg,1,settings.getSecond());
                } else {
                    degString = "00:00:00";
                }
            } else {
                // Row 10 is computed only when a custom name is stored. With no name the row shows
                // Not Set; with a name, that name is appended under the row title after an HTML
                // line break.
                String customAyanamsa = PrefsStore.getPrefStringOrEmpty(this,"dCustomAyanamsaName");
                if (customAyanamsa != null && !customAyanamsa.isEmpty()) {
                    double adeg = Ayanamsa.computeAyanamsa(jc,jd,settings,bd.getDay(),bd.getMonth(),bd.getYear());
                    if (adeg != 0) {
                        degString = Almanac.formatDegrees(adeg,1,settings.getSecond());
                    } else {
                        degString = "00:00:00";
                    }
                    ayanamsaName += " <br> (" + customAyanamsa + ")";
                } else {
                    degString = "Not Set";
                }
            }
            records.add(new ChartRecord("<b>"+ayanamsaName+"</b>",degString));
        }
        DetailListAdapter adapter = new DetailListAdapter(records,2);
        recyclerView.setAdapter(adapter);
    }

    public void handleDateChange(View view) {
        boolean forward = false;
        // Any view other than nextDate steps backward.
        if (view.getId() == R.id.nextDate) forward = true;
        // Steps birthData forward or back in place. It is non-null here because onCreate's
        // populateTable call has already stored it.
        birthData.adjustDate(forward,3);
        // A step that leaves 1601–2099 is undone, and the table keeps its current date.
        if ((birthData.getYear() < 1601) || (birthData.getYear() > 2099)) {
            birthData.adjustDate(!forward,3);
            Toast.makeText(this, "Enter a valid year between 1601 and 2099.", Toast.LENGTH_LONG).show();
            return;
        }
         populateTable(birthData);
    }

    //handle menu actions
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ayanamsa, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.edit_ayanamsa) {
            // Launches with the fields as they stand after the last populateTable, so the editor
            // opens on the date currently shown.
            launchEditor();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


}
