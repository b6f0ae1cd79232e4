/*
 * Computes a chart's table of positions from birth data: an ascendant entry, series-based ecliptic
 * longitudes for several bodies, node points and a further point from an external ephemeris, all
 * shifted by the offset from Ayanamsa.computeAyanamsa. computeAllEntries drives the work: it turns
 * the birth time into a Julian day, evaluates each series now and one hour earlier, and passes
 * both longitudes to createEntry, which derives the sign index and a direction flag. It then flags
 * entries close to the Sun entry and ranks entries by degrees within their sign.
 * computeSpecialPoints runs afterwards on that table, adding fixed offsets from the Sun and
 * ascendant degrees taken at times cut out of the day or night span.
 */
package lanvomex;

import java.util.HashMap;
import java.util.Map;

import app.chart2.Almanac;
import app.chart2.AstroConstants;
import app.chart2.Ayanamsa;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.GrahaState;
import app.chart2.PanchangaData;

import app.astro.DeltaT;
import app.astro.Ephemeris;
import app.astro.util.AstroHelpers;

import ephemeris.EarthSeries;
import ephemeris.JupiterSeries;
import ephemeris.MarsSeries;
import ephemeris.MercurySeries;
import ephemeris.MercuryTermSeries;
import ephemeris.MoonSeries;
import ephemeris.SaturnSeries;
import ephemeris.SunSeries;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public abstract class Panchanga {
    /**
     * Each triple is (longitude, latitude, radius) in radians. Both are projected onto the
     * ecliptic x–y plane, and the angle of the vector pair1 − pair2 is returned; latitude only
     * shortens the projected radius. atan2 gives (−π, π] and the fix below maps it to [0, 2π). Two
     * equal points give atan2(0, 0) = 0.
     */
    public static double longitudeSeenFrom(double[] pair1, double[] pair2) {
        double xPart1 = pair1[2] * Math.cos(pair1[1]) * Math.cos(pair1[0]);
        double xPart2 = pair2[2] * Math.cos(pair2[1]) * Math.cos(pair2[0]);
        double yPart1 = pair1[2] * Math.cos(pair1[1]) * Math.sin(pair1[0]);
        double yPart2 = pair2[2] * Math.cos(pair2[1]) * Math.sin(pair2[0]);
        double angle = Math.atan2(yPart1 - yPart2, xPart1 - xPart2);
        if (angle < 0.0D) {
            angle += 6.283185307179586D;
        }
        return angle;
    }

    /**
     * Arguments are Julian day, the offset added to every longitude, place longitude, place
     * latitude in degrees, and the DeltaT value passed on to Almanac.localSiderealHours. The
     * ascendant goes through createEntry as a type-0 entry, and four extra values are stored
     * through its setters.
     */
    public static PanchangaData computeAscendant(double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, double paramDouble5) {
        // Sidereal hours times 15 gives degrees; a single wrap only lands in range when the
        // product is less than one turn outside [0, 360].
        double d = Almanac.localSiderealHours(paramDouble1, paramDouble3, paramDouble5) * 15.0D;
        if (d > 360.0D)
            d -= 360.0D;
        if (d < 0.0D)
            d += 360.0D;
        d = Math.toRadians(d);
        // Julian centuries since JD 2451545.0; nutation and obliquity both take this argument.
        double d1 = (paramDouble1 - 2451545.0D) / 36525.0D;
        double[] c = Nutation.computeNutation(d1);
        double d2 = Nutation.computeObliquity(d1);
        // The nutation term c[1] is added to the obliquity before converting, so the true rather
        // than mean tilt is used below.
        d2 = Math.toRadians(d2 + c[1]);
        // Ascendant from the sidereal angle, the obliquity and tan(latitude); a latitude of ±90°
        // makes tan unbounded.
        double d3 = Math.atan2(Math.cos(d), -Math.sin(d) * Math.cos(d2) - Math.tan(Math.toRadians(paramDouble4)) * Math.sin(d2));
        // atan2 returns (−π, π]; a negative result is moved up by π, and a further π is added when
        // cos of the sidereal angle is negative. The total can exceed 2π, and createEntry
        // normalizes it.
        if (d3 < 0.0D)
            d3 += 3.141592653589793D;
        if (Math.cos(d) < 0.0D)
            d3 += 3.141592653589793D;
        double d4 = Math.toDegrees(d3);
        // The previous longitude is 0 and type 0 is not in createEntry's direction list, so the
        // direction flag stays false here.
        PanchangaData rashi = createEntry(d4, 0.0D, paramDouble2, 0);
        // Ecliptic longitude whose tangent is tan(sidereal angle)/cos(obliquity), with a quadrant
        // fix like the one above but keyed on sin instead of cos.
        double d5 = Math.atan2(Math.tan(d), Math.cos(d2));
        if (d5 < 0.0D)
            d5 += 3.141592653589793D;
        if (Math.sin(d) < 0.0D)
            d5 += 3.141592653589793D;
        d5 = Math.toDegrees(d5);
        // That second longitude, shifted by the offset, and the place inputs are kept on the entry
        // for later readers.
        rashi.setSunrise(Almanac.normalizeDegrees(d5 + paramDouble2));
        rashi.setMoonrise(paramDouble3);
        rashi.setSunset(paramDouble4);
        rashi.setDuration(paramDouble2);
        return rashi;
    }

    /**
     * Same ascendant steps as computeAscendant, returning only the shifted, normalized degree. It
     * is used for the many repeated evaluations in computeSpecialPoints, so the two copies must be
     * changed together.
     */
    public static double computeAscendantDegree(double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, double paramDouble5) {
        double d1 = Almanac.localSiderealHours(paramDouble1, paramDouble3, paramDouble5) * 15.0D;
        if (d1 > 360.0D)
            d1 -= 360.0D;
        if (d1 < 0.0D)
            d1 += 360.0D;
        d1 = Math.toRadians(d1);
        double d2 = (paramDouble1 - 2451545.0D) / 36525.0D;
        double[] c = Nutation.computeNutation(d2);
        double d3 = Nutation.computeObliquity(d2);
        d3 = Math.toRadians(d3 + c[1]);
        double d4 = Math.atan2(Math.cos(d1), -Math.sin(d1) * Math.cos(d3) - Math.tan(Math.toRadians(paramDouble4)) * Math.sin(d3));
        if (d4 < 0.0D)
            d4 += 3.141592653589793D;
        if (Math.cos(d1) < 0.0D)
            d4 += 3.141592653589793D;
        double d5 = Math.toDegrees(d4);
        return Almanac.normalizeDegrees(d5 + paramDouble2);
    }

    /**
     * Takes Julian centuries and returns degrees. Cubic polynomials give the mean longitude d6 and
     * four arguments (d3, d4, d5, d7); a 60-term sine series and three extra terms are added to
     * d6.
     */
    public static double moonLongitude(double paramDouble) {
        double d1 = paramDouble * paramDouble;
        double d2 = paramDouble * d1;
        double d6 = 218.31665436D;
        d6 += 481267.8813424D * paramDouble;
        d6 -= 0.0013268D * d1;
        d6 += 1.856E-6D * d2;
        double d3 = 297.8502042D;
        d3 += 445267.11151675D * paramDouble;
        d3 -= 0.00163D * d1;
        d3 += 1.832E-6D * d2;
        double d4 = 357.52910918D;
        d4 += 35999.05029094D * paramDouble;
        d4 -= 0.0001536D * d1;
        d4 += 4.1E-8D * d2;
        double d5 = 134.96341138D;
        d5 += 477198.86763133D * paramDouble;
        d5 += 0.008997D * d1;
        d5 += 1.4348E-5D * d2;
        double d7 = 93.2720993D;
        d7 += 483202.0175273D * paramDouble;
        d7 -= 0.0034029D * d1;
        d7 -= 2.84E-7D * d2;
        // Eccentricity factor, decreasing linearly and quadratically with time.
        double d8 = 1.0D - 0.002516D * paramDouble;
        d8 -= 7.4E-6D * d1;
        double d10 = 0.0D;
        // Row b of MOON_ARGUMENTS holds four integer multipliers, one for each of d3, d4, d5 and
        // d7, so the table needs at least 240 entries and MOON_COEFFICIENTS at least 60.
        // Coefficients are stored in units of 1e-8 degrees.
        for (byte b = 0; b < 60; b++) {
            double d9 = AstroConstants.MOON_ARGUMENTS[b * 4] * d3;
            d9 += AstroConstants.MOON_ARGUMENTS[b * 4 + 1] * d4;
            d9 += AstroConstants.MOON_ARGUMENTS[b * 4 + 2] * d5;
            d9 += AstroConstants.MOON_ARGUMENTS[b * 4 + 3] * d7;
            // Only a multiplier of magnitude exactly 2 gets the squared factor; any other nonzero
            // value, such as 1 or 3, gets it once.
            int i = Math.abs(AstroConstants.MOON_ARGUMENTS[b * 4 + 1]);
            double d11 = AstroConstants.MOON_COEFFICIENTS[b] * 1.0E-8D;
            // terms with the solar anomaly are scaled by the eccentricity factor
            if (i != 0)
                d11 *= i == 2 ? d8 * d8 : d8;
            d10 += d11 * Math.sin(Math.toRadians(d9));
        }
        // Three further sine corrections, one of them on the difference d6 − d7.
        double d12 = Math.sin(Math.toRadians(131.849D * paramDouble + 119.75D)) * 0.003958D
                + Math.sin(Math.toRadians(d6 - d7)) * 0.001962D
                + Math.sin(Math.toRadians(479264.29D * paramDouble + 53.09D)) * 0.000318D;
        // Sum of mean longitude, series and corrections, wrapped by Almanac.normalizeDegrees.
        return Almanac.normalizeDegrees(d6 + (d10 + d12));
    }

    /**
     * Takes days counted from JD 2451543.5, as passed by computeAllEntries, and returns degrees.
     * It solves the orbit from a slowly shrinking eccentricity and a linear mean anomaly.
     */
    public static double sunLongitude(double paramDouble) {
        double d1 = 0.016709D;
        d1 -= 1.151E-9D * paramDouble;
        double d2 = 356.047D;
        d2 += 0.9856002585D * paramDouble;
        d2 = Almanac.normalizeDegrees(d2);
        double d7 = d2 * 0.017453292519943295D;
        // One-step approximation to Kepler's equation: E = M + e·(180/π)·sin M·(1 + e·cos M), in
        // degrees, then converted to radians.
        double d3 = d2 + d1 * 57.29577951308232D * Math.sin(d7) * (Math.cos(d7) * d1 + 1.0D);
        d3 *= 0.017453292519943295D;
        // The true anomaly comes from atan2(√(1−e²)·sin E, cos E − e), which keeps the quadrant
        // correct.
        double d4 = Math.cos(d3) - d1;
        double d5 = Math.sin(d3) * Math.sqrt(1.0D - d1 * d1);
        double d6 = Almanac.normalizeDegrees(Math.atan2(d5, d4) * 57.29577951308232D);
        // A term growing linearly with the day count is added before the final wrap.
        return Almanac.normalizeDegrees(d6 + (4.70935E-5D * paramDouble + 282.9404D));
    }

    /**
     * Picks a moment from the two periods. Modes 1 to 5 give the first's midpoint, first's end,
     * second's start, second's midpoint and second's end. Any other mode, including 6, gives the
     * first's start. Midpoints use start + (end − start)/2, truncated to whole milliseconds.
     */
    private static long selectPeriodTime(int paramInt, DashaPeriod paramDashaPeriod1, DashaPeriod paramDashaPeriod2) {
        switch (paramInt) {
            case 1:
                return paramDashaPeriod1.getStart() + (paramDashaPeriod1.getEnd() - paramDashaPeriod1.getStart()) / 2L;
            case 2:
                return paramDashaPeriod1.getEnd();
            case 3:
                return paramDashaPeriod2.getStart();
            case 4:
                return paramDashaPeriod2.getStart() + (paramDashaPeriod2.getEnd() - paramDashaPeriod2.getStart()) / 2L;
            case 5:
                return paramDashaPeriod2.getEnd();
        }
        return paramDashaPeriod1.getStart();
    }

    /**
     * Arguments are three span bounds, the moment being tested and a weekday index. It returns the
     * start of a subdivision whose offset is given in 24-minute units (1440000 ms) of a 12-hour
     * span and stretched to the actual span.
     */
    private static long computeDayPeriodStart(long paramLong1, long paramLong2, long paramLong3, long paramLong4, int paramInt) {
        long l1;
        int[] arrayOfInt;

        // A moment in [first, third) uses the span first→third and the first table; otherwise the
        // span third→second, starting at third, with the rotated table.
        if (paramLong4 >= paramLong1 && paramLong4 < paramLong3) {
            l1 = paramLong3 - paramLong1;
            arrayOfInt = new int[]{26, 22, 18, 14, 10, 6, 2};
        } else {
            // The second table is the first rotated by four places, for the other half of the day.
            l1 = paramLong2 - paramLong3;
            arrayOfInt = new int[]{10, 6, 2, 26, 22, 18, 14};
            paramLong1 = paramLong3;
        }
        // offsets are given for a 12 hour span and scaled to the actual span
        long l2 = l1 - 43200000L;
        // Indexes above 6 fall back to entry 0.
        int i = arrayOfInt[paramInt <= 6 ? paramInt : 0];
        // This equals start + i·1440000·span/43200000; multiplying before dividing keeps
        // millisecond precision. Example: span 13 h, i = 26 gives 3120000 + 37440000 = 40560000 ms
        // after start, about 11.27 h instead of 10.4 h. A span under 12 h makes l2 negative and
        // shrinks the offset.
        return paramLong1 + l2 * i * 1440000L / 43200000L + i * 1440000L;
    }

    /**
     * Mode 1 gives the period's midpoint, mode 2 its end, and any other mode its start.
     */
    private static long selectPeriodStart(int paramInt, DashaPeriod paramDashaPeriod) {
        switch (paramInt) {
            case 1:
                return paramDashaPeriod.getStart() + (paramDashaPeriod.getEnd() - paramDashaPeriod.getStart()) / 2L;
            case 2:
                return paramDashaPeriod.getEnd();
        }
        return paramDashaPeriod.getStart();
    }

    /**
     * Arguments are the current longitude, the longitude one hour earlier, the offset and the
     * entry type. Only the current longitude is shifted by the offset; the direction flag compares
     * the raw values. The entry's two indices are (int)(d/30), a 0–11 sign, and (int)(6d/80), a
     * 0–26 part of 13°20′. For d = 100 they are 3 and 7.
     */
    public static PanchangaData createEntry(double paramDouble1, double paramDouble2, double paramDouble3, int paramInt) {
        double d1 = Almanac.normalizeDegrees(paramDouble3 + paramDouble1);
        boolean bool = false;
        // The flag is only computed for types 3–8, 10 and 11; the other types always get false.
        if (paramInt == 3 || paramInt == 4 || paramInt == 5 || paramInt == 6 || paramInt == 7 || paramInt == 10 || paramInt == 11 || paramInt == 8) {
            double d = paramDouble1 - paramDouble2;
            if (d < 0.0D)
                bool = true;
            // Wrap fix for a crossing of 0°. Now 2 and earlier 359 give a negative difference but
            // are forward motion, so the flag is cleared. Now 359 and earlier 1 give a positive
            // difference but are backward motion, so it is set.
            if (paramDouble1 < 30.0D && paramDouble2 > 330.0D) {
                bool = false;
            } else if (paramDouble2 < 30.0D && paramDouble1 > 330.0D) {
                bool = true;
            }
        }
        PanchangaData panchanga = new PanchangaData(paramInt, (int) (d1 / 30.0D),
                (int) (6.0D * d1 / 80.0D),
                Almanac.formatDegrees(d1, 0, 0), bool, d1);
        return panchanga;
    }

    /**
     * Splits the day or night span into eight equal periods and returns them in slots 0–7, each
     * named from the fixed list. Slot paramInt gets the first eighth and later eighths fill the
     * next slots modulo 8, so each slot is filled exactly once for a weekday index of 0–7.
     */
    private static DashaPeriod[] computeKalaPeriods(long paramLong1, long paramLong2, long paramLong3, long paramLong4, int paramInt, DateTimeZone paramDateTimeZone) {
        long l1;
        DashaPeriod[] arrayOfDashaPeriod = new DashaPeriod[8];
        String[] arrayOfString = {"Kaala", "", "Mrityu", "Arthaprahara", "Yamaghantaka", "", "Maandi", "Less"};
        // Same day/night test as computeDayPeriodStart. Integer division by 8 drops up to 7 ms, so
        // the last period ends slightly before the span's end.
        if (paramLong4 >= paramLong1 && paramLong4 < paramLong3) {
            l1 = (paramLong3 - paramLong1) / 8L;
        } else {
            // For the night span the weekday index is rotated by four, modulo 7. Example: index 2
            // makes slot 6 the first period, then 7, 0, 1 and so on.
            paramInt = (paramInt + 4) % 7;
            l1 = (paramLong2 - paramLong3) / 8L;
            paramLong1 = paramLong3;
        }
        // Starting one below the index makes the first pass of the loop land on the index itself.
        int j = paramInt - 1;
        for (byte b = 0; b < 8; b++) {
            j = (j + 1) % 8;
            DateTime dateTime1 = new DateTime(paramLong1, paramDateTimeZone);
            paramLong1 += l1;
            DateTime dateTime2 = new DateTime(paramLong1, paramDateTimeZone);
            arrayOfDashaPeriod[j] = new DashaPeriod(arrayOfString[j], j, dateTime1.getMillis(), dateTime2.getMillis());
        }
        return arrayOfDashaPeriod;
    }

    /**
     * The returned array has 14 entries, and entry n always has type n; annotateDuplicates relies
     * on this when it uses a type as an array index. The boolean chooses whether the ascendant in
     * slot 0 is computed from the birth place or left as a zero placeholder.
     */
    public static PanchangaData[] computeAllEntries(BirthData paramBirthData, boolean paramBoolean, CalcSettings paramCalcSettings) {
        double[] arrayOfDouble1 = {0.0D, 0.0D, 0.0D};
        double[] arrayOfDouble2 = {0.0D, 0.0D, 0.0D};
        double[] arrayOfDouble3 = {0.0D, 0.0D, 0.0D};
        double[] arrayOfDouble4 = {0.0D, 0.0D, 0.0D};

        PanchangaData[] arrayOfPanchangaData = new PanchangaData[14];
        // The Julian day of the date is combined with the local clock time converted to hours; the
        // zone offset is applied with its sign.
        double d1 = Almanac.julianDay(paramBirthData.getDay(), paramBirthData.getMonth(), paramBirthData.getYear());

        double d2 = paramBirthData.getHour() + paramBirthData.getMinute() / 60.0D + paramBirthData.getSecond() / 3600.0D;
        double d3 = paramBirthData.getZoneHours() + paramBirthData.getZoneMinutes() / 60.0D;
        // Example: 10:30 local in a +5:30 zone with sign 1 adds (10.5 − 5.5)/24 = 5/24 day.
        d1 += (d2 - paramBirthData.getZoneSign() * d3) / 24.0D;
        // Half a day is subtracted from Almanac.julianDay's value before the time of day is added.
        d1 -= 0.5D;

        // DeltaT.estimate is added directly to the Julian day, so it is in days. d5 is the moment
        // all positions below use, and d4 is kept for computeAscendant and the entry's precision
        // field.
        double d4 = DeltaT.estimate(d1);
        double d5 = d1 + d4;
        int i = paramBirthData.getDay();
        int j = paramBirthData.getMonth();
        int k = paramBirthData.getYear();

        // Julian centuries since JD 2451545.0; d11 below is the same moment one hour earlier, used
        // for the direction flags.
        double d10 = (d5 - 2451545.0D) / 36525.0D;

        double d7 = Ayanamsa.computeAyanamsa(d10, d5, paramCalcSettings, i, j, k);
        // one hour earlier, in Julian centuries
        double d11 = d10 - 1.1407711698052658E-6D;

        double d12;
        if (paramCalcSettings.getPrimaryFlag() == -1) {
            double d = d7 + AstroHelpers.randomFraction() * 2.0D;
            double d9 = AstroHelpers.randomDegree();
            d7 = d + d9;
            d12 = d10 + d9;
        } else {
            d12 = d10;
        }
        if (paramCalcSettings.getSecondaryFlag() == -1) {
            double d = d7 + AstroHelpers.randomFraction() * 2.0D;
            double d9 = AstroHelpers.randomDegree();
            d7 = d + d9;
            d12 += d9;
        }
        // Longitude direction 0 and latitude direction 1 negate the degree values before the
        // ascendant is computed.
        if (paramBoolean) {
            double d = paramBirthData.getLongitudeDegrees() + paramBirthData.getLongitudeMinutes() / 60.0D;
            double d9 = paramBirthData.getLatitudeDegrees() + paramBirthData.getLatitudeMinutes() / 60.0D;
            if (paramBirthData.getLongitudeDirection() == 0)
                d *= -1.0D;
            if (paramBirthData.getLatitudeDirection() == 1)
                d9 *= -1.0D;
            arrayOfPanchangaData[0] = computeAscendant(d5, d7, d, d9, d4);
            arrayOfPanchangaData[0].setMoonset(d5);
            arrayOfPanchangaData[0].setPrecision(d4);
        } else {
            arrayOfPanchangaData[0] = new PanchangaData(0, 0, 0, "0°0'", false, 0.0D);
        }

        // The Sun entry uses the Kepler solution above, shifted by the offset. Its degree d13 and
        // sign m are kept for markCloseAspects.
        double d13 = Almanac.normalizeDegrees(sunLongitude(d5 - 2451543.5D) + d7);
        int m = (int) (d13 / 30.0D);
        arrayOfPanchangaData[1] = new PanchangaData(1, m, (int) (d13 * 6.0D / 80.0D), Almanac.formatDegrees(d13, 0, 0), false, d13);

        // The Moon entry uses d12, which differs from d10 only when a flag above is −1. Both
        // entries get a false direction flag.
        double d14 = Almanac.normalizeDegrees(moonLongitude(d12) + d7);
        arrayOfPanchangaData[2] = new PanchangaData(2, (int) (d14 / 30.0D), (int) (6.0D * d14 / 80.0D), Almanac.formatDegrees(d14, 0, 0), false, d14);

        // The series functions take one tenth of the century count; d6 is now and d8 is one hour
        // earlier.
        double d6 = d12 / 10.0D;
        double d8 = d11 / 10.0D;

        // Arrays 1 and 2 hold the SunSeries position now and one hour earlier, and they stay
        // fixed. Arrays 3 and 4 are refilled for each body and must be read by longitudeSeenFrom
        // before the next body overwrites them.
        arrayOfDouble1[0] = SunSeries.l0(d6) + SunSeries.l1(d6) + SunSeries.l2(d6) + SunSeries.l3(d6) + SunSeries.l4(d6) + SunSeries.l5(d6);
        arrayOfDouble1[1] = SunSeries.b0(d6) + SunSeries.b1(d6) + SunSeries.b2(d6) + SunSeries.b3(d6) + SunSeries.b4(d6) + SunSeries.b5(d6);
        arrayOfDouble1[2] = SunSeries.r0(d6) + SunSeries.r1(d6) + SunSeries.r2(d6) + SunSeries.r3(d6) + SunSeries.r4(d6) + SunSeries.r5(d6);
        arrayOfDouble2[0] = SunSeries.l0(d8) + SunSeries.l1(d8) + SunSeries.l2(d8) + SunSeries.l3(d8) + SunSeries.l4(d8) + SunSeries.l5(d8);
        arrayOfDouble2[1] = SunSeries.b0(d8) + SunSeries.b1(d8) + SunSeries.b2(d8) + SunSeries.b3(d8) + SunSeries.b4(d8) + SunSeries.b5(d8);
        arrayOfDouble2[2] = SunSeries.r0(d8) + SunSeries.r1(d8) + SunSeries.r2(d8) + SunSeries.r3(d8) + SunSeries.r4(d8) + SunSeries.r5(d8);

        arrayOfDouble3[0] = EarthSeries.l0(d6) + EarthSeries.l1(d6) + EarthSeries.l2(d6) + EarthSeries.l3(d6) + EarthSeries.l4(d6) + EarthSeries.l5(d6);
        arrayOfDouble3[1] = EarthSeries.b0(d6) + EarthSeries.b1(d6) + EarthSeries.b2(d6) + EarthSeries.b3(d6) + EarthSeries.b4(d6) + EarthSeries.b5(d6);
        arrayOfDouble3[2] = EarthSeries.r0(d6) + EarthSeries.r1(d6) + EarthSeries.r2(d6) + EarthSeries.r3(d6) + EarthSeries.r4(d6) + EarthSeries.r5(d6);
        arrayOfDouble4[0] = EarthSeries.l0(d8) + EarthSeries.l1(d8) + EarthSeries.l2(d8) + EarthSeries.l3(d8) + EarthSeries.l4(d8) + EarthSeries.l5(d8);
        arrayOfDouble4[1] = EarthSeries.b0(d8) + EarthSeries.b1(d8) + EarthSeries.b2(d8) + EarthSeries.b3(d8) + EarthSeries.b4(d8) + EarthSeries.b5(d8);
        arrayOfDouble4[2] = EarthSeries.r0(d8) + EarthSeries.r1(d8) + EarthSeries.r2(d8) + EarthSeries.r3(d8) + EarthSeries.r4(d8) + EarthSeries.r5(d8);

        // Longitude of the EarthSeries point relative to the SunSeries point, now and one hour
        // earlier, converted to degrees and compared in createEntry. The same pattern repeats for
        // each series class below.
        double d15 = longitudeSeenFrom(arrayOfDouble3, arrayOfDouble1);
        double d16 = longitudeSeenFrom(arrayOfDouble4, arrayOfDouble2);

        arrayOfPanchangaData[3] = createEntry(toNormalizedDegrees(d15), toNormalizedDegrees(d16), d7, 3);
        arrayOfDouble3[0] = MarsSeries.l0(d6) + MarsSeries.l1(d6) + MarsSeries.l2(d6) + MarsSeries.l3(d6) + MarsSeries.l4(d6) + MarsSeries.l5(d6);
        arrayOfDouble3[1] = MarsSeries.b0(d6) + MarsSeries.b1(d6) + MarsSeries.b2(d6) + MarsSeries.b3(d6) + MarsSeries.b4(d6) + MarsSeries.b5(d6);
        arrayOfDouble3[2] = MarsSeries.r0(d6) + MarsSeries.r1(d6) + MarsSeries.r2(d6) + MarsSeries.r3(d6) + MarsSeries.r4(d6) + MarsSeries.r5(d6);

        arrayOfDouble4[0] = MarsSeries.l0(d8) + MarsSeries.l1(d8) + MarsSeries.l2(d8) + MarsSeries.l3(d8) + MarsSeries.l4(d8) + MarsSeries.l5(d8);
        arrayOfDouble4[1] = MarsSeries.b0(d8) + MarsSeries.b1(d8) + MarsSeries.b2(d8) + MarsSeries.b3(d8) + MarsSeries.b4(d8) + MarsSeries.b5(d8);
        arrayOfDouble4[2] = MarsSeries.r0(d8) + MarsSeries.r1(d8) + MarsSeries.r2(d8) + MarsSeries.r3(d8) + MarsSeries.r4(d8) + MarsSeries.r5(d8);

        d15 = longitudeSeenFrom(arrayOfDouble3, arrayOfDouble1);
        d16 = longitudeSeenFrom(arrayOfDouble4, arrayOfDouble2);

        arrayOfPanchangaData[4] = createEntry(toNormalizedDegrees(d15), toNormalizedDegrees(d16), d7, 4);
        arrayOfDouble3[0] = MercuryTermSeries.l0(d6) + MercuryTermSeries.l1(d6) + MercuryTermSeries.l2(d6) + MercuryTermSeries.l3(d6) + MercuryTermSeries.l4(d6) + MercuryTermSeries.l5(d6);
        arrayOfDouble3[1] = MercuryTermSeries.b0(d6) + MercuryTermSeries.b1(d6) + MercuryTermSeries.b2(d6) + MercuryTermSeries.b3(d6) + MercuryTermSeries.b4(d6) + MercuryTermSeries.b5(d6);
        arrayOfDouble3[2] = MercuryTermSeries.r0(d6) + MercuryTermSeries.r1(d6) + MercuryTermSeries.r2(d6) + MercuryTermSeries.r3(d6) + MercuryTermSeries.r4(d6) + MercuryTermSeries.r5(d6);

        arrayOfDouble4[0] = MercuryTermSeries.l0(d8) + MercuryTermSeries.l1(d8) + MercuryTermSeries.l2(d8) + MercuryTermSeries.l3(d8) + MercuryTermSeries.l4(d8) + MercuryTermSeries.l5(d8);
        arrayOfDouble4[1] = MercuryTermSeries.b0(d8) + MercuryTermSeries.b1(d8) + MercuryTermSeries.b2(d8) + MercuryTermSeries.b3(d8) + MercuryTermSeries.b4(d8) + MercuryTermSeries.b5(d8);
        arrayOfDouble4[2] = MercuryTermSeries.r0(d8) + MercuryTermSeries.r1(d8) + MercuryTermSeries.r2(d8) + MercuryTermSeries.r3(d8) + MercuryTermSeries.r4(d8) + MercuryTermSeries.r5(d8);

        d15 = longitudeSeenFrom(arrayOfDouble3, arrayOfDouble1);
        d16 = longitudeSeenFrom(arrayOfDouble4, arrayOfDouble2);

        arrayOfPanchangaData[5] = createEntry(toNormalizedDegrees(d15), toNormalizedDegrees(d16), d7, 5);
        arrayOfDouble3[0] = MoonSeries.l0(d6) + MoonSeries.l1(d6) + MoonSeries.l2(d6) + MoonSeries.l3(d6) + MoonSeries.l4(d6) + MoonSeries.l5(d6);
        arrayOfDouble3[1] = MoonSeries.b0(d6) + MoonSeries.b1(d6) + MoonSeries.b2(d6) + MoonSeries.b3(d6) + MoonSeries.b4(d6) + MoonSeries.b5(d6);
        arrayOfDouble3[2] = MoonSeries.r0(d6) + MoonSeries.r1(d6) + MoonSeries.r2(d6) + MoonSeries.r3(d6) + MoonSeries.r4(d6) + MoonSeries.r5(d6);

        arrayOfDouble4[0] = MoonSeries.l0(d8) + MoonSeries.l1(d8) + MoonSeries.l2(d8) + MoonSeries.l3(d8) + MoonSeries.l4(d8) + MoonSeries.l5(d8);
        arrayOfDouble4[1] = MoonSeries.b0(d8) + MoonSeries.b1(d8) + MoonSeries.b2(d8) + MoonSeries.b3(d8) + MoonSeries.b4(d8) + MoonSeries.b5(d8);
        arrayOfDouble4[2] = MoonSeries.r0(d8) + MoonSeries.r1(d8) + MoonSeries.r2(d8) + MoonSeries.r3(d8) + MoonSeries.r4(d8) + MoonSeries.r5(d8);

        d15 = longitudeSeenFrom(arrayOfDouble3, arrayOfDouble1);
        d16 = longitudeSeenFrom(arrayOfDouble4, arrayOfDouble2);

        arrayOfPanchangaData[6] = createEntry(toNormalizedDegrees(d15), toNormalizedDegrees(d16), d7, 6);
        arrayOfDouble3[0] = MercurySeries.l0(d6) + MercurySeries.l1(d6) + MercurySeries.l2(d6) + MercurySeries.l3(d6) + MercurySeries.l4(d6) + MercurySeries.l5(d6);
        arrayOfDouble3[1] = MercurySeries.b0(d6) + MercurySeries.b1(d6) + MercurySeries.b2(d6) + MercurySeries.b3(d6) + MercurySeries.b4(d6) + MercurySeries.b5(d6);
        arrayOfDouble3[2] = MercurySeries.r0(d6) + MercurySeries.r1(d6) + MercurySeries.r2(d6) + MercurySeries.r3(d6) + MercurySeries.r4(d6) + MercurySeries.r5(d6);

        arrayOfDouble4[0] = MercurySeries.l0(d8) + MercurySeries.l1(d8) + MercurySeries.l2(d8) + MercurySeries.l3(d8) + MercurySeries.l4(d8) + MercurySeries.l5(d8);
        arrayOfDouble4[1] = MercurySeries.b0(d8) + MercurySeries.b1(d8) + MercurySeries.b2(d8) + MercurySeries.b3(d8) + MercurySeries.b4(d8) + MercurySeries.b5(d8);
        arrayOfDouble4[2] = MercurySeries.r0(d8) + MercurySeries.r1(d8) + MercurySeries.r2(d8) + MercurySeries.r3(d8) + MercurySeries.r4(d8) + MercurySeries.r5(d8);

        d15 = longitudeSeenFrom(arrayOfDouble3, arrayOfDouble1);
        d16 = longitudeSeenFrom(arrayOfDouble4, arrayOfDouble2);

        arrayOfPanchangaData[7] = createEntry(toNormalizedDegrees(d15), toNormalizedDegrees(d16), d7, 7);
        double d17;
        double d18;
        // Node mode 0 uses computeRahuLongitude, which wraps its result. The polynomial branch is
        // not wrapped, but createEntry wraps the shifted sum.
        if (paramCalcSettings.getNodeMode() == 0) {
            d17 = computeRahuLongitude(d10);
            d18 = computeRahuLongitude(d11);
        } else {
            d17 = 125.044555D - d10 * 1934.1361849D + d10 * 0.0020762D * d10;
            d18 = 125.044555D - 1934.1361849D * d11 + 0.0020762D * d11 * d11;
        }
        // The node's earlier value comes from d11, one hour before, so its direction flag reflects
        // its own motion.
        arrayOfPanchangaData[8] = createEntry(d17, d18, d7, 8);

        // The opposite point is 180° away. Its label and enabled state are copied from entry 8 so
        // both display alike.
        double d19 = d17 + 180.0D;
        arrayOfPanchangaData[9] = createEntry(d19 > 360.0D ? d19 - 360.0D : d19, 0.0D, d7, 9);
        arrayOfPanchangaData[9].setLabel(arrayOfPanchangaData[8].getLabel());
        arrayOfPanchangaData[9].setEnabled(arrayOfPanchangaData[8].isEnabled());
        // Placeholder so every slot is non-null; computeSpecialPoints later replaces entry 13.
        arrayOfPanchangaData[13] = new PanchangaData(13);

        arrayOfDouble3[0] = SaturnSeries.l0(d6) + SaturnSeries.l1(d6) + SaturnSeries.l2(d6) + SaturnSeries.l3(d6) + SaturnSeries.l4(d6) + SaturnSeries.l5(d6);
        arrayOfDouble3[1] = SaturnSeries.b0(d6) + SaturnSeries.b1(d6) + SaturnSeries.b2(d6) + SaturnSeries.b3(d6) + SaturnSeries.b4(d6) + SaturnSeries.b5(d6);
        arrayOfDouble3[2] = SaturnSeries.r0(d6) + SaturnSeries.r1(d6) + SaturnSeries.r2(d6) + SaturnSeries.r3(d6) + SaturnSeries.r4(d6) + SaturnSeries.r5(d6);

        arrayOfDouble4[0] = SaturnSeries.l0(d8) + SaturnSeries.l1(d8) + SaturnSeries.l2(d8) + SaturnSeries.l3(d8) + SaturnSeries.l4(d8) + SaturnSeries.l5(d8);
        arrayOfDouble4[1] = SaturnSeries.b0(d8) + SaturnSeries.b1(d8) + SaturnSeries.b2(d8) + SaturnSeries.b3(d8) + SaturnSeries.b4(d8) + SaturnSeries.b5(d8);
        arrayOfDouble4[2] = SaturnSeries.r0(d8) + SaturnSeries.r1(d8) + SaturnSeries.r2(d8) + SaturnSeries.r3(d8) + SaturnSeries.r4(d8) + SaturnSeries.r5(d8);

        d15 = longitudeSeenFrom(arrayOfDouble3, arrayOfDouble1);
        d16 = longitudeSeenFrom(arrayOfDouble4, arrayOfDouble2);

        arrayOfPanchangaData[10] = createEntry(toNormalizedDegrees(d15), toNormalizedDegrees(d16), d7, 10);
        arrayOfDouble3[0] = JupiterSeries.l0(d6) + JupiterSeries.l1(d6) + JupiterSeries.l2(d6) + JupiterSeries.l3(d6) + JupiterSeries.l4(d6) + JupiterSeries.l5(d6);
        arrayOfDouble3[1] = JupiterSeries.b0(d6) + JupiterSeries.b1(d6) + JupiterSeries.b2(d6) + JupiterSeries.b3(d6) + JupiterSeries.b4(d6) + JupiterSeries.b5(d6);
        arrayOfDouble3[2] = JupiterSeries.r0(d6) + JupiterSeries.r1(d6) + JupiterSeries.r2(d6) + JupiterSeries.r3(d6) + JupiterSeries.r4(d6) + JupiterSeries.r5(d6);

        arrayOfDouble4[0] = JupiterSeries.l0(d8) + JupiterSeries.l1(d8) + JupiterSeries.l2(d8) + JupiterSeries.l3(d8) + JupiterSeries.l4(d8) + JupiterSeries.l5(d8);
        arrayOfDouble4[1] = JupiterSeries.b0(d8) + JupiterSeries.b1(d8) + JupiterSeries.b2(d8) + JupiterSeries.b3(d8) + JupiterSeries.b4(d8) + JupiterSeries.b5(d8);
        arrayOfDouble4[2] = JupiterSeries.r0(d8) + JupiterSeries.r1(d8) + JupiterSeries.r2(d8) + JupiterSeries.r3(d8) + JupiterSeries.r4(d8) + JupiterSeries.r5(d8);

        d15 = longitudeSeenFrom(arrayOfDouble3, arrayOfDouble1);
        d16 = longitudeSeenFrom(arrayOfDouble4, arrayOfDouble2);

        arrayOfPanchangaData[11] = createEntry(toNormalizedDegrees(d15), toNormalizedDegrees(d16), d7, 11);
        // Entry 12 comes from the external ephemeris and may stay a bare entry if that call fails.
        arrayOfPanchangaData[12] = computeRiseEntry(d5, d7);
        // Flagging needs the final Sun degree and sign, so it runs after all entries exist.
        // Ranking runs last and needs every slot filled, since it reads each entry's type.
        markCloseAspects(arrayOfPanchangaData, d13, m);
        annotateDuplicates(arrayOfPanchangaData, paramCalcSettings.getSunIndex());
        return arrayOfPanchangaData;
    }

    /**
     * Asks Ephemeris for a position at the given Julian day. Any return other than 260, or any
     * exception, yields a plain type-12 entry with a null label. On success the longitude out[0]
     * goes through createEntry and the entry is enabled when out[3] is negative.
     */
    public static PanchangaData computeRiseEntry(double paramDouble1, double paramDouble2) {
        PanchangaData panchanga = new PanchangaData(12);
        panchanga.setLabel(null);
        try {
            StringBuffer buffer = new StringBuffer();
            double[] arrayOfDouble = new double[6];
            if (new Ephemeris().calculate(paramDouble1, 9, 260, arrayOfDouble, buffer) != 260) {
                return panchanga;
            }
            panchanga = createEntry(arrayOfDouble[0], 0.0D, paramDouble2, 12);
            panchanga.setEnabled(arrayOfDouble[3] < 0.0D);
            return panchanga;
        } catch (Exception e) {
            panchanga.setLabel(null);
            return panchanga;
        }
    }

    /**
     * Takes Julian centuries and returns degrees in [0, 360). A quartic mean polynomial d3 plus a
     * 22-term periodic series and three small extra terms.
     */
    public static double computeRahuLongitude(double paramDouble) {
        double d1 = paramDouble * paramDouble;
        double d2 = d1 * paramDouble;
        double d3 = 125.0446D - 1934.13618D * paramDouble + 0.0020762D * d1 + 2.139E-6D * d2 + d2 * paramDouble * 1.65E-8D;
        double d4 = 0.0D;
        // Each term uses five NODE_TERMS values: amplitude and phase in units of 1e-4, and t², t³
        // and t⁴ coefficients in units of 1e-7, 1e-9 and 1e-11. Its linear rate comes from
        // NODE_RATES[i].
        for (int i = 0; i < 22; i++) {
            long[] arrayOfLong = AstroConstants.NODE_TERMS;
            int j = i * 5;
            double d5 = arrayOfLong[j + 1] * 0.0001D + AstroConstants.NODE_RATES[i] * paramDouble
                    + arrayOfLong[j + 2] * 1.0E-7D * paramDouble * paramDouble
                    + arrayOfLong[j + 3] * 1.0E-9D * paramDouble * paramDouble * paramDouble
                    + arrayOfLong[j + 4] * 1.0E-11D * paramDouble * paramDouble * paramDouble * paramDouble;
            d4 += arrayOfLong[j] * 0.0001D * Math.sin(Math.toRadians(d5));
        }
        // The three extra sines are summed, passed through Math.toDegrees and scaled by 1e-5.
        // Java's % keeps the sign of the dividend, so a negative remainder is lifted by 360 on
        // return.
        double d5 = (d4 + Math.toDegrees(Math.sin(Math.toRadians(125.0D - 1934.1D * paramDouble)) * 25.9D
                + Math.sin(Math.toRadians(220.2D - 1935.5D * paramDouble)) * -4.3D
                + Math.sin(Math.toRadians(35999.1D * paramDouble + 357.5D)) * 0.38D * paramDouble) * 1.0E-5D + d3) % 360.0D;
        return d5 < 0.0D ? d5 + 360.0D : d5;
    }

    /**
     * Radians to degrees in [0, 360]. Math.IEEEremainder returns a value within ±180; for example
     * 270° gives −90, which becomes 270 again.
     */
    public static double toNormalizedDegrees(double paramDouble) {
        double d = Math.IEEEremainder(Math.toDegrees(paramDouble), 360.0D);
        if (d > 360.0D) {
            d -= 360.0D;
        }
        return d < 0.0D ? d + 360.0D : d;
    }

    /**
     * Derives eleven points and returns them so that slot i holds the state with type i. Slots 2–6
     * are fixed offsets from the Sun entry. Slots 0, 1 and 7–10 are ascendant degrees at moments
     * cut from the day or night. As a side effect it replaces entry 13 of the given array with
     * slot 0's value.
     */
    public static GrahaState[] computeSpecialPoints(PanchangaData[] paramArrayOfPanchangaData, DayDetails paramDayInfo, BirthData paramBirthData, CalcSettings paramCalcSettings) {
        double d = paramArrayOfPanchangaData[1].getLongitude();
        // Sun + 133°20′. Example: Sun at 10° gives 143.333, and in mode 0 the next three points
        // are 216.667, 36.667 and 323.333, with the last point at 340.
        double d1 = Almanac.normalizeDegrees(133.0D + d + 0.3333333333333333D);
        GrahaState grahaState1 = new GrahaState(2, (int) (d1 / 30.0D), (int) (d1 * 6.0D / 80.0D), Almanac.formatDegrees(d1, 0, 0), d1);
        double d2;
        // Mode 0 reflects the previous point to 360 − d; any other mode adds a further 53°20′.
        if (paramCalcSettings.getUpagrahaMode() == 0) {
            d2 = Almanac.normalizeDegrees(360.0D - d1);
        } else {
            d2 = Almanac.normalizeDegrees(d1 + 53.0D + 0.3333333333333333D);
        }
        GrahaState grahaState2 = new GrahaState(3, (int) (d2 / 30.0D), (int) (d2 * 6.0D / 80.0D), Almanac.formatDegrees(d2, 0, 0), d2);
        double d3 = Almanac.normalizeDegrees(d2 + 180.0D);
        GrahaState grahaState3 = new GrahaState(4, (int) (d3 / 30.0D), (int) (d3 * 6.0D / 80.0D), Almanac.formatDegrees(d3, 0, 0), d3);
        // In the non-zero mode 360 is added before subtracting 53°20′ so the value stays positive
        // before it is wrapped.
        double d4 = paramCalcSettings.getUpagrahaMode() == 0 ? Almanac.normalizeDegrees(360.0D - d3)
                : Almanac.normalizeDegrees(d3 + 360.0D - 53.0D - 0.3333333333333333D);
        GrahaState grahaState4 = new GrahaState(5, (int) (d4 / 30.0D), (int) (d4 * 6.0D / 80.0D), Almanac.formatDegrees(d4, 0, 0), d4);
        double d5 = Almanac.normalizeDegrees(d + 330.0D);
        GrahaState grahaState5 = new GrahaState(6, (int) (d5 / 30.0D), (int) (d5 * 6.0D / 80.0D), Almanac.formatDegrees(d5, 0, 0), d5);
        // The eight periods are built once. Slots 6 and 7 feed the first two points and slots 0,
        // 2, 3 and 4 the rest.
        DashaPeriod[] arrayOfDashaPeriod = computeKalaPeriods(paramDayInfo.getDayStart(), paramDayInfo.getDayEnd(), paramDayInfo.getNightEnd(),
                paramBirthData.getTimeMillis(), paramDayInfo.getWeekdayIndex(), paramBirthData.getTimeZone());
        long l1 = selectPeriodTime(paramCalcSettings.getGulikaMode(), arrayOfDashaPeriod[6], arrayOfDashaPeriod[7]);
        // Mode 6 uses computeDayPeriodStart; selectPeriodTime's result is then ignored, because it
        // only handles modes 1–5.
        long l2 = paramCalcSettings.getGulikaMode() == 6
                ? computeDayPeriodStart(paramDayInfo.getDayStart(), paramDayInfo.getDayEnd(), paramDayInfo.getNightEnd(),
                        paramBirthData.getTimeMillis(), paramDayInfo.getWeekdayIndex())
                : l1;
        GrahaState[] arrayOfGrahaState = new GrahaState[11];
        // Every ascendant evaluation uses the place coordinates stored on entry 0.
        double d6 = computeLongitudeAt(paramBirthData, l2, paramArrayOfPanchangaData[0].getPlaceLongitude(),
                paramArrayOfPanchangaData[0].getPlaceLatitude(), paramCalcSettings);
        int i = (int) (d6 / 30.0D);
        int j = (int) (d6 * 6.0D / 80.0D);
        arrayOfGrahaState[0] = new GrahaState(0, i, j, Almanac.formatDegrees(d6, 0, 0), d6);
        paramArrayOfPanchangaData[13] = new PanchangaData(13, i, j, Almanac.formatDegrees(d6, 0, 0), false, d6);
        // The second point uses its own mode setting but the same two periods as the first.
        double d7 = computeLongitudeAt(paramBirthData, selectPeriodTime(paramCalcSettings.getMandiMode(), arrayOfDashaPeriod[6], arrayOfDashaPeriod[7]),
                paramArrayOfPanchangaData[0].getPlaceLongitude(), paramArrayOfPanchangaData[0].getPlaceLatitude(), paramCalcSettings);
        GrahaState grahaState6 = new GrahaState(1, (int) (d7 / 30.0D), (int) (d7 * 6.0D / 80.0D), Almanac.formatDegrees(d7, 0, 0), d7);
        double d8 = computeLongitudeAt(paramBirthData, selectPeriodStart(paramCalcSettings.getKalaMode(), arrayOfDashaPeriod[0]),
                paramArrayOfPanchangaData[0].getPlaceLongitude(), paramArrayOfPanchangaData[0].getPlaceLatitude(), paramCalcSettings);
        GrahaState grahaState7 = new GrahaState(7, (int) (d8 / 30.0D), (int) (d8 * 6.0D / 80.0D), Almanac.formatDegrees(d8, 0, 0), d8);
        double d9 = computeLongitudeAt(paramBirthData, selectPeriodStart(paramCalcSettings.getKalaMode(), arrayOfDashaPeriod[2]),
                paramArrayOfPanchangaData[0].getPlaceLongitude(), paramArrayOfPanchangaData[0].getPlaceLatitude(), paramCalcSettings);
        GrahaState grahaState8 = new GrahaState(8, (int) (d9 / 30.0D), (int) (d9 * 6.0D / 80.0D), Almanac.formatDegrees(d9, 0, 0), d9);
        double d10 = computeLongitudeAt(paramBirthData, selectPeriodStart(paramCalcSettings.getKalaMode(), arrayOfDashaPeriod[3]),
                paramArrayOfPanchangaData[0].getPlaceLongitude(), paramArrayOfPanchangaData[0].getPlaceLatitude(), paramCalcSettings);
        GrahaState grahaState9 = new GrahaState(9, (int) (d10 / 30.0D), (int) (d10 * 6.0D / 80.0D), Almanac.formatDegrees(d10, 0, 0), d10);
        double d11 = computeLongitudeAt(paramBirthData, selectPeriodStart(paramCalcSettings.getKalaMode(), arrayOfDashaPeriod[4]),
                paramArrayOfPanchangaData[0].getPlaceLongitude(), paramArrayOfPanchangaData[0].getPlaceLatitude(), paramCalcSettings);
        GrahaState grahaState10 = new GrahaState(10, (int) (d11 / 30.0D), (int) (6.0D * d11 / 80.0D), Almanac.formatDegrees(d11, 0, 0), d11);
        arrayOfGrahaState[1] = grahaState6;
        arrayOfGrahaState[2] = grahaState1;
        arrayOfGrahaState[3] = grahaState2;
        arrayOfGrahaState[4] = grahaState3;
        arrayOfGrahaState[5] = grahaState4;
        arrayOfGrahaState[6] = grahaState5;
        arrayOfGrahaState[7] = grahaState7;
        arrayOfGrahaState[8] = grahaState8;
        arrayOfGrahaState[9] = grahaState9;
        arrayOfGrahaState[10] = grahaState10;
        return arrayOfGrahaState;
    }

    /**
     * Converts epoch milliseconds to a Julian day in the same way computeAllEntries does and
     * returns the shifted ascendant degree for that moment. The clock fields come from the
     * DateTime in the birth time zone, but the offset subtracted comes from the birth data's zone
     * hours, minutes and sign.
     */
    private static double computeLongitudeAt(BirthData paramBirthData, long paramLong, double paramDouble1, double paramDouble2, CalcSettings paramCalcSettings) {
        DateTime dateTime = new DateTime(paramLong, paramBirthData.getTimeZone());
        double d1 = Almanac.julianDay(dateTime.getDayOfMonth(), dateTime.getMonthOfYear(), dateTime.getYear());
        double d2 = dateTime.getHourOfDay() + dateTime.getMinuteOfHour() / 60.0D + dateTime.getSecondOfMinute() / 3600.0D;
        double d3 = paramBirthData.getZoneHours() + paramBirthData.getZoneMinutes() / 60.0D;
        double d4 = d1 + (d2 - paramBirthData.getZoneSign() * d3) / 24.0D - 0.5D;
        double d5 = DeltaT.estimate(d4);
        double d6 = d4 + d5;
        // The offset is recomputed for this moment rather than reused from the birth time.
        return computeAscendantDegree(d6,
                Ayanamsa.computeAyanamsa((d6 - 2451545.0D) / 36525.0D, d6, paramCalcSettings, dateTime.getDayOfMonth(),
                        dateTime.getMonthOfYear(), dateTime.getYear()),
                paramDouble1, paramDouble2, d5);
    }

    /**
     * Ranks entries by degrees within their sign and attaches a label from one of three tables,
     * chosen by the index: 1 and 2 pick the alternate tables, and anything else picks the default.
     * Types 1–7 are always ranked and type 8 only for index 2, so seven or eight entries are
     * labelled.
     */
    private static void annotateDuplicates(PanchangaData[] paramArrayOfPanchangaData, int paramInt) {
        String[] arrayOfString = AstroConstants.RANK_LABELS;
        if (paramInt == 1) {
            arrayOfString = AstroConstants.RANK_LABELS_ALT;
        } else if (paramInt == 2) {
            arrayOfString = AstroConstants.RANK_LABELS_EIGHT;
        }
        if (paramArrayOfPanchangaData != null) {
            Map<Integer, Double> map = new HashMap<>();
            int i;
            // The starting label position equals the number of ranked entries, so labels count
            // down to the first table entry without hitting the clamp.
            if (paramInt == 2) {
                i = 8;
            } else {
                i = 7;
            }
            for (PanchangaData panchanga : paramArrayOfPanchangaData) {
                if (panchanga.getType() != 0 && panchanga.getType() != 9 && panchanga.getType() != 13 && panchanga.getType() != 10
                        && panchanga.getType() != 11 && panchanga.getType() != 12
                        && (panchanga.getType() != 8 || paramInt == 2)) {
                    // Degrees within the sign; for example a longitude of 75.5 gives 15.5.
                    double d = panchanga.getLongitude() % 30.0D;
                    // the node moves backwards, so its progress through the sign is reversed
                    if (panchanga.getType() == 8) {
                        d = 30.0D - d;
                    }
                    map.put(panchanga.getType(), d);
                }
            }
            // The entries are labelled in Almanac.sortByValue's order; the first gets the last
            // used label and the rest count down. The map is keyed by type, which is also used as
            // the array index.
            for (Object object : Almanac.sortByValue(map).entrySet()) {
                Map.Entry entry = (Map.Entry) object;
                paramArrayOfPanchangaData[((Integer) entry.getKey()).intValue()].setRankLabel("(" + arrayOfString[i - 1] + ")");
                if (--i < 1) {
                    i = 1;
                }
            }
        }
    }

    /**
     * Sets the combust flag on types 2–7 when their distance from the Sun's degree is within a
     * threshold for each type; flags are only ever set, never cleared. Types 4 and 6 use a tighter
     * threshold when enabled.
     */
    private static void markCloseAspects(PanchangaData[] paramArrayOfPanchangaData, double paramDouble, int paramInt) {
        for (PanchangaData panchanga : paramArrayOfPanchangaData) {
            int i = panchanga.getType();
            if (i != 8 && i != 9 && i != 1 && i != 13 && i != 10 && i != 11 && i != 12) {
                double d = Math.abs(paramDouble - panchanga.getLongitude());
                // The only wrap correction is between sign 0 and sign 11. The largest threshold is
                // 17°, below one sign, so no other pair of signs can meet across 0°. Example: Sun
                // at 359 and an entry at 1 give 358, corrected to 2.
                if (paramInt != panchanga.getIndex() && (paramInt == 0 && panchanga.getIndex() == 11 || paramInt == 11 && panchanga.getIndex() == 0)) {
                    d = Math.abs(360.0D - d);
                }
                switch (i) {
                    case 2:
                        if (d <= 12.0D) {
                            panchanga.setCombust(true);
                        }
                        break;
                    case 3:
                        if (d <= 17.0D) {
                            panchanga.setCombust(true);
                        }
                        break;
                    case 4:
                        if (!panchanga.isEnabled() && d <= 14.0D) {
                            panchanga.setCombust(true);
                        }
                        if (panchanga.isEnabled() && d <= 12.0D) {
                            panchanga.setCombust(true);
                        }
                        break;
                    case 5:
                        if (d <= 11.0D) {
                            panchanga.setCombust(true);
                        }
                        break;
                    case 6:
                        if (!panchanga.isEnabled() && d <= 10.0D) {
                            panchanga.setCombust(true);
                        }
                        if (panchanga.isEnabled() && d <= 8.0D) {
                            panchanga.setCombust(true);
                        }
                        break;
                    case 7:
                        if (d <= 15.0D) {
                            panchanga.setCombust(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
