/*
 * Finds the new moon at or before a given moment and the next one about 29 days later, using
 * Panchanga's sun and moon longitude routines shifted by an ayanamsa. The lunar month is named
 * from the sun's 30-degree sign at the first new moon and marked Adhika when the sun is in the
 * same sign at the second. The results go back into the same DayDetails the inputs came from: masa
 * index, sankranti, nakshatra end and yoga index.
 */
package lanvomex;

import app.chart2.Almanac;
import app.chart2.Ayanamsa;
import app.chart2.CalcSettings;
import app.chart2.MonthName;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

abstract class LunarMonthCalculator {

    /**
     * Shortest angular distance between two longitudes in 0 to 360: 350 and 10 give 20, not 340.
     */
    private static double gapDegrees(double a, double b) {
        double gap = Math.abs(a - b);
        if (gap > 180) {
            return 360 - gap;
        }
        return gap;
    }

    /**
     * Picks how far back to move the day count from the current sun-moon gap: whole days while the
     * gap is 15 degrees or more, then halving fractions as it shrinks. Example: a gap of 40 gives
     * step 2 and moves back 2 days; a gap of 5 moves back 0.25 day; a gap of 0.3 moves back 0.0007
     * day.
     */
    private static double stepDays(double dayCount, double diff) {
        int step = (int) (diff / 15);
        double nextDay = dayCount;
        if (step > 0) {
            nextDay -= step;
        } else {
            if (diff > 8) {
                nextDay -= 0.5;
            } else if (diff > 4) {
                nextDay -= 0.25;
            } else if (diff > 2) {
                nextDay -= 0.125;
            } else if (diff > 1) {
                nextDay -= 0.0625;
            } else if (diff > 0.5) {
                nextDay -= 0.03125;
            } else {
                // 0.0007 day is about one minute (0.0007 × 1440 ≈ 1.01).
                nextDay -= 0.0007;
            }
        }
        return nextDay;
    }

    static void assignLunarMonth(DayDetails dd, DateTimeZone time_zone, CalcSettings cs) {
        // Here getMoonLongitude supplies the Julian day, getTimezoneOffset the moon longitude and
        // getLongitude the sun longitude; whatever fills DayDetails must store the values in those
        // fields.
        double daysJT = dd.getMoonLongitude();
        double moonLong = dd.getTimezoneOffset();
        double sunLong = dd.getLongitude();
        DateTime utc_time = new DateTime(dd.getEpochDay(), time_zone);
        // The first argument is Julian centuries from J2000 (JD 2451545); the calendar date comes
        // from epochDay read as epoch milliseconds in time_zone.
        double ayanamsa = Ayanamsa.computeAyanamsa((daysJT - 2451545) / 36525,
                daysJT, cs, utc_time.getDayOfMonth(), utc_time.getMonthOfYear(), utc_time.getYear());
        double diff = gapDegrees(moonLong, sunLong);
        double currDays = daysJT;
        // If the starting gap is already within the threshold the loop is skipped, and the sign
        // number below comes from this starting moon longitude.
        double sunDegrees = moonLong;
        double moonDegrees;
        int step = 1;
        // step back until sun and moon longitudes meet
        while (diff > 0.0166667) { //at least one minute accuracy
            // Caps the search at 43200 passes; at the cap it takes the sun's longitude at the
            // current day and uses it even though the gap is still above the threshold.
            if (step > 43200) {
                sunDegrees = Panchanga.sunLongitude(currDays - 2451543.5);
                sunDegrees = Almanac.normalizeDegrees(sunDegrees+ayanamsa);
                break;
            }
            // Each pass moves back, never forward, so the search only looks at earlier times.
            currDays = stepDays(currDays, diff);
            moonDegrees = Panchanga.moonLongitude((currDays - 2451545) / 36525);
            sunDegrees = Panchanga.sunLongitude(currDays - 2451543.5);
            moonDegrees = Almanac.normalizeDegrees(moonDegrees+ayanamsa);
            sunDegrees = Almanac.normalizeDegrees(sunDegrees+ayanamsa);
            diff = gapDegrees(moonDegrees, sunDegrees);
            step++;
        }

        // The sun's sign at the first conjunction, 0 to 11 for 0 to just under 360 degrees; 45
        // degrees gives 1.
        int shukla_paksha_start_no = (int) (sunDegrees / 30);
        // search for the next conjunction, starting 29 days later
        int ct = 0;
        // 29 days is a little less than a lunar month, so this search starts near the next
        // conjunction and then walks one minute at a time.
        currDays += 29;
        sunDegrees = Panchanga.sunLongitude(currDays - 2451543.5);
        moonDegrees = Panchanga.moonLongitude((currDays - 2451545) / 36525);
        sunDegrees = Almanac.normalizeDegrees(sunDegrees+ayanamsa);
        moonDegrees = Almanac.normalizeDegrees(moonDegrees+ayanamsa);
        diff = gapDegrees(sunDegrees, moonDegrees);
        while (diff > 0.0166667) {
            ct++;
            // Moves forward when the sun's value exceeds the moon's, or when the sun is below 30
            // and the moon above 330; otherwise moves back when the moon's value exceeds the
            // sun's.
            if (sunDegrees > moonDegrees || (sunDegrees < 30 && moonDegrees > 330)) {
                currDays += 0.0007;
            } else if (moonDegrees > sunDegrees || (moonDegrees < 30 && sunDegrees > 330)) {
                currDays -= 0.0007;
            } else {
                sunDegrees = Panchanga.sunLongitude(currDays - 2451543.5);
                sunDegrees = Almanac.normalizeDegrees(sunDegrees+ayanamsa);
                break;
            }
            // Stops after 2880 one-minute moves, about 2 days (2880 × 0.0007 ≈ 2.02), and keeps
            // the sun's longitude found there.
            if (ct > 2880) {
                sunDegrees = Panchanga.sunLongitude(currDays - 2451543.5);
                sunDegrees = Almanac.normalizeDegrees(sunDegrees+ayanamsa);
                break;
            }
            sunDegrees = Panchanga.sunLongitude(currDays - 2451543.5);
            moonDegrees = Panchanga.moonLongitude((currDays - 2451545) / 36525);
            sunDegrees = Almanac.normalizeDegrees(sunDegrees+ayanamsa);
            moonDegrees = Almanac.normalizeDegrees(moonDegrees+ayanamsa);
            diff = gapDegrees(sunDegrees, moonDegrees);
        }
        // True when the sun is in the same 30-degree sign at both conjunctions.
        boolean adhik_masa = shukla_paksha_start_no == ((int) (sunDegrees / 30));
        String adhik = adhik_masa ? "Adhika " : "";

        // The month index is one past the sun's sign, so sign 11 wraps to 0. Example: sign 1 gives
        // index 2 and MonthName.ENGLISH[2].
        shukla_paksha_start_no = (shukla_paksha_start_no + 1) % 12;
        dd.setMasaIndex(shukla_paksha_start_no);
        // In the Adhika case nakshatraEnd and yogaIndex always equal sankranti and masaIndex.
        if (adhik_masa) {
            dd.setSankranti(adhik + MonthName.ENGLISH[shukla_paksha_start_no]);
            dd.setNakshatraEnd(dd.getSankranti());
            dd.setYogaIndex(dd.getMasaIndex());
        } else {
            dd.setSankranti(MonthName.ENGLISH[shukla_paksha_start_no]);
            dd.setNakshatraEnd(dd.getSankranti());
            dd.setYogaIndex(dd.getMasaIndex());
            // When the moon is ahead of the sun by less than 180 degrees, using the starting moon
            // and sun values, nakshatraEnd and yogaIndex move one month further while masaIndex
            // and sankranti keep the first month. Example: moon 100, sun 40 advance through the
            // first branch; sun 350, moon 10 advance through the second.
            if (moonLong > sunLong && (moonLong - sunLong) < 180) {
                shukla_paksha_start_no = (shukla_paksha_start_no + 1) % 12;
                dd.setNakshatraEnd(MonthName.ENGLISH[shukla_paksha_start_no]);
                dd.setYogaIndex(shukla_paksha_start_no);
            } else if (sunLong > moonLong && (sunLong - moonLong) > 180) {
                shukla_paksha_start_no = (shukla_paksha_start_no + 1) % 12;
                dd.setNakshatraEnd(MonthName.ENGLISH[shukla_paksha_start_no]);
                dd.setYogaIndex(shukla_paksha_start_no);
            }
        }

    }
}
