/*
 * Shows transits for a birth rashi and nakshatra chosen in a spinner. For the current date it
 * draws the planets in one of three chart forms and fills three lists: Moon, Jupiter and Saturn
 * strength rows, nakshatra change times, and a good/bad vedha row per planet. onCreate reads the
 * settings, builds the views and calls setInitialStateAndRender. Later the spinner, the
 * previous/next buttons and the edit dialog's result each rebuild a BirthData and pass it to
 * loadGocharaDetails. The int date fields and mData are kept in step through storeDateFields, and
 * they travel to and from the dialog as a ten-int array. The static handlers take the activity as
 * an argument so the listener classes can reach its private state.
 */
package com.gartalia.jyotisha.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.canvas.EastChartView;
import com.gartalia.jyotisha.canvas.NorthChartView;

import app.listeners.GocharaActivityResult;
import app.listeners.GocharaDateClick;
import app.listeners.GocharaKey;
import app.listeners.GocharaTouch;

import app.adapters.DetailListAdapter;
import app.adapters.SpinnerArrayAdapter;

import app.chart2.AstroConstants;
import app.chart2.Almanac;
import app.chart2.Ayanamsa;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.PanchangaData;

import lanvomex.Panchanga;
import lanvomex.TaraCalculator;

import app.astro.DeltaT;

import app.astro.util.AstroHelpers;
import app.astro.util.BugReportDialogs;
import app.astro.util.ChartRecord;
import app.astro.util.InsetsHelper;
import app.astro.util.PrefsStore;

import org.joda.time.DateTime;
import org.joda.time.IllegalInstantException;

import java.util.ArrayList;
import java.util.List;

/**
 * The text-grid chart layout is inflated with a null parent in onCreate and then added to the
 * FrameLayout, which is why InflateParams is suppressed.
 */
@SuppressLint("InflateParams")
public class GocharaActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Date fields mirror mData. They stay at these defaults until storeDateFields runs, and mMonth
     * holds one less than BirthData.getMonth().
     */
    private int mDay = -1, mMonth = -1, mYear = -1, mHour = 1, mMinute = 1, mSecond = 0, mHalfday = 0;
    private int mZoneHours = 5, mZoneMinutes = 30, mZoneSign = 1;

    /**
     * Spinner position of the chosen rashi/nakshatra; 0 means none chosen, and the detail lists
     * are then left empty.
     */
    private int mSelection = 0;
    private int mChartType = 0;
    /**
     * Holds the twelve text-cell view ids only for chart type 0; for the other types it stays a
     * zero-filled array and is never read.
     */
    private int[] mCellIds = new int[12];
    private BirthData mData;

    private CalcSettings mSettings;
    private String mDate;

    /**
     * Holds the sign names (RASHIS or RASHIS_ALTERNATE), indexed by a sign number 0 to 11, despite
     * the field name.
     */
    private String mPlanetNames[] = AstroConstants.RASHIS;
    /**
     * Planet names indexed by PanchangaData type minus one, so type 1 maps to element 0.
     */
    private String mTransits[] = AstroConstants.PLANETS;

    /**
     * Opening font tags for good and bad values, chosen in onCreate by the format setting; every
     * use closes them with </font>.
     */
    private String mOpGreen;
    private String mOpRed;

    private Spinner mSpinner;
    private TextView mDateText;
    private NorthChartView mNorthView;
    private EastChartView mEastView;
    private DividerItemDecoration mDividerItemDecoration;
    private RecyclerView mRecyclerView;
    private RecyclerView mTaraRecyclerView;
    private RecyclerView mBalaRecyclerView;

    /**
     * Becomes true only after a touch or key on the spinner, so the callback fired by the
     * programmatic setSelection does not trigger a recalculation or overwrite the saved
     * preference.
     */
    private boolean mUserDidSelectSpinner = false;
    /**
     * One hour in milliseconds, used to turn an hour count into a timestamp offset.
     */
    private final long HOUR = 1000 * 60 * 60;
    private ActivityResultLauncher<Intent> mMonthPanchangaLauncher;
    /**
     * Written by each getMoonPeakLongitudeTime call, so it always holds the sidereal Moon
     * longitude at the time given to the most recent call.
     */
    private double mMoonLongitude = 1;

    /**
     * The extras array order is day, month, year, hour, minute, halfday, zone hours, zone minutes,
     * zone sign, second. It must stay in step with startMonthPanchangaActivity.
     */
    public static void handleActivityResult(GocharaActivity myDay, ActivityResult result) {

        // A cancelled dialog, or one returning no data, leaves the current state unchanged.
        // Otherwise the returned array must hold at least ten values.
        if (result.getResultCode() == RESULT_OK) {
            Intent i = result.getData();
            if (i != null) {
                int moonCalRestored[] = i.getIntArrayExtra("ASTROLOGY_DATA");
                if (moonCalRestored != null) {
                    myDay.mDay = moonCalRestored[0];
                    myDay.mMonth = moonCalRestored[1];
                    myDay.mYear = moonCalRestored[2];

                    myDay.mHour = moonCalRestored[3];
                    myDay.mMinute = moonCalRestored[4];
                    myDay.mHalfday = moonCalRestored[5];
                    myDay.mZoneHours = moonCalRestored[6];
                    myDay.mZoneMinutes = moonCalRestored[7];
                    myDay.mZoneSign = moonCalRestored[8];
                    myDay.mSecond = moonCalRestored[9];
                }
                // With a selection the whole chart is rebuilt from the new fields. Without one,
                // only mData and the date label are refreshed, because there is nothing to compute
                // against.
                if (myDay.mSelection != 0) {
                    myDay.recalculateChart();
                } else {
                    myDay.mData = new BirthData(myDay.mDay, myDay.mMonth, myDay.mYear, myDay.mHour, myDay.mMinute,
                            myDay.mSecond, myDay.mHalfday, myDay.mZoneHours, myDay.mZoneMinutes, myDay.mZoneSign);
                    myDay.mDate = "Date: " + myDay.mData.getDateText();
                    myDay.mDateText.setText(myDay.mDate);
                }
            }
        }
    }

    /**
     * Records that the user is interacting before the spinner's selection callback can fire.
     * Returning false lets the spinner handle the touch as usual, and performClick on release
     * keeps accessibility click handling working.
     */
    public static boolean onSpinnerTouch(GocharaActivity activity, View v, MotionEvent event) {
        activity.mUserDidSelectSpinner = true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //View was touched
            v.performClick();
        }
        return false;
    }

    /**
     * Same as the touch handler for keyboard and D-pad input; returning false leaves the key to
     * the spinner.
     */
    public static boolean onSpinnerKey(GocharaActivity activity, View v, int keyCode, KeyEvent event) {
        activity.mUserDidSelectSpinner = true;
        return false;
    }

    /**
     * Packs the current date and zone into the ten-int order that handleActivityResult unpacks;
     * mSecond goes last, after the zone sign.
     */
    private void startMonthPanchangaActivity() {
        Intent i = new Intent(this, AstrologyDialogActivity.class);
        int[] chartData = new int[]{mDay, mMonth, mYear, mHour, mMinute, mHalfday, mZoneHours, mZoneMinutes, mZoneSign, mSecond};
        i.putExtra("ASTROLOGY_DATA", chartData);
        // Start the dialog with the current date values and the date-change action
        i.setAction("GartaLia_CHANGE_MYDAY_DATE");
        // The result comes back through the launcher registered in onCreate, which routes it to
        // GocharaActivityResult.
        mMonthPanchangaLauncher.launch(i);
    }

    /**
     * Returns the millisecond time at which the Moon's sidereal longitude next reaches a multiple
     * of translongitude, starting from time. It assumes the Moon moves at the speed measured over
     * the hour before time. For example, a longitude of 100 with a step of 30 leaves 100 % 30 =
     * 10, so 20 degrees to go; at 0.55 degrees per hour that is about 36.4 hours, or time plus
     * roughly 130,909,091 ms.
     */
    private double getMoonPeakLongitudeTime(long time, BirthData data, double translongitude) {
        DateTime dt = new DateTime(time, data.getZone());
        double gd = Almanac.julianDay(dt.getDayOfMonth(), dt.getMonthOfYear(), dt.getYear());

        double dhours = dt.getHourOfDay() + dt.getMinuteOfHour() / 60.0 + dt.getSecondOfMinute() / 3600.0;
        double shours = data.getZoneHours() + data.getZoneMinutes() / 60.0;

        // Removes the zone offset so the fraction added to the day number is in universal time;
        // for +5:30 with mZoneSign 1, local 12.0 hours becomes 6.5.
        dhours = dhours - data.getZoneSign() * shours;
        gd = gd + dhours / 24.0 - 0.5;

        // Correct for delta-t
        double dt0 = gd + DeltaT.correction(gd);
        // Julian centuries since the J2000 epoch (JD 2451545.0), the time argument used by
        // Panchanga.moonLongitude and Ayanamsa.
        double secs = (dt0 - 2451545.0) / 36525.0;

        // This computes the ayanamsa
        double sri = Ayanamsa.computeAyanamsa(secs, dt0, mSettings, dt.getDayOfMonth(), dt.getMonthOfYear(),
                dt.getYear());

        mMoonLongitude = Panchanga.moonLongitude(secs);
        double moon1 = mMoonLongitude;

        // Moon longitude one hour earlier
        double moon0 = Panchanga.moonLongitude(secs - 1.1407711698052658e-06);
        double dmoon = Almanac.wrapDegrees(moon1 - moon0);

        // calculate the actual longitude of the moon
        mMoonLongitude = moon1 + sri;
        mMoonLongitude = Almanac.normalizeDegrees(mMoonLongitude);
        double moonTransitionFactor = mMoonLongitude % translongitude;

        double angleDiffFinal = translongitude - moonTransitionFactor;
        double hourDecimal = angleDiffFinal / dmoon;

        return (time + hourDecimal * HOUR);
    }

    /**
     * Returns only an opening font tag, so callers must append the closing </font>. Any value
     * other than exactly "Bad" or "Good" gets the fixed orange tag.
     */
    private String getColorCode(String value) {
        return switch (value) {
            case "Bad" -> mOpRed;
            case "Good" -> mOpGreen;
            default -> "<font color='#FFAC80'>";
        };
    }

    /**
     * Fills the chart and the three lists for data. It stores data as mData first, because the
     * calculation below reads the field rather than the argument.
     */
    private void loadGocharaDetails(BirthData data) {
        storeDateFields(data);

        PanchangaData pdata[] = Panchanga.computeAllEntries(mData, false, mSettings);
        View mWaiting = findViewById(R.id.waiting);
        mWaiting.setVisibility(View.VISIBLE);
        View empty = findViewById(R.id.empty);
        empty.setVisibility(View.GONE);

        // Entries 2, 5 and 7 are read below as the Moon, Jupiter and Saturn positions; if any is
        // missing, a report dialog is shown and nothing is drawn.
        if (pdata[2] == null || pdata[5] == null || pdata[7] == null) {
            BugReportDialogs.showBugReportDialog(this, data, "GocharaActivity:loadGocharaDetails",
                    "[ PlanetData is Null ]", mSettings, false);
            return;
        }

        // Chart type comes from the settings: 0 writes HTML text into twelve cells, 1 draws the
        // north-style view, and any other value draws the east-style view.
        if (mChartType == 0) {
            String planetStrings[] = Almanac.formatPlanetLines(pdata, mData.getTimeShift(), mSettings);
            for (int i = 0; i < 12; i++) {
                TextView tview = findViewById(mCellIds[i]);
                // A cell id that is not in the inflated layout is skipped, and a sign with no
                // planets gets its old text cleared.
                if (tview != null) {
                    if (planetStrings[i] != null) {
                        tview.setText(AstroHelpers.fromHtml(planetStrings[i]));
                    } else {
                        tview.setText("");
                    }
                }
            }
        } else if (mChartType == 1) {
            String planetLabels[] = Almanac.formatSpacedPlanetLines(pdata, mData.getTimeShift(), mSettings);
            mNorthView.setSigns(planetLabels, mData.getTimeShift());
        } else {
            String planetLabels[] = Almanac.formatSpacedPlanetLines(pdata, mData.getTimeShift(), mSettings);
            mEastView.setLabels(planetLabels);
        }

        // The three lists share one divider decoration. Each list is configured only on the first
        // load, so repeated loads swap adapters without stacking extra decorations.
        if (mDividerItemDecoration == null) {
            mDividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        }

        if (mRecyclerView == null) {
            mRecyclerView = findViewById(R.id.recycler_view);
            mRecyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.addItemDecoration(mDividerItemDecoration);
            mRecyclerView.setNestedScrollingEnabled(false);
        }
        if (mTaraRecyclerView == null) {
            mTaraRecyclerView = findViewById(R.id.taravedha_recycler_view);
            mTaraRecyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            mTaraRecyclerView.setLayoutManager(mLayoutManager);
            mTaraRecyclerView.addItemDecoration(mDividerItemDecoration);
            mTaraRecyclerView.setNestedScrollingEnabled(false);
        }
        if (mBalaRecyclerView == null) {
            mBalaRecyclerView = findViewById(R.id.bala_recycler_view);
            mBalaRecyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            mBalaRecyclerView.setLayoutManager(mLayoutManager);
            mBalaRecyclerView.addItemDecoration(mDividerItemDecoration);
            mBalaRecyclerView.setNestedScrollingEnabled(false);
        }

        // From here down, mData names this local list, not the BirthData field.
        ArrayList<ChartRecord> mData = new ArrayList<>();
        ArrayList<ChartRecord> mData2 = new ArrayList<>();
        ArrayList<ChartRecord> mData3 = new ArrayList<>();

        int moonRashi = pdata[2].getIndex();
        int nakshatra = pdata[2].getCount();
        double percentage = pdata[2].getWeight();

        // Measures the Moon's hourly motion at the given time in the same way as
        // getMoonPeakLongitudeTime: the longitude now minus the longitude one hour earlier.
        double birthTimeMinusOffsetMillis = Almanac.julianDayOf(data);
        double birthTimeTcent = (birthTimeMinusOffsetMillis - 2451545.0) / 36525.0;
        double meanMotionLongitudeMoon = Panchanga.moonLongitude(birthTimeTcent);
        double meanMotionDayLongitudeMoon = Panchanga.moonLongitude(birthTimeTcent - 1.1407711698052658e-06);
        double mAngleShiftDeg = Almanac.wrapDegrees(meanMotionLongitudeMoon - meanMotionDayLongitudeMoon);

        // Estimates the ms until the weight reaches its next multiple of 13.333 degrees (one of 27
        // equal parts of 360), dividing by degrees per hour and multiplying by 3.6E06 ms per hour.
        // For example, a weight of 20 leaves 20 % 13.333 = 6.667 degrees; at 0.5 degrees per hour
        // that is 13.33 hours, about 48,000,000 ms after getMillis2().
        long millisCurrentRashi = (long) ((13.33333333333333 - percentage % 13.33333333333333) / mAngleShiftDeg * 3.6E06 + data.getMillis2());
        long millisCurrentTara = (long) ((30.0 - percentage % 30.0) / mAngleShiftDeg * 3.6E06 + data.getMillis2());
        // The same estimate for the next 30-degree boundary, moved 90 minutes earlier so the
        // refined search starts before the crossing.
        millisCurrentTara = millisCurrentTara - 90 * 60 * 1000;

        long millisTaraPeakTiming = millisCurrentRashi + 570 * 60 * 1000;

        // Each rough estimate is refined by getMoonPeakLongitudeTime, starting 30 minutes before
        // it so the crossing is still ahead of the start time.
        double mTaraChange = getMoonPeakLongitudeTime(millisCurrentRashi - 30 * 60 * 1000, data, 13.33333333333333);
        DateTime mTaraChangeDate = new DateTime((long) mTaraChange, data.getZone());

        double mRashiChange = getMoonPeakLongitudeTime(millisCurrentTara, data, 30.0);
        DateTime mRashiChangeDate = new DateTime((long) mRashiChange, data.getZone());

        // Compute the peak as 9.5 hours later
        millisTaraPeakTiming = (long) getMoonPeakLongitudeTime(millisTaraPeakTiming, data, 13.33333333333333) - 30 * 60 * 1000;

        double mTaraPeakChange = getMoonPeakLongitudeTime(millisTaraPeakTiming, data, 13.33333333333333);
        DateTime mTaraPeakDate = new DateTime((long) mTaraPeakChange, data.getZone());

        String mTaraChangeFormat = Almanac.dateTimeFormat.print(mTaraChangeDate);
        String mRashiChangeFormat = Almanac.dateTimeFormat.print(mRashiChangeDate);
        String mTaraPeakFormat = Almanac.dateTimeFormat.print(mTaraPeakDate);

        // Both indexes use mMoonLongitude as left by the last search, so they describe the Moon at
        // that later time. Multiplying by 6/80 is the same as dividing by 13.333. For example, a
        // longitude of 100 gives nakshatra index 600 / 80 = 7 and sign index 100 / 30 = 3.
        int nRashi = (int) (((mMoonLongitude) * 6.0) / 80.0);
        int nTara = (int) (((mMoonLongitude) / 30.0));

        // Element 0 of the returned array is shown as the name and is also passed to getColorCode;
        // element 1 is shown in brackets as the quality.
        String[] currentTaraData = TaraCalculator.getTaraNames(nakshatra, data.getDayShift());
        String currentTaraColor = getColorCode(currentTaraData[0]);
        String currentTaraName = currentTaraData[0];
        String currentTaraQuality = currentTaraData[1];
        mData.add(new ChartRecord("Tara-Bala", currentTaraColor + currentTaraName + "</font> (" + currentTaraQuality
                + ") <br> " + "(Till " + mTaraChangeFormat + ")",
                null, "There is Tara-Bala when transit Moon is in 2, 4, 6, 8, 9, 11, 13, 15, 17, 18, 20, 22, 24, 26, 27 Nakshatras from Janma Nakshatra."));

        String[] nextTaraData = TaraCalculator.getTaraNames(nRashi, data.getDayShift());
        String nextTaraColor = getColorCode(nextTaraData[0]);
        String nextTaraName = nextTaraData[0];
        String nextTaraQuality = nextTaraData[1];
        mData.add(new ChartRecord("", nextTaraColor + nextTaraName + "</font> (" + nextTaraQuality
                + ") <br> " + "(Till " + mTaraPeakFormat + ")",
                null, "There is Tara-Bala when transit Moon is in 2, 4, 6, 8, 9, 11, 13, 15, 17, 18, 20, 22, 24, 26, 27 Nakshatras from Janma Nakshatra."));

        // The returned title is both the shown text and the key for getColorCode, so only exactly
        // "Good" or "Bad" get the green or red tag.
        String chandraBalaTitle = TaraCalculator.getTaraQuality(moonRashi, data.getTimeShift());
        String chandraBalaColor = getColorCode(chandraBalaTitle);
        mData.add(new ChartRecord("Chandra-Bala", chandraBalaColor + chandraBalaTitle + "</font>" + " <br> "
                + "(Till " + mRashiChangeFormat + ")",
                null, "There is Chandra-Bala when transit Moon is in 1, 3, 6, 7, 10, 11 signs from Janma Rashi."));

        String chandrashtamaTitle = TaraCalculator.getTaraVerdict(moonRashi, data.getTimeShift());
        StringBuilder chandrashtamaData = new StringBuilder();
        // The end time is shown only for a verdict containing "Yes"; any other verdict is shown in
        // green with no time.
        if (chandrashtamaTitle.contains("Yes"))
            chandrashtamaData.append(mOpRed).append(chandrashtamaTitle).append("</font>")
                    .append(" <br> ").append("(Till ").append(mRashiChangeFormat).append(")");
        else
            chandrashtamaData.append(mOpGreen).append(chandrashtamaTitle).append("</font>");

        mData.add(new ChartRecord("Chandrashtama", chandrashtamaData.toString(), null,
                "Chandrashtama occurs when transit Moon is in 8th sign from Janma Rashi."));

        StringBuilder jupiterClassData = new StringBuilder();
        boolean jupiterClassification =
                TaraCalculator.isCompatible(pdata[5].getIndex(),
                        data.getTimeShift(), pdata[5].getType());
        if (jupiterClassification)
            jupiterClassData.append(mOpGreen).append("Yes (Good)").append("</font>");
        else
            jupiterClassData.append(mOpRed).append("No (Bad)").append("</font>");

        mData.add(new ChartRecord("Guru-Bala", jupiterClassData.toString(), null,
                "There is Guru-Bala when transit Jupiter is in 2, 5, 7, 9, 11 signs from Janma Rashi."));

        StringBuilder sadeSatiData = new StringBuilder();
        // A result of 12, 1 or 2 is reported as the rising, peak or setting phase in red; any
        // other number is shown as "No (Good)".
        int saturnClassification = TaraCalculator.getTaraNumber(pdata[7].getIndex(),
                data.getTimeShift());
        if (saturnClassification == 12)
            sadeSatiData.append(mOpRed).append("Yes").append("</font> (Rising Phase)");
        else if (saturnClassification == 1)
            sadeSatiData.append(mOpRed).append("Yes").append("</font> (Peak Phase)");
        else if (saturnClassification == 2)
            sadeSatiData.append(mOpRed).append("Yes").append("</font> (Setting Phase)");
        else
            sadeSatiData.append(mOpGreen).append("No (Good)").append("</font>");

        mData.add(new ChartRecord("Saturn Sade-Sati", sadeSatiData.toString(), null,
                "Saturn Sade-Sati occurs when transit Saturn is in 12, 1, 2 signs from Janma Rashi."));

        // Nakshatra and sign names for the current position come from entry 2; the second row uses
        // the later indexes from mMoonLongitude.
        String nakshatraName = AstroConstants.NAKSHATRAS[nakshatra];
        String nextRashiName = mPlanetNames[moonRashi];

        // Full mTaraChange data
        mData2.add(new ChartRecord("Nakshatra", nakshatraName + " (" + nextRashiName + ") <br> " + "(Till "
                + mTaraChangeFormat + ")"));

        nakshatraName = AstroConstants.NAKSHATRAS[nRashi];
        nextRashiName = mPlanetNames[nTara];

        // full mTaraPeakChange details
        mData2.add(new ChartRecord("", nakshatraName + " (" + nextRashiName + ") <br> " + "(Till "
                + mTaraPeakFormat + ")"));

        String jupiterPosition = "";
        String saturnPosition = "";

        for (PanchangaData pdatum : pdata) {
            if (pdatum != null) {
                // Types 0 and 10 to 13 are left out of the vedha list; only types 1 to 9 get a
                // row, and each of those has a description below.
                if (pdatum.getType() != 0) {
                    if (pdatum.getType() != 13) {

                        if (pdatum.getType() != 10
                                && pdatum.getType() != 11
                                && pdatum.getType() != 12) {

                            String planetRashiName = mPlanetNames[pdatum.getIndex()] + " - "
                                    + AstroConstants.NAKSHATRA_SHORT[pdatum.getCount()];

                            String vedhaValue;
                            if (TaraCalculator.isCompatible(pdatum.getIndex(),
                                    data.getTimeShift(), pdatum.getType()))
                                vedhaValue = mOpGreen + "Good" + "</font>";
                            else
                                vedhaValue = mOpRed + "Bad" + "</font>";

                            String vedhaDescription = null;
                            switch (pdatum.getType()) {
                                case 1:
                                    vedhaDescription = "Sun's Benefic Transits: 3, 6, 10, 11 signs from Janma Rashi.<br>Corresponding Vedha Positions: 9, 12, 4, 5 signs.";
                                    break;
                                case 2:
                                    vedhaDescription = "Moon's Benefic Transits: 1, 3, 6, 7, 10, 11 signs from Janma Rashi.<br>Corresponding Vedha Positions: 5, 9, 12, 2, 4, 8 signs.";
                                    break;
                                case 3:
                                    vedhaDescription = "Mars's Benefic Transits: 3, 6, 11 signs from Janma Rashi.<br>Corresponding Vedha Positions: 12, 9, 5 signs.";
                                    break;
                                case 4:
                                    vedhaDescription = "Mercury's Benefic Transits: 2, 4, 6, 8, 10, 11 signs from Janma Rashi.<br>Corresponding Vedha Positions: 5, 3, 9, 1, 8, 12 signs.";
                                    break;
                                case 5:
                                    vedhaDescription = "Jupiter's Benefic Transits: 2, 5, 7, 9, 11 signs from Janma Rashi.<br>Corresponding Vedha Positions: 12, 4, 3, 10, 8 signs.";
                                    // The Jupiter and Saturn labels are saved for the extra
                                    // nakshatra rows added after the loop; they stay empty if no
                                    // entry of that type appears.
                                    jupiterPosition = planetRashiName;
                                    break;
                                case 6:
                                    vedhaDescription = "Venus's Benefic Transits: 1, 2, 3, 4, 5, 8, 9, 11, 12 signs from Janma Rashi.<br>Corresponding Vedha Positions: 8, 7, 1, 10, 9, 5, 11, 3, 6 signs.";
                                    break;
                                case 7:
                                    vedhaDescription = "Saturn's Benefic Transits: 3, 6, 11 signs from Janma Rashi.<br>Corresponding Vedha Positions: 12, 9, 5 signs.";
                                    saturnPosition = planetRashiName;
                                    break;
                                case 8:
                                    vedhaDescription = "Rahu's Benefic Transits: 3, 6, 11 signs from Janma Rashi.<br>Corresponding Vedha Positions: 12, 9, 5 signs.";
                                    break;
                                case 9:
                                    vedhaDescription = "Ketu's Benefic Transits: 3, 6, 11 signs from Janma Rashi.<br>Corresponding Vedha Positions: 12, 9, 5 signs.";
                                    break;
                            }

                            mData3.add(new ChartRecord(mTransits[pdatum.getType() - 1], planetRashiName,
                                    vedhaValue, vedhaDescription));
                        }
                    }
                }
            }
        }

        // Adds a second Jupiter row judged by nakshatra count rather than sign, using the label
        // captured in the loop; element 4 of mTransits matches type 5.
        PanchangaData pDataNak = pdata[5];
        if (pDataNak != null) {
            boolean jupiterTara = TaraCalculator.isSpecialTara(pDataNak.getCount(), data.getDayShift());
            String jupiterTaraEntry;
            if (jupiterTara)
                jupiterTaraEntry = mOpGreen + "Good" + "</font>";
            else
                jupiterTaraEntry = mOpRed + "Bad" + "</font>";

            mData3.add(new ChartRecord(mTransits[4], jupiterPosition,
                    jupiterTaraEntry, "Jupiter's Benefic Transits: 2, 4, 6, 8, 9, 11, 13, 15, 17, 18, 20, 22, 24, 26, 27 Nakshatras from Janma Nakshatra."));
        }

        // The same nakshatra-based row for Saturn; element 6 of mTransits matches type 7.
        pDataNak = pdata[7];
        if (pDataNak != null) {
            boolean saturnTara = TaraCalculator.isSpecialTara(pDataNak.getCount(), data.getDayShift());
            String saturnTaraEntry;
            if (saturnTara)
                saturnTaraEntry = mOpGreen + "Good" + "</font>";
            else
                saturnTaraEntry = mOpRed + "Bad" + "</font>";

            mData3.add(new ChartRecord(mTransits[6], saturnPosition,
                    saturnTaraEntry, "Saturn's Benefic Transits: 2, 4, 6, 8, 9, 11, 13, 15, 17, 18, 20, 22, 24, 26, 27 Nakshatras from Janma Nakshatra."));
        }

        // The three lists are refilled with new adapters on each load, so results from the
        // previous date are fully replaced.
        DetailListAdapter detailListAdapter = new DetailListAdapter(mData, 0);
        mRecyclerView.setAdapter(detailListAdapter);
        mTaraRecyclerView.setAdapter(new DetailListAdapter(mData2, 0));
        mBalaRecyclerView.setAdapter(new DetailListAdapter(mData3, 1));
    }

    /**
     * Starts from a BirthData built with the no-argument constructor and shows its date. It
     * computes only if a rashi/nakshatra choice was saved earlier; otherwise it shows the empty
     * view.
     */
    private void setInitialStateAndRender() {

        BirthData data = new BirthData();
        mDate = "Date: " + data.getDateText();
        mDateText.setText(mDate);

        storeDateFields(data);

        // Load the default rashi and nakshatra selection
        mSelection = PrefsStore.getPrefInt(this, "DEFAULT_RASHI_NAKSHATRA");

        if (mSelection != 0) {
            // Selection tables hold one-based rashi and nakshatra numbers, so 1 is subtracted to
            // get the zero-based shifts used by TaraCalculator.
            data.setTimeShift(AstroConstants.RASHI_OF_SELECTION[mSelection] - 1);
            data.setDayShift(AstroConstants.NAKSHATRA_OF_SELECTION[mSelection] - 1);

            // With mUserDidSelectSpinner still false, the selection callback this may trigger does
            // nothing.
            mSpinner.setSelection(mSelection);
            try {
                loadGocharaDetails(data);
            } catch (IllegalInstantException e) {
                BugReportDialogs.showBugReportDialog(this, data, "GocharaActivity:loadGocharaDetails",
                        Log.getStackTraceString(e), mSettings, true);
            } catch (Exception e) {
                BugReportDialogs.showBugReportDialog(this, data, "GocharaActivity:loadGocharaDetails",
                        Log.getStackTraceString(e), mSettings, false);
            }
        } else {
            View mWaiting = findViewById(R.id.empty);
            mWaiting.setVisibility(View.VISIBLE);
        }
    }

    private void registerResultLauncher() {
        // Must run during onCreate, before the activity is started, as AndroidX requires for
        // registerForActivityResult.
        mMonthPanchangaLauncher = this.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new GocharaActivityResult(this)
        );
    }

    /**
     * Copies data into mData and the int fields; it must run before any method reads the fields,
     * such as startMonthPanchangaActivity or recalculateChart.
     */
    private void storeDateFields(BirthData data) {
        mData = data;
        mDay = mData.getDay();
        mMonth = mData.getMonth() - 1;
        mYear = mData.getYear();
        mHour = mData.getHour12();
        mMinute = mData.getMinute();
        mSecond = mData.getSecond();
        mHalfday = mData.getHalfday();
        mZoneHours = mData.getZoneHours();
        mZoneMinutes = mData.getZoneMinutes();
        mZoneSign = mData.getZoneSign();
    }

    /**
     * Rebuilds BirthData from the int fields, passing mMonth back in its one-lower form, applies
     * the selected shifts, and reloads; failures are shown in a report dialog instead of being
     * thrown.
     */
    private void recalculateChart() {
        BirthData data = new BirthData(mDay, mMonth, mYear, mHour, mMinute, mSecond, mHalfday, mZoneHours,
                mZoneMinutes, mZoneSign);
        data.setTimeShift(AstroConstants.RASHI_OF_SELECTION[mSelection] - 1);
        data.setDayShift(AstroConstants.NAKSHATRA_OF_SELECTION[mSelection] - 1);
        mDate = "Date: " + data.getDateText();
        mDateText.setText(mDate);
        try {
            loadGocharaDetails(data);
        } catch (IllegalInstantException e) {
            BugReportDialogs.showBugReportDialog(this, data, "GocharaActivity:loadGocharaDetails",
                    Log.getStackTraceString(e), mSettings, true);
        } catch (Exception e) {
            BugReportDialogs.showBugReportDialog(this, data, "GocharaActivity:loadGocharaDetails",
                    Log.getStackTraceString(e), mSettings, false);
        }
    }

    /**
     * Only the nextDate view steps forward; any other view passed in, such as previousDate, steps
     * back.
     */
    public void handleDateChange(View v) {
        boolean bNext = (v.getId() == R.id.nextDate);
        // Step the date forward or backward
        mData.adjustDate(bNext, 3);
        // The year must be within 1601 to 2099 after the step. Outside that range the step is
        // undone and a toast is shown.
        if (mData.getYear() >= 1601 && mData.getYear() <= 2099) {
            mDate = "Date: " + mData.getDateText();
            mDateText.setText(mDate);

            if (mSelection != 0) {
                mData.setTimeShift(AstroConstants.RASHI_OF_SELECTION[mSelection] - 1);
                mData.setDayShift(AstroConstants.NAKSHATRA_OF_SELECTION[mSelection] - 1);
                try {
                    loadGocharaDetails(mData);
                } catch (IllegalInstantException e) {
                    BugReportDialogs.showBugReportDialog(this, mData, "GocharaActivity:loadGocharaDetails",
                            Log.getStackTraceString(e), mSettings, true);
                } catch (Exception e) {
                    BugReportDialogs.showBugReportDialog(this, mData, "GocharaActivity:loadGocharaDetails",
                            Log.getStackTraceString(e), mSettings, false);
                }
            } else {
                // Without a selection, only the int fields are brought in step with the moved
                // date, so a later dialog or recalculation starts from it.
                storeDateFields(mData);
            }
        } else {
            mData.adjustDate(!bNext, 3);
            Toast.makeText(this, "Enter a valid year between 1601 and 2099.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gochara);

        AstroHelpers.setupToolbar(this, true);

        new InsetsHelper().hideStatusBar(getWindow());

        // Load the calculation settings
        mSettings = AstroHelpers.loadChartSettings(this);
        mUserDidSelectSpinner = false;

        // The getSecond and getMonthLength flags choose the alternate sign and planet name tables.
        if (mSettings.getSecond() == 1)
            mPlanetNames = AstroConstants.RASHIS_ALTERNATE;
        if (mSettings.getMonthLength() == 1)
            mTransits = AstroConstants.PLANETS_ALTERNATE;
        if (mSettings.getFormatId() == 0) {
            mOpGreen = "<font color='#006400'>";
            mOpRed = "<font color='#8B0000'>";
        } else {
            mOpGreen = "<font color='#76D1FE'>";
            mOpRed = "<font color='#FDAE68'>";
        }

        mDateText = findViewById(R.id.sunmoonPanchangaDateText);
        FrameLayout mGridView = findViewById(R.id.planets_grid);

        // Find the spinner and set its list adapter
        mSpinner = findViewById(R.id.rashiSpinner);
        mSpinner.setOnTouchListener(new GocharaTouch(this));
        mSpinner.setOnKeyListener(new GocharaKey(this));
        SpinnerArrayAdapter mSpinnerArrayAdapter = new SpinnerArrayAdapter(this,
                R.layout.spinner_item, Almanac.getNameTable(mSettings.getSecond()));

        mSpinner.setAdapter(mSpinnerArrayAdapter);
        mSpinner.setOnItemSelectedListener(this);

        // Chart type is read from the settings' getYear value; it must be set before
        // setInitialStateAndRender, because loadGocharaDetails branches on it.
        mChartType = mSettings.getYear();
        if (mChartType == 0) {
            View grid = LayoutInflater.from(this).inflate(R.layout.astrology_chart_view, null);
            mGridView.addView(grid);

            int cells[] = {R.id.cell_1, R.id.cell_2, R.id.cell_3, R.id.cell_4, R.id.cell_5, R.id.cell_6,
                    R.id.cell_7, R.id.cell_8, R.id.cell_9, R.id.cell_10, R.id.cell_11, R.id.cell_12};
            mCellIds = cells;
        } else if (mChartType == 1) {
            mNorthView = new NorthChartView(this, null);
            mGridView.addView(mNorthView);
        } else {
            mEastView = new EastChartView(this, null);
            mGridView.addView(mEastView);
        }

        // Both buttons get their own GocharaDateClick; handleDateChange tells them apart by view
        // id.
        View previousButton = findViewById(R.id.previousDate);
        previousButton.setOnClickListener(new GocharaDateClick(this));

        View nextButton = findViewById(R.id.nextDate);
        nextButton.setOnClickListener(new GocharaDateClick(this));

        // The launcher is registered before the first render, so the edit menu item always finds
        // it set.
        registerResultLauncher();
        setInitialStateAndRender();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gochara, menu);
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Ignores selections not made by the user, position 0 (no choice) and re-picking the
        // current entry. A new choice is computed first and then saved as the default that
        // setInitialStateAndRender reads.
        if (this.mUserDidSelectSpinner && position != 0 && position != mSelection) {
            mSelection = position;
            recalculateChart();
            // Save this selection as the default choice for later lookups
            PrefsStore.putPrefInt(this, "DEFAULT_RASHI_NAKSHATRA", position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Nothing to do
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The edit item opens the date dialog; its result comes back through handleActivityResult.
        if (id == R.id.edit_gochara) {
            startMonthPanchangaActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
