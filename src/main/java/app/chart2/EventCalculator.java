/*
 * Samples one body's sidereal position at successive dates within a single year and turns each
 * change between neighbouring samples into a table row. start5 launches a worker thread.
 * runComputation drives buildEventList, which calls computePosition on the shared BirthData while
 * stepping it forward, then compares consecutive PanchangaData samples and formats rows with
 * buildEventRow. computePosition picks the body by calcMode, using a per-series helper or
 * Panchanga, and applyCombustion flags combustion from the distance to the Sun. The row list and
 * any stack trace are kept in fields and reach the activity through onGocharaResult only while it
 * is alive.
 */
package app.chart2;

import android.util.Log;

import app.astro.DeltaT;
import app.astro.util.ChartRecord;
import app.astro.util.Corrections;
import com.gartalia.jyotisha.activity.NotificationsActivity;
import ephemeris.EarthSeries;
import ephemeris.JupiterSeries;
import ephemeris.MarsSeries;
import ephemeris.MercurySeries;
import ephemeris.MercuryTermSeries;
import ephemeris.MoonSeries;
import ephemeris.SaturnSeries;
import ephemeris.SunSeries;
import lanvomex.Panchanga;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Transit calculator that steps through dates to find planetary events.
 * <p>
 * Used by NotificationsActivity to show when a planet enters a new rashi or
 * nakshatra, turns direct/retrograde, or goes in or out of combustion. Runs on a
 * background thread and posts results back through the activity's runOnUiThread.
 */
public class EventCalculator {

    /**
     * Static bridge to the private publishResults; it reads resultRows and errorTrace as the last
     * computation left them.
     */
    public static void publishStatic(EventCalculator self) {
        self.publishResults();
    }

    /**
     * Blocks the calling thread for the whole computation plus its 300 ms pause, so it belongs on
     * a worker thread; the outcome is then posted to the UI thread as a RefreshRunnable built on
     * the same instance.
     */
    public static void calculateAndPublish(EventCalculator self) {
        self.runComputation();
        // The weak reference may already be cleared, and a finishing or destroyed activity is
        // skipped too; in those cases nothing is posted and the results are dropped.
        final NotificationsActivity activity = (NotificationsActivity) self.activityRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(new RefreshRunnable(self));
        }
    }

    /**
     * Target year: sampling continues only while dateTime's year equals this value.
     */
    private int searchFlag;
    /**
     * Body selector for computePosition. Value 1 takes an early path that uses only the Sun's
     * longitude. Values with no case in its switch, such as 2, yield a placeholder entry.
     */
    private int calcMode;
    /**
     * Rashi name table read by buildEventRow; buildEventList swaps it for the alternate table when
     * the settings ask, and nothing swaps it back.
     */
    private String[] signNames = AstroConstants.rashiNames;
    private CalcSettings calcSettings;
    /**
     * ChartRecord rows, header first; rebuilt from empty on each buildEventList call and handed to
     * the activity as is.
     */
    private ArrayList resultRows;
    /**
     * Start date; buildEventList advances this very object in place, so the caller's BirthData is
     * changed by a run.
     */
    private BirthData dateTime;
    /**
     * Stack trace text of the last failure, or null after a successful run; it is sent alongside
     * resultRows.
     */
    private String errorTrace;
    /**
     * Held weakly so the background work does not keep the activity from being collected.
     */
    private WeakReference activityRef;

    /**
     * Only stores its arguments; no work starts until start5 or calculateAndPublish is called.
     */
    public EventCalculator(CalcSettings calcSettings, NotificationsActivity activity, BirthData dateTime, int searchFlag, int calcMode) {
        this.searchFlag = searchFlag;
        this.calcMode = calcMode;
        this.dateTime = dateTime;
        this.calcSettings = calcSettings;
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Wraps buildEventList so that any exception becomes errorTrace instead of ending the worker
     * thread. On failure, resultRows keeps whatever rows were added before the throw.
     */
    private void runComputation() {
        // Cleared first so a later successful run does not report an earlier failure.
        errorTrace = null;
        try {
            buildEventList();
            // Pauses 300 ms after a successful build, before anything is published; an interrupt
            // ends the pause early and is otherwise ignored.
            try {
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
        } catch (Exception ex) {
            // Log.getStackTraceString turns the exception into its full trace text for the
            // activity.
            errorTrace = Log.getStackTraceString(ex);
        }
    }

    /**
     * Formats one sample as the five columns Date, Rashi, Nakshatra, Motion and Combust; kind
     * picks the event heading. Kinds without a case, such as 1 for the first sample, give a plain
     * row with no primary or secondary text.
     */
    private ChartRecord buildEventRow(PanchangaData parse, int kind) {
        String motionText;
        String combustText;
        String heading = null;
        String[] values = new String[5];
        // Column 0 is the note that computePosition stamps with the formatted date.
        values[0] = parse.getNote();
        // getIndex and getCount are used directly as array indexes; an out-of-range value throws,
        // and runComputation turns that into errorTrace.
        values[1] = this.signNames[parse.getIndex()];
        values[2] = AstroConstants.nakshatraNames[parse.getCount()];
        // isEnabled is shown as retrograde motion and isVisible as combustion, the same flags
        // buildEventList compares for kinds 4 to 7.
        if (parse.isEnabled()) {
            motionText = "Retrograde";
        } else {
            motionText = "Direct";
        }
        values[3] = motionText;
        if (parse.isVisible()) {
            combustText = "Yes";
        } else {
            combustText = "No";
        }
        values[4] = combustText;
        // Kinds 2 to 7 match the checks in buildEventList; the headings for 2 and 3 embed the new
        // rashi or nakshatra name from the columns just filled.
        switch (kind) {
            case 2 :
                heading = "Planet enters rashi " + values[1];
                break;
            case 3 :
                heading = "Planet enters nakshatra " + values[2];
                break;
            case 4 :
                heading = "Planet turned from direct to retrograde";
                break;
            case 5 :
                heading = "Planet turned from retrograde to direct";
                break;
            case 6 :
                heading = "Planet becomes combust";
                break;
            case 7 :
                heading = "Planet comes out of combust state";
                break;
        }
        ChartRecord row = new ChartRecord(values);
        // Only event rows get primary and secondary text: the date and the heading.
        if (heading != null) {
            row.setPrimary(parse.getNote());
            row.setSecondary(heading);
        }
        return row;
    }

    /**
     * Sums the six L, B and R terms of MercuryTermSeries into a three-element vector at each
     * instant. Each vector goes with its matching Sun-series vector to
     * Panchanga.longitudeSeenFrom, and both angles are normalised. The entry is built with type
     * code 5 and the ayanamsa passed as point1.
     */
    private PanchangaData computeMercuryPosition(double[] position1, double[] position2, double seed1, double seed2, double point1) {
        double[] longitudes1 = new double[]{0.0, 0.0, 0.0};
        double[] longitudes2 = new double[]{0.0, 0.0, 0.0};
        longitudes1[0] = MercuryTermSeries.l0(seed1) + MercuryTermSeries.l1(seed1) + MercuryTermSeries.l2(seed1) + MercuryTermSeries.l3(seed1) + MercuryTermSeries.l4(seed1) + MercuryTermSeries.l5(seed1);
        longitudes1[1] = MercuryTermSeries.b0(seed1) + MercuryTermSeries.b1(seed1) + MercuryTermSeries.b2(seed1) + MercuryTermSeries.b3(seed1) + MercuryTermSeries.b4(seed1) + MercuryTermSeries.b5(seed1);
        longitudes1[2] = MercuryTermSeries.r0(seed1) + MercuryTermSeries.r1(seed1) + MercuryTermSeries.r2(seed1) + MercuryTermSeries.r3(seed1) + MercuryTermSeries.r4(seed1) + MercuryTermSeries.r5(seed1);
        longitudes2[0] = MercuryTermSeries.l0(seed2) + MercuryTermSeries.l1(seed2) + MercuryTermSeries.l2(seed2) + MercuryTermSeries.l3(seed2) + MercuryTermSeries.l4(seed2) + MercuryTermSeries.l5(seed2);
        longitudes2[1] = MercuryTermSeries.b0(seed2) + MercuryTermSeries.b1(seed2) + MercuryTermSeries.b2(seed2) + MercuryTermSeries.b3(seed2) + MercuryTermSeries.b4(seed2) + MercuryTermSeries.b5(seed2);
        longitudes2[2] = MercuryTermSeries.r0(seed2) + MercuryTermSeries.r1(seed2) + MercuryTermSeries.r2(seed2) + MercuryTermSeries.r3(seed2) + MercuryTermSeries.r4(seed2) + MercuryTermSeries.r5(seed2);
        // Each instant uses its own Sun-series vector: position1 pairs with seed1 and position2
        // with seed2, so both longitudes belong to the same moment.
        double longitude1 = Panchanga.longitudeSeenFrom(longitudes1, position1);
        double longitude2 = Panchanga.longitudeSeenFrom(longitudes2, position2);
        return Panchanga.createEntry(Panchanga.toNormalizedDegrees(longitude1), Panchanga.toNormalizedDegrees(longitude2), point1, 5);
    }

    /**
     * Same pattern with EarthSeries terms and type code 3.
     */
    private PanchangaData computeVenusPosition(double[] position1, double[] position2, double seed1, double seed2, double value1) {
        double[] longitudes1 = new double[]{0.0, 0.0, 0.0};
        double[] longitudes2 = new double[]{0.0, 0.0, 0.0};
        longitudes1[0] = EarthSeries.l0(seed1) + EarthSeries.l1(seed1) + EarthSeries.l2(seed1) + EarthSeries.l3(seed1) + EarthSeries.l4(seed1) + EarthSeries.l5(seed1);
        longitudes1[1] = EarthSeries.b0(seed1) + EarthSeries.b1(seed1) + EarthSeries.b2(seed1) + EarthSeries.b3(seed1) + EarthSeries.b4(seed1) + EarthSeries.b5(seed1);
        longitudes1[2] = EarthSeries.r0(seed1) + EarthSeries.r1(seed1) + EarthSeries.r2(seed1) + EarthSeries.r3(seed1) + EarthSeries.r4(seed1) + EarthSeries.r5(seed1);
        longitudes2[0] = EarthSeries.l0(seed2) + EarthSeries.l1(seed2) + EarthSeries.l2(seed2) + EarthSeries.l3(seed2) + EarthSeries.l4(seed2) + EarthSeries.l5(seed2);
        longitudes2[1] = EarthSeries.b0(seed2) + EarthSeries.b1(seed2) + EarthSeries.b2(seed2) + EarthSeries.b3(seed2) + EarthSeries.b4(seed2) + EarthSeries.b5(seed2);
        longitudes2[2] = EarthSeries.r0(seed2) + EarthSeries.r1(seed2) + EarthSeries.r2(seed2) + EarthSeries.r3(seed2) + EarthSeries.r4(seed2) + EarthSeries.r5(seed2);
        double distance1 = Panchanga.longitudeSeenFrom(longitudes1, position1);
        double distance2 = Panchanga.longitudeSeenFrom(longitudes2, position2);
        return Panchanga.createEntry(Panchanga.toNormalizedDegrees(distance1), Panchanga.toNormalizedDegrees(distance2), value1, 3);
    }

    /**
     * Same pattern with MarsSeries terms and type code 4.
     */
    private PanchangaData computeMarsPosition(double[] position1, double[] position2, double seed1, double seed2, double value1) {
        double[] longitudes1 = new double[]{0.0, 0.0, 0.0};
        double[] longitudes2 = new double[]{0.0, 0.0, 0.0};
        longitudes1[0] = MarsSeries.l0(seed1) + MarsSeries.l1(seed1) + MarsSeries.l2(seed1) + MarsSeries.l3(seed1) + MarsSeries.l4(seed1) + MarsSeries.l5(seed1);
        longitudes1[1] = MarsSeries.b0(seed1) + MarsSeries.b1(seed1) + MarsSeries.b2(seed1) + MarsSeries.b3(seed1) + MarsSeries.b4(seed1) + MarsSeries.b5(seed1);
        longitudes1[2] = MarsSeries.r0(seed1) + MarsSeries.r1(seed1) + MarsSeries.r2(seed1) + MarsSeries.r3(seed1) + MarsSeries.r4(seed1) + MarsSeries.r5(seed1);
        longitudes2[0] = MarsSeries.l0(seed2) + MarsSeries.l1(seed2) + MarsSeries.l2(seed2) + MarsSeries.l3(seed2) + MarsSeries.l4(seed2) + MarsSeries.l5(seed2);
        longitudes2[1] = MarsSeries.b0(seed2) + MarsSeries.b1(seed2) + MarsSeries.b2(seed2) + MarsSeries.b3(seed2) + MarsSeries.b4(seed2) + MarsSeries.b5(seed2);
        longitudes2[2] = MarsSeries.r0(seed2) + MarsSeries.r1(seed2) + MarsSeries.r2(seed2) + MarsSeries.r3(seed2) + MarsSeries.r4(seed2) + MarsSeries.r5(seed2);
        double distance1 = Panchanga.longitudeSeenFrom(longitudes1, position1);
        double distance2 = Panchanga.longitudeSeenFrom(longitudes2, position2);
        return Panchanga.createEntry(Panchanga.toNormalizedDegrees(distance1), Panchanga.toNormalizedDegrees(distance2), value1, 4);
    }

    /**
     * Same pattern with JupiterSeries terms and type code 11, a code that applyCombustion
     * excludes.
     */
    private PanchangaData computeJupiterPosition(double[] position1, double[] position2, double seed1, double seed2, double value1) {
        double[] longitudes1 = new double[]{0.0, 0.0, 0.0};
        double[] longitudes2 = new double[]{0.0, 0.0, 0.0};
        longitudes1[0] = JupiterSeries.l0(seed1) + JupiterSeries.l1(seed1) + JupiterSeries.l2(seed1) + JupiterSeries.l3(seed1) + JupiterSeries.l4(seed1) + JupiterSeries.l5(seed1);
        longitudes1[1] = JupiterSeries.b0(seed1) + JupiterSeries.b1(seed1) + JupiterSeries.b2(seed1) + JupiterSeries.b3(seed1) + JupiterSeries.b4(seed1) + JupiterSeries.b5(seed1);
        longitudes1[2] = JupiterSeries.r0(seed1) + JupiterSeries.r1(seed1) + JupiterSeries.r2(seed1) + JupiterSeries.r3(seed1) + JupiterSeries.r4(seed1) + JupiterSeries.r5(seed1);
        longitudes2[0] = JupiterSeries.l0(seed2) + JupiterSeries.l1(seed2) + JupiterSeries.l2(seed2) + JupiterSeries.l3(seed2) + JupiterSeries.l4(seed2) + JupiterSeries.l5(seed2);
        longitudes2[1] = JupiterSeries.b0(seed2) + JupiterSeries.b1(seed2) + JupiterSeries.b2(seed2) + JupiterSeries.b3(seed2) + JupiterSeries.b4(seed2) + JupiterSeries.b5(seed2);
        longitudes2[2] = JupiterSeries.r0(seed2) + JupiterSeries.r1(seed2) + JupiterSeries.r2(seed2) + JupiterSeries.r3(seed2) + JupiterSeries.r4(seed2) + JupiterSeries.r5(seed2);
        double distance1 = Panchanga.longitudeSeenFrom(longitudes1, position1);
        double distance2 = Panchanga.longitudeSeenFrom(longitudes2, position2);
        return Panchanga.createEntry(Panchanga.toNormalizedDegrees(distance1), Panchanga.toNormalizedDegrees(distance2), value1, 11);
    }

    /**
     * Builds one sample for the date in birthData by converting local civil time to a Julian day
     * and applying Delta T and the ayanamsa. Calc mode 1 returns a Sun-only entry at that point.
     * Every other mode evaluates the selected body at two close instants, then marks combustion
     * and stamps the formatted date.
     */
    private PanchangaData computePosition(BirthData birthData, CalcSettings settings) {
        double julianDay;
        double centuries1;
        double ayanamsa;
        double[] longitudes1 = new double[]{0.0, 0.0, 0.0};
        double[] longitudes2 = new double[]{0.0, 0.0, 0.0};
        // Day number for the calendar date; the UT fraction of the day is added below.
        double longitude1 = Almanac.julianDay(birthData.getDay(), birthData.getMonth(), birthData.getYear());
        // Clock time as decimal hours, e.g. 10:30:36 gives 10 + 0.5 + 0.01 = 10.51.
        double longitude2 = birthData.getHourOfDay() + birthData.getMinute() / 60.0 + birthData.getSecond() / 3600.0;
        double longitude3 = birthData.getZoneHours() + birthData.getZoneMinutes() / 60.0;
        // Shifts local time to UT by the signed zone, in days. Example: 10.5 h local with zone
        // sign 1 and 5:30 adds (10.5 − 5.5)/24 ≈ 0.2083 day, less half a day.
        double julianDay0 = longitude1 + (longitude2 - birthData.getZoneSign() * longitude3) / 24.0 - 0.5;
        // Delta T is added here, so julianDay1 and everything derived from it is on that shifted
        // time scale.
        double julianDay1 = julianDay0 + DeltaT.compute(julianDay0);
        // Julian centuries from JD 2451545.0, e.g. JD 2460676.5 gives 9131.5 / 36525 = 0.25.
        double centuries = (julianDay1 - 2451545.0) / 36525.0;
        double ayanamsa1 = Ayanamsa.computeAyanamsa(centuries, julianDay1, settings, birthData.getDay(), birthData.getMonth(), birthData.getYear());
        // Second, slightly earlier instant, used only for the second-instant series and node
        // values; it comes from the uncorrected centuries and does not take the correction shifts.
        double centuries2 = centuries - 1.1407711698052658E-6;
        // A setting of -1 shifts the ayanamsa and the time by the correction terms
        if (settings.getCorrectionMode() == -1) {
            // Despite their names, julianDay and centuries1 hold centuries here, and centuries1
            // equals julianDay after both blocks.
            double adjusted = ayanamsa1 + Corrections.base() * 2.0;
            double shift = Corrections.shift();
            ayanamsa1 = adjusted + shift;
            julianDay = centuries + shift;
            centuries1 = julianDay;
        } else {
            julianDay = centuries;
            centuries1 = julianDay;
        }
        // Stacks on the first block: with both modes set to -1, the ayanamsa grows by 4·base +
        // 2·shift and the time by 2·shift.
        if (settings.getSecondCorrectionMode() == -1) {
            double adjusted = ayanamsa1 + Corrections.base() * 2.0;
            double shift = Corrections.shift();
            ayanamsa = adjusted + shift;
            julianDay += shift;
            centuries1 = julianDay;
        } else {
            ayanamsa = ayanamsa1;
            centuries1 = julianDay;
        }
        // The Sun's longitude comes from Panchanga.sunLongitude on days counted from JD 2451543.5,
        // using the Delta T adjusted julianDay1 rather than the corrected centuries.
        double longitude = Panchanga.sunLongitude(julianDay1 - 2451543.5);
        // Adding the ayanamsa and normalising gives the sidereal longitude used for the rashi and
        // for combustion distances.
        double siderealLongitude = Almanac.normalizeDegrees(longitude + ayanamsa);
        // Each rashi spans 30°, e.g. 275.4° gives index 9.
        int rashiIndex = (int) (siderealLongitude / 30.0);
        PanchangaData parse;
        if (calcMode == 1) {
            // A factor of 6/80 per degree means one nakshatra per 13°20′, e.g. 275.4° gives
            // 20.655, truncated to 20. This path returns before applyCombustion, so combustion is
            // never flagged here.
            parse = new PanchangaData(1, rashiIndex, (int) ((6.0 * siderealLongitude) / 80.0), Almanac.formatDegrees(siderealLongitude, 0, 0), false, siderealLongitude);
            parse.setNote(Almanac.dateFormat.print(birthData.getDateTime()));
            return parse;
        }
        // The series take time in units of ten Julian centuries; the first instant uses the
        // corrected time, the second the uncorrected one.
        double centuries3 = centuries1 / 10.0;
        double centuries4 = centuries2 / 10.0;
        // These Sun-series vectors go to every planet helper as the point from which the planet's
        // longitude is taken.
        longitudes1[0] = SunSeries.l0(centuries3) + SunSeries.l1(centuries3) + SunSeries.l2(centuries3) + SunSeries.l3(centuries3) + SunSeries.l4(centuries3) + SunSeries.l5(centuries3);
        longitudes1[1] = SunSeries.b0(centuries3) + SunSeries.b1(centuries3) + SunSeries.b2(centuries3) + SunSeries.b3(centuries3) + SunSeries.b4(centuries3) + SunSeries.b5(centuries3);
        longitudes1[2] = SunSeries.r0(centuries3) + SunSeries.r1(centuries3) + SunSeries.r2(centuries3) + SunSeries.r3(centuries3) + SunSeries.r4(centuries3) + SunSeries.r5(centuries3);
        longitudes2[0] = SunSeries.l0(centuries4) + SunSeries.l1(centuries4) + SunSeries.l2(centuries4) + SunSeries.l3(centuries4) + SunSeries.l4(centuries4) + SunSeries.l5(centuries4);
        longitudes2[1] = SunSeries.b0(centuries4) + SunSeries.b1(centuries4) + SunSeries.b2(centuries4) + SunSeries.b3(centuries4) + SunSeries.b4(centuries4) + SunSeries.b5(centuries4);
        longitudes2[2] = SunSeries.r0(centuries4) + SunSeries.r1(centuries4) + SunSeries.r2(centuries4) + SunSeries.r3(centuries4) + SunSeries.r4(centuries4) + SunSeries.r5(centuries4);
        // Mean longitude of the lunar node at both instants
        double longitude4 = 125.044555 - centuries * 1934.1361849 + centuries * 0.0020762 * centuries;
        // Same polynomial as longitude4 but at the second instant; neither value is reduced to
        // 0–360 here.
        double nodeLongitude2 = 125.044555 - 1934.1361849 * centuries2 + 0.0020762 * centuries2 * centuries2;
        // Codes 3–7, 10 and 11 go to the series helpers. Codes 8 and 9 use the mean node, 13 and
        // 14 use Panchanga.computeRahuLongitude, and 12 comes from Panchanga.computeRiseEntry. Any
        // other code gets a placeholder.
        switch (calcMode) {
            case 3 :
                parse = computeVenusPosition(longitudes1, longitudes2, centuries3, centuries4, ayanamsa);
                break;
            case 4 :
                parse = computeMarsPosition(longitudes1, longitudes2, centuries3, centuries4, ayanamsa);
                break;
            case 5 :
                parse = computeMercuryPosition(longitudes1, longitudes2, centuries3, centuries4, ayanamsa);
                break;
            case 6 :
                parse = computeNeptunePosition(longitudes1, longitudes2, centuries3, centuries4, ayanamsa);
                break;
            case 7 :
                parse = computeSaturnPosition(longitudes1, longitudes2, centuries3, centuries4, ayanamsa);
                break;
            case 8 :
                parse = Panchanga.createEntry(longitude4, nodeLongitude2, ayanamsa, 8);
                // Node entries are forced to the enabled state, which buildEventRow shows as
                // Retrograde, so they never produce motion-change events.
                parse.setEnabled(true);
                break;
            case 9 :
                PanchangaData parse2 = Panchanga.createEntry(longitude4, nodeLongitude2, ayanamsa, 8);
                // The point opposite the node. A single subtraction is the only wrap, so a
                // negative raw value stays negative and exactly 360 is kept as 360.
                double longitude5 = longitude4 + 180.0;
                if (longitude5 > 360.0) {
                    longitude5 -= 360.0;
                }
                // Built with 0.0 as the second longitude and type code 9, then given the label
                // computed for the node itself in parse2.
                parse = Panchanga.createEntry(longitude5, 0.0, ayanamsa, 9);
                parse.setLabel(parse2.getLabel());
                parse.setEnabled(true);
                break;
            case 10 :
                parse = computeUranusPosition(longitudes1, longitudes2, centuries3, centuries4, ayanamsa);
                break;
            case 11 :
                parse = computeJupiterPosition(longitudes1, longitudes2, centuries3, centuries4, ayanamsa);
                break;
            case 12 :
                parse = Panchanga.computeRiseEntry(julianDay1, ayanamsa);
                break;
            case 13 :
                // Same as case 8 but with node longitudes from Panchanga.computeRahuLongitude.
                parse = Panchanga.createEntry(Panchanga.computeRahuLongitude(centuries), Panchanga.computeRahuLongitude(centuries2), ayanamsa, 8);
                parse.setEnabled(true);
                break;
            case 14 :
                // Same as case 9, taking the point opposite the computeRahuLongitude value.
                double longitude6 = Panchanga.computeRahuLongitude(centuries);
                PanchangaData parse3 = Panchanga.createEntry(longitude6, Panchanga.computeRahuLongitude(centuries2), ayanamsa, 8);
                double longitude7 = longitude6 + 180.0;
                if (longitude7 > 360.0) {
                    longitude7 -= 360.0;
                }
                parse = Panchanga.createEntry(longitude7, 0.0, ayanamsa, 9);
                parse.setLabel(parse3.getLabel());
                parse.setEnabled(true);
                break;
            default :
                // Placeholder for codes without a case; it still passes through applyCombustion
                // and gets the date note.
                parse = new PanchangaData(0, 0, 0, "00:00", false, 1.0);
                break;
        }
        // Combustion needs the Sun's sidereal longitude and rashi, which is why both are computed
        // for every mode.
        applyCombustion(parse, siderealLongitude, rashiIndex);
        parse.setNote(Almanac.dateFormat.print(birthData.getDateTime()));
        return parse;
    }

    /**
     * Same pattern with MercurySeries terms and type code 7.
     */
    private PanchangaData computeSaturnPosition(double[] position1, double[] position2, double seed1, double seed2, double value1) {
        double[] longitudes1 = new double[]{0.0, 0.0, 0.0};
        double[] longitudes2 = new double[]{0.0, 0.0, 0.0};
        longitudes1[0] = MercurySeries.l0(seed1) + MercurySeries.l1(seed1) + MercurySeries.l2(seed1) + MercurySeries.l3(seed1) + MercurySeries.l4(seed1) + MercurySeries.l5(seed1);
        longitudes1[1] = MercurySeries.b0(seed1) + MercurySeries.b1(seed1) + MercurySeries.b2(seed1) + MercurySeries.b3(seed1) + MercurySeries.b4(seed1) + MercurySeries.b5(seed1);
        longitudes1[2] = MercurySeries.r0(seed1) + MercurySeries.r1(seed1) + MercurySeries.r2(seed1) + MercurySeries.r3(seed1) + MercurySeries.r4(seed1) + MercurySeries.r5(seed1);
        longitudes2[0] = MercurySeries.l0(seed2) + MercurySeries.l1(seed2) + MercurySeries.l2(seed2) + MercurySeries.l3(seed2) + MercurySeries.l4(seed2) + MercurySeries.l5(seed2);
        longitudes2[1] = MercurySeries.b0(seed2) + MercurySeries.b1(seed2) + MercurySeries.b2(seed2) + MercurySeries.b3(seed2) + MercurySeries.b4(seed2) + MercurySeries.b5(seed2);
        longitudes2[2] = MercurySeries.r0(seed2) + MercurySeries.r1(seed2) + MercurySeries.r2(seed2) + MercurySeries.r3(seed2) + MercurySeries.r4(seed2) + MercurySeries.r5(seed2);
        double distance1 = Panchanga.longitudeSeenFrom(longitudes1, position1);
        double distance2 = Panchanga.longitudeSeenFrom(longitudes2, position2);
        return Panchanga.createEntry(Panchanga.toNormalizedDegrees(distance1), Panchanga.toNormalizedDegrees(distance2), value1, 7);
    }

    /**
     * Same pattern with SaturnSeries terms and type code 10.
     */
    private PanchangaData computeUranusPosition(double[] position1, double[] position2, double seed1, double seed2, double value1) {
        double[] longitudes1 = new double[]{0.0, 0.0, 0.0};
        double[] longitudes2 = new double[]{0.0, 0.0, 0.0};
        longitudes1[0] = SaturnSeries.l0(seed1) + SaturnSeries.l1(seed1) + SaturnSeries.l2(seed1) + SaturnSeries.l3(seed1) + SaturnSeries.l4(seed1) + SaturnSeries.l5(seed1);
        longitudes1[1] = SaturnSeries.b0(seed1) + SaturnSeries.b1(seed1) + SaturnSeries.b2(seed1) + SaturnSeries.b3(seed1) + SaturnSeries.b4(seed1) + SaturnSeries.b5(seed1);
        longitudes1[2] = SaturnSeries.r0(seed1) + SaturnSeries.r1(seed1) + SaturnSeries.r2(seed1) + SaturnSeries.r3(seed1) + SaturnSeries.r4(seed1) + SaturnSeries.r5(seed1);
        longitudes2[0] = SaturnSeries.l0(seed2) + SaturnSeries.l1(seed2) + SaturnSeries.l2(seed2) + SaturnSeries.l3(seed2) + SaturnSeries.l4(seed2) + SaturnSeries.l5(seed2);
        longitudes2[1] = SaturnSeries.b0(seed2) + SaturnSeries.b1(seed2) + SaturnSeries.b2(seed2) + SaturnSeries.b3(seed2) + SaturnSeries.b4(seed2) + SaturnSeries.b5(seed2);
        longitudes2[2] = SaturnSeries.r0(seed2) + SaturnSeries.r1(seed2) + SaturnSeries.r2(seed2) + SaturnSeries.r3(seed2) + SaturnSeries.r4(seed2) + SaturnSeries.r5(seed2);
        double distance1 = Panchanga.longitudeSeenFrom(longitudes1, position1);
        double distance2 = Panchanga.longitudeSeenFrom(longitudes2, position2);
        return Panchanga.createEntry(Panchanga.toNormalizedDegrees(distance1), Panchanga.toNormalizedDegrees(distance2), value1, 10);
    }

    /**
     * Same pattern with MoonSeries terms and type code 6.
     */
    private PanchangaData computeNeptunePosition(double[] position1, double[] position2, double seed1, double seed2, double value1) {
        double[] longitudes1 = new double[]{0.0, 0.0, 0.0};
        double[] longitudes2 = new double[]{0.0, 0.0, 0.0};
        longitudes1[0] = MoonSeries.l0(seed1) + MoonSeries.l1(seed1) + MoonSeries.l2(seed1) + MoonSeries.l3(seed1) + MoonSeries.l4(seed1) + MoonSeries.l5(seed1);
        longitudes1[1] = MoonSeries.b0(seed1) + MoonSeries.b1(seed1) + MoonSeries.b2(seed1) + MoonSeries.b3(seed1) + MoonSeries.b4(seed1) + MoonSeries.b5(seed1);
        longitudes1[2] = MoonSeries.r0(seed1) + MoonSeries.r1(seed1) + MoonSeries.r2(seed1) + MoonSeries.r3(seed1) + MoonSeries.r4(seed1) + MoonSeries.r5(seed1);
        longitudes2[0] = MoonSeries.l0(seed2) + MoonSeries.l1(seed2) + MoonSeries.l2(seed2) + MoonSeries.l3(seed2) + MoonSeries.l4(seed2) + MoonSeries.l5(seed2);
        longitudes2[1] = MoonSeries.b0(seed2) + MoonSeries.b1(seed2) + MoonSeries.b2(seed2) + MoonSeries.b3(seed2) + MoonSeries.b4(seed2) + MoonSeries.b5(seed2);
        longitudes2[2] = MoonSeries.r0(seed2) + MoonSeries.r1(seed2) + MoonSeries.r2(seed2) + MoonSeries.r3(seed2) + MoonSeries.r4(seed2) + MoonSeries.r5(seed2);
        double distance1 = Panchanga.longitudeSeenFrom(longitudes1, position1);
        double distance2 = Panchanga.longitudeSeenFrom(longitudes2, position2);
        return Panchanga.createEntry(Panchanga.toNormalizedDegrees(distance1), Panchanga.toNormalizedDegrees(distance2), value1, 6);
    }

    /**
     * Each call starts a new thread running a LoadRunnable over this instance, which shares the
     * instance's fields and dateTime with it.
     */
    public void start5() {
        new Thread(new LoadRunnable(this)).start();
    }

    /**
     * Same liveness checks as calculateAndPublish; if they fail, the rows are dropped without
     * notice.
     */
    private void publishResults() {
        final NotificationsActivity activity = (NotificationsActivity) activityRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.onGocharaResult(resultRows, errorTrace);
        }
    }

    /**
     * Sets the combust flag when the entry's weight lies within the body's limit of the Sun's
     * sidereal longitude, longitude1. The limit depends on the type code and, for 4 and 6, on the
     * enabled flag. The flag is only ever set to true here, never cleared.
     */
    private void applyCombustion(PanchangaData pc, double longitude1, int rashi1) {
        int planetIndex = pc.getType();
        // Codes 1 and 8 to 14 are never marked combust; only 2 to 7 reach the distance test.
        if (!(planetIndex == 8 || planetIndex == 9 || planetIndex == 1 || planetIndex == 13 || planetIndex == 10 || planetIndex == 11 || planetIndex == 12 || planetIndex == 14)) {
            double longitude2 = Math.abs(longitude1 - pc.getWeight());
            // The plain difference is wrapped only across the 0/360 seam, when one rashi is 0 and
            // the other 11: Sun at 358° and weight 3° give 355, corrected to 5. Other rashi pairs
            // keep the raw difference.
            if (rashi1 != pc.getIndex()) {
                if (rashi1 == 0 && pc.getIndex() == 11) {
                    longitude2 = Math.abs(360.0 - longitude2);
                } else if (rashi1 == 11 && pc.getIndex() == 0) {
                    longitude2 = Math.abs(360.0 - longitude2);
                }
            }
            switch (planetIndex) {
                case 2 :
                    if (longitude2 <= 12.0) {
                        pc.setVisible(true);
                    }
                    break;
                case 3 :
                    if (longitude2 <= 17.0) {
                        pc.setVisible(true);
                        break;
                    }
                    break;
                case 4 :
                    // Type 4 uses 14° when not enabled and 12° when enabled, e.g. a distance of
                    // 13° is combust only in the first case.
                    if (!pc.isEnabled() && longitude2 <= 14.0) {
                        pc.setVisible(true);
                    }
                    if (pc.isEnabled() && longitude2 <= 12.0) {
                        pc.setVisible(true);
                        break;
                    }
                    break;
                case 5 :
                    if (longitude2 <= 11.0) {
                        pc.setVisible(true);
                        break;
                    }
                    break;
                case 6 :
                    // Type 6 likewise uses 10° when not enabled and 8° when enabled.
                    if (!pc.isEnabled() && longitude2 <= 10.0) {
                        pc.setVisible(true);
                    }
                    if (pc.isEnabled() && longitude2 <= 8.0) {
                        pc.setVisible(true);
                        break;
                    }
                    break;
                case 7 :
                    if (longitude2 <= 15.0) {
                        pc.setVisible(true);
                        break;
                    }
                    break;
            }
        }
    }

    /**
     * Fills resultRows by sampling from the current dateTime until its year leaves searchFlag. It
     * then emits a header, the first sample and one row per change between neighbouring samples.
     */
    private void buildEventList() {
        this.resultRows = new ArrayList();
        ArrayList positions = new ArrayList();
        // Picks the alternate rashi names when the settings' second value is 1, before any row is
        // built.
        if (this.calcSettings.getSecond() == 1) {
            signNames = AstroConstants.rashiNamesAlt;
        }
        // A do-while, so at least one sample is taken even when the start year differs from
        // searchFlag; otherwise the loop ends only when adjustDate moves the year off searchFlag.
        do {
            positions.add(computePosition(this.dateTime, this.calcSettings));
            // Steps dateTime in place; the step taken by adjustDate(true, 3) sets the time
            // resolution of every event found.
            this.dateTime.adjustDate(true, 3);
        } while (this.searchFlag == this.dateTime.getYear());
        int size = positions.size();
        // positions.get(0) below cannot fail, because the do-while always yields at least one
        // sample.
        this.resultRows.add(new ChartRecord(new String[]{"Date", "Rashi", "Nakshatra", "Motion", "Combust"}));
        // Kind 1 has no heading, so the starting state appears as a plain row.
        this.resultRows.add(buildEventRow((PanchangaData) positions.get(0), 1));
        for (int i = 1; i < size; i++) {
            // Checks run in a fixed order of rashi, nakshatra, motion and combustion, and at most
            // one row is added per sample. If rashi and nakshatra both change between two samples,
            // only the rashi event is recorded.
            if (((PanchangaData) positions.get(i)).getIndex() != ((PanchangaData) positions.get(i - 1)).getIndex()) {
                this.resultRows.add(buildEventRow((PanchangaData) positions.get(i), 2));
            } else if (((PanchangaData) positions.get(i)).getCount() != ((PanchangaData) positions.get(i - 1)).getCount()) {
                this.resultRows.add(buildEventRow((PanchangaData) positions.get(i), 3));
            } else if (((PanchangaData) positions.get(i)).isEnabled() != ((PanchangaData) positions.get(i - 1)).isEnabled()) {
                // Once the flags differ, exactly one branch fires: not enabled to enabled gives
                // kind 4, the reverse gives kind 5.
                if (!((PanchangaData) positions.get(i - 1)).isEnabled() && ((PanchangaData) positions.get(i)).isEnabled()) {
                    this.resultRows.add(buildEventRow((PanchangaData) positions.get(i), 4));
                } else if (((PanchangaData) positions.get(i - 1)).isEnabled() && !((PanchangaData) positions.get(i)).isEnabled()) {
                    this.resultRows.add(buildEventRow((PanchangaData) positions.get(i), 5));
                }
            } else if (((PanchangaData) positions.get(i)).isVisible() != ((PanchangaData) positions.get(i - 1)).isVisible()) {
                // Combustion changes are reported only when rashi, nakshatra and motion are all
                // unchanged; false to true gives kind 6, true to false gives kind 7.
                if (!((PanchangaData) positions.get(i - 1)).isVisible() && ((PanchangaData) positions.get(i)).isVisible()) {
                    this.resultRows.add(buildEventRow((PanchangaData) positions.get(i), 6));
                } else if (((PanchangaData) positions.get(i - 1)).isVisible() && !((PanchangaData) positions.get(i)).isVisible()) {
                    this.resultRows.add(buildEventRow((PanchangaData) positions.get(i), 7));
                }
            }
        }
    }
}
