/*
 * Shows panchanga and muhurta pages for one date and place, and keeps the inputs of the last
 * request in int fields so they can be sent to an editor activity and read back. onCreate builds
 * five tab pages, restores a place into a fresh BirthData and calls generatePanchanga. That method
 * copies the request into the fields, shows a loading dialog and starts a PanchangaLoader with the
 * request, the settings and this activity. onPanchangaReady takes the outcome, closes the dialog,
 * records the result and load state, and asks the first page to redraw. The edit menu item and the
 * date arrows both lead back into generatePanchanga with a changed request.
 */
package com.gartalia.jyotisha.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gartalia.jyotisha.R;

import app.adapters.FragmentTabAdapter;
import app.astro.util.AstroHelpers;
import app.astro.util.BugReportDialogs;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.PanchangaLoader;
import app.horoscope.ui.MuhurtaFragment;
import app.horoscope.ui.PanchangaFragment;
import app.listeners.PanchangaActivityResult;
import app.util.NPFog;
import lanvomex.CalendarData;

public class PanchangaActivity extends AppCompatActivity {
    /**
     * The request last passed to generatePanchanga. The date arrows step it in place, so it must
     * be set before handleDateChange runs; onCreate sets it through its first generatePanchanga
     * call.
     */
    private BirthData currentRequest;
    //Load state: 0 = computing, 1 = completed, 2 = failed
    private int loadState, day=-1, month=-1, year=-1, hour = 1, minute = 1, lunarFlag=0, lagnaIndex=5, hourDuration=30, sunriseIndex=1, calendarType, sunMode, moonMode, yogaMode, karanaMode, nakshatraMode;
    private String errorMessage;
    private CalcSettings settings;
    private CalendarData result;
    private PanchangaLoader generator;
    private AlertDialog progressDialog;
    /**
     * Set false in onCreate and true on any outcome, either a loader start failure or
     * onPanchangaReady. generatePanchanga does not reset it, so it stays true after the first
     * outcome.
     */
    private boolean loadFinished;

    private String placeName;
    private FragmentTabAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * Assigned in onCreate. AndroidX requires registerForActivityResult to be called before the
     * activity is started.
     */
    private ActivityResultLauncher editLauncher;
    private void launchAstrologyEditor() {
        Intent intent = new Intent(this, AstrologyDialogActivity.class);
        // The 15 values go in a fixed order, and applyAstrologyResult reads them back by index 0
        // to 14. Adding a field means changing both places in the same order.
        int[] serializedData = new int[]{day, month, year, hour, minute, lunarFlag, lagnaIndex, hourDuration, sunriseIndex, calendarType, sunMode, moonMode, yogaMode, karanaMode, nakshatraMode};
        intent.putExtra("ASTROLOGY_DATA", serializedData);
        intent.putExtra("ASTROLOGY_PLACE", placeName);
        intent.setAction("GartaLia_CHANGE_PANCHANGA_DATE");
        editLauncher.launch(intent);
    }

    /**
     * Acts only when the editor returned RESULT_OK with an intent and an int array; otherwise
     * nothing changes. The array is read by position and needs at least 15 entries, or indexing
     * throws. A new BirthData is built from the values, with the last six placed through the
     * longitude and latitude setters, and it is generated as a fresh request.
     */
    public static void applyAstrologyResult(PanchangaActivity activity, ActivityResult astrologyResult) {
        if (astrologyResult.getResultCode() == Activity.RESULT_OK) {
            Intent data = astrologyResult.getData();
            if (data != null) {
                activity.placeName = data.getStringExtra("ASTROLOGY_PLACE");
                int[] serializedData = data.getIntArrayExtra("ASTROLOGY_DATA");
                if (serializedData != null) {
                    activity.day = serializedData[0];
                    activity.month = serializedData[1];
                    activity.year = serializedData[2];
                    activity.hour = serializedData[3];
                    activity.minute = serializedData[4];
                    activity.lunarFlag = serializedData[5];
                    activity.lagnaIndex = serializedData[6];
                    activity.hourDuration = serializedData[7];
                    activity.sunriseIndex = serializedData[8];
                    activity.calendarType = serializedData[9];
                    activity.sunMode = serializedData[10];
                    activity.moonMode = serializedData[11];
                    activity.yogaMode = serializedData[12];
                    activity.karanaMode = serializedData[13];
                    activity.nakshatraMode = serializedData[14];
                    BirthData result = new BirthData(activity.day, activity.month, activity.year, activity.hour, activity.minute, activity.lunarFlag, activity.lagnaIndex, activity.hourDuration, activity.sunriseIndex);
                    result.setLongDegrees(activity.calendarType);
                    result.setLongMinutes(activity.sunMode);
                    result.setLongDirection(activity.moonMode);
                    result.setLatDegrees(activity.yogaMode);
                    result.setLatMinutes(activity.karanaMode);
                    result.setLatDirection(activity.nakshatraMode);
                    result.setPlaceName(activity.placeName);
                    activity.generatePanchanga(result);
                }
            }
        }
    }
    /**
     * Resets loadState to computing and clears errorMessage first, so the getters report the new
     * run. If building or starting the loader throws, the dialog is closed and the result cleared.
     * The state becomes failed with the stack trace as message, and a bug report dialog is shown.
     */
    private void generatePanchanga(BirthData request) {
        loadState = 0;
        errorMessage = "";
        //Set enabled status
        request.setEnabled(true);
        // Copying first keeps the fields and currentRequest in step with the request being
        // computed, so a later edit or date step starts from it.
        copyFromInput(request);
        progressDialog = AstroHelpers.createLoadingDialog(this);
        progressDialog.show();
        try {
            //Start generating the panchanga data
            generator = null;
            generator = new PanchangaLoader(request, settings, this);
            generator.start();
        } catch (Exception ex) {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception ignore) {
                }
            }
            this.loadFinished = true;
            result = null;
            loadState = 2;
            errorMessage = Log.getStackTraceString(ex);
            String where = "PanchangaActivity:generatePanchangaData";
            BugReportDialogs.showBugReportDialog(PanchangaActivity.this, request, where, errorMessage, settings, false);
        }
    }
    private void registerEditLauncher() {
        this.editLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PanchangaActivityResult(this));
    }
    /**
     * Maps the request into the activity fields. month is stored one lower than the request's
     * month, so a request month of 3 becomes 2, and hour comes from the 12-hour getter.
     */
    private void copyFromInput(BirthData request) {
        currentRequest = request;
        day = currentRequest.getDay();
        month = currentRequest.getMonth()-1;
        year = currentRequest.getYear();
        hour = currentRequest.getHour12();
        minute = currentRequest.getMinute();
        lunarFlag = currentRequest.getHalfday();
        lagnaIndex = currentRequest.getZoneHours();
        hourDuration = currentRequest.getZoneMinutes();
        sunriseIndex = currentRequest.getZoneSign();
        calendarType = currentRequest.getLongDegrees();
        sunMode = currentRequest.getLongMinutes();
        moonMode = currentRequest.getLongDirection();
        yogaMode = currentRequest.getLatDegrees();
        karanaMode = currentRequest.getLatMinutes();
        nakshatraMode = currentRequest.getLatDirection();
        placeName = currentRequest.getPlaceName();
    }
    /**
     * Both arrows share this handler; any view other than nextDate steps backward. Example: a
     * forward step that lands on 2100 is reversed at once by a backward step, and a toast is shown
     * instead of a new computation.
     */
    public void handleDateChange(View view) {
        boolean next = (view.getId() == R.id.nextDate);
        currentRequest.adjustDate(next, 3);
        // The range is checked on the year after stepping; a step outside 1601 to 2099 is undone.
        if (currentRequest.getYear() < 1601 || currentRequest.getYear() > 2099) {
            currentRequest.adjustDate(!next, 3);
            Toast.makeText(this, "Enter a valid year between 1601 and 2099.", Toast.LENGTH_LONG).show();
        } else {
            generatePanchanga(currentRequest);
        }
    }
    public BirthData getCurrentRequest() {
        return this.currentRequest;
    }
    public int getLoadState() {
        return loadState;
    }
    public String getErrorMessage() {
        return errorMessage;
    }
    public CalcSettings getSettings() {
        return settings;
    }
    public CalendarData getResult() {
        return result;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(NPFog.d(2132766221));
        AstroHelpers.setupToolbar(this,true);
        settings = AstroHelpers.loadChartSettings(this);
        loadFinished = false;
        // Each MuhurtaFragment gets a page index from 0 to 3 and a title in its arguments. The
        // adapter adds them after PanchangaFragment, so they sit at tab positions 1 to 4.
        Bundle muhurta1 = new Bundle();
        muhurta1.putInt("MuhurtaPage", 0);
        muhurta1.putString("MuhurtaTitle", "Lagna");
        Fragment lagnaFragment = new MuhurtaFragment();
        lagnaFragment.setArguments(muhurta1);
        Bundle muhurta2 = new Bundle();
        muhurta2.putInt("MuhurtaPage", 1);
        muhurta2.putString("MuhurtaTitle", "Hora");
        Fragment horaFragment = new MuhurtaFragment();
        horaFragment.setArguments(muhurta2);
        Bundle muhurta3 = new Bundle();
        muhurta3.putInt("MuhurtaPage", 2);
        muhurta3.putString("MuhurtaTitle", "Choghadiya");
        Fragment choghadiyaFragment = new MuhurtaFragment();
        choghadiyaFragment.setArguments(muhurta3);
        Bundle muhurta4 = new Bundle();
        muhurta4.putInt("MuhurtaPage", 3);
        muhurta4.putString("MuhurtaTitle", "Gowri Panchangam");
        Fragment gowriFragment = new MuhurtaFragment();
        gowriFragment.setArguments(muhurta4);
        //initialize Panchanga view pager and tab layout
        ViewPager viewPager = findViewById(NPFog.d(2132438175));
        // PanchangaFragment must stay at position 0. onPanchangaReady casts getItem(0) to it, and
        // the edit menu selects tab 0 before opening the editor.
        this.pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        this.pagerAdapter.addFragment(new PanchangaFragment(), "Panchanga");
        this.pagerAdapter.addFragment(lagnaFragment, "Lagna");
        this.pagerAdapter.addFragment(horaFragment, "Hora");
        this.pagerAdapter.addFragment(choghadiyaFragment, "Choghadiya");
        this.pagerAdapter.addFragment(gowriFragment, "Gowri Panchangam");
        viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout = findViewById(NPFog.d(2132438426));
        tabLayout.setupWithViewPager(viewPager);
        registerEditLauncher();
        // The first request is a default BirthData with only the place restored into it. Its date
        // is whatever the no-argument constructor sets.
        BirthData oldData = new BirthData();
        //Restore location
        AstroHelpers.restorePlace(PanchangaActivity.this, oldData);
        generatePanchanga(oldData);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_panchanga, menu);
        return true;
    }
    @Override
    protected void onDestroy() {
        try {
            // Closes the loading dialog before the window goes away. Failures while dismissing are
            // ignored.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignore) {
        }
        super.onDestroy();
        generator = null;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        // Tab 0 is selected before the editor opens, and the editor is not launched if getTabAt
        // returns null. Any exception is shown as a bug report, and the item is reported as
        // handled either way.
        if (menuitem.getItemId() == R.id.edit_panchanga) {
            try {
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                if (tab != null) {
                    tab.select();
                    launchAstrologyEditor();
                }
            } catch (Exception ex) {
                BugReportDialogs.showBugReportDialog(PanchangaActivity.this, getCurrentRequest(), "PanchangaActivity:onOptionsItemSelected", Log.getStackTraceString(ex), settings, false);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(menuitem);
        }
    }
    public boolean isLoadFinished() {
        return loadFinished;
    }

    /**
     * Closes the dialog, records the outcome, then asks the first page to redraw on both paths. On
     * any outcome other than success, result is cleared and msg becomes errorMessage, with
     * loadState 1 when showTabs is true and 2 when false. Example: a null result with a message
     * and showTabs true gives state completed but no result.
     */
    public void onPanchangaReady(CalendarData newResult, boolean showTabs, String msg) {
        this.loadFinished = true;
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            try {
                this.progressDialog.dismiss();
            } catch (Exception ignore) {
            }
        }
        // Success needs both a result and a null message. In that case loadState is set to
        // completed and errorMessage is left as it was.
        if (newResult != null && msg == null) {
            this.result = newResult;
            this.loadState = 1;
            ((PanchangaFragment)this.pagerAdapter.getItem(0)).showPanchangaDetails();
            return;
        }
        this.result = null;
        this.errorMessage = msg;
        if (showTabs) {
            this.loadState = 1;
        } else {
            this.loadState = 2;
        }
        ((PanchangaFragment)this.pagerAdapter.getItem(0)).showPanchangaDetails();
    }
}
