/*
 * Runs the horoscope screen: a drawer activity that holds the current birth data, starts a chart
 * calculation and swaps result fragments into one frame. Birth data comes from startup defaults,
 * the date or horary editor, voice input, a saved chart or date stepping. Each path sets
 * generationMode and calls generateHoroscope, which copies the data into the m* fields and starts
 * a HoroscopeTask; onHoroscopeGenerated then stores the outcome and asks the first tab's
 * KundliFragment to redraw. The m* fields are the shared state behind the editor intent array, the
 * saved '#'-separated chart string and the PDF report. File work (PDF, chart export and import,
 * wallpaper, profile photo) goes through requestActionPermission, which chooses the storage access
 * by Android version before performAction runs the step or opens a picker.
 */
package com.gartalia.jyotisha.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.gartalia.jyotisha.R;

import app.listeners.HoroscopeUserPhotoClick;
import app.listeners.HoroscopeFirstClick;
import app.listeners.HoroscopeDialogSecondField;
import app.listeners.HoroscopeDialogResetListener;
import app.listeners.HoroscopeSecondDialogClick;
import app.listeners.HoroscopeThirdDialogClick;
import app.listeners.HoroscopeBooleanEditClick;
import app.listeners.HoroscopeBooleanEditSecondClick;
import app.listeners.HoroscopeBooleanEditThirdClick;
import app.listeners.HoroscopeBooleanCheckClick;
import app.listeners.HoroscopeFormDialogClick;
import app.listeners.HoroscopeDialogFirstOnly;
import app.listeners.HoroscopeDialogFieldClick;
import app.listeners.HoroscopeDialogThirdOnly;
import app.listeners.HoroscopeMenuItemListener;
import app.listeners.HoroscopeDialogClickListener;
import app.listeners.HoroscopeDialogActionListener;
import app.listeners.HoroscopeCancelListener;
import app.listeners.HoroscopeActivityResultListener;
import app.listeners.HoroscopeSettingsResultListener;
import app.listeners.HoroscopeOpenChartResultListener;
import app.listeners.HoroscopeEditDialogListener;
import app.listeners.HoroscopePdfFolderResultListener;
import app.listeners.HoroscopeSpeechResultListener;
import app.listeners.HoroscopeImportResultListener;
import app.listeners.HoroscopeExportResultListener;
import app.listeners.HoroscopeWallpaperResultListener;
import app.listeners.HoroscopeUserPhotoResultListener;
import app.listeners.HoroscopeDialogSaveListener;
import app.listeners.HoroscopeShowListener;
import app.listeners.HoroscopeRadioClickListener;
import app.listeners.HoroscopeDialogConfirmListener;
import app.listeners.HoroscopeDialogOptionListener;
import app.listeners.HoroscopeDialogCancelListener;
import app.listeners.HoroscopeDialogDismissListener;
import app.listeners.HoroscopeDialogPlainClick;
import app.listeners.HoroscopeCloseDialogListener;
import app.listeners.HoroscopeDialogNegativeListener;
import app.listeners.HoroscopeDialogClick;

import app.adapters.FragmentTabAdapter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.chart2.Almanac;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.HoroscopeTask;
import app.chart2.PanchangaData;
import app.chart2.VoiceCommands;

import app.horoscope.ui.PlanetSpeedFragment;
import app.horoscope.ui.HoroscopePagerFragment;
import app.horoscope.ui.PushkaraBhagaFragment;
import app.horoscope.ui.RelationsFragment;
import app.horoscope.ui.BugReportFragment;
import app.horoscope.ui.ShodashaVargaFragment;
import app.horoscope.ui.TransitFragment;
import app.horoscope.ui.AspectFragment;
import app.horoscope.ui.VarshaphalaFragment;
import app.horoscope.ui.MrityuBhagaFragment;
import app.horoscope.ui.HoroscopeNoteFragment;
import app.horoscope.ui.YogasFragment;
import app.horoscope.ui.KundliFragment;
import app.horoscope.ui.AvasthasFragment;
import app.horoscope.ui.AvkahadaFragment;
import app.horoscope.ui.NavataraFragment;
import app.horoscope.ui.HoroscopeTabsFragment;

import app.util.NPFog;

import lanvomex.RecordData;
import lanvomex.Lanvomex;
import lanvomex.Panchanga;

import app.astro.util.HoroscopeReport;
import app.astro.util.PrefsStore;
import app.astro.util.HelpPopup;
import app.astro.util.AstroHelpers;
import app.astro.util.BugReportDialogs;

/**
 * Implements the drawer's item listener so that taps on drawer entries reach
 * onNavigationItemSelected; onCreate registers this activity on navigationView.
 */
@SuppressLint({"UseSparseArrays", "InflateParams", "NonConstantResourceId"})
public class HoroscopeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    // Birth data of the chart on screen. applyChartData replaces it on every generation, and date
    // stepping, saving, the name header and the photo upload read it. It is null until the first
    // generateHoroscope call in onCreate.
    private BirthData chartData;
    // Year, day and month start at -1 and take real values only when applyChartData runs.
    private int mYear = -1;
    private int mDay = -1;
    // Kept zero-based: applyChartData stores getMonth() - 1, so March is held as 2, and that
    // zero-based value is what goes into the editor array and the saved chart string.
    private int mMonth = -1;
    private String mPlace;
    // Holds birthData.getHour12() as applyChartData copies it.
    private int mHour = 1;
    private int mMin = 1;
    private String chartName;
    // These int fields hold whatever applyChartData copies into them (mYogaType from getSecond,
    // mAyanamsa from getHalfday, mSubrStatus from getZoneHours and so on). Go by that mapping, not
    // by the field names, when adding new uses.
    private int mYogaType = 0;
    private int mAyanamsa = 0;
    private int mSubrStatus = 5;
    private int mPdfOption = 30;
    private int mHouseSystem = 1;
    private int mLatSec;
    // True for three seconds after a first back press; a second press while it is true finishes
    // the activity. generateHoroscope and resetBackPressFlag clear it.
    private boolean backFlag = false;
    private ActionBarDrawerToggle mDrawerToggle = null;
    // False only from onCreate until the first calculation ends or fails to start. Later
    // regenerations never reset it, so isHoroscopeReady stays true after that.
    private boolean chartGenerated = false;
    // Position of the chosen date-step size, passed to adjustDate. It is 3 by default;
    // onDateNavItemSelected sets it to the picked item's array index minus one, and 10 is the
    // custom step.
    private int dateNav = 3;
    // 0 for an ordinary chart. Only the horary editor result and a saved chart string with an 18th
    // field can make it non-zero; the other generation paths set it back to 0.
    private int mHoraryNumber = 0;
    // 0 while a calculation runs or after success, 1 when onHoroscopeGenerated gets a failure with
    // bApi25 true, and 2 for any other failure, including an exception while starting the task.
    private int mGenerationState;
    private String mErrorMessage;
    // Reloaded from storage on every generateHoroscope call and then given the chart's time zone.
    // The PDF path also sets hour and weekday on it from preferences before a report is built.
    private CalcSettings userSettings;
    // Read only in onHoroscopeGenerated, to pick the follow-up after a successful run: nothing,
    // the voice snackbar, or the saved photo and "Opened" message.
    private int generationMode = 0;

     private NavigationView navigationView;
     private Toolbar mToolbar;

     private CoordinatorLayout coordinatorLayout;
     private DrawerLayout mDrawerLayout;
     // Set through setPagerAdapter. onHoroscopeGenerated casts its item 0 to KundliFragment, so it
     // must be set and hold that fragment before any calculation reports back.
     private FragmentTabAdapter mAdapter;
     private TabLayout tabLayout;
     private HelpPopup drawerTooltip;
     // Null until a calculation succeeds and null again after a failure. updateAscendant and the
     // PDF dialog both need it to be non-null.
     private Lanvomex horoscopeResult;
    private RecordData analysisResult;
    private PanchangaData[] cuspArray;
    private HoroscopeTask chartCalculator;
     
     // Both tooltip flags are loaded from preferences in onCreate; 0 means the tooltip has not
     // been dealt with yet.
     private int drawerTooltipFlag;
     private int wallpaperTooltipFlag;
     
    // Shared by chart generation and PDF generation. Each start creates a new dialog in this
    // field, and the matching completion method dismisses it.
    private AlertDialog progressDialog;
    private HoroscopeReport horoscopeLoader;

    private View headerView;
    private TextView nameText;
    
    // All nine launchers are registered in registerLaunchers during onCreate and are null before
    // that runs.
    private ActivityResultLauncher horoDateLauncher;
    private ActivityResultLauncher horaryDateLauncher;
    private ActivityResultLauncher openChartLauncher;
    private ActivityResultLauncher folderPickLauncher;
    private ActivityResultLauncher speechLauncher;
    private ActivityResultLauncher importFileLauncher;
    private ActivityResultLauncher exportFolderLauncher;
    private ActivityResultLauncher wallpaperPickLauncher;
    private ActivityResultLauncher userPhotoLauncher;
    
     private int mRashi;
     private int mNakshatra;
     private int mLagna;
     private int mRelation;
     private int mLagnaLord;
    // Folder chosen for PDFs on Android 11 and newer. Every requestActionPermission call clears
    // it, then refills it from a persisted grant or from the folder picker result.
    private DocumentFile mDir = null;
    
     // Starts at 0 in onCreate, and only setAdShownFlag(true) can move it to 1.
     private int mAdShown;
     // Custom step read from CUSTOM_NAV_VALUE. It is passed to setStepMinutes before every date
     // step, and a value of 0 makes onDateNavItemSelected warn when the custom step is picked.
     private int mCustomNav = 0;
    private ImageView userPhotoView;

    // Codes 11 to 15 serve three roles: action selectors for performAction, runtime-permission
    // request codes, and, after subtracting 10, indexes into mPermissionMsg and mErrorTitle.
    private static final int REQUEST_PERMISSION_SAVE_PDF = 11;
    private static final int REQUEST_PERMISSION_EXPORT_DATA = 12;
    private static final int REQUEST_PERMISSION_IMPORT_DATA = 13;
    private static final int REQUEST_PERMISSION_USER_PHOTO = 14;
    private static final int REQUEST_PERMISSION_WALLPAPER = 15;

    // Index 0 is an empty placeholder so that code minus 10 lands on the right entry. For example,
    // REQUEST_PERMISSION_IMPORT_DATA (13) picks index 3, the import message.
    private final String[] mPermissionMsg = {"", "Failed to save Horoscope as PDF. No permission to save PDF file.",
            "Failed to export Horoscope data. No permission to save file.",
            "Failed to import Horoscope data. No permission to read file.",
            "Failed to process request. No permission to read file.",
            "Failed to process request. No permission to read file."};
    // Dialog titles parallel to mPermissionMsg, using the same code-minus-10 index; index 0 is
    // unused.
    private final int[] mErrorTitle = {0, R.string.save_chart_pdf, R.string.export_chart, R.string.import_chart,
            R.string.message_title, R.string.message_title};

    /**
     * Generates the horoscope for the given birth data.
     *
     * @param birthData as BirthData
     */
    public void generateHoroscope(BirthData birthData) {
        // generationMode is 0 at startup, 1 when date/place of birth is set via the
        // Horoscope or KP Horary dialogs, 2 for voice input and 3 for an opened Horoscope.
        mGenerationState = 0;
        // Clears the outcome of the previous run, so a reader sees a fresh state until the new
        // result arrives.
        mErrorMessage = "";
        backFlag = false;

        // Settings are reloaded on each call. applyChartData below sets the time zone on them, so
        // this load has to come first.
        userSettings = AstroHelpers.loadChartSettings(this);

        birthData.setEnabled(false);
        applyChartData(birthData);

        // The loading dialog goes up before the task starts. onHoroscopeGenerated or the catch
        // block below takes it down.
        progressDialog = AstroHelpers.createLoadingDialog(this);
        progressDialog.show();

        try {
            // The report and the task from an earlier run are dropped before the new task is
            // built, so nothing keeps pointing at them.
            horoscopeLoader = null;
            chartCalculator = null;
            // The header reads chartData, which applyChartData has just replaced, so it shows the
            // new chart's saved name or the placeholder.
            updateNameHeader();
            chartCalculator = new HoroscopeTask(birthData, userSettings, this);
            
            chartCalculator.start();
        } catch (Exception e) {
            // A failure to start is handled like a finished run: the dialog is dismissed,
            // chartGenerated is set, the state becomes 2, the stack trace is kept as the error
            // message, and a bug-report dialog is offered with the birth data and settings.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e2) {
                    }
                }
            }

            chartGenerated = true;
            horoscopeResult = null;
            mGenerationState = 2;
            mErrorMessage = Log.getStackTraceString(e);
            BugReportDialogs.showBugReportDialog(this, birthData,
                    "HoroscopeActivity:generateHoroscopeData", mErrorMessage, userSettings,
                    false);
        }
    }

    // Copies birthData into chartData and the m* fields. The same getter-to-field pairing is
    // undone when the editor array and the saved chart string are read back, so a change here has
    // to be matched in openDateEditor, buildChartString and the result handlers.
    private void applyChartData(BirthData birthData) {
        chartData = birthData;
        mDay = birthData.getDay();
        mMonth = birthData.getMonth() - 1;
        mYear = birthData.getYear();
        mHour = birthData.getHour12();
        mMin = birthData.getMinute();
        mYogaType = birthData.getSecond();
        mAyanamsa = birthData.getHalfday();
        mSubrStatus = birthData.getZoneHours();
        mPdfOption = birthData.getZoneMinutes();
        mHouseSystem = birthData.getZoneSign();
        mRashi = birthData.getLongDegrees();
        mNakshatra = birthData.getLongMinutes();
        mRelation = birthData.getLongDirection();
        mLagna = birthData.getLatDegrees();
        mLagnaLord = birthData.getLatMinutes();
        mLatSec = birthData.getLatDirection();
        mPlace = birthData.getPlaceName();
        mHoraryNumber = birthData.getAyanamsa();
        // userSettings must already be loaded, because the chart's time zone is written into it
        // here.
        userSettings.setTimeZone(birthData.getZone());
    }

    /**
     * Replaces the first position of a freshly computed position set with the
     * given data and stores the result in the current horoscope.
     *
     * @param ascendant as PanchangaData
     */
    public void updateAscendant(PanchangaData ascendant) {
        // Only the place name and the six coordinate values are copied from chartData; date and
        // time stay as a new BirthData has them before computeAllEntries runs.
        BirthData birthData = new BirthData();
        birthData.setPlaceName(chartData.getPlaceName());
        birthData.setLongDegrees(chartData.getLongDegrees());
        birthData.setLongMinutes(chartData.getLongMinutes());
        birthData.setLongDirection(chartData.getLongDirection());
        birthData.setLatDegrees(chartData.getLatDegrees());
        birthData.setLatMinutes(chartData.getLatMinutes());
        birthData.setLatDirection(chartData.getLatDirection());
        PanchangaData[] positions = Panchanga.computeAllEntries(birthData, false, userSettings);
        // Index 0 becomes a fresh PanchangaData built from ascendant's six values; the other
        // entries stay as computeAllEntries returned them.
        positions[0] = new PanchangaData(ascendant.getType(), ascendant.getIndex(),
                ascendant.getCount(), ascendant.getLabel(), ascendant.isEnabled(),
                ascendant.getWeight());
        // A getYear() of 0 selects the sign-based line format; any other value selects the spaced
        // format.
        String[] labels = userSettings.getYear() == 0
                ? Almanac.formatSignLines(positions, userSettings)
                : Almanac.formatSpacedLines(positions, userSettings);
        // Needs horoscopeResult to be non-null, that is, an earlier successful calculation.
        horoscopeResult.setEvents(positions);
        horoscopeResult.setTitles(labels);
    }

    /**
     * This method opens AstrologyDialog activity to change date/time/place of
     * birth.
     * 
     * @return void
     */
    public void openDateEditor() {
        Intent intent = new Intent(this, AstrologyDialogActivity.class);
        // The index order is the contract with the editor and with the result handlers: 0 day, 1
        // zero-based month, 2 year, 3 hour, 4 minute, 5 to 8 mAyanamsa, mSubrStatus, mPdfOption,
        // mHouseSystem, 9 to 11 the longitude values, 12 to 14 the latitude values, 15 mYogaType.
        // Moving any entry breaks the read-back.
        int[] astroData = {
                mDay, mMonth, mYear, mHour, mMin, mAyanamsa, mSubrStatus, mPdfOption,
                mHouseSystem, mRashi, mNakshatra, mRelation,
                mLagna, mLagnaLord, mLatSec, mYogaType
        };
        intent.putExtra("ASTROLOGY_DATA", astroData);
        intent.putExtra("ASTROLOGY_PLACE", mPlace);
        // The action string tells the shared editor activity that this is the ordinary chart
        // editor; openHoraryEditor sends a different action to the same class.
        intent.setAction("GartaLia_CHANGE_HORO_DATE");
        horoDateLauncher.launch(intent);
    }

    /**
     * This method opens AstrologyDialog activity to change date/time/place of
     * a horary chart.
     * 
     * @return void
     */
    public void openHoraryEditor() {
        Intent intent = new Intent(this, AstrologyDialogActivity.class);
        int[] astroData = {
                mDay, mMonth, mYear, mHour, mMin, mAyanamsa, mSubrStatus, mPdfOption,
                mHouseSystem, mRashi, mNakshatra, mRelation,
                mLagna, mLagnaLord, mLatSec, mYogaType
        };
        intent.putExtra("ASTROLOGY_DATA", astroData);
        intent.putExtra("ASTROLOGY_PLACE", mPlace);
        // Same array as openDateEditor plus the current horary number. onHoraryDateResult reads
        // back these keys and defaults the number to 1 when it is missing.
        intent.putExtra("HORARY_NUMBER", mHoraryNumber);
        intent.setAction("GartaLia_CHANGE_HORARY_DATE");
        horaryDateLauncher.launch(intent);
    }

    /**
     * This method is used to show Drawer tooltip
     * 
     * @return void
     */
    public void showDrawerTooltip() {
        // Shown only while the persisted flag is 0. onDrawerOpened dismisses the popup and sets
        // the flag, so the hint appears until the drawer is first opened.
        if (drawerTooltipFlag == 0) {
            drawerTooltip = new HelpPopup(this);
            drawerTooltip.sizeIcon();
            drawerTooltip.setOffsets(true, 15, 50);
            drawerTooltip.showPopup(tabLayout, R.string.drawer_tooltip,
                    "dTooltipDrawer");
        }
    }

    /**
     * This method is used to handle date navigation
     * 
     * @param view current view
     */
    public void handleDateChange(View view) {
        // The custom step size goes into chartData before the step, so the custom menu option
        // moves the date by mCustomNav.
        chartData.setStepMinutes(mCustomNav);
        // The imageDateFwd arrow moves forward, and any other view moves backward.
        chartData.adjustDate(view.getId() == R.id.imageDateFwd, (dateNav));
        // Date stepping works only into years 1601 to 2099. A step outside that range is undone,
        // so the chart stays as it is.
        if (chartData.getYear() >= 1601 && chartData.getYear() <= 2099) {
            // A stepped chart is treated as an ordinary one: the horary number is cleared on both
            // the field and chartData, and generationMode 1 means no snackbar follows.
            mHoraryNumber = 0;
            generationMode = 1;
            chartData.setHoraryNumber(0);
            generateHoroscope(chartData);
        } else {
            // The step is undone by moving the same amount in the opposite direction. For example,
            // a forward step from late 2099 that lands in 2100 is stepped back, the chart is not
            // regenerated, and only the snackbar appears.
            chartData.adjustDate(view.getId() != R.id.imageDateFwd, (dateNav));
            AstroHelpers.showSnackbar(coordinatorLayout, "Enter a valid year between 1601 and 2099.");
        }
    }

    /**
     * This method is launched by selecting a menu item.
     * 
     * @param item as MenuItem
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment;
        // Apart from Home, PDF and Voice, each item sets the toolbar title and replaces main_frame
        // with a new fragment; KP basic keeps the tab strip visible and the others hide it. PDF
        // and Voice leave the current fragment in place.
        switch (item.getItemId()) {
            case R.id.navHome:
                showHomeFragment(false);
                break;
            case R.id.navKPbasic:
                tabLayout.setVisibility(View.VISIBLE);
                mToolbar.setTitle(R.string.kp_basic);
                setAdShownFlag(false);
                fragment = new HoroscopeTabsFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_frame, fragment).commit();
                break;
            case R.id.navAvkahada:
                tabLayout.setVisibility(View.GONE);
                mToolbar.setTitle(R.string.horoscope_basic);
                setAdShownFlag(false);
                fragment = new AvkahadaFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_frame, fragment).commit();
                break;
            case R.id.navAvasthas:
                tabLayout.setVisibility(View.GONE);
                mToolbar.setTitle(R.string.avasthas);
                setAdShownFlag(false);
                fragment = new AvasthasFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_frame, fragment).commit();
                break;
            case R.id.navNavatara:
                tabLayout.setVisibility(View.GONE);
                mToolbar.setTitle(R.string.navatara);
                setAdShownFlag(false);
                fragment = new NavataraFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_frame, fragment).commit();
                break;
            case R.id.navSpeed:
                tabLayout.setVisibility(View.GONE);
                mToolbar.setTitle(R.string.planets_speed);
                setAdShownFlag(false);
                fragment = new PlanetSpeedFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_frame, fragment).commit();
                break;
            case R.id.navRelations:
                tabLayout.setVisibility(View.GONE);
                mToolbar.setTitle(R.string.relations);
                setAdShownFlag(false);
                fragment = new RelationsFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_frame, fragment).commit();
                break;
            case R.id.navAspect:
                tabLayout.setVisibility(View.GONE);
                mToolbar.setTitle(R.string.aspect_head);
                setAdShownFlag(false);
                fragment = new AspectFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_frame, fragment).commit();
                break;
            case R.id.navTransit:
                tabLayout.setVisibility(View.GONE);
                mToolbar.setTitle(R.string.transit_head);
                setAdShownFlag(false);
                fragment = new TransitFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_frame, fragment).commit();
                break;
            case R.id.navShodasha:
                tabLayout.setVisibility(View.GONE);
                mToolbar.setTitle(R.string.shodasha_varga);
                setAdShownFlag(false);
                fragment = new ShodashaVargaFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_frame, fragment).commit();
                break;
            case R.id.navMrityuBhaga:
                tabLayout.setVisibility(View.GONE);
                mToolbar.setTitle(R.string.mrityu_bhaga);
                setAdShownFlag(false);
                fragment = new MrityuBhagaFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_frame, fragment).commit();
                break;
            case R.id.navPushkaraBhaga:
                tabLayout.setVisibility(View.GONE);
                mToolbar.setTitle(R.string.pushkara_bhaga);
                setAdShownFlag(false);
                fragment = new PushkaraBhagaFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_frame, fragment).commit();
                break;
            case R.id.navYogas:
                tabLayout.setVisibility(View.GONE);
                mToolbar.setTitle(R.string.yogas_head);
                setAdShownFlag(false);
                fragment = new YogasFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_frame, fragment).commit();
                break;
            case R.id.navVarsha:
                tabLayout.setVisibility(View.GONE);
                mToolbar.setTitle(R.string.varshaphala);
                setAdShownFlag(false);
                fragment = new VarshaphalaFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_frame, fragment, "Varshaphala").commit();
                break;
            case R.id.navNote:
                tabLayout.setVisibility(View.GONE);
                mToolbar.setTitle(R.string.chart_note);
                setAdShownFlag(false);
                fragment = new HoroscopeNoteFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_frame, fragment).commit();
                break;
            case R.id.navPDF:
                // PDF saving starts with the storage-access checks and reaches the PDF dialog only
                // through performAction.
                requestActionPermission(REQUEST_PERMISSION_SAVE_PDF);
                break;
            case R.id.navBug:
                tabLayout.setVisibility(View.GONE);
                mToolbar.setTitle(R.string.report_bug2);
                setAdShownFlag(false);
                fragment = new BugReportFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_frame, fragment).commit();
                break;
            case R.id.navVoice:
                VoiceCommands.showHelpDialog(this, false, null, speechLauncher);
                break;
            default:
                break;
        }

        // The drawer is closed for every item. Returning true lets NavigationView show the tapped
        // item as selected.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Marks the ad as shown when setAdFlag is set and it was not marked yet.
     * 
     * @param setAdFlag as boolean
     */
    public void setAdShownFlag(boolean setAdFlag) {
        // Only a true argument can change the flag, and only from 0 to 1. showHomeFragment passes
        // true; the drawer destinations pass false and leave it unchanged.
        if (setAdFlag && mAdShown == 0) {
            mAdShown = 1;
        }
    }

    /**
     * This method stores Almanac data in Horoscope activity
     * 
     * @param p      as Lanvomex
     * @param bApi25 as boolean
     * @param sError as String
     */
    public void onHoroscopeGenerated(Lanvomex p, boolean bApi25, String sError) {
        // Set first, so that a failed run also counts as finished for isHoroscopeReady.
        chartGenerated = true;

        // Errors from dismissing the dialog are swallowed so that storing and showing the result
        // still happen.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }
        }

        // Success needs both a non-null result and a null error string; anything else takes the
        // failure branch.
        if ((p != null) && sError == null) {// Almanac calculation is successful.
            horoscopeResult = p;

            // Modes 0 (startup) and 1 (editor or date step) show nothing extra, 2 (voice) asks the
            // user to check the parsed details, and 3 (opened chart) takes the default branch.
            switch (generationMode) {
                case 0:
                case 1:
                    break;
                // Voice Input mode
                case 2:
                    AstroHelpers.showSnackbar(coordinatorLayout, "Generated horoscope, verify birth details.");
                    break;
                default:
                    try {
                        // The photo file name is the chart name with spaces replaced by
                        // underscores, the same rule saveUserPhotoResult uses when storing it; for
                        // example, "My Chart" looks for My_Chart.png in the app's files directory.
                        File file = new File(getFilesDir(), chartName.replaceAll(" ", "_") + ".png");
                        if (file.exists() && file.isFile()) {
                            FileInputStream fis = new FileInputStream(file);
                            userPhotoView.setImageBitmap(BitmapFactory.decodeStream(fis));
                            fis.close();
                        } else {
                            // A chart without a stored photo falls back to the default avatar, so
                            // a picture from a previously opened chart does not remain.
                            userPhotoView.setImageResource(R.drawable.user_avatar);
                        }
                    } catch (Exception ignored) {
                    }

                    AstroHelpers.showSnackbar(coordinatorLayout, "Opened " + chartName);
                    break;
            }

            // Both outcomes end by asking tab 0's KundliFragment to regenerate; the success branch
            // has already stored the result, and the failure branch has set the error state first.
            KundliFragment fragment0 = (KundliFragment) mAdapter.getItem(0);
            fragment0.generateHoroscope();
        } else { // Almanac calculation failed.
            horoscopeResult = null;

            mErrorMessage = sError;
            // bApi25 only decides between state 1 and state 2. In both cases horoscopeResult is
            // cleared and the error text is kept.
            if (bApi25) {
                mGenerationState = 1;
            } else {
                mGenerationState = 2;
            }

            KundliFragment fragment0 = (KundliFragment) mAdapter.getItem(0);
            fragment0.generateHoroscope();
        }
    }

    /**
     * This method saves computed Almanac analysis data in Horoscope activity.
     * 
     * @param data as RecordData
     */
    public void setAnalysisResult(RecordData data) {
        analysisResult = data;
    }

    /**
     * This method saves computed Almanac data in Horoscope activity.
     * 
     * @param data as PanchangaData[]
     */
    public void setCuspArray(PanchangaData[] data) {
        cuspArray = data;
    }

    /**
     * This method updates Varshaphala fragment with year chart data in Horoscope
     * activity
     * 
     * @param chartData   as Lanvomex
     * @param birthData   as BirthData
     * @param isEnabled   as boolean
     * @param sReportText as String
     */
    public void refreshVarshaphalaFragment(Lanvomex chartData, BirthData birthData,
                                           boolean isEnabled, String sReportText) {
        // Updates only when a fragment was attached under the "Varshaphala" tag by the drawer;
        // otherwise the year-chart data is dropped without notice.
        VarshaphalaFragment fragment = (VarshaphalaFragment) getSupportFragmentManager().findFragmentByTag("Varshaphala");
        if (fragment != null) {
            fragment.showVarshaphala(chartData, birthData, isEnabled, sReportText);
        }
    }

    /**
     * Performs the action for the given request code once access is granted.
     * 
     * @param actionType request code
     */
    private void performAction(int actionType) {
        Map<String, ?> data;
        FileOutputStream out;
        BufferedWriter writer;

        // Any exception from any branch ends in the catch below, which chooses its message by
        // actionType. Codes outside 11 to 15 match no case and do nothing.
        try {
            switch (actionType) {
                case REQUEST_PERMISSION_SAVE_PDF:
                    // When isChartSupported returns false the PDF dialog opens directly; when it
                    // returns true the subscription notice comes first.
                    if (!AstroHelpers.isChartSupported(userSettings)) {
                        showSavePdfDialog();
                    } else {
                        showUnsubscribedPdfDialog();
                    }
                    break;

                case REQUEST_PERMISSION_EXPORT_DATA:
                    data = PrefsStore.getAllCharts(this);
                    // An empty chart store ends the legacy export without a message.
                    // onExportConfirmed checks the same condition and reports it before requesting
                    // access.
                    if (data == null || data.isEmpty()) {
                        // No Horoscopes are saved. Cannot proceed with export.
                        break;
                    }
                    // Legacy path, before Android 11: writes into a JyotishApp folder in shared
                    // external storage and creates it when missing. If the folder cannot be
                    // created, the error dialog is shown instead.
                    File folder = new File(Environment.getExternalStorageDirectory(),
                            "JyotishApp");
                    boolean folderExists = folder.exists();
                    if (!folderExists) {
                        folderExists = folder.mkdirs();
                    }
                    if (folderExists) {
                        File exportFile = new File(Environment.getExternalStorageDirectory() + "/JyotishApp",
                                "JyotishAppCharts.txt");
                        out = new FileOutputStream(exportFile);
                        writer = new BufferedWriter(
                                new OutputStreamWriter(out, StandardCharsets.UTF_8));

                        String key;
                        Object value;
                        try {
                            // The loop's update clause writes the newline, so every entry, the
                            // last included, ends with a line break. Each line is name:::stored
                            // value, the format importChartsFromFile splits on ":::".
                            for (Iterator iterator = data.entrySet().iterator(); iterator.hasNext(); writer.newLine()) {
                                Map.Entry<String, ?> entry = (Map.Entry<String, ?>) iterator.next();
                                key = entry.getKey();
                                value = entry.getValue();
                                writer.write(key + ":::" + value.toString());
                            }

                            writer.flush();
                        } finally {
                            // Closing the writer in finally also closes the FileOutputStream
                            // underneath it, even when a write fails.
                            writer.close();
                        }
                        // Exported chart data successfully
                        showMessageDialog(this, R.string.export_chart,
                                R.string.export_charts_text2);
                        break;
                    } else {
                        // Error occurred exporting chart data
                        showMessageDialog(this, R.string.export_chart,
                                R.string.export_charts_error);
                        break;
                    }
                case REQUEST_PERMISSION_IMPORT_DATA:
                    // The import picker is limited to openable text documents; its result goes to
                    // importFileLauncher.
                    Intent getIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    getIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    getIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    getIntent.setType("text/*");
                    Intent chooser1 = Intent.createChooser(getIntent,
                            "Choose JyotishAppCharts.txt file");
                    importFileLauncher.launch(chooser1);
                    break;
                case REQUEST_PERMISSION_WALLPAPER:
                    // Wallpaper and profile photo use the same image picker; only the launcher,
                    // and so the result handler, differs.
                    Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                    intent1.setType("image/*");
                    Intent chooser2 = Intent.createChooser(intent1, "Select Picture");
                    wallpaperPickLauncher.launch(chooser2);
                    break;
                case REQUEST_PERMISSION_USER_PHOTO:
                    Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                    intent2.setType("image/*");
                    Intent chooser3 = Intent.createChooser(intent2, "Select Picture");

                    userPhotoLauncher.launch(chooser3);
            }
        } catch (Exception e) {
            // Each action that has its own title gets a dialog. Wallpaper and profile photo
            // failures get a snackbar with a string resource instead.
            if (actionType == REQUEST_PERMISSION_SAVE_PDF) {
                showMessageDialog(this, R.string.save_chart_pdf, R.string.save_pdf_error);
            } else if (actionType == REQUEST_PERMISSION_EXPORT_DATA) {
                // Error occurred exporting chart data
                showMessageDialog(this, R.string.export_chart, R.string.export_charts_error);
            } else if (actionType == REQUEST_PERMISSION_IMPORT_DATA) {
                // Error occurred importing chart data
                showMessageDialog(this, R.string.import_chart, R.string.import_charts_error);
            } else {
                AstroHelpers.showSnackbar(coordinatorLayout, getResources().getString(NPFog.d(2130800378)));
            }
        }
    }

    /**
     * This method initializes variables for drawer and begins Kundli generation
     * 
     * @param savedInstanceState as Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NPFog.d(2132766217));
        chartGenerated = false;
        
        mHoraryNumber = 0;
        dateNav = 3;

        mDrawerLayout = findViewById(NPFog.d(2132438838));
        tabLayout = findViewById(NPFog.d(2132438425));
        tabLayout.setVisibility(View.VISIBLE);
        coordinatorLayout = findViewById(NPFog.d(2132439028));

        mToolbar = findViewById(NPFog.d(2132438486));
        navigationView = findViewById(NPFog.d(2132438085));
        headerView = navigationView.getHeaderView(0);
        nameText = headerView.findViewById(NPFog.d(2132438132));
        userPhotoView = headerView.findViewById(NPFog.d(2132438133));
        setSupportActionBar(mToolbar);
        // The header photo is the entry point for uploading a profile picture for the saved chart.
        userPhotoView.setOnClickListener(new HoroscopeUserPhotoClick(this));

        mAdShown = 0;
        // One-time setup: while dKpBhavaCuspInit reads 0, dKpBhavaCusp is forced to 1 and the
        // marker is set, so later changes to dKpBhavaCusp are not overwritten on following
        // launches.
        if (PrefsStore.getPrefInt(this, "dKpBhavaCuspInit") == 0) {
            PrefsStore.putPrefInt(this, "dKpBhavaCusp", 1);
            PrefsStore.putPrefInt(this, "dKpBhavaCuspInit", 1);
        }

        // The custom step and both tooltip flags are read once here. Changes to CUSTOM_NAV_VALUE
        // made elsewhere take effect only when the activity is created again.
        mCustomNav = PrefsStore.getPrefInt(this, "CUSTOM_NAV_VALUE");
        drawerTooltipFlag = PrefsStore.getPrefInt(this, "dTooltipDrawer");
        wallpaperTooltipFlag = PrefsStore.getPrefInt(this, "dTooltipWallpaper");
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Closes the drawer hint from showDrawerTooltip the first time the drawer opens
                // and persists that, so later launches skip it. If the popup was never created,
                // the flag stays 0.
                if (drawerTooltipFlag == 0) {
                    if (drawerTooltip != null) {
                        drawerTooltip.dismissPopup();
                        PrefsStore.putPrefInt(drawerView.getContext(), "dTooltipDrawer", 1);
                        drawerTooltipFlag = 1;
                    }
                }

                // The header hint is shown on the first drawer opening while the flag is 0. The
                // in-memory flag stops it from repeating while this activity lives.
                if (wallpaperTooltipFlag == 0) {
                    HelpPopup wallpaperTooltip = new HelpPopup(drawerView.getContext());
                    wallpaperTooltip.setOffsets(true, 10,
                            125);
                    wallpaperTooltip.showPopup(navigationView, R.string.navheader_tooltip,
                            "dTooltipWallpaper");
                    wallpaperTooltipFlag = 1;
                }
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        mDrawerToggle.syncState();

        // The pager fragment is placed first; the drawer's Home item and showHomeFragment put the
        // same fragment back later.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frame, new HoroscopePagerFragment()).commit();

        navigationView.setNavigationItemSelectedListener(this);

        navigationView.setCheckedItem(R.id.navHome);

        // Handle the back press
        registerBackCallback();

        // Launchers are registered here, during onCreate, because registerForActivityResult must
        // be called before the activity is started.
        registerLaunchers();
        // With false, this only loads the header background (a saved wallpaper or the default) and
        // shows no dialog.
        refreshNavHeader(false);

        headerView.setOnClickListener(new HoroscopeFirstClick(this));

        // The startup chart is a plain chart for the place that restorePlace fills in, with no
        // horary number.
        generationMode = 0;
        BirthData birthData = new BirthData();
        birthData.setHoraryNumber(0);
        AstroHelpers.restorePlace(this, birthData);
        generateHoroscope(birthData);

        // Comes after generateHoroscope because userSettings is first loaded inside that call. A
        // format id of 1 recolors the drawer background, item text and icons.
        if (userSettings != null) {
            if (userSettings.getFormatId() == 1) {
                navigationView.setBackground(new ColorDrawable(
                        ContextCompat.getColor(this, R.color.PageContentBackground)));
                navigationView.setItemTextColor(ColorStateList
                        .valueOf(ContextCompat.getColor(this, R.color.ColorWhite)));
                navigationView.setItemIconTintList(ColorStateList
                        .valueOf(ContextCompat.getColor(this, R.color.TextColor2)));
            }
        }
    }

    /**
     * This method is used to handle back event
     * 
     * @return void
     */
    
    private void registerBackCallback() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // An open drawer consumes the back press. Otherwise the first press arms backFlag
                // and a second press within 3000 ms finishes the activity.
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else if (backFlag) {
                    finish();
                } else {
                    backFlag = true;
                    AstroHelpers.showSnackbar(coordinatorLayout, "Tap BACK again to exit Horoscope");
                    // The delayed reset runs on the main looper, so it disarms the flag on the
                    // same thread that reads it.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> backFlag = false, 3000L);
                }
            }
        });
    }

    /**
     * Returns the tab layout.
     * 
     * @return TabLayout object
     */
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Sets the adapter holding the tab fragments.
     * 
     * @param adapter as FragmentTabAdapter
     */
    public void setPagerAdapter(FragmentTabAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * This method is used to handle Option/Overflow menu on Horoscope activity
     * 
     * @param item as MenuItem
     * @return true when the item is handled here
     */
    public boolean onToolbarMenuItemSelected(MenuItem item) {
        TabLayout.Tab tab;

        // Chart-changing items select tab 0 before opening their editor, picker or voice input, so
        // the regenerated chart is shown on the Kundli tab.
        switch (item.getItemId()) {
            case R.id.kph_horoscope:
                tab = tabLayout.getTabAt(0);
                if (tab != null) {
                    tab.select();

                    openHoraryEditor();
                }
                break;
            case R.id.edit_horoscope:
                tab = tabLayout.getTabAt(0);
                if (tab != null) {
                    tab.select();

                    openDateEditor();
                }
                break;
            case R.id.save_chart:
                try {
                    showSaveChartDialog();
                } catch (Exception e) {
                    showErrorDialog(this, R.string.save_chart, "Error occurred while saving Horoscope.");
                }
                break;
            case R.id.open_chart:
                try {
                    tab = tabLayout.getTabAt(0);
                    if (tab != null) {
                        tab.select();

                        openChartPicker();
                    }
                } catch (Exception e) {
                    showErrorDialog(this, R.string.open_chart, "Error occurred while opening Horoscope.");
                }
                break;
            case R.id.export_chart1:
                try {
                    showExportDialog();
                } catch (Exception e) {
                    showErrorDialog(this, R.string.export_chart, "Error occurred while exporting Horoscope data.");
                }
                break;
            case R.id.import_chart1:
                try {
                    showImportDialog();
                } catch (Exception e) {
                    showErrorDialog(this, R.string.import_chart, "Error occurred while importing Horoscope data.");
                }
                break;
            case R.id.settings2:
                try {
                    Intent intent = new Intent(this, SettingsNewActivity.class);
                    startActivity(intent);
                    // Settings and Add Places finish this activity after starting the new screen,
                    // so the chart is built again from scratch when it is reopened.
                    finish();
                } catch (Exception e) {
                    showErrorDialog(this, R.string.error_title, "Error occurred while opening Settings page.");
                }
                break;
            case R.id.voice_horoscope:
                tab = tabLayout.getTabAt(0);
                if (tab != null) {
                    tab.select();

                    // The first voice request shows the help dialog and records that it has been
                    // shown; later requests go straight to speech recognition.
                    if (PrefsStore.getPrefInt(this, "dVoiceCmdHelp") == 0) {
                        PrefsStore.putPrefInt(this, "dVoiceCmdHelp", 1);
                        VoiceCommands.showHelpDialog(this, true, coordinatorLayout, speechLauncher);
                    } else {
                        VoiceCommands.startSpeechRecognition(coordinatorLayout, speechLauncher);
                    }
                }
                break;
            case R.id.add_place2:
                try {
                    Intent intent = new Intent(this, AddPlacesActivity.class);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    showErrorDialog(this, R.string.error_title, "Error occurred while opening Add Places page.");
                }
                break;
            default:
                // Items handled in neither branch go to the platform menu handling, and its result
                // is returned.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Registers the activity result launchers.
     * 
     * @return void
     */

    private void registerLaunchers() {
        // Each launcher uses the plain start-for-result contract and gets its own listener object
        // built with this activity.
        horoDateLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new HoroscopeActivityResultListener(this));

        horaryDateLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new HoroscopeSettingsResultListener(this));

        openChartLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new HoroscopeOpenChartResultListener(this));

        folderPickLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new HoroscopePdfFolderResultListener(this));
        speechLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new HoroscopeSpeechResultListener(this));

        importFileLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new HoroscopeImportResultListener(this));

        exportFolderLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new HoroscopeExportResultListener(this));
        wallpaperPickLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new HoroscopeWallpaperResultListener(this));

        userPhotoLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new HoroscopeUserPhotoResultListener(this));
    }

    // A non-empty cached name means the chart was saved or opened under that name. Without one,
    // the photo is also reset to the avatar, because photos are stored per saved name.
    private void updateNameHeader() {
        String cachedText = chartData.getCachedText();
        if (cachedText != null && !cachedText.isEmpty()) {
            nameText.setText("Name: " + cachedText);
        } else {
            if (userPhotoView != null) {
                userPhotoView.setImageResource(R.drawable.user_avatar);
            }
            nameText.setText("Name: [Horoscope not saved]");
        }
    }

    /**
     * This method is used to show Open Horoscope activity
     * 
     * @return void
     */
    private void openChartPicker() {
        Intent intent = new Intent(this, OpenChartActivity.class);
        openChartLauncher.launch(intent);
    }

    /**
     * This method is used to process result from OpenChartActivity
     * 
     * @param result activity result status
     */
    public static void onOpenChartResult(HoroscopeActivity host, ActivityResult result) {
        // Only RESULT_OK with a chart name that resolves to stored data regenerates; a cancel, a
        // missing intent or an unknown name leaves the current chart as it is.
        String data;
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            if (intent == null) {
                return;
            }

            // The name is kept because onHoroscopeGenerated uses it for the photo file and the
            // "Opened" message.
            host.chartName = intent.getStringExtra("OPEN_CHART_NAME");
            data = PrefsStore.getChartValue(host, host.chartName);
            if (data == null) {
                return;
            }

            host.mYogaType = 0;
            host.mHoraryNumber = 0;
            // The string follows buildChartString's 18-field layout.
            String[] dataParts = data.split("#");
            // Fields 16 and 17 are read only when present, so a 16-field string opens with
            // mYogaType and mHoraryNumber left at 0. A non-numeric field makes parseInt throw
            // here.
            if (dataParts.length >= 17) {
                host.mYogaType = Integer.parseInt(dataParts[16]);
            }
            if (dataParts.length >= 18) {
                host.mHoraryNumber = Integer.parseInt(dataParts[17]);
            }

            // Argument order matches the editor handlers: day, month, year, hour, minute, then
            // mYogaType, then the four fields stored at indexes 5 to 8.
            BirthData command = new BirthData(Integer.parseInt(dataParts[0]), Integer.parseInt(dataParts[1]),
                    Integer.parseInt(dataParts[2]),
                    Integer.parseInt(dataParts[3]), Integer.parseInt(dataParts[4]),
                    host.mYogaType,
                    Integer.parseInt(dataParts[5]), Integer.parseInt(dataParts[6]),
                    Integer.parseInt(dataParts[7]),
                    Integer.parseInt(dataParts[8]));

            // Setting the cached name makes the header show it and lets the photo lookup in
            // onHoroscopeGenerated find the saved picture.
            command.setCachedText(host.chartName);
            command.setPlaceName(dataParts[9]);
            command.setLongDegrees(Integer.parseInt(dataParts[10]));
            command.setLongMinutes(Integer.parseInt(dataParts[11]));
            command.setLongDirection(Integer.parseInt(dataParts[12]));
            command.setLatDegrees(Integer.parseInt(dataParts[13]));
            command.setLatMinutes(Integer.parseInt(dataParts[14]));
            command.setLatDirection(Integer.parseInt(dataParts[15]));
            command.setHoraryNumber(host.mHoraryNumber);
            host.generationMode = 3;

            host.generateHoroscope(command);
        }
    }

    /**
     * This method is used to process result from AstrologyDialogActivity (Place/
     * Date/Time/Ayanamsa model of Horoscope app)
     * 
     * @param result activity result status
     */
    public static void onHoroDateResult(HoroscopeActivity host, ActivityResult result) {
        // Only RESULT_OK with a data intent and the int array regenerates; a cancel leaves the
        // current chart untouched.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            if (intent == null) {
                return;
            }

            host.mHoraryNumber = 0;
            host.mPlace = intent.getStringExtra("ASTROLOGY_PLACE");

            int[] commandParts = intent.getIntArrayExtra("ASTROLOGY_DATA");
            if (commandParts != null) {
                // The array from openDateEditor is read back in the same index order; index 15
                // (mYogaType) is passed as the sixth constructor argument, before indexes 5 to 8.
                BirthData data = new BirthData(commandParts[0], commandParts[1], commandParts[2],
                        commandParts[3], commandParts[4],
                        commandParts[15], commandParts[5], commandParts[6], commandParts[7],
                        commandParts[8]);

                data.setLongDegrees(commandParts[9]);
                data.setLongMinutes(commandParts[10]);
                data.setLongDirection(commandParts[11]);
                data.setLatDegrees(commandParts[12]);
                data.setLatMinutes(commandParts[13]);
                data.setLatDirection(commandParts[14]);
                data.setPlaceName(host.mPlace);
                // An edited ordinary chart is never horary, so the number is forced to 0 on both
                // the field and the new data.
                data.setHoraryNumber(0);
                host.generationMode = 1;
                host.generateHoroscope(data);
            }
        }
    }

    /**
     * This method is used to process result from AstrologyDialogActivity (Place/
     * Date/Time/Ayanamsa model of a horary chart)
     * 
     * @param result activity result status
     */
    public static void onHoraryDateResult(HoroscopeActivity host, ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            if (intent == null) {
                return;
            }

            host.mPlace = intent.getStringExtra("ASTROLOGY_PLACE");
            // Falls back to horary number 1 when the editor sends none.
            host.mHoraryNumber = intent.getIntExtra("HORARY_NUMBER", 1);
            int[] commandParts = intent.getIntArrayExtra("ASTROLOGY_DATA");
            if (commandParts != null) {
                BirthData data = new BirthData(commandParts[0], commandParts[1], commandParts[2],
                        commandParts[3], commandParts[4],
                        commandParts[15], commandParts[5], commandParts[6], commandParts[7],
                        commandParts[8]);

                data.setLongDegrees(commandParts[9]);
                data.setLongMinutes(commandParts[10]);
                data.setLongDirection(commandParts[11]);
                data.setLatDegrees(commandParts[12]);
                data.setLatMinutes(commandParts[13]);
                data.setLatDirection(commandParts[14]);
                data.setPlaceName(host.mPlace);
                data.setHoraryNumber(host.mHoraryNumber);
                host.generationMode = 1;
                host.generateHoroscope(data);
            }
        }
    }

    /**
     * This method is used to process result from Voice Input Dialog
     * 
     * @param activityResult as ActivityResult
     */
    public static void onSpeechResult(HoroscopeActivity host, ActivityResult activityResult) {

        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent intent = activityResult.getData();
            if (intent != null) {
                try {
                    // Speech is parsed against the current chartData; any parsing error is shown
                    // as a snackbar with the exception message, and the chart is not regenerated.
                    BirthData dt = VoiceCommands.parseCommand(host, intent, host.chartData);

                    host.generationMode = 2;
                    host.mHoraryNumber = 0;
                    dt.setHoraryNumber(0);

                    host.generateHoroscope(dt);
                } catch (Exception e) {
                    AstroHelpers.showSnackbar(host.coordinatorLayout, e.getMessage());
                }
            }

        } else if (activityResult.getResultCode() == SpeechRecognizer.ERROR_SERVER) {
            AstroHelpers.showSnackbar(host.coordinatorLayout, "Internet service is not available");
        } else {
            AstroHelpers.showSnackbar(host.coordinatorLayout, "Failed to recognize speech, " + "please try again.");
        }
    }

    /**
     * This is triggered by selecting menu item Export Horoscope data to file
     * 
     * @return void
     */
    private void showExportDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.export_chart);
        builder.setCancelable(false);
        // Android 11 and newer show a message for the folder-picker path; older versions show the
        // message for the fixed storage folder.
        if (AstroHelpers.isAndroid11OrNewer()) {
            builder.setMessage(R.string.export_charts_text3);
        } else {
            builder.setMessage(R.string.export_charts_text);
        }
        builder.setPositiveButton(R.string.button_ok, new HoroscopeDialogSecondField(this));
        builder.setNegativeButton(R.string.label_cancel, new HoroscopeThirdDialogClick());

        builder.create().show();
    }

    /**
     * This is triggered by selecting menu item Import Horoscope data from file
     * 
     * @return void
     */
    private void showImportDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.import_chart).setMessage(R.string.import_charts_text);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.label_continue, new HoroscopeSecondDialogClick(this));
        builder.setNegativeButton(R.string.label_cancel, new HoroscopeDialogResetListener());

        builder.create().show();
    }

    /**
     * This is invoked to export saved Horoscope data to file
     * 
     * @return void
     */
    public static void onExportConfirmed(HoroscopeActivity host, DialogInterface dialog, int id) {
        // The store is checked before any picker or permission request, so an empty store gives a
        // clear error instead of an empty file.
        Map<String, ?> data = PrefsStore.getAllCharts(((Dialog) dialog).getContext());
        if (data == null || data.isEmpty()) {
            host.showErrorDialog(host, R.string.export_chart, "No Horoscope is saved.");
        } else {
            // Android 11 and newer skip runtime permissions and let the user pick a folder; the
            // tree grant requested here covers read, write and sub-paths.
            if (AstroHelpers.isAndroid11OrNewer()) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                host.exportFolderLauncher.launch(intent);
            } else {
                host.requestActionPermission(REQUEST_PERMISSION_EXPORT_DATA);
            }
        }
    }

    /**
     * This is triggered by importing Horoscope data from file
     * 
     * @return void
     */
    public static void onImportConfirmed(HoroscopeActivity host, DialogInterface dialog, int id) {
        // Import always goes through requestActionPermission, which on Android 11 and newer opens
        // the document picker straight away.
        host.requestActionPermission(REQUEST_PERMISSION_IMPORT_DATA);
    }

    /**
     * This is triggered by selecting menu item Save Horoscope
     * 
     * @return void
     */
    private void showSaveChartDialog() {
        View formView = LayoutInflater.from(this).inflate(NPFog.d(2132766401), null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(formView);
        builder.setTitle(R.string.save_chart);
        builder.setCancelable(false);

        EditText editText = formView.findViewById(NPFog.d(2132438779));
        CheckBox checkBox = formView.findViewById(NPFog.d(2132438171));
        
        // The OK listener receives the name field and the overwrite check box so that
        // saveChartData can read them when the button is pressed.
        builder.setPositiveButton(R.string.button_ok,
                new HoroscopeEditDialogListener(this, editText,
                        checkBox));
        builder.setNegativeButton(R.string.label_cancel, new HoroscopeDialogConfirmListener());

        builder.create().show();
    }

    /**
     * Saves the current Horoscope under the entered name. An existing name is
     * overwritten only when the check box is checked.
     */
    public static void saveChartData(HoroscopeActivity host, EditText editText,
                                           CheckBox checkBox, DialogInterface dialog, int id) {
        Context context = ((Dialog) dialog).getContext();

        // Leading and trailing spaces are trimmed, so a name of only spaces counts as empty and is
        // refused.
        String chartName = editText.getText().toString().trim();
        if (chartName.isEmpty()) {
            host.showErrorDialog(host, R.string.save_chart, "Name not entered. Could not save Horoscope data.");
            return;
        }

        String chartData = host.buildChartString();

        // A new name is always saved; an existing name is overwritten only when the check box is
        // checked, and otherwise the save is refused with a message.
        if (PrefsStore.getChartValue(context, chartName) == null || checkBox.isChecked()) {
            PrefsStore.putChart(context, chartName, chartData);
            // After saving, the chart counts as named: the header shows the name, and photo upload
            // becomes available through setUserPhoto.
            host.chartData.setCachedText(chartName);
            host.updateNameHeader();
            host.showErrorDialog(host, R.string.save_chart, host.getResources().getString(NPFog.d(2130800497)));
        } else {
            host.showErrorDialog(host, R.string.save_chart, "Name already exists. Could not save Horoscope data.");
        }
    }

    // Builds the 18 '#'-separated fields that onOpenChartResult parses: 0 day, 1 zero-based month,
    // 2 year, 3 hour, 4 minute, 5 to 8 mAyanamsa, mSubrStatus, mPdfOption, mHouseSystem, 9 place,
    // 10 to 15 the coordinate fields, 16 mYogaType, 17 mHoraryNumber. A '#' inside the place name
    // would add a field and shift every later index.
    private String buildChartString() {
        return mDay + "#" + mMonth + "#" + mYear + "#" + mHour + "#" + mMin + "#" +
                mAyanamsa + "#" + mSubrStatus + "#" + mPdfOption + "#"
                + mHouseSystem + "#" + mPlace + "#" + mRashi + "#" + mNakshatra + "#" +
                mRelation + "#" + mLagna + "#" + mLagnaLord + "#" + mLatSec + "#" + mYogaType
                + "#" + mHoraryNumber;
    }

    /**
     * This is called by selecting menu item Save Horoscope PDF
     *
     * @return void
     */
    private void showSavePdfDialog() {
        // All three are needed to build a report; without a computed chart, a toast is shown
        // instead of the dialog.
        if (horoscopeResult != null && chartData != null && userSettings != null) {
            View view = LayoutInflater.from(this).inflate(NPFog.d(2132766402), null);
            TextView textView = view.findViewById(NPFog.d(2132438270));
            String html;
            // On Android 11 and newer the message names the chosen folder when mDir still points
            // to an existing directory.
            if (AstroHelpers.isAndroid11OrNewer()) {
                if (mDir != null && mDir.exists() && mDir.isDirectory()) {
                    html = "<b>" + mDir.getName() + "</b>";
                    html = "This will save Horoscope as PDF. The PDF file will be saved in folder " + html + ".";
                    textView.setText(AstroHelpers.fromHtml(html));
                } else {
                    textView.setText("This will save Horoscope as PDF. ");
                }
            } else {
                textView.setText(R.string.save_pdf_text);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            builder.setTitle(R.string.save_chart_pdf);
            builder.setCancelable(false);
            // The same flag that chose the subscription notice in performAction also locks the
            // astrologer fields and the send-all box below.
            boolean restrictPdfFlag = AstroHelpers.isChartSupported(userSettings);
            String astrologerName = PrefsStore.getPrefString(this, "AstrologerName");
            String astrologerPhone = PrefsStore.getPrefString(this, "AstrologerPhone");
            String astrologerAddress = PrefsStore.getPrefString(this, "AstrologerAddress");
            EditText editName = view.findViewById(NPFog.d(2132438780));
            EditText editPhone = view.findViewById(NPFog.d(2132438267));
            EditText editAddress = view.findViewById(NPFog.d(2132438247));
            EditText editAstrologer = view.findViewById(NPFog.d(2132438265));
            CheckBox chkSendAll = view.findViewById(NPFog.d(2132438256));
            // Astrologer details are filled in from preferences so they carry over between
            // reports; onSavePdfConfirmed writes them back.
            editAstrologer.setText(astrologerName);
            editPhone.setText(astrologerPhone);
            editAddress.setText(astrologerAddress);
            View clrButton = view.findViewById(NPFog.d(2132438266));
            clrButton.setOnClickListener(new HoroscopeBooleanEditClick(restrictPdfFlag, editAstrologer));

            clrButton = view.findViewById(NPFog.d(2132438268));
            clrButton.setOnClickListener(new HoroscopeBooleanEditSecondClick(restrictPdfFlag, editPhone));

            clrButton = view.findViewById(NPFog.d(2132438264));
            clrButton.setOnClickListener(new HoroscopeBooleanEditThirdClick(restrictPdfFlag, editAddress));

            // This looks up the same view as chkSendAll, so the check box itself gets the gating
            // click listener.
            clrButton = view.findViewById(NPFog.d(2132438256));
            clrButton.setOnClickListener(new HoroscopeBooleanCheckClick(restrictPdfFlag, chkSendAll));

            builder.setPositiveButton(R.string.button_ok,
                    new HoroscopeFormDialogClick(this, editName, editAstrologer,
                            editPhone, editAddress, chkSendAll));
            builder.setNegativeButton(R.string.label_cancel, new HoroscopeDialogFirstOnly());

            builder.create().show();
        } else {
            Toast.makeText(this, getResources().getString(NPFog.d(2130800378)),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the Save Horoscope PDF dialog.
     *
     * @return void
     */
    public static void onSavePdfRequested(HoroscopeActivity host, DialogInterface dialog, int id) {
        host.showSavePdfDialog();
    }

    /**
     * Stores the astrologer details and starts generating the Horoscope PDF.
     *
     * @return void
     */
    public static void onSavePdfConfirmed(HoroscopeActivity host, EditText editName,
                                                EditText editAstrologer, EditText editPhone, EditText editAddress, CheckBox chkSendAll,
                                                DialogInterface dialog, int id) {
        String sMessage;

        Context context = ((Dialog) dialog).getContext();

        // Remove leading and trailing spaces
        String chartName = editName.getText().toString().trim();

        String astrologerName = editAstrologer.getText().toString().trim();

        String sCellPhone = editPhone.getText().toString().trim();

        String sAddress = editAddress.getText().toString().trim();

        // The send-all choice travels to the report as the string "1" or "0".
        sMessage = "0";
        if (chkSendAll.isChecked()) {
            sMessage = "1";
        }

        // Save Astrologer's details
        PrefsStore.putPrefString(context, "AstrologerName", astrologerName);
        // The details are stored before the name check, so they are kept even when the PDF is
        // refused for a missing name.
        PrefsStore.putPrefString(context, "AstrologerPhone", sCellPhone);
        PrefsStore.putPrefString(context, "AstrologerAddress", sAddress);

        if (chartName.isEmpty()) {
            Toast.makeText(context, "Please enter name", Toast.LENGTH_LONG).show();
        } else {
            // Parameters: 0 file name, 1 an empty slot that generateHoroscopePdf fills with the
            // ayanamsha label, 2 astrologer, 3 phone, 4 address, 5 send-all flag. For example,
            // "Chart One" becomes Chart_One.pdf.
            host.generateHoroscopePdf(chartName.replaceAll(" ", "_") + ".pdf", "", astrologerName, sCellPhone, sAddress, sMessage);
        }
    }

    /**
     *
     * This is triggered by uploading photo from file
     *
     * @return void
     */
    public void setUserPhoto(View view) {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        // Photos are stored per saved chart name, so an unsaved chart only gets a snackbar and no
        // dialog.
        String cachedText = chartData.getCachedText();

        if (cachedText != null && !cachedText.isEmpty()) {
            String sMsg = "Select and upload profile picture of native of this Horoscope (" +
                    cachedText + ") in next window." +
                    " Tap on profile picture once and wait for the process to complete. DO NOT TAP ON IMAGE MULTIPLE TIMES.";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(sMsg);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.label_continue, new HoroscopeDialogOptionListener(this));
            builder.setNegativeButton(R.string.label_cancel, new HoroscopeDialogCancelListener());

            builder.create().show();
        } else {
            AstroHelpers.showSnackbar(coordinatorLayout, getResources().getString(NPFog.d(2130799716)));
        }
    }

    /**
     *
     * This is invoked by uploading photo from file
     *
     * @return void
     */
    public static void onUserPhotoConfirmed(HoroscopeActivity host, DialogInterface dialog, int id) {
        // Goes through the access checks with the photo code; the image picker opens from
        // performAction.
        host.requestActionPermission(REQUEST_PERMISSION_USER_PHOTO);
    }

    // With true, it asks before the wallpaper picker; with false, it loads wallpaper_app.png from
    // the files directory, or the default background when the file is missing. Loading errors are
    // ignored.
    private void refreshNavHeader(boolean invokeFileChooser) {
        if (invokeFileChooser) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.user_photo_msg6);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.label_continue, new HoroscopeDialogActionListener(this));
            builder.setNegativeButton(R.string.label_cancel, new HoroscopeCancelListener());

            builder.create().show();
        } else {
            try {
                File pngFile = new File(getFilesDir(), "wallpaper_app.png");
                if (pngFile.exists() && pngFile.isFile()) {
                    headerView.setBackground(Drawable.createFromPath(pngFile.getPath()));
                } else {
                    headerView.setBackgroundResource(R.drawable.nav_background1);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle is told about configuration changes so its icon stays in step.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Syncing again after onPostCreate makes the drawer icon reflect a drawer state restored
        // from savedInstanceState.
        mDrawerToggle.syncState();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before super.onDestroy so that it does not outlive the
        // activity's window. The fields cleared afterwards drop references to the task, report,
        // folder and views.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
        horoscopeLoader = null;
        chartCalculator = null;
        mDir = null;
        userPhotoView = null;
        horoscopeResult = null;
    }

    // Becomes true once the first calculation has finished or failed to start, and never returns
    // to false within this activity.
    public boolean isHoroscopeReady() {
        return chartGenerated;
    }

    public BirthData getChartData() {
        return chartData;
    }

    public int getGenerationState() {
        return mGenerationState;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public Lanvomex getHoroscopeResult() {
        return horoscopeResult;
    }

    public RecordData getAnalysisResult() {
        return analysisResult;
    }

    public PanchangaData[] getCuspArray() {
        return cuspArray;
    }

    public void showDateNavigation(View view) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this,
                R.style.NavPopupMenu);

        PopupMenu popupMenu = new PopupMenu(wrapper, view);
        // Checking item dateNav + 1 undoes the minus one in onDateNavItemSelected; for example,
        // the default 3 checks item 4, nav_date4. This needs menu_date_nav to list its items in
        // the same order as the id array below.
        popupMenu.getMenuInflater().inflate(R.menu.menu_date_nav, popupMenu.getMenu());
        (popupMenu.getMenu().getItem(dateNav + 1)).setChecked(true);
        // Array index 0 is the menu header, so onDateNavItemSelected maps index i to step dateNav
        // = i - 1.
        popupMenu.setOnMenuItemClickListener(new HoroscopeMenuItemListener(this,
                new int[]{R.id.nav_date_head, R.id.nav_date1, R.id.nav_date2,
                        R.id.nav_date3, R.id.nav_date4, R.id.nav_date5,
                        R.id.nav_date6, R.id.nav_date7, R.id.nav_date8,
                        R.id.nav_date9, R.id.nav_date10, R.id.nav_date11}));

        popupMenu.show();
    }

    /**
     * Shows the Shadbala notes in a table dialog.
     *
     * @param view as View
     */
    public void showShadbalaNote(View view) {
        Resources resources = getResources();
        // Converts 5 dp to pixels, rounded to the nearest pixel; at density 2.0 this is 5 × 2 +
        // 0.5 = 10.5, truncated to 10.
        int padding = (int) (resources.getDisplayMetrics().density * 5.0F + 0.5F);
        int[] noteIds = {R.string.message_shadbala2,
                R.string.message_shadbala2a, R.string.message_shadbala3,
                R.string.message_shadbala4, R.string.message_shadbala5,
                R.string.message_shadbala5a, R.string.message_shadbala5b,
                R.string.message_shadbala6, R.string.message_shadbala7,
                R.string.message_shadbala8, R.string.message_shadbala9,
                R.string.message_shadbala10, R.string.message_shadbala11,
                R.string.hora_options3};
        LayoutInflater inflater = LayoutInflater.from(this);
        int textColor = ContextCompat.getColor(this, R.color.TextColor);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.shadbala_note);
        builder.setCancelable(true);
        View noteView = inflater.inflate(NPFog.d(2132766424), null);
        TableLayout table = noteView.findViewById(NPFog.d(2132438516));
        // The inflated table is emptied so that it holds only the rows built here.
        table.removeAllViews();
        // The bound of 14 is the length of noteIds; adding a note means extending both.
        for (int idx = 0; idx < 14; idx++) {
            int noteId = noteIds[idx];
            ViewGroup row = new TableRow(this);
            TextView noteText = new TextView(this);
            noteText.setPadding(padding, padding, padding, padding);
            noteText.setGravity(Gravity.CENTER_VERTICAL);
            noteText.setTextColor(textColor);
            noteText.setTypeface(Typeface.SERIF, Typeface.NORMAL);
            noteText.setEllipsize(null);
            noteText.setText(resources.getString(noteId));
            row.addView(noteText);
            table.addView(row);
        }
        builder.setView(noteView);
        builder.setPositiveButton(R.string.button_got, new HoroscopeCloseDialogListener());
        builder.create().show();
    }

    public void showHomeFragment(boolean updateMenuAnimation) {
        Fragment fragment;
        if (updateMenuAnimation) {
            // Only some callers ask for the Home item to be checked again; drawer taps on Home
            // already show it as checked.
            navigationView.setCheckedItem(R.id.navHome);
        }

        mToolbar.setTitle(R.string.horoscope);
        tabLayout.setVisibility(View.VISIBLE);
        fragment = new HoroscopePagerFragment();
        // The home screen is the only caller that passes true, so it is the only path that can set
        // mAdShown.
        setAdShownFlag(true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frame, fragment).commit();
    }

    /**
     * This method starts Subscribe activity
     *
     * @return void
     */
    private void startSubscribeActivity() {
        Intent intent = new Intent(this,
                SubscribePreActivity.class);
        startActivity(intent);
        // This activity finishes after starting the subscribe screen.
        finish();
    }

    /**
     * Generates the Horoscope PDF with the given parameters.
     *
     * @param sParams file name, ayanamsha label, astrologer name, phone, address and send-all flag
     * @return void
     */

    private void generateHoroscopePdf(String... sParams) {
        // Slot 1 is always overwritten with the current ayanamsha label, whatever the caller put
        // there.
        sParams[1] = AstroHelpers.getAyanamshaLabel(this);
        progressDialog = AstroHelpers.createLoadingDialog(this);

        progressDialog.show();

        // Two preference values go into userSettings just before the report is built.
        userSettings.setHour(PrefsStore.getPrefInt(this, "dBhavaOption"));
        userSettings.setWeekday(PrefsStore.getPrefInt(this, "dSubrStatus"));

        // The report gets the folder chosen in requestActionPermission or the picker, and a
        // content resolver; mDir is null on older Android versions.
        horoscopeLoader = new HoroscopeReport(chartData,
                horoscopeResult, userSettings, this, mDir, getContentResolver());
        horoscopeLoader.startGeneration(sParams);
    }

    /**
     * This method shows the result of PDF generation
     *
     * @param fileName as String
     * @param messageText as String
     * @param dateTime as long
     * @param uriFile as Uri
     */
    public void onPdfSaved(String fileName, String messageText, long dateTime, Uri uriFile) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }
        }

        // A message text of "0" means the save failed; anything else counts as success.
        if (messageText.equals("0")) {
            showMessageDialog(this, R.string.save_chart_pdf, R.string.save_pdf_error);
        } else {
            // The save time is stored in preferences and in userSettings.
            PrefsStore.putPrefLong(this, "dSubrPdfs", dateTime);
            userSettings.setStartMillis(dateTime);
            View view = LayoutInflater.from(this).inflate(NPFog.d(2132766403), null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            builder.setTitle(R.string.save_chart_pdf);
            builder.setCancelable(false);

            TextView textView = view.findViewById(NPFog.d(2132438269));
            RadioButton mOpenRadio = view.findViewById(NPFog.d(2132438206));

            textView.setText(fileName);
            TextView messageView = view.findViewById(NPFog.d(2132438271));
            if (AstroHelpers.isAndroid11OrNewer()) {
                String html;
                if (mDir != null && mDir.exists() && mDir.isDirectory()) {
                    html = "<b>" + mDir.getName() + "</b>";
                    html = "Saved Horoscope as PDF successfully. The PDF file is saved in folder " + html + ".";
                    messageView.setText(AstroHelpers.fromHtml(html));
                } else {
                    messageView.setText("Saved Horoscope as PDF successfully. ");
                }
            } else {
                messageView.setText(R.string.save_pdf_text2);
            }

            // A null listener on Continue allows its click handling to be replaced once the dialog
            // is shown (see bindPdfShareButton).
            builder.setPositiveButton(R.string.label_continue, null);
            builder.setNegativeButton(R.string.label_close, new HoroscopeDialogSaveListener());
            AlertDialog dialog = builder.create();
            // The file URI, name and open/share radio button are passed to the show listener,
            // which needs the dialog's positive button to exist.
            dialog.setOnShowListener(new HoroscopeShowListener(this, dialog, uriFile,
                    fileName, mOpenRadio));

            dialog.show();
        }
    }

    /**
     *
     * This method is used to request appropriate permissions and call performAction()
     * @param actionType as int
     *
     * @return void
     */
    private void requestActionPermission(int actionType) {
        // mDir is cleared on every call so a PDF save never uses a folder that was not checked
        // again here.
        mDir = null;
        if (AstroHelpers.isAndroid11OrNewer()) {
            // On Android 11 and newer, only the PDF save needs folder access; every other action
            // runs at once without a runtime permission.
            if (actionType != REQUEST_PERMISSION_SAVE_PDF) {
                performAction(actionType);
                return;
            }

            boolean safPermission = false;
            ContentResolver resolver = getContentResolver();
            // Looks for a persisted grant with both read and write rights on a folder that still
            // exists. For example, a grant for a deleted folder fails the checks and is released,
            // and the loop goes on to the next grant.
            List<UriPermission> list = resolver.getPersistedUriPermissions();
            try {
                for (UriPermission permission : list) {
                    if (permission.isReadPermission() && permission.isWritePermission()) {
                        mDir = DocumentFile.fromTreeUri(this, permission.getUri());
                        if (mDir != null && mDir.exists() && mDir.isDirectory()) {
                            safPermission = true;//Access has been already granted to folder
                            break;
                        } else {
                            resolver.releasePersistableUriPermission(permission.getUri(),
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                    }
                }
            } catch (Exception ignored) {
                mDir = null;
            }

            if (safPermission) {
                // Save Horoscope PDF
                performAction(actionType);
            } else {
                // Without a usable grant, the user is asked to pick a folder.
                showFolderAccessDialog();
            }
        } else if (!AstroHelpers.isExternalStorageMounted()) {
            // Before Android 11, unmounted storage fails at once, with the title and message for
            // actionType.
            showErrorDialog(this, mErrorTitle[actionType - 10], mPermissionMsg[actionType - 10]);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, actionType);
        } else {
            // Storage is mounted and the permission was already granted, so the action runs now.
            performAction(actionType);
        }
    }

    /**
     * This method is used to process permission request result
     * 
     * @param requestCode requested permission constants
     * @param permissions names of requested permissions
     * @param grantResults permission results
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Check if the only required permission has been granted
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The request code is the action code passed to requestPermissions, so it runs
            // directly. A denial, or an empty result array when the request was interrupted, shows
            // the message for that code.
            performAction(requestCode);
        } else {
            // Permission request was denied.
            showErrorDialog(this, mErrorTitle[requestCode - 10], mPermissionMsg[requestCode - 10]);
        }
    }

    /**
     * Explains that a folder has to be chosen to save the PDF file.
     *
     * @return void
     */
    private void showFolderAccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.save_chart_pdf).setMessage(R.string.saf_message);
        builder.setCancelable(false);
        // Continue leads toward the folder picker; Cancel only closes the dialog.
        builder.setPositiveButton(R.string.label_continue, new HoroscopeDialogDismissListener(this));
        builder.setNegativeButton(R.string.label_cancel, new HoroscopeDialogPlainClick());

        builder.create().show();
    }

    /**
     * Shows the message for unsubscribed users before saving a PDF.
     *
     * @return void
     */

    private void showUnsubscribedPdfDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.save_chart_pdf)
                .setMessage("An unsubscribed user can generate UNLIMITED PARTIAL horoscope PDF report. For UNLIMITED COMPLETE horoscope PDF report, please opt for yearly or half-yearly subscription. For more details, please check Subscribe page (last button) in Home screen. Continue unsubscribed ?");
        builder.setCancelable(false);
        // "Subscribe Now" and "Continue" each get their own listener.
        builder.setPositiveButton("Subscribe Now", new HoroscopeDialogClick(this));
        builder.setNegativeButton("Continue", new HoroscopeDialogFieldClick(this));

        builder.create().show();
    }

    /**
     * Shows the list of abbreviations.
     *
     * @return void
     */
    public void showAbbreviations(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.abbreviations2);
        // The list is HTML with line breaks, converted through fromHtml.
        builder.setMessage(
                AstroHelpers.fromHtml("(R): Retrograde <br> (C): Combust <br> (RC): Retrograde and Combust <br> (AK): Atma Karaka <br> (AmK): Amatya Karaka <br> (BK): Bhratri Karaka <br> (MK): Matri Karaka <br> (PiK): Pitri Karaka <br> (PK): Putra Karaka <br> (GK): Gnyati Karaka <br> (DK): Dara Karaka <br> (RL): Rashi Lord <br> (NL): Nakshatra Lord <br> (SL): Sub Lord <br> (SSL): Sub Sub Lord"));
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.button_ok, new HoroscopeDialogNegativeListener());

        builder.create().show();
    }

    /**
     * Takes persistent access to the chosen folder and saves the PDF there.
     *
     * @param activityResult as ActivityResult
     * @return void
     */
    public static void onPdfFolderResult(HoroscopeActivity host, ActivityResult activityResult) {
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent intent = activityResult.getData();
            if (intent == null) {
                AstroHelpers.showSnackbar(host.coordinatorLayout, "No folder selected to save PDF file.");
                return;
            }

            Uri uri = intent.getData();
            if (uri != null) {
                // Only the read and write bits the picker granted are kept, because
                // takePersistableUriPermission accepts no other flags.
                int takeFlags = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Persisting the grant lets later requestActionPermission calls find this folder
                // and skip the picker.
                host.getContentResolver().takePersistableUriPermission(uri, takeFlags);
                host.mDir = DocumentFile.fromTreeUri(host, uri);
                // With mDir set, the PDF action continues at once.
                host.performAction(REQUEST_PERMISSION_SAVE_PDF);
            } else {
                AstroHelpers.showSnackbar(host.coordinatorLayout, "No folder selected to save PDF file.");
            }
        } else {
            AstroHelpers.showSnackbar(host.coordinatorLayout, "No folder selected to save PDF file.");
        }
    }

    /**
     * This method opens PDF document or starts another activity to share PDF
     * file
     *
     * @param fileUri as Uri
     * @param fileName as String
     * @return void
     */
    public static void openOrSharePdf(HoroscopeActivity host, Uri fileUri, String fileName,
            RadioButton mOpenRadio, View view) {
        Context context =  view.getContext();

        File file = null;
        // Android 11 and newer rely on the URI returned by the report; older versions rebuild the
        // path in the JyotishApp folder and check that the file exists.
        if (AstroHelpers.isAndroid11OrNewer()) {
            if (fileUri == null) {
                Toast.makeText(context, "Error opening Horoscope PDF", Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            file = new File(Environment.getExternalStorageDirectory() + "/JyotishApp", fileName);
            if (!file.exists()) {
                Toast.makeText(context, "Error opening Horoscope PDF", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // The radio button chooses the action: unchecked shares the PDF through a chooser, checked
        // opens it in a viewer.
        if (!mOpenRadio.isChecked()) { // Share PDF
            Intent intentShareFile;
            Uri uri;
            try {
                intentShareFile = new Intent(Intent.ACTION_SEND);
                if (AstroHelpers.isAndroid11OrNewer()) {
                    intentShareFile.setDataAndType(fileUri, "application/pdf");
                    intentShareFile.putExtra(Intent.EXTRA_STREAM, fileUri);
                } else {
                    if (file == null) {
                        Toast.makeText(context, "Error opening Horoscope PDF", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        // A file path cannot be handed to other apps directly, so it is wrapped in
                        // a content URI under the package name plus ".provider"; that authority
                        // must match a FileProvider declared for the app.
                        String AUTHORITY = context.getApplicationContext().getPackageName() + ".provider";
                        uri = FileProvider.getUriForFile(context, AUTHORITY, file);
                        intentShareFile.setDataAndType(uri, "application/pdf");
                        intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                }

                host.startActivity(Intent.createChooser(intentShareFile, "Send Horoscope PDF"));
            } catch (Exception e) {
                Toast.makeText(context, "Error sending Horoscope PDF", Toast.LENGTH_LONG).show();
            }
        } else { // Open PDF
            Intent target;
            Uri uri;
            try {
                target = new Intent(Intent.ACTION_VIEW);
                target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (AstroHelpers.isAndroid11OrNewer()) {
                    target.setDataAndType(fileUri, "application/pdf");
                } else {
                    if (file == null) {
                        Toast.makeText(context, "Error opening Horoscope PDF", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        String AUTHORITY = context.getApplicationContext().getPackageName() + ".provider";
                        uri = FileProvider.getUriForFile(context, AUTHORITY, file);
                        target.setDataAndType(uri, "application/pdf");
                    }
                }
                // The read grant lets the viewing app open the content URI.
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    host.startActivity(target);
                } catch (ActivityNotFoundException anf) {
                    Toast.makeText(context, "No application available to view PDF", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, "Error opening Horoscope PDF", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void onNavHeaderClicked(HoroscopeActivity host, View view) {
        // Tapping the header background starts the wallpaper flow with its confirmation dialog.
        host.refreshNavHeader(true);
    }

    public static boolean onDateNavItemSelected(HoroscopeActivity host, int[] arr, MenuItem item) {
        for (int idx = 0; idx < arr.length; idx++) {
            if (item.getItemId() == arr[idx]) {
                // Maps the tapped id's index to a step: nav_date1 at index 1 gives 0, nav_date4
                // gives 3, and nav_date11 gives 10, the custom step.
                host.dateNav = idx - 1;
                // The custom step with no value set still becomes active but shows a hint first.
                // The step then falls back to whatever adjustDate does with a step of 0 minutes.
                if ((host.dateNav == 10) && (host.mCustomNav == 0)) {
                    Toast.makeText(host,
                            "Set Custom value in Settings section. Default Custom value is 3 minutes.",
                            Toast.LENGTH_LONG).show();
                    return true;
                }

                break;
            }
        }

        // Always reports the click as handled, including ids not in the array.
        return true;
    }

    // Takes a literal message string; showMessageDialog below is the same dialog for a message
    // given as a resource id.
    private void showErrorDialog(AppCompatActivity host, int titleResId, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setTitle(titleResId).setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_ok, new HoroscopeDialogThirdOnly());

        builder.create().show();
    }

    private void showMessageDialog(AppCompatActivity host, int titleResId, int messageResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setTitle(titleResId).setMessage(messageResId);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_ok, new HoroscopeDialogClickListener());

        builder.create().show();
    }

    public static void resetBackPressFlag(HoroscopeActivity host) {
        // Disarms the double-back exit, so the next back press shows the hint again.
        host.backFlag = false;
    }

    public static void dismissAbbreviationDialog(DialogInterface dialog, int position) {
        dialog.dismiss();
    }

    public static void gatePhoneField(boolean restrictPdfFlag, EditText editPhone, View view) {
        // While restrictPdfFlag is true the field stays as it is and a subscribe hint appears;
        // otherwise it is enabled and focused.
        if (restrictPdfFlag) { // Cannot be edited by unsubscribed users
            Toast.makeText(view.getContext(), "Please subscribe App to use this feature", Toast.LENGTH_LONG).show();
        } else {
            editPhone.setEnabled(true);
            editPhone.requestFocus();
        }
    }

    public static void gateAddressField(boolean restrictPdfFlag, EditText editAddress, View view) {
        if (restrictPdfFlag) { // Cannot be edited by unsubscribed users
            Toast.makeText(view.getContext(), "Please subscribe App to use this feature", Toast.LENGTH_LONG).show();
        } else {
            editAddress.setEnabled(true);
            editAddress.requestFocus();
        }
    }

    public static void gateCheckBox(boolean restrictPdfFlag, CheckBox chkSendAll, View view) {
        // A restricted user's tap is reverted by unchecking the box, so chkSendAll never reaches
        // onSavePdfConfirmed as checked.
        if (restrictPdfFlag) { // Cannot be checked by unsubscribed users
            chkSendAll.setChecked(false);
            Toast.makeText(view.getContext(), "Please subscribe App to use this feature", Toast.LENGTH_LONG).show();
        }
    }

    public static void gateNameField(boolean restrictPdfFlag, EditText editName, View view) {
        if (restrictPdfFlag) { // Cannot be edited by unsubscribed users
            Toast.makeText(view.getContext(), "Please subscribe App to use this feature", Toast.LENGTH_LONG).show();
        } else {
            editName.setEnabled(true);
            editName.requestFocus();
        }
    }

    public static void onSubscribeConfirmed(HoroscopeActivity host, DialogInterface dialog, int id) {
        // Leaves this screen; startSubscribeActivity finishes the activity.
        host.startSubscribeActivity();
    }

    public static void launchFolderPicker(HoroscopeActivity host, DialogInterface dialog, int id) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // The persistable flag is what lets onPdfFolderResult keep the folder grant across
        // restarts.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        host.folderPickLauncher.launch(intent);
    }

    /**
     * Writes saved Horoscope data to a text file in the chosen folder.
     *
     * @param activityResult as ActivityResult is a value object having requestCode,
     *                       resultCode & data fields
     */
    public static void exportChartsToFile(HoroscopeActivity host, ActivityResult activityResult) {
        String keyData;

        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent intent = activityResult.getData();
            if (intent == null) {
                AstroHelpers.showSnackbar(host.coordinatorLayout, "No folder selected to save file.");
                return;
            }

            try {
                Uri uri = intent.getData();
                if (uri == null) {
                    AstroHelpers.showSnackbar(host.coordinatorLayout, "No folder selected to save file.");
                    return;
                }
                // The picked tree must resolve to an existing directory, or the export stops with
                // the no-folder message.
                DocumentFile destinationFolder = DocumentFile.fromTreeUri(host, uri);
                if (destinationFolder == null || !destinationFolder.exists() ||
                        !destinationFolder.isDirectory()) {
                    AstroHelpers.showSnackbar(host.coordinatorLayout, "No folder selected to save file.");
                } else {
                    // An existing file is reused, found under the name with or without ".txt";
                    // otherwise a plain-text file is created under the bare name.
                    DocumentFile mAstroFile = destinationFolder
                            .findFile("JyotishAppCharts.txt");
                    if (mAstroFile == null) {
                        mAstroFile = destinationFolder.findFile("JyotishAppCharts");
                    }

                    if (mAstroFile == null) {
                        mAstroFile = destinationFolder.createFile("text/plain",
                                "JyotishAppCharts");
                    }

                    if (mAstroFile != null) {
                        Map<String, ?> data = PrefsStore.getAllCharts(host);
                        // An empty store writes nothing and shows no message.
                        if (data != null && !data.isEmpty()) {
                            BufferedWriter writer;
                            OutputStream mOutputStream;

                            // Mode "wt" truncates the existing file, so the export replaces its
                            // contents instead of appending.
                            mOutputStream = host.getContentResolver().openOutputStream(mAstroFile.getUri(), "wt");
                            writer = new BufferedWriter(
                                    new OutputStreamWriter(mOutputStream, StandardCharsets.UTF_8));

                            try {
                                for (Map.Entry<String, ?> entry : data.entrySet()) {
                                    keyData = entry.getKey();
                                    Object value = entry.getValue();
                                    // Same name:::value line format as the legacy export, so both
                                    // files import the same way.
                                    writer.write(keyData + ":::" + value.toString());
                                    writer.newLine();
                                }

                                writer.flush();
                            } finally {
                                writer.close();
                            }
                            // Exported chart data successfully
                            host.showMessageDialog(host, R.string.export_chart, R.string.export_charts_text4);
                        }
                    } else {
                        // Error occurred exporting chart data
                        AstroHelpers.showSnackbar(host.coordinatorLayout, "Error occurred, please try again.");
                    }
                }
            } catch (Exception e) {
                // Error occurred exporting chart data
                AstroHelpers.showSnackbar(host.coordinatorLayout, "Error occurred, please try again.");
            }
        } else {
            AstroHelpers.showSnackbar(host.coordinatorLayout, "No folder selected to save file.");
        }
    }
    
    /**
     * Imports Horoscope data from the selected text file.
     *
     * @param activityResult as ActivityResult is a value object having requestCode,
     *                       resultCode & data fields
     */
    public static void importChartsFromFile(HoroscopeActivity host, ActivityResult activityResult) {
        String keyData = "";
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent intent = activityResult.getData();
            if (intent == null) {
                return;
            }
            
            try {
                Uri uri = intent.getData();
                if (uri == null) {
                    String errorMsg = "Error while importing Horoscope data from file: " + keyData;
                    errorMsg += ". Please share the screenshot of this message to developer Email ID mentioned in the About section of this App.";
                    errorMsg += " Error:URI is NULL.";
                    host.showErrorDialog(host, R.string.import_chart, errorMsg);
                    return;
                }
                // The URI is kept in keyData so the error messages below can say which file
                // failed.
                keyData = uri.toString();
                InputStream mInputStream = host.getContentResolver().openInputStream(uri);
                if (mInputStream != null) {
                    BufferedReader reader;
                    String line;
                    String[] keyValue;
                    reader = new BufferedReader(
                            new InputStreamReader(mInputStream, StandardCharsets.UTF_8));
                    try {
                        // Blank lines are skipped. A non-blank line without ":::" makes
                        // keyValue[1] throw, which ends in the catch below; the lines stored
                        // before it stay saved.
                        while ((line = reader.readLine()) != null) {
                            if (!line.isEmpty()) {
                                keyValue = line.trim().split(":::");
                                // An imported name replaces a saved chart with the same name,
                                // without asking.
                                PrefsStore.putChart(host, keyValue[0], keyValue[1]);
                            }
                        }
                    } finally {
                        reader.close();
                    }
                    host.showMessageDialog(host, R.string.import_chart, R.string.import_charts_text2);
                } else {
                    String errorMsg = "Please share the screenshot of this ERROR message to developer Email ID mentioned in the About section of this App.";
                    errorMsg += " ERROR while importing Horoscope data from file: " + keyData;
                    errorMsg += ". Error: INS is NULL.";
                    host.showErrorDialog(host, R.string.error_title, errorMsg);
                }
            } catch (Exception e) {
                String errorMsg = "Please share the screenshot of this ERROR message to developer Email ID mentioned in the About section of this App.";
                errorMsg += " ERROR while importing Horoscope data from file: " + keyData;
                errorMsg += ". Error: " + Log.getStackTraceString(e);
                host.showErrorDialog(host, R.string.error_title, errorMsg);
            }
        }
    }

    public static void onWallpaperPickConfirmed(HoroscopeActivity host, DialogInterface dialog, int id) {
        host.requestActionPermission(REQUEST_PERMISSION_WALLPAPER);
    }

    /**
     * Decodes a picked image and closes its stream. A file that is not an image gives null, after
     * the same message as any other failure to read the picture.
     */
    private static Bitmap decodePickedImage(HoroscopeActivity host, InputStream stream) throws IOException {
        // The stream is closed in finally whether decoding succeeds or throws. A null bitmap means
        // the data was not a decodable image, and the snackbar is shown before null is returned.
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(stream);
        } finally {
            stream.close();
        }
        if (bitmap == null) {
            AstroHelpers.showSnackbar(host.coordinatorLayout,
                    host.getResources().getString(R.string.user_photo_msg5));
        }
        return bitmap;
    }

    public static void saveWallpaperResult(HoroscopeActivity host, ActivityResult activityResult) {
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent largeIcon = activityResult.getData();
            if (largeIcon == null) {
                return;
            }
            
            try {
                Uri selectedImage = largeIcon.getData();
                if (selectedImage == null) {
                    AstroHelpers.showSnackbar(host.coordinatorLayout,
                            host.getResources().getString(NPFog.d(2130800378)));
                    return;
                }
                InputStream mInputStream = host.getContentResolver()
                        .openInputStream(selectedImage);
                if (mInputStream == null) {
                    AstroHelpers.showSnackbar(host.coordinatorLayout,
                            host.getResources().getString(R.string.user_photo_msg5));
                    return;
                }

                Bitmap bitmap = decodePickedImage(host, mInputStream);
                if (bitmap == null) {
                    return;
                }

                Bitmap bitmapImage;
                // The picture is scaled and center-cropped to 800 × 600 before it is stored.
                bitmapImage = ThumbnailUtils.extractThumbnail(bitmap, 800, 600);

                File imgFile;
                // Always overwrites the single wallpaper_app.png file that refreshNavHeader loads
                // at startup.
                imgFile = new File(host.getFilesDir(), "wallpaper_app.png");

                FileOutputStream mFileOutputStream;
                mFileOutputStream = new FileOutputStream(imgFile);
                try {
                    // PNG is lossless, so the quality value 100 is ignored by compress.
                    bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, mFileOutputStream);
                    mFileOutputStream.flush();
                } finally {
                    mFileOutputStream.close();
                }

                // The header is reloaded from the saved file, so what is shown matches what the
                // next launch will load.
                host.headerView.setBackground(Drawable.createFromPath(imgFile.getPath()));
                AstroHelpers.showSnackbar(host.coordinatorLayout, host.getResources().getString(NPFog.d(2130799736)));
            } catch (Exception e) {
                AstroHelpers.showSnackbar(host.coordinatorLayout,
                        host.getResources().getString(R.string.user_photo_msg5));
            }
        }
    }

    public static void saveUserPhotoResult(HoroscopeActivity host, ActivityResult activityResult) {
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent bimage = activityResult.getData();
            if (bimage == null) {
                return;
            }
            
            try {
                Uri selectedImage = bimage.getData();
                if (selectedImage == null) {
                    AstroHelpers.showSnackbar(
                            host.coordinatorLayout,
                            host.getResources().getString(NPFog.d(2130800378)));
                    return;
                }
                InputStream mInputStream = host.getContentResolver().openInputStream(selectedImage);
                if (mInputStream == null) {
                    AstroHelpers.showSnackbar(
                            host.coordinatorLayout,
                            host.getResources().getString(R.string.user_photo_msg5));
                    return;
                }

                int size;
                // The photo is cropped to a square of 80 dp in pixels, for example 160 × 160 at
                // density 2.0.
                size = AstroHelpers.dpToPx(80.0F, host);

                Bitmap bimage2;
                Bitmap decoded = decodePickedImage(host, mInputStream);
                if (decoded == null) {
                    return;
                }
                bimage2 = ThumbnailUtils.extractThumbnail(decoded, size, size);

                File imgFile;
                // The file name is the chart's cached name with spaces as underscores, the name
                // onHoroscopeGenerated looks up when the chart is opened again.
                imgFile = new File(host.getFilesDir(),
                        host.chartData.getCachedText().replaceAll(" ", "_") + ".png");

                FileOutputStream mFileOutputStream;
                mFileOutputStream = new FileOutputStream(imgFile);
                try {
                    bimage2.compress(Bitmap.CompressFormat.PNG, 100, mFileOutputStream);
                    mFileOutputStream.flush();
                } finally {
                    mFileOutputStream.close();
                }

                // The header shows the stored thumbnail at once, without reopening the chart.
                host.userPhotoView.setImageBitmap(bimage2);
                AstroHelpers.showSnackbar(host.coordinatorLayout, host.getResources().getString(NPFog.d(2130799717)));
            } catch (Exception e) {
                AstroHelpers.showSnackbar(host.coordinatorLayout,
                        host.getResources().getString(R.string.user_photo_msg5));
            }
        }
    }

    // Each of these helpers only dismisses the dialog it is given.
    public static void dismissInfoDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
    public static void dismissSafNotice(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    public static void dismissSaveNotice(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    public static void dismissPhotoPrompt(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    public static void dismissExportNotice(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    public static void dismissImportNotice(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    public static void dismissSpeechNotice(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    public static void dismissPdfNotice(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    public static void dismissRequestDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    public static void dismissErrorDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    public static void dismissNotice(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    public static void bindPdfShareButton(HoroscopeActivity host, AlertDialog dialog,
            Uri fileUri, String fileName, RadioButton mOpenRadio, DialogInterface d2) {
        // getButton returns the button only after the dialog is shown. Setting the click listener
        // directly on the button replaces the dialog's own handling, so pressing Continue runs the
        // open/share step and leaves the dialog open.
        Button shareButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        shareButton.setOnClickListener(new HoroscopeRadioClickListener(host, fileUri, fileName,
                mOpenRadio));
    }
}
