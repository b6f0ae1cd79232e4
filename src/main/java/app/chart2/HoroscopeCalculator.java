/*
 * Finds the moment in a given year when the solar longitude, offset by an ayanamsa value, reaches
 * a target angle, builds a chart for that moment and gives it to a HoroscopeActivity. start3 runs
 * compute on a new thread through ComputeTask. calculateAndShow then posts a RefreshTask to the UI
 * thread, and that task calls showResult to pass result, chartInput, failed and errorText to the
 * activity. The worker thread writes these fields and the UI thread reads them. The activity is
 * held only weakly, so a closed screen is skipped rather than updated.
 */
package app.chart2;

import android.app.Activity;
import android.util.Log;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

import java.lang.ref.WeakReference;

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;
import org.joda.time.IllegalInstantException;

import app.astro.DeltaT;
import lanvomex.ArrayBundle;
import lanvomex.DayInfo;
import lanvomex.Lanvomex;
import lanvomex.Panchanga;

public class HoroscopeCalculator {
    private BirthData birthData;
    private BirthData chartInput;
    /**
     * Weak, so the background work does not keep a closed activity alive; both the worker and the
     * UI thread read it.
     */
    private WeakReference activityRef;
    private CalcSettings settings;
    private String errorText;
    /**
     * Null after any failure; the activity receives it together with errorText.
     */
    private Lanvomex result;
    private int year;
    /**
     * Set only for IllegalInstantException; other exceptions leave it false while still clearing
     * result.
     */
    private boolean failed = false;
    private PanchangaData moon;
    /**
     * Solar longitude in degrees at which the search in compute stops; compute may add 22.5 to it
     * and keeps the shifted value here.
     */
    private double targetAngle;
    private double firstHouseAngle;

    public HoroscopeCalculator(
            BirthData birthData,
            double targetAngle,
            double firstHouseAngle,
            int year,
            CalcSettings settings,
            HoroscopeActivity activity,
            PanchangaData moon) {
        this.birthData = birthData;
        this.year = year;
        this.targetAngle = targetAngle;
        this.firstHouseAngle = firstHouseAngle;
        this.settings = settings;
        this.activityRef = new WeakReference<>(activity);
        this.moon = moon;
    }

    public static void refreshView(HoroscopeCalculator calc) {
        calc.showResult();
    }

    /**
     * Runs compute on the calling thread, which is the worker started by start3. It then posts the
     * display step to the UI thread only if the activity still exists and is neither finishing nor
     * destroyed.
     */
    public static void calculateAndShow(HoroscopeCalculator calc) {
        calc.compute();
        Activity activity = (HoroscopeActivity) calc.activityRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(new RefreshTask(calc));
        }
    }

    private void compute() {
        errorText = null;
        this.failed = false;
        try {
            // Starts at local midnight of the birth month and day in the requested year, three
            // days early, because the search only steps forward. Joda-Time throws
            // IllegalInstantException if a daylight-saving change skips that midnight in the zone.
            DateTime date = new DateTime(year, birthData.getMonth(), birthData.getDay(),
                    0, 0, 0, birthData.getZone()).minusDays(3);

            if (settings.getLunarMonth() == -1) {
                // Example: a target of 350 with lunar month -1 becomes 372.5, then 12.5 after
                // wrapping.
                targetAngle = targetAngle + 22.5;
                if (targetAngle > 360) {
                    targetAngle -= 360;
                }
            }

            double d, delW = 0;
            double day_start = Almanac.julianDay(date.getDayOfMonth(), date.getMonthOfYear(), date.getYear());
            // Turns local midnight into UT by subtracting the zone: for +05:30 with sign 1, d is
            // 5.5, zone is -5.5, and the shift is -0.229 day.
            d = birthData.getZoneHours() + (double) birthData.getZoneMinutes() / 60.0;
            double t_zone = (double) birthData.getZoneSign() * d;
            double zone = 0.0 - t_zone;
            d = zone / 24.0;
            double jd = day_start + d - 0.5;
            double deltat = DeltaT.compute(jd);
            jd += deltat;
            // Julian centuries from 2451545.0 (J2000.0), which Ayanamsa uses.
            double epoch = (jd - 2451545.0) / 36525.0;
            double alpha = Ayanamsa.computeAyanamsa(epoch, jd, settings, date.getDayOfMonth(), date.getMonthOfYear(), date.getYear());
            double solarAN = Panchanga.sunLongitude(jd - 2451543.5) + alpha;
            solarAN = Almanac.normalizeDegrees(solarAN);

            // True when the sun starts past the target and must wrap through 360 to reach it.
            // While this holds and the sun is above 330, the gap is measured across the wrap: with
            // a target of 10 and the sun at 355, the gap is 5 + 10 = 15.
            boolean lessThan360 = solarAN > targetAngle;
            for (int y = 0; y < 2000; y++) {
                double angleDiff;
                if (lessThan360 && solarAN > 330) {
                    // the sun still has to pass 360 degrees to reach a target near 0
                    angleDiff = Math.abs(360 - solarAN) + targetAngle;
                } else {
                    angleDiff = Math.abs(targetAngle - solarAN);
                }

                // step forward in days and count the elapsed minutes
                if (angleDiff > 2.0) {
                    // The step shrinks as the gap shrinks: a 15-degree gap moves 2 days (2880
                    // minutes) per pass, and a gap under 0.015625 degrees moves half a minute per
                    // pass. delW keeps the same advance in minutes so that date can be moved at
                    // the end.
                    jd = jd + 2.0;
                    delW += 24 * 60 * 2.0;
                } else if (angleDiff > 1.0) {
                    jd = jd + 1.0;
                    delW += 24 * 60 * 1.0;
                } else if (angleDiff > 0.5) {
                    jd = jd + 0.5;
                    delW += 24 * 60 * 0.5;
                } else if (angleDiff > 0.25) {
                    jd = jd + 0.25;
                    delW += 24 * 60 * 0.25;
                } else if (angleDiff > 0.125) {
                    jd = jd + 0.125;
                    delW += 24 * 60 * 0.125;
                } else if (angleDiff > 0.0625) {
                    jd = jd + 0.0625;
                    delW += 24 * 60 * 0.0625;
                } else if (angleDiff > 0.03125) {
                    jd = jd + 0.03125;
                    delW += 24 * 60 * 0.03125;
                } else if (angleDiff > 0.015625) {
                    jd = jd + 0.015625;
                    delW += 24 * 60 * 0.015625;
                } else {
                    jd = jd + 0.00034722222222222224; // half a minute
                    delW += 0.5;
                }

                solarAN = Panchanga.sunLongitude(jd - 2451543.5) + alpha;
                solarAN = Almanac.normalizeDegrees(solarAN);

                if (lessThan360 && solarAN > 330) {
                    angleDiff = Math.abs(360 - solarAN) + targetAngle;
                } else {
                    angleDiff = Math.abs(targetAngle - solarAN);
                }

                // No stop test runs while the sun is still above 330 before wrapping. Otherwise
                // the search ends once the gap is within tolerance or the sun has passed the
                // target, and delW is cut to whole minutes. If all 2000 passes run without a
                // break, date stays three days before the birthday.
                if (!lessThan360 || solarAN < 330) {
                    if (angleDiff < 0.001388888 || (solarAN > targetAngle)) {
                        date = date.plusMinutes((int) delW);
                        break;
                    }
                }
            }

            // The month passed is one lower than Joda's 1–12 value, and the half-day field (0 for
            // AM, 1 for PM) is passed along with the 24-hour hour.
            chartInput = new BirthData(date.getDayOfMonth(), date.getMonthOfYear() - 1, date.getYear(),
                    date.getHourOfDay(), date.getMinuteOfHour(), date.getSecondOfMinute(),
                    date.get(DateTimeFieldType.halfdayOfDay()), birthData.getZoneHours(), birthData.getZoneMinutes(), birthData.getZoneSign());

            chartInput.setLongDegrees(birthData.getLongDegrees());
            chartInput.setLongMinutes(birthData.getLongMinutes());
            chartInput.setLongDirection(birthData.getLongDirection());
            chartInput.setLatDegrees(birthData.getLatDegrees());
            chartInput.setLatMinutes(birthData.getLatMinutes());
            chartInput.setLatDirection(birthData.getLatDirection());
            chartInput.setPlaceName(birthData.getPlaceName());
            chartInput.setAyanamsa(0);
            chartInput.setEnabled(false);
            // entries[2] feeds the fractional periods and moon feeds the graha periods. Both start
            // at chartInput's time, and the graha periods also use the years elapsed since birth.
            PanchangaData[] entries = Panchanga.computeAllEntries(chartInput, true, settings);
            DayInfo[] days = PlanetaryPeriods.buildFractionalPeriods(entries[2], chartInput.getMillis2(), settings);
            int tdelta = Math.abs(year - birthData.getYear());
            DayInfo[] nextDays = PlanetaryPeriods.buildGrahaPeriods(moon, chartInput.getMillis2(), tdelta, settings);
            ArrayBundle[] arrs = new ArrayBundle[19];
            for (int i = 0; i < 0 +
                    19; i++) {
                arrs[i] = Almanac.buildChartLabels(entries, i, settings);
            }

            // Done after the labels are built, so the 19 label bundles use the computed entries
            // rather than the added slots 14 and 15.
            entries = fillSignPositions(entries);
            String[] days2 = null;
            if (settings.getYear() == 0) {
                days2 = Almanac.formatSignLines(entries, settings);
            } else {
                days2 = Almanac.formatSpacedLines(entries, settings);
            }
            result = new Lanvomex(entries, days2);
            result.setFestivals(arrs);
            result.setDays(days);
            result.setNextDays(nextDays);
            try {
                // A 300 ms pause; an interrupt is ignored and the computed result is kept.
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
        } catch (IllegalInstantException clashException) {
            // A local time that a daylight-saving change skips; failed lets the activity tell this
            // case apart from other errors.
            result = null;
            failed = true;
            errorText = Log.getStackTraceString(clashException) + "#tajakaYear:" + year;
        } catch (Exception e) {
            // Any other error: result is cleared, failed stays false, and errorText holds the
            // stack trace plus the year.
            result = null;
            errorText = Log.getStackTraceString(e) + "#tajakaYear:" + year;
        }
    }

    private PanchangaData[] fillSignPositions(PanchangaData[] entries) {
        // Each slot is filled from the input element at the index given by an entry's getType(),
        // so the input is expected in type order. A type of 16 or more throws, and compute catches
        // it.
        PanchangaData[] entriesFinal = new PanchangaData[16];

        for (PanchangaData e : entries) {
            entriesFinal[e.getType()] = entries[e.getType()];
        }
        int tdelta = Math.abs(year - birthData.getYear());

        // Slot 15 replaces any input entry of that type with the first-house angle advanced one
        // sign (30 degrees) per year since birth. Example: 100 degrees, 5 years on, gives 250,
        // index 8 and count (int)(6*250/80) = 18.
        entriesFinal[15] = new PanchangaData(15);
        double newDegrees = HoroscopeCalculator.this.firstHouseAngle + tdelta * 30.0;
        newDegrees = Almanac.normalizeDegrees(newDegrees); // normalizing it

        entriesFinal[15].setWeight(newDegrees);
        entriesFinal[15].setVisible(false);
        entriesFinal[15].setEnabled(false);
        entriesFinal[15].setIndex((int) (newDegrees / 30.0));
        int pad = (int) (6.0 * newDegrees / 80.0);
        entriesFinal[15].setCount(pad);
        entriesFinal[15].setLabel(Almanac.formatDegrees(newDegrees, 0, 0));

        // Slot 14 is always a new, empty entry.
        entriesFinal[14] = new PanchangaData(14);
        return entriesFinal;
    }

    private void showResult() {
        HoroscopeActivity activity = (HoroscopeActivity) activityRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.refreshVarshaphalaFragment(result, chartInput, failed, errorText);
        }
    }

    /**
     * Each call starts a new thread that writes the same fields, so a second call before the first
     * ends can mix their results.
     */
    public void start3() {
        new Thread(new ComputeTask(this)).start();
    }
}
