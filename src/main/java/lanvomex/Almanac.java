/*
 * Computes one day's Vedic calendar for a date and place. It finds the sunrise, the end of
 * daylight and the next sunrise, derives the weekday-based periods from them, and finds the
 * current and following nakshatra, yoga, tithi and karana, each with the time it ends. calculate
 * is the entry point: it calls setSunMoonTimes, computes Universal Time, ayanamsa and the Sun and
 * Moon longitudes, stores them in DayDetails, and has setLanvomexElements and describeNext turn
 * them into labelled end times. Unless basicOnly is set, it then adds Amrit Kaal, ayana, ritu,
 * year names, the following elements and varjyam. The static fields are reassigned on every call
 * and read by all helpers.
 */
package lanvomex;

import static app.chart2.Almanac.dateFormat;
import static app.chart2.Almanac.dateTimeFormat;
import static app.chart2.Almanac.julianDay;
import static app.chart2.Almanac.localSiderealHours;
import static app.chart2.Almanac.normalizeDegrees;
import static app.chart2.Almanac.timeFormat;
import static app.chart2.Almanac.timeSecFormat;
import static app.chart2.Almanac.wrapDegrees;
import static lanvomex.Panchanga.moonLongitude;
import static lanvomex.Panchanga.sunLongitude;

import java.text.DecimalFormat;
import java.util.Locale;

import app.astro.DeltaT;
import app.chart2.AstroConstants;
import app.chart2.Ayanamsa;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.astro.util.AstroHelpers;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DateTimeZone;
import org.joda.time.IllegalInstantException;
import org.joda.time.base.AbstractDateTime;
import org.joda.time.format.DateTimeFormatter;

/**
 * Comprehensive Vedic calendar calculation engine.
 * <p>
 * This class computes all lanvomex elements for a given day including:
 * <ul>
 *   <li>Nakshatra (lunar mansion) and Tithi (lunar day)</li>
 *   <li>Yoga and Karana combinations</li>
 *   <li>Sunrise and sunset times</li>
 *   <li>Auspicious and inauspicious time periods</li>
 * </ul>
 * </p>
 */
public abstract class Almanac {
    /**
     * Set by calculate from the birth data before any helper runs; every DateTime the helpers
     * build uses this zone, so a helper called before calculate would have no zone to work with.
     */
    private static DateTimeZone zone;
    /**
     * Indexed by nakshatra index modulo 9 to name a nakshatra's lord; calculate switches it
     * between the standard and alternate tables on every call.
     */
    private static String[] horaLords = AstroConstants.NAKSHATRA_LORDS;
    /**
     * Indexed by the lord numbers taken from YOGA_LORDS, TITHI_LORDS and KARANA_LORDS; calculate
     * swaps it together with horaLords.
     */
    private static String[] planetNames = AstroConstants.PLANET_NAMES;

    /**
     * Formats a time period for an inauspicious or auspicious period.
     *
     * @param totalMillis the total duration of the day in milliseconds
     * @param periodType the type of period (1=Rahu Kaal, 2=Yamaganda, 3=Gulika Kaal)
     * @param weekdayIndex the weekday index (1-7)
     * @param sunriseMillis the sunrise time in milliseconds
     * @return a formatted time range string
     */
    private static String formatPeriod(long totalMillis, int periodType, int weekdayIndex, long sunriseMillis) {
        // Each table gives, for weekdayIndex 1 to 7 at position weekdayIndex - 1, where the period
        // starts as a fraction of daylight. For weekday 1 with a 12-hour day from 06:00, the Rahu
        // offset 0.875 gives a start of 16:30.
        final double[] RAHU_OFFSETS = new double[]{0.875, 0.125, 0.75, 0.5, 0.625, 0.375, 0.25};
        final double[] YAMAGANDA_OFFSETS = new double[]{0.5, 0.375, 0.25, 0.125, 0.0, 0.75, 0.625};
        final double[] GULIKA_OFFSETS = new double[]{0.75, 0.625, 0.5, 0.375, 0.25, 0.125, 0.0};
        // Despite its name this is one eighth of the daylight, which is the length of every
        // period; in the example above it is 1.5 hours, so the range is 16:30 To 18:00.
        long dayLength = (long) (totalMillis * 1.0 / 8.0);
        // Any periodType other than 1 or 2 selects the Gulika table. A weekdayIndex outside 1 to 7
        // throws ArrayIndexOutOfBoundsException.
        long startTime = (long) (sunriseMillis + totalMillis * (periodType == 1 ? RAHU_OFFSETS : (periodType == 2 ? YAMAGANDA_OFFSETS : GULIKA_OFFSETS))[weekdayIndex - 1]);
        DateTime startDt = new DateTime(startTime, zone);
        DateTimeFormatter timeFormatter = timeFormat;
        return timeFormatter.print(startDt) + " To " + timeFormatter.print(new DateTime(startTime + dayLength, zone));
    }

    /**
     * Computes when the Moon leaves its current nakshatra, starting two hours before the given time.
     *
     * @param dayStartMillis the reference time in milliseconds
     * @param settings the calculation settings
     * @param birthData the birth data containing location info
     * @return the end of the nakshatra in milliseconds
     */
    private static long computeSunTime(long dayStartMillis, CalcSettings settings, BirthData birthData) {
        // Stepping back two hours puts the sample inside the nakshatra that ends near the given
        // time, so the crossing found below refines that time rather than skipping to the next
        // boundary. setAmritKaal passes an estimated nakshatra start and gets a refined start
        // back.
        dayStartMillis -= 2 * DateTimeConstants.MILLIS_PER_HOUR;
        DateTime dateTimeObj = new DateTime(dayStartMillis, zone);
        // julianDay receives only the calendar date; the local clock time is added on the next
        // lines as a fraction of a day after it is converted with the zone offset.
        double julianDay = julianDay(dateTimeObj.getDayOfMonth(), dateTimeObj.getMonthOfYear(), dateTimeObj.getYear());
        double decimalTime = dateTimeObj.getHourOfDay() + (1.0 * dateTimeObj.getMinuteOfHour()) / 60.0 + (1.0 * dateTimeObj.getSecondOfMinute()) / 3600.0;
        // For a zone of +5:30 with zone sign 1 this gives 5.5, so a local time of 12:00 becomes
        // 6.5 hours, or 6.5 / 24 of a day.
        double timezoneOffset = birthData.getZoneHours() + birthData.getZoneMinutes() / 60.0;
        double UT = julianDay + (decimalTime - birthData.getZoneSign() * timezoneOffset) / 24.0 - 0.5;
        double deltaT = DeltaT.inDays(UT);
        // DeltaT.inDays is added, so from here on UT is shifted by delta T before the centuries
        // are taken.
        UT = UT + deltaT;
        // Julian centuries are counted from the epoch JD 2451545.0.
        double julianCenturies = (UT - 2451545.0) / 36525.0;
        double ayanamsa = Ayanamsa.computeAyanamsa(julianCenturies, UT, settings, dateTimeObj.getDayOfMonth(), dateTimeObj.getMonthOfYear(), dateTimeObj.getYear());
        double moonLongitude = moonLongitude(julianCenturies);
        // The offset is one hour in Julian centuries, 1 / (24 × 36525), so this difference is the
        // Moon's motion in degrees per hour.
        double moonMotion = moonLongitude - moonLongitude(julianCenturies - 1.1407711698052658e-06);
        double nakshatraLength = 13.33333333333333;
        // The hourly difference passes through wrapDegrees before it is used as a divisor below.
        moonMotion = wrapDegrees(moonMotion);
        // baseSunrise holds the sidereal Moon first, then the degrees left to the next 13°20'
        // boundary, then that gap in milliseconds. With the Moon at 100°: 100 % 13.333 = 6.667, so
        // 6.667° remain; at 0.5° per hour that is 13.33 hours, or 48,000,000 ms.
        double baseSunrise = normalizeDegrees(moonLongitude + ayanamsa);
        baseSunrise = nakshatraLength - baseSunrise % nakshatraLength;
        baseSunrise = baseSunrise / moonMotion * DateTimeConstants.MILLIS_PER_HOUR;
        // Building a DateTime and reading its millis gives back the same instant; the result is
        // the time of the boundary crossing.
        dayStartMillis = new DateTime((long) (dayStartMillis + baseSunrise), zone).getMillis();
        return dayStartMillis;
    }

    /**
     * Calculates complete lanvomex for a given date and location.
     *
     * @param birthData the birth data with date and location
     * @param settings the calculation settings
     * @param basicOnly true for basic calculation only, false for full calculation
     * @return the calculated day details
     */
    public static DayDetails calculate(BirthData birthData, CalcSettings settings, boolean basicOnly) {
        // Both name tables are indexed by longitude / 30, which selects one of twelve 30° signs;
        // settings.getSecond() == 1 selects the alternate names.
        final String[] LUNAR_MONTH_NAMES = AstroConstants.RASHI_NAMES;
        // A null birthData is replaced with a new BirthData, so every later read works on today.
        BirthData today = birthData == null ? new BirthData() : birthData;
        String[] lunarPortion = settings.getSecond() == 1 ? AstroConstants.RASHI_NAMES_ALT : LUNAR_MONTH_NAMES;
        // The static lord and planet tables are set again on every call, so they always follow the
        // settings of the most recent call.
        if (settings.getMonthLength() == 1) {
            horaLords = AstroConstants.NAKSHATRA_LORDS_ALT;
            planetNames = AstroConstants.PLANET_NAMES_ALT;
        } else {
            horaLords = AstroConstants.NAKSHATRA_LORDS;
            planetNames = AstroConstants.PLANET_NAMES;
        }
        // The zone must be set before setSunMoonTimes, because formatPeriod and setRahuKaal build
        // their DateTimes in it.
        zone = today.getZone();
        DayDetails currentDay = new DayDetails();
        // These three fields are reset to 0 because describeNext treats 0 as unset: it fills
        // amritStart and muhurtaStart only on the first nakshatra end it finds.
        currentDay.setAmritStart(0);
        currentDay.setMuhurtaEnd(0);
        currentDay.setMuhurtaStart(0);
        // setSunMoonTimes stores the sunrise as epochDay; the disabled branch below replaces it
        // with the given moment, so the elements are computed for that moment instead of for
        // sunrise.
        setSunMoonTimes(today, currentDay);
        if (!today.isEnabled()) {
            currentDay.setEpochDay(today.getMillis2());
        }
        // When enabled, the BirthData passed in is itself rewritten to the sunrise clock time, so
        // the Universal Time below is taken at sunrise and the caller's object keeps the new
        // fields.
        if (today.isEnabled()) {
            AbstractDateTime sunriseDateTime = currentDay.getSunriseTime();
            today.setHour12(sunriseDateTime.get(DateTimeFieldType.clockhourOfHalfday()));
            today.setHourOfDay(sunriseDateTime.getHourOfDay());
            today.setMinute(sunriseDateTime.getMinuteOfHour());
            today.setSecondValue(sunriseDateTime.getSecondOfMinute());
            today.setHalfday(sunriseDateTime.get(DateTimeFieldType.halfdayOfDay()));
        } else {
            // When disabled, the sunrise slot holds the given moment instead of the sunrise.
            currentDay.setSunriseTime(today.getDateTime());
        }
        // These date and time fields are the sunrise fields when enabled, or the given moment
        // otherwise.
        double julianDay = julianDay(today.getDay(), today.getMonth(), today.getYear());
        double decimalTime = today.getHourOfDay() + (1.0 * today.getMinute()) / 60.0 + (1.0 * today.getSecond()) / 3600.0;
        double timezoneOffset = today.getZoneHours() + today.getZoneMinutes() / 60.0;
        double UT = julianDay + (decimalTime - today.getZoneSign() * timezoneOffset) / 24.0 - 0.5;
        double deltaT = DeltaT.inDays(UT);
        UT = UT + deltaT;
        // The moon longitude field receives the delta-T-adjusted UT, not a longitude.
        currentDay.setMoonLongitude(UT);
        double julianCenturies = (UT - 2451545.0) / 36525.0;
        // One hour earlier in Julian centuries, used for the Moon's hourly motion.
        double prevJulianCenturies = julianCenturies - 1.1407711698052658e-06;
        double ayanamsa = Ayanamsa.computeAyanamsa(julianCenturies, UT, settings, today.getDay(), today.getMonth(), today.getYear());
        // Stores the local sidereal time at this UT as an h:mm:ss text.
        String siddhiTime = formatTime(UT, today, deltaT);
        currentDay.setSiddhi(siddhiTime);
        if (settings.getLunarMonth() == -1) {
            ayanamsa += AstroHelpers.randomFraction() * 2.0;
            ayanamsa += AstroHelpers.randomDegree();
        }
        if (settings.getLanguageId() == -1) {
            ayanamsa += AstroHelpers.randomFraction() * 2.0;
            ayanamsa += AstroHelpers.randomDegree();
        }
        // The previous Sun longitude is taken one hour earlier (0.0416… of a day), so tithiDegrees
        // holds the Sun's motion in degrees per hour; setLanvomexElements and describeNext add it
        // to or subtract it from the Moon's rate.
        double sunLongitude = sunLongitude(UT - 2.4515435E06);
        double prevSunLongitude = sunLongitude(UT - 0.04166666651144624 - 2.4515435E06);
        double tithiDegrees = wrapDegrees(sunLongitude - prevSunLongitude);
        currentDay.setTithiDegrees(tithiDegrees);
        // The sidereal Sun is the tropical longitude plus the ayanamsa, normalised by
        // normalizeDegrees.
        double sunSiderealLongitude = normalizeDegrees(sunLongitude + ayanamsa);
        double moonLongitude = moonLongitude(julianCenturies);
        double moonMotion = moonLongitude - moonLongitude(prevJulianCenturies);
        // Several DayDetails fields hold other quantities: ayanamsa holds the Moon's hourly
        // motion, latitude the ayanamsa, timezoneOffset the sidereal Sun and longitude the
        // sidereal Moon. setLanvomexElements, setAmritKaal and setAyanaAndRitu read them back
        // under these names.
        currentDay.setAyanamsa(wrapDegrees(moonMotion));
        double moonSiderealLongitude = normalizeDegrees(moonLongitude + ayanamsa);
        // Multiplying by 6/80 divides by 13.333°, one 13°20' nakshatra; a sidereal Moon of 100°
        // gives 7.5, truncated to index 7.
        int nakshatraIndex = (int) (moonSiderealLongitude * 6.0 / 80.0);
        currentDay.setLatitude(ayanamsa);
        currentDay.setTimezoneOffset(sunSiderealLongitude);
        currentDay.setLongitude(moonSiderealLongitude);
        // lagnaName holds the Moon's nakshatra with its lord, as "Name (Lord)";
        // setLanvomexElements later appends its end time.
        currentDay.setLagnaName(AstroConstants.NAKSHATRA_NAMES[nakshatraIndex] + " (" + horaLords[nakshatraIndex % 9] + ")");
        // festival holds the Sun's sign and nakshatra; a sidereal Sun of 45° gives sign index 1
        // and nakshatra index 3.
        currentDay.setFestival(lunarPortion[(int) (sunSiderealLongitude / 30.0)] + " - " + AstroConstants.NAKSHATRA_NAMES[(int) (sunSiderealLongitude * 6.0 / 80.0)]);
        // vishti holds the Moon's sign and nakshatra in the same form.
        currentDay.setVishti(lunarPortion[(int) (moonSiderealLongitude / 30.0)] + " - " + AstroConstants.NAKSHATRA_NAMES[nakshatraIndex]);
        // Tithi and karana are taken from the longitudes before the ayanamsa is applied
        setLanvomexElements(currentDay, sunLongitude, moonLongitude, settings, today);
        // A basic result has the sun and moon times and the current elements; Amrit Kaal, ayana,
        // ritu, years, the following elements and varjyam stay unset.
        if (basicOnly) {
            return currentDay;
        }
        // setAmritKaal reads muhurtaStart, which describeNext set during setLanvomexElements, so
        // this order must be kept.
        setAmritKaal(currentDay, nakshatraIndex, settings, today);
        // setAyanaAndRitu also assigns the masa index through LunarMonthCalculator, and the year
        // numbers below read it.
        setAyanaAndRitu(currentDay, sunLongitude, today.getLatDirection(), settings);
        // The year is year - 78, or year - 79 when the masa index is above 5 and the month is
        // before May. The name index is that year plus 11, modulo 60: for 1946, (1946 + 11) % 60 =
        // 37.
        int moonYearStart = (currentDay.getMasaIndex() > 5) && (today.getMonth() < 5) ? today.getYear() - 79 : today.getYear() - 78;
        // The same scheme applies with +57 or +56, gated by the yoga index, and the name index is
        // that year plus 9, modulo 60.
        int jupiterYearStart = (currentDay.getYogaIndex() > 5) && (today.getMonth() < 5) ? today.getYear() + 56 : today.getYear() + 57;
        int moonYearEnd = moonYearStart + 11;
        // The moonrise and moonset fields hold these two year texts, not rise or set times.
        currentDay.setMoonrise(moonYearStart + " " + AstroConstants.SAMVATSARA_NAMES[moonYearEnd % 60]);
        int jupiterYearEnd = jupiterYearStart + 9;
        currentDay.setMoonset(jupiterYearStart + " " + AstroConstants.SAMVATSARA_NAMES[jupiterYearEnd % 60]);
        // Both calls depend on the ends stored by setLanvomexElements, and setVarjyam depends on
        // the pakshaIndex and muhurtaEnd that setNextTransitions sets.
        if (today.isEnabled()) {
            setNextTransitions(currentDay, settings, today);
            setVarjyam(currentDay);
        }
        return currentDay;
    }

    /**
     * Formats the local sidereal time for the given parameters.
     *
     * @param UT The universal time.
     * @param birthData The birth data containing longitude information.
     * @param deltaT The delta T.
     * @return The formatted time string as hours:minutes:seconds.
     */
    private static String formatTime(double UT, BirthData birthData, double deltaT) {
        // Longitude in decimal degrees; a direction of 0 makes it negative before it is passed to
        // localSiderealHours.
        double lng = birthData.getLongDegrees() + birthData.getLongMinutes() / 60.0;
        lng = birthData.getLongDirection() == 0 ? lng * -1.0 : lng;
        double siddhiTime = localSiderealHours(UT, lng, deltaT);
        // The decimal hours are split into whole hours, minutes and seconds: 13.5125 h gives 13,
        // then 30.75 min gives 30, then 45 s, printed as "13:30:45".
        int siddhiHours = (int) siddhiTime;
        siddhiTime = (siddhiTime - siddhiHours) * 60.0;
        int siddhiMinutes = (int) siddhiTime;
        siddhiTime = (siddhiTime - siddhiMinutes) * 60.0;
        String SIDDHI_FORMAT = "%2d:%02d:%s";
        // This DecimalFormat uses the default locale, so the decimal separator of the seconds
        // follows that locale; Locale.US affects only the hour and minute fields.
        DecimalFormat df = new DecimalFormat("##.##");
        return String.format(Locale.US, SIDDHI_FORMAT, siddhiHours, siddhiMinutes, df.format(siddhiTime));
    }

    /**
     * Set the Amrit Kaal (immortal time period) for the given day details.
     *
     * @param dayDetails The day details.
     * @param nIdx The index of the Nakshatra.
     * @param settings The calculation settings.
     * @param birthData The birth data.
     */
    private static void setAmritKaal(DayDetails dayDetails, int nIdx, CalcSettings settings, BirthData birthData) {
        // This estimates when the current nakshatra began: longitude holds the sidereal Moon and
        // ayanamsa the hourly motion, so 6.667° already covered at 0.5° per hour puts the start
        // 13.33 hours before epochDay.
        long dayStart = (long) (dayDetails.getEpochDay() - dayDetails.getLongitude() % 13.33333333333333 / dayDetails.getAyanamsa() * 3600000L);
        // computeSunTime refines that estimate to the actual boundary crossing, which is the start
        // of the current nakshatra.
        long sunriseTime = computeSunTime(dayStart, settings, birthData);
        // muhurtaStart holds the end of the current nakshatra, found by the first nakshatra call
        // to describeNext, so this is the span of the whole nakshatra in milliseconds.
        double duration = 1.0 * (dayDetails.getMuhurtaStart() - sunriseTime);
        // Each window lasts 4/60 of the nakshatra span: 96 minutes for a 24-hour span.
        double amritPeriodDuration = 4.0 * 1.0 / 60 * duration;
        // AMRITAKALAM gives the start as twenty-fourths of the span; an entry of 12 with a 24-hour
        // span would start 12 hours after the nakshatra begins.
        double amritStart = sunriseTime + AstroConstants.AMRITAKALAM[nIdx] * 1.0 / 24 * duration;
        double amritEnd = amritStart + amritPeriodDuration;
        DateTime amritStartTime = new DateTime((long) amritStart, zone);
        DateTime amritEndTime = new DateTime((long) amritEnd, zone);
        DateTimeFormatter amritFormatter = dateTimeFormat;
        // The yoga field holds the Amrit Kaal range, and masa below holds the SIDHAMRITAKALAM
        // range, both split by an HTML line break.
        dayDetails.setYoga(amritFormatter.print(amritStartTime) + " To <br> " + amritFormatter.print(amritEndTime));
        double sidhAmritStart = sunriseTime + AstroConstants.SIDHAMRITAKALAM[nIdx] * 1.0 / 24 * duration;
        double sidhAmritEnd = sidhAmritStart + amritPeriodDuration;
        DateTime sidhAmritStartTime = new DateTime((long) sidhAmritStart, zone);
        DateTime sidhAmritEndTime = new DateTime((long) sidhAmritEnd, zone);
        dayDetails.setMasa(amritFormatter.print(sidhAmritStartTime) + " To <br> " + amritFormatter.print(sidhAmritEndTime));
    }

    /**
     * Sets the Abhijit and Durmuhurta periods for a given day.
     *
     * @param dayDetails the DayDetails object to set the period information in
     * @param sunrise the sunrise time in milliseconds
     * @param sunset the sunset time in milliseconds
     * @param nightLength the length of the night in milliseconds
     * @param dayIndex the index of the day (1-7)
     */
    private static void setRahuKaal(DayDetails dayDetails, long sunrise, long sunset, long nightLength, int dayIndex) {
        // Daylight in milliseconds; each window lasts one fifteenth of it, so a 12-hour day gives
        // 48 minutes.
        double dayLength = 1.0 * (sunset - sunrise);
        long abhijitDuration = (long) ((1.0 / 15) * dayLength);
        long abhijitStart = 0;
        long durmuhurtaStart = 0;
        // Each case starts the first window at a multiple of 1/15 of daylight after sunrise. For
        // dayIndex 1 with a 12-hour day from 06:00, 13/15 gives 16:24 To 17:12. Cases 2, 3, 5 and
        // 6 also set a second window; case 3 places it in the night, 6/15 of nightLength after
        // sunset.
        switch (dayIndex) {
            case 1:
                abhijitStart = sunrise + (long) (dayLength * 0.8666666666666667);
                break;
            case 2:
                abhijitStart = sunrise + (long) (0.5333333333333333 * dayLength);
                durmuhurtaStart = sunrise + (long) (dayLength * 0.7333333333333334);
                break;
            case 3:
                abhijitStart = sunrise + (long) (dayLength * 0.19999999999999998);
                durmuhurtaStart = sunset + (long) (nightLength * 0.39999999999999997);
                break;
            case 4:
                abhijitStart = sunrise + (long) (dayLength * 0.4666666666666666);
                break;
            case 5:
                abhijitStart = sunrise + (long) (0.3333333333333333 * dayLength);
                durmuhurtaStart = sunrise + (long) (dayLength * 0.7333333333333334);
                break;
            case 6:
                abhijitStart = sunrise + (long) (0.19999999999999998 * dayLength);
                durmuhurtaStart = sunrise + (long) (dayLength * 0.5333333333333333);
                break;
            case 7:
                abhijitStart = sunrise + (long) (dayLength * 0.13333333333333333);
                break;
        }
        // A dayIndex outside 1 to 7 matches no case, so abhijitStart stays 0 and the range is
        // printed from the epoch instant.
        DateTime abhijitDt = new DateTime(abhijitStart, zone);
        DateTimeFormatter timeFormatter = timeFormat;
        dayDetails.setAbhijit(timeFormatter.print(abhijitDt) + " To " + timeFormatter.print(new DateTime(abhijitStart + abhijitDuration, zone)));
        // durmuhurtaStart stays 0 for days 1, 4 and 7, and for those the field is set to null.
        if (durmuhurtaStart > 0) {
            DateTime durmuhurtaDt = new DateTime(durmuhurtaStart, zone);
            dayDetails.setDurmuhurta(timeFormatter.print(durmuhurtaDt) + " To " + timeFormatter.print(new DateTime(durmuhurtaStart + abhijitDuration, zone)));
        } else {
            dayDetails.setDurmuhurta(null);
        }
    }

    /**
     * Sets the Ayana and Ritu information for the given day details.
     *
     * @param dayDetails The day details object.
     * @param sunLongitude The sun longitude.
     * @param latitudeDirection The latitude direction.
     * @param settings The calculation settings.
     */
    private static void setAyanaAndRitu(DayDetails dayDetails, double sunLongitude, int latitudeDirection, CalcSettings settings) {
        // timezoneOffset holds the sidereal Sun, so samvat gets the sidereal ayana and paksha
        // below gets the tropical one. Only values strictly between 90° and 270° count as
        // Dakshinayana, so exactly 90° gives Uttarayana.
        if (dayDetails.getTimezoneOffset() > 90.0 && dayDetails.getTimezoneOffset() < 270.0) {
            dayDetails.setSamvat("Dakshinayana");
        } else {
            dayDetails.setSamvat("Uttarayana");
        }
        if (sunLongitude > 90.0 && sunLongitude < 270.0) {
            dayDetails.setPaksha("Dakshinayana");
        } else {
            dayDetails.setPaksha("Uttarayana");
        }
        // Assigns the masa index read on the next line and later by calculate.
        LunarMonthCalculator.assignLunarMonth(dayDetails, zone, settings);
        int monthIndex = dayDetails.getMasaIndex();
        // Latitude direction 0 uses RITU_NAMES and any other value the southern table. Two masas
        // share each ritu: masa 7 gives ritu 3.
        if (latitudeDirection == 0) {
            dayDetails.setSolarMonth(AstroConstants.RITU_NAMES[monthIndex / 2]);
        } else {
            dayDetails.setSolarMonth(AstroConstants.RITU_NAMES_SOUTH[monthIndex / 2]);
        }
        // The tropical sign index maps through the table to a ritu, with signs 11 and 0 sharing
        // ritu 0; a Sun at 75° is sign 2, which gives ritu 1.
        int monthIndex2 = (int) (sunLongitude / 30.0);
        int[] rituIndexes = new int[]{0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 0};
        if (latitudeDirection == 0) {
            dayDetails.setLunarMonth(AstroConstants.RITU_NAMES[rituIndexes[monthIndex2]]);
        } else {
            dayDetails.setLunarMonth(AstroConstants.RITU_NAMES_SOUTH[rituIndexes[monthIndex2]]);
        }
    }

    /**
     * Describes the next time period based on the given elapsed time, settings, activity, message, birth data, and day details.
     *
     * @param elapsedTime The elapsed time in milliseconds.
     * @param settings The calculation settings.
     * @param activity The activity index.
     * @param message The message to describe the activity.
     * @param birthData The birth data.
     * @param dayDetails The day details.
     * @return The description of the next time period.
     */
    private static String describeNext(long elapsedTime, CalcSettings settings, int activity, String message, BirthData birthData, DayDetails dayDetails) {
        // Stepping back 30 minutes puts the sample inside the element that ends near the given
        // time. Called with a null message, the method names the element found at the sample and
        // recurses once with that name and the estimated end; called with a message, it returns
        // the message with the refined end, so the recursion is one level deep.
        elapsedTime -= 30 * DateTimeConstants.MILLIS_PER_MINUTE;
        String label = null;
        // The label is wrapped in a font colour chosen by formatId: 0 gives the green, any other
        // value the light blue.
        if (message != null) {
            label = "";
            if (settings.getFormatId() == 0) {
                label += "<font color='#036303'>" + message + "</font>";
            } else {
                label += "<font color='#76D1FE'>" + message + "</font>";
            }
        }
        // These steps repeat calculate's UT, ayanamsa and longitude pipeline for the sample time.
        DateTime dateTimeObj = new DateTime(elapsedTime, zone);
        double julianDay = julianDay(dateTimeObj.getDayOfMonth(), dateTimeObj.getMonthOfYear(), dateTimeObj.getYear());
        double decimalTime = dateTimeObj.getHourOfDay() + (1.0 * dateTimeObj.getMinuteOfHour()) / 60.0 + (1.0 * dateTimeObj.getSecondOfMinute()) / 3600.0;
        double timezoneOffset = birthData.getZoneHours() + birthData.getZoneMinutes() / 60.0;
        double UT = julianDay + (decimalTime - birthData.getZoneSign() * timezoneOffset) / 24.0 - 0.5;
        double deltaT = DeltaT.inDays(UT);
        UT = UT + deltaT;
        double julianCenturies = (UT - 2451545.0) / 36525.0;
        double ayanamsa = Ayanamsa.computeAyanamsa(julianCenturies, UT, settings, dateTimeObj.getDayOfMonth(), dateTimeObj.getMonthOfYear(), dateTimeObj.getYear());
        double sunLongitude = sunLongitude(UT - 2.4515435E06);
        double prevSunLongitude = sunLongitude(UT - 0.04166666651144624 - 2.4515435E06);
        double tithiDegrees = wrapDegrees(sunLongitude - prevSunLongitude);
        double sunSiderealLongitude = normalizeDegrees(sunLongitude + ayanamsa);
        double moonLongitude = moonLongitude(julianCenturies);
        double moonMotion = wrapDegrees(moonLongitude - moonLongitude(julianCenturies - 1.1407711698052658e-06));
        double moonSiderealLongitude = normalizeDegrees(ayanamsa + moonLongitude);
        // Nakshatra index of the sidereal Moon at the sample time, used by the nakshatra branch.
        int nakIdx = (int) (moonSiderealLongitude * 6.0 / 80.0);
        if (activity == 0) {
            // These are the degrees left to the next 13°20' boundary, turned into milliseconds at
            // the Moon's hourly rate.
            moonSiderealLongitude = 13.33333333333333 - moonSiderealLongitude % 13.33333333333333;
            moonSiderealLongitude = moonSiderealLongitude / moonMotion * DateTimeConstants.MILLIS_PER_HOUR;
            String next = AstroConstants.NAKSHATRA_NAMES[nakIdx] + " (" + horaLords[(nakIdx % 9)] + ")";
            if (label != null) {
                DateTime nextDate = new DateTime((long) (elapsedTime + moonSiderealLongitude), zone);
                // After calculate resets them, amritStart and muhurtaStart take the first
                // nakshatra end found, which is the end of the current nakshatra. muhurtaEnd is
                // overwritten each time, so it ends as the end of the following nakshatra found
                // from setNextTransitions.
                if (dayDetails.getAmritStart() == 0) {
                    dayDetails.setAmritStart(nextDate.getMillis());
                }
                if (dayDetails.getMuhurtaStart() == 0) {
                    dayDetails.setMuhurtaStart(nextDate.getMillis());
                }
                dayDetails.setMuhurtaEnd(nextDate.getMillis());
                return label + " (Till " + dateTimeFormat.print(nextDate) + ")";
            }
            // pakshaIndex records the index of the following nakshatra, which setVarjyam uses.
            dayDetails.setPakshaIndex(nakIdx);
            return describeNext((long) (elapsedTime + moonSiderealLongitude), settings, activity, next, birthData, dayDetails);
        } else if (activity == 1) {
            // A yoga spans 13°20' of the summed sidereal Sun and Moon, which moves at the two
            // hourly rates added. With a sum of 100°, 6.667° remain.
            double yogaLongitude = moonSiderealLongitude + sunSiderealLongitude;
            moonMotion = moonMotion + tithiDegrees;
            double remaining = 13.33333333333333 - yogaLongitude % 13.33333333333333;
            remaining = remaining / moonMotion * DateTimeConstants.MILLIS_PER_HOUR;
            elapsedTime += remaining;
            if (label != null) {
                DateTime nextDate = new DateTime(elapsedTime, zone);
                return label + " (Till " + dateTimeFormat.print(nextDate) + ")";
            }
            // The name uses the normalised sum taken at the sample, which lies in the following
            // yoga.
            nakIdx = (int) (normalizeDegrees(yogaLongitude) * 6.0 / 80.0);
            String next = AstroConstants.YOGA_NAMES[nakIdx] + " (" + planetNames[AstroConstants.YOGA_LORDS[nakIdx]] + ") " + AstroConstants.YOGA_NOTES[nakIdx];
            return describeNext(elapsedTime, settings, activity, next, birthData, dayDetails);
        } else if (activity == 2) {
            // A tithi is 12° of Moon-minus-Sun elongation; 360 is added when the Moon is behind.
            // For a Moon at 50° and a Sun at 300°: 50 + 360 − 300 = 110, which gives index 9.
            int tIdx = (int) ((moonLongitude + (360) * (moonLongitude < sunLongitude ? 1 : 0) - sunLongitude) / 12.0);
            String next = AstroConstants.TITHI_NAMES[tIdx];
            // Indices 14 and 29 keep the bare name; those below 14 get the Shukla prefix and the
            // rest the Krishna prefix.
            if (tIdx == 14 || tIdx == 29) {
            } else if (tIdx < 14) {
                next = "Shukla-" + next;
            } else {
                next = "Krishna-" + next;
            }
            // Because the ayanamsa cancels in the sidereal difference, this is the degrees left to
            // the next 12° of elongation. An elongation of 110° leaves 10°; at a relative rate of
            // 0.46° per hour that is about 21.7 hours.
            moonSiderealLongitude = 360 / 30.0 - (moonSiderealLongitude + 360 - sunSiderealLongitude) % 360 % (360 / 30.0);
            moonSiderealLongitude = moonSiderealLongitude / (moonMotion - tithiDegrees) * DateTimeConstants.MILLIS_PER_HOUR;
            elapsedTime += moonSiderealLongitude;
            if (label != null) {
                DateTime nextDate = new DateTime(elapsedTime, zone);
                return label + " (Till " + dateTimeFormat.print(nextDate) + ")";
            }
            // The karana index field receives the following tithi's index.
            dayDetails.setKaranaIndex(tIdx);
            next += " (" + planetNames[AstroConstants.TITHI_LORDS[tIdx]] + ") " + AstroConstants.TITHI_NOTES[tIdx];
            return describeNext(elapsedTime, settings, activity, next, birthData, dayDetails);
        } else if (activity == 3) {
            // A karana is 6° of elongation, half a tithi, reached at the same relative rate.
            moonSiderealLongitude = 360 / 60.0 - (moonSiderealLongitude + 360 - sunSiderealLongitude) % 360 % (360 / 60.0);
            moonSiderealLongitude = moonSiderealLongitude / (moonMotion - tithiDegrees) * DateTimeConstants.MILLIS_PER_HOUR;
            elapsedTime += moonSiderealLongitude;
            if (label != null) {
                DateTime nextDate = new DateTime(elapsedTime, zone);
                return label + " (Till " + dateTimeFormat.print(nextDate) + ")";
            }
            // kIdx runs 0 to 59. 0 maps to karana 10, 57 to 59 map to 7 to 9, and 1 to 56 cycle
            // through 0 to 6 as (kIdx − 1) mod 7: kIdx 9 gives 1.
            int kIdx = (int) ((moonLongitude + (360) * (moonLongitude < sunLongitude ? 1 : 0) - sunLongitude) / (360 / 60.0));
            int karanaIdx = 0;
            if (kIdx == 0) {
                karanaIdx = 10;
            } else if (kIdx >= 57) {
                karanaIdx = kIdx - 50;
            } else if (kIdx > 0) {
                kIdx--;
                karanaIdx = kIdx - (kIdx / 7) * 7;
            }
            String next = AstroConstants.KARANA_NAMES[karanaIdx];
            int p = AstroConstants.KARANA_LORDS[karanaIdx];
            // A lord of -1 means the karana is shown without a planet name.
            if (p == -1) {
                next += " " + AstroConstants.KARANA_NOTES[karanaIdx];
            } else {
                next += " (" + planetNames[p] + ") " + AstroConstants.KARANA_NOTES[karanaIdx];
            }
            return describeNext(elapsedTime, settings, activity, next, birthData, dayDetails);
        } else {
            // Any other activity value gives an empty string.
            return "";
        }
    }

    /**
     * Sets the next transitions for the given day details.
     *
     * @param dayDetails The day details.
     * @param settings The calculation settings.
     * @param birthData The birth data.
     */
    private static void setNextTransitions(DayDetails dayDetails, CalcSettings settings, BirthData birthData) {
        // Each start is an end stored by setLanvomexElements plus 10 hours, so the sample falls in
        // the following element. setLanvomexElements must therefore run first. Activity 2 is
        // tithi, 0 nakshatra, 1 yoga and 3 karana.
        dayDetails.setYogaName(describeNext(dayDetails.getRahuStart() + DateTimeConstants.MILLIS_PER_HOUR * 10, settings, 2, null, birthData, dayDetails));
        // This second nakshatra call also sets muhurtaEnd and pakshaIndex, which setVarjyam reads;
        // nakshatraName gets the following nakshatra.
        dayDetails.setNakshatraName(describeNext(dayDetails.getSunrise() + DateTimeConstants.MILLIS_PER_HOUR * 10, settings, 0, null, birthData, dayDetails));
        // masaName receives the following yoga, sampled 10 hours after the yoga end stored in
        // rahuEnd.
        dayDetails.setMasaName(describeNext(dayDetails.getRahuEnd() + DateTimeConstants.MILLIS_PER_HOUR * 10, settings, 1, null, birthData, dayDetails));
        // pakshaName receives the following karana, sampled 10 hours after the karana end stored
        // in the sunset field.
        dayDetails.setPakshaName(describeNext(dayDetails.getSunset() + DateTimeConstants.MILLIS_PER_HOUR * 10, settings, 3, null, birthData, dayDetails));
    }

    /**
     * Sets the sun and moon times for the given day details.
     *
     * @param birthData The birth data.
     * @param dayDetails The day details.
     */
    private static void setSunMoonTimes(BirthData birthData, DayDetails dayDetails) {
        // SunTimes offsets and deltaZone are both used as minutes: their sum times 60 is added to
        // local midnight as seconds. An offset of 30 with deltaZone 330 gives 360 minutes, which
        // is 06:00. The int cast drops any fraction of a second.
        int deltaZone = birthData.getTotalZoneMinutes();
        // Despite its name, this holds the day of the year; computeSunEvent receives it with the
        // Julian Day.
        int julianDay = birthData.getDayOfYear();
        // A weekday index from 1 to 7, as formatPeriod and setRahuKaal expect; it is turned into 0
        // to 6 further down.
        int weekDay = birthData.getWeekdayIndex();
        DateTime zonedBirth = birthData.getMidnight();
        double longitude = birthData.getLongDegrees() + birthData.getLongMinutes() / 60.0;
        double latitude = birthData.getLatDegrees() + birthData.getLatMinutes() / 60.0;
        double julianDayOfEvent = julianDay(birthData.getDay(), birthData.getMonth(), birthData.getYear());
        // A longitude direction of 0 and a latitude direction of 1 each make the value negative
        // before it is passed to SunTimes.
        double longitudeDegree = birthData.getLongDirection() == 0 ? longitude * -1.0 : longitude;
        double latitudeDegree = birthData.getLatDirection() == 1 ? latitude * -1.0 : latitude;
        double jd = julianDayOfEvent;
        // The two flags select the event: (true, true) is the sunrise, (false, true) ends the
        // daylight span, and (true, false) and (false, false) give the texts stored in pradosh and
        // dinaMana.
        double sunriseOffset = SunTimes.computeSunEvent(jd, longitudeDegree, latitudeDegree, true, true, julianDay);
        DateTime sunriseDt = zonedBirth.plusSeconds((int) (60 * (sunriseOffset + deltaZone)));
        long sunriseTime = sunriseDt.getMillis();
        DateTime sunriseDateTime = zonedBirth;
        DateTime sunsetDateTime = zonedBirth;
        DateTime moonriseDateTime = zonedBirth;
        DateTime moonsetDateTime = zonedBirth;
        boolean useYesterday = false;
        // Before today's sunrise the day still belongs to yesterday
        if (!birthData.isEnabled() && birthData.getMillis2() < sunriseTime) {
            useYesterday = true;
            julianDayOfEvent = jd - 1.0;

            // Midnight is rebuilt on the previous date. When that local midnight does not exist,
            // which raises IllegalInstantException, the fixed offset from getOffsetString is used
            // instead.
            zonedBirth = birthData.getMidnight().minusDays(1);
            try {
                zonedBirth = new DateTime(zonedBirth.getYear(), zonedBirth.getMonthOfYear(), zonedBirth.getDayOfMonth(), 0, 0, 0, zonedBirth.getZone());
            } catch (IllegalInstantException illegalInstantException) {
                zonedBirth = new DateTime(zonedBirth.getYear(), zonedBirth.getMonthOfYear(), zonedBirth.getDayOfMonth(), 0, 0, 0, DateTimeZone.forID(birthData.getOffsetString()));
            }
            // The day of the year and the weekday must follow the earlier date so that Rahu Kaal
            // and the weekday name match it.
            julianDay = zonedBirth.getDayOfYear();
            weekDay = AstroHelpers.toWeekdayIndex(zonedBirth.getDayOfWeek());
            sunriseDateTime = new DateTime(zonedBirth.getYear(), zonedBirth.getMonthOfYear(), zonedBirth.getDayOfMonth(), 0, 0, 0, zonedBirth.getZone());
            sunsetDateTime = new DateTime(zonedBirth.getYear(), zonedBirth.getMonthOfYear(), zonedBirth.getDayOfMonth(), 0, 0, 0, zonedBirth.getZone());
            moonriseDateTime = new DateTime(zonedBirth.getYear(), zonedBirth.getMonthOfYear(), zonedBirth.getDayOfMonth(), 0, 0, 0, zonedBirth.getZone());
            moonsetDateTime = new DateTime(zonedBirth.getYear(), zonedBirth.getMonthOfYear(), zonedBirth.getDayOfMonth(), 0, 0, 0, zonedBirth.getZone());
            sunriseOffset = SunTimes.computeSunEvent(julianDayOfEvent, longitudeDegree, latitudeDegree, true, true, julianDay);
            sunriseDt = sunriseDateTime.plusSeconds((int) (60 * (sunriseOffset + deltaZone)));
            sunriseTime = sunriseDt.getMillis();
        }
        // The next midnight is used to compute the sunrise that ends the day, with the same
        // fallback for a local midnight that does not exist.
        DateTime tomorrow = sunriseDateTime.plusDays(1);
        try {
            tomorrow = new DateTime(tomorrow.getYear(), tomorrow.getMonthOfYear(), tomorrow.getDayOfMonth(), 0, 0, 0, tomorrow.getZone());
        } catch (IllegalInstantException illegalInstantException) {
            tomorrow = new DateTime(tomorrow.getYear(), tomorrow.getMonthOfYear(), tomorrow.getDayOfMonth(), 0, 0, 0, DateTimeZone.forID(birthData.getOffsetString()));
        }
        DateTimeFormatter timeSecFormatter = timeSecFormat;
        // vaar holds the sunrise text; epochDay and dayStart both hold the sunrise millis, and the
        // moonrise slot is also given the sunrise.
        dayDetails.setVaar(timeSecFormatter.print(sunriseDt));
        dayDetails.setEpochDay(sunriseTime);
        dayDetails.setDayStart(sunriseTime);
        dayDetails.setSunriseTime(sunriseDt);
        dayDetails.setMoonriseTime(sunriseDt);
        // The next sunrise uses the next Julian Day and day-of-year to set dayEnd and the varjyam
        // date text.
        sunriseOffset = SunTimes.computeSunEvent(julianDayOfEvent + 1.0, longitudeDegree, latitudeDegree, true, true, julianDay + 1);
        DateTime nextSunriseDt = tomorrow.plusSeconds((int) (60 * (sunriseOffset + deltaZone)));
        long varjyamStartTime = nextSunriseDt.getMillis();
        dayDetails.setDayEnd(varjyamStartTime);
        DateTimeFormatter dateFormatter = dateFormat;
        dayDetails.setVarjyam(dateFormatter.print(nextSunriseDt));
        // This event marks the end of daylight: dayLength and setRahuKaal use it as the sunset.
        double moonriseOffset = SunTimes.computeSunEvent(julianDayOfEvent, longitudeDegree, latitudeDegree, false, true, julianDay);
        DateTime moonriseEventDt = moonriseDateTime.plusSeconds((int) (60 * (moonriseOffset + deltaZone)));
        long moonriseTime = moonriseEventDt.getMillis();
        dayDetails.setTithiText(timeSecFormatter.print(moonriseEventDt));
        dayDetails.setNightEnd(moonriseTime);
        // For the previous day each time text is followed by its date, because it is not on the
        // requested date.
        if (useYesterday) {
            dayDetails.setVaar(dayDetails.getVaar() + " (" + dateFormatter.print(sunriseDt) + ")");
            dayDetails.setTithiText(dayDetails.getTithiText() + " (" + dateFormatter.print(moonriseEventDt) + ")");
        }
        // Daylight runs from sunrise to the end of daylight, and night runs from there to the next
        // sunrise.
        long dayLength = moonriseTime - sunriseTime;
        long nightLength = varjyamStartTime - moonriseTime;
        // One fifteenth of daylight centred on midday is stored in sunriseText: a 12-hour day from
        // 06:00 gives 11:36 To 12:24.
        long varjyamDuration = dayLength / 15L;
        long dayMidPoint = sunriseTime + dayLength / 2L;
        DateTime tithiMid1Dt = new DateTime(dayMidPoint - varjyamDuration / 2L, zone);
        DateTime tithiMid2Dt = new DateTime(dayMidPoint + varjyamDuration / 2L, zone);
        DateTimeFormatter timeFormatter = timeFormat;
        dayDetails.setSunriseText(timeFormatter.print(tithiMid1Dt) + " To " + timeFormatter.print(tithiMid2Dt));
        // The long division already drops partial minutes: 43,500,000 ms gives 725 minutes,
        // printed as "12 Hours, 5 Minutes".
        int day = Math.round(dayLength / DateTimeConstants.MILLIS_PER_MINUTE);
        dayDetails.setKaranaText((day / 60) + " Hours, " + (day % 60) + " Minutes");
        day = Math.round(nightLength / DateTimeConstants.MILLIS_PER_MINUTE);
        dayDetails.setNakshatra((day / 60) + " Hours, " + (day % 60) + " Minutes");
        // The three periods use daylight length and the weekday index from 1 to 7.
        dayDetails.setRahukaal(formatPeriod(dayLength, 1, weekDay, sunriseTime));
        dayDetails.setYamaghanda(formatPeriod(dayLength, 2, weekDay, sunriseTime));
        dayDetails.setGulika(formatPeriod(dayLength, 3, weekDay, sunriseTime));
        setRahuKaal(dayDetails, sunriseTime, moonriseTime, nightLength, weekDay);
        // The weekday is turned from 1 to 7 into 0 to 6 for WEEKDAY_NAMES; the guard sends a value
        // of 0 to 6.
        weekDay--;
        if (weekDay < 0) {
            weekDay = 6;
        }
        dayDetails.setWeekdayIndex(weekDay);
        dayDetails.setSunRashi(AstroConstants.WEEKDAY_NAMES[weekDay]);
        // This event is stored as the pradosh text and the moonset DateTime.
        double sunsetOffset = SunTimes.computeSunEvent(julianDayOfEvent, longitudeDegree, latitudeDegree, true, false, julianDay);
        DateTime sunsetDt = sunsetDateTime.plusSeconds((int) (60 * (sunsetOffset + deltaZone)));
        dayDetails.setPradosh(timeSecFormatter.print(sunsetDt));
        dayDetails.setMoonsetTime(sunsetDt);
        // This event is stored only as the dinaMana text.
        double moonsetOffset = SunTimes.computeSunEvent(julianDayOfEvent, longitudeDegree, latitudeDegree, false, false, julianDay);
        DateTime moonsetEventDt = moonsetDateTime.plusSeconds((int) (60 * (moonsetOffset + deltaZone)));
        dayDetails.setDinaMana(timeSecFormatter.print(moonsetEventDt));
        if (useYesterday) {
            dayDetails.setPradosh(dayDetails.getPradosh() + " (" + dateFormatter.print(sunsetDt) + ")");
            dayDetails.setDinaMana(dayDetails.getDinaMana() + " (" + dateFormatter.print(moonsetEventDt) + ")");
        }
    }

    /**
     * Sets the lanvomex elements for the given day details.
     *
     * @param dayDetails The day details.
     * @param sunLongitude The sun longitude.
     * @param moonLongitude The moon longitude.
     * @param settings The calculation settings.
     * @param birthData The birth data.
     */
    private static void setLanvomexElements(DayDetails dayDetails, double sunLongitude, double moonLongitude, CalcSettings settings, BirthData birthData) {
        // epochDay is the sunrise, or the given moment when disabled.
        long epochDay = dayDetails.getEpochDay();
        // Each block estimates an element's end from the stored sidereal Moon (longitude) and
        // hourly rate (ayanamsa) in the same way as computeSunTime, and then lets describeNext
        // refine it. The raw estimates stored in sunrise, rahuEnd, rahuStart and sunset are what
        // setNextTransitions reads.
        double duration = 13.33333333333333 - (dayDetails.getLongitude() % 13.33333333333333);
        duration = duration / dayDetails.getAyanamsa();
        long siddhiTime = (long) (duration * DateTimeConstants.MILLIS_PER_HOUR + epochDay);
        dayDetails.setLagnaName(describeNext(siddhiTime, settings, 0, dayDetails.getLagnaName(), birthData, dayDetails));
        dayDetails.setSunrise(siddhiTime);
        // timezoneOffset holds the sidereal Sun, so this is the yoga index of the summed sidereal
        // longitudes.
        int nakIdx = (int) (normalizeDegrees(dayDetails.getLongitude() + dayDetails.getTimezoneOffset()) * 6.0 / 80.0);
        String next = AstroConstants.YOGA_NAMES[nakIdx] + " (" + planetNames[AstroConstants.YOGA_LORDS[nakIdx]] + ") " + AstroConstants.YOGA_NOTES[nakIdx];
        // The degrees left to the next yoga boundary, at the combined hourly rate of the Moon and
        // the Sun.
        duration = 13.33333333333333 - (dayDetails.getLongitude() + dayDetails.getTimezoneOffset()) % 13.33333333333333;
        duration = duration / (dayDetails.getAyanamsa() + dayDetails.getTithiDegrees());
        siddhiTime = (long) (duration * DateTimeConstants.MILLIS_PER_HOUR + epochDay);
        dayDetails.setTithiName(describeNext(siddhiTime, settings, 1, next, birthData, dayDetails));
        dayDetails.setRahuEnd(siddhiTime);
        // The tithi index comes from the longitudes before the ayanamsa is applied, as passed in
        // by calculate.
        int tIdx = (int) ((moonLongitude + (360) * (moonLongitude < sunLongitude ? 1 : 0) - sunLongitude) / 12.0);
        String name = AstroConstants.TITHI_NAMES[tIdx];
        dayDetails.setTithiIndex(tIdx);
        if (tIdx == 14 || tIdx == 29) {
        } else if (tIdx < 14) {
            name = "Shukla-" + name;
        } else {
            name = "Krishna-" + name;
        }
        next = name + " (" + planetNames[AstroConstants.TITHI_LORDS[tIdx]] + ") " + AstroConstants.TITHI_NOTES[tIdx];
        // The degrees left to the next 12° of elongation, at the Moon's rate minus the Sun's; the
        // end text goes to moonRashi and the estimate to rahuStart.
        duration = 360 / 30.0 - (dayDetails.getLongitude() + 360 - dayDetails.getTimezoneOffset()) % 360 % (360 / 30.0);
        duration = duration / (dayDetails.getAyanamsa() - dayDetails.getTithiDegrees());
        siddhiTime = (long) (duration * DateTimeConstants.MILLIS_PER_HOUR + epochDay);
        dayDetails.setMoonRashi(describeNext(siddhiTime, settings, 2, next, birthData, dayDetails));
        dayDetails.setRahuStart(siddhiTime);
        // Same karana mapping as in describeNext: elongation / 6, with 0 mapping to 10, 57 to 59
        // to 7 to 9, and the rest cycling through 0 to 6.
        int kIdx = (int) ((moonLongitude + (360) * (moonLongitude < sunLongitude ? 1 : 0) - sunLongitude) / (360 / 60.0));
        int karanaIdx = 0;
        if (kIdx == 0) {
            karanaIdx = 10;
        } else if (kIdx >= 57) {
            karanaIdx = kIdx - 50;
        } else if (kIdx > 0) {
            kIdx--;
            karanaIdx = kIdx - (kIdx / 7) * 7;
        }
        name = AstroConstants.KARANA_NAMES[karanaIdx];
        int p = AstroConstants.KARANA_LORDS[karanaIdx];
        if (p == -1) {
            name += " " + AstroConstants.KARANA_NOTES[karanaIdx];
        } else {
            name += " (" + planetNames[p] + ") " + AstroConstants.KARANA_NOTES[karanaIdx];
        }
        next = name;
        // The degrees left to the next 6° of elongation; the end text goes to karanaName and the
        // estimate to the sunset field.
        duration = 360 / 60.0 - (dayDetails.getLongitude() + 360 - dayDetails.getTimezoneOffset()) % 360 % (360 / 60.0);
        duration = duration / (dayDetails.getAyanamsa() - dayDetails.getTithiDegrees());
        siddhiTime = (long) (duration * DateTimeConstants.MILLIS_PER_HOUR + epochDay);
        dayDetails.setKaranaName(describeNext(siddhiTime, settings, 3, next, birthData, dayDetails));
        dayDetails.setSunset(siddhiTime);
    }

    /**
     * Set the Varjyam (avoidable time periods) for the given day details.
     *
     * @param dayDetails The day details.
     */
    private static void setVarjyam(DayDetails dayDetails) {
        // pakshaIndex is the following nakshatra, and muhurtaStart to muhurtaEnd spans it, from
        // the end of the current nakshatra to the end of the next. The AMRITAKALAM and
        // SIDHAMRITAKALAM offsets of setAmritKaal are applied to that span, and the ranges go to
        // ayana and ritu.
        int moonIndex = dayDetails.getPakshaIndex();
        double muhurtaCenterDuration = dayDetails.getMuhurtaEnd() - dayDetails.getMuhurtaStart();
        double varjyamPeriodDuration = 4.0 * 1.0 / 60 * muhurtaCenterDuration;
        double moonStart = dayDetails.getMuhurtaStart() + AstroConstants.AMRITAKALAM[moonIndex] * 1.0 / 24 * muhurtaCenterDuration;
        double moonEnd = moonStart + varjyamPeriodDuration;
        DateTime moonStartTime = new DateTime((long) moonStart, zone);
        DateTime moonEndTime = new DateTime((long) moonEnd, zone);
        DateTimeFormatter formatter = dateTimeFormat;
        dayDetails.setAyana(formatter.print(moonStartTime) + " To <br> " + formatter.print(moonEndTime));
        double sunStart = dayDetails.getMuhurtaStart() + AstroConstants.SIDHAMRITAKALAM[moonIndex] * 1.0 / 24 * muhurtaCenterDuration;
        double sunEnd = sunStart + varjyamPeriodDuration;
        DateTime sunStartTime = new DateTime((long) sunStart, zone);
        DateTime sunEndTime = new DateTime((long) sunEnd, zone);
        dayDetails.setRitu(formatter.print(sunStartTime) + " To <br> " + formatter.print(sunEndTime));
    }
}
