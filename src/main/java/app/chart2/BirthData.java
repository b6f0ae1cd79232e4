/*
 * Holds one event's date, time, zone offset and location, with a Joda DateTime as the master value
 * from which loadFields copies the day, month, clock, weekday and millisecond fields. Each
 * constructor sets the same location defaults, builds or takes a DateTime and calls loadFields.
 * adjustDateBy moves that DateTime and calls loadFields again, so the copied fields follow the
 * last constructor or adjustment. The plain setters change only their own field and leave dateTime
 * alone, so the next adjustment overwrites any date or clock value they set. The zone is held
 * twice, as sign, hours and minutes fields and as the zone of dateTime, and getOffsetString turns
 * the fields into the offset ID used to build fixed-offset zones.
 */
package app.chart2;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.astro.util.AstroHelpers;
import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DateTimeZone;
import org.joda.time.IllegalInstantException;

/**
 * BirthData — holds all birth/event details: date, time, timezone, location.
 */
public class BirthData {

    private int day;        // 1..31
    /**
     * Copied from Joda by loadFields, so this month is 1-based, unlike the zero-based month
     * argument of the constructors.
     */
    private int month;      // 1..12
    private int year;

    /**
     * Range 0-23; hour12 below is 1-12, because it comes from Joda's clockhourOfHalfday.
     */
    private int hourOfDay;
    private int hour12;
    private int minute;
    private int second;
    private int halfday;      // 0 = AM, 1 = PM

    /**
     * Derived by AstroHelpers from the Joda day of week; the raw Joda value is kept separately in
     * weekday.
     */
    private int weekdayIndex;
    private int dayOfYear;

    private String dateText;
    /**
     * Set only by setCachedText and reset to null by every adjustDateBy, so a non-null value was
     * stored after the last date move.
     */
    private String cachedText;

    /**
     * Epoch milliseconds of dateTime, taken at the last loadFields call.
     */
    private long millis;

    /**
     * getOffsetString treats any zoneSign other than 1 as negative.
     */
    private int zoneHours;
    private int zoneMinutes;
    private int zoneSign;   // +1 or -1

    /**
     * Each direction field is a 0/1 code, which the string getters turn into E/W and N/S.
     */
    private int longDegrees;
    private int longMinutes;
    private int longDirection;   // 0 east, 1 west

    private int latDegrees;
    private int latMinutes;
    private int latDirection;    // 0 north, 1 south

    private String placeName;
    private boolean enabled;

    /**
     * Also holds the horary number, because setHoraryNumber writes into this field.
     */
    private int ayanamsa;
    /**
     * Zero means unset; unit 10 of adjustDateBy replaces 0 with 3 on first use, and the 3 is kept.
     */
    private int stepMinutes;
    private int weekday;        // joda: 1=Mon ... 7=Sun

    private DateTime dateTime;

    /**
     * Only stored and returned in this class; every constructor starts both shifts at 0.
     */
    private int timeShift;
    private int dayShift;

    /**
     * Default constructor — uses the current date/time, the default location
     * (Bengaluru) and the system's current zone offset.
     */
    public BirthData() {
        // These fixed zone values are replaced by initDefaultZone at the end of this constructor.
        zoneHours      = 5;        // GMT+0530
        zoneMinutes    = 30;
        zoneSign       = 1;
        longDegrees    = 77;
        longMinutes    = 35;
        longDirection  = 0;
        latDegrees     = 12;
        latMinutes     = 59;
        latDirection   = 0;
        placeName      = "Bengaluru";
        enabled        = true;
        ayanamsa       = 0;
        stepMinutes    = 0;
        weekday        = 0;

        // Built in the system default zone, the same zone whose offset initDefaultZone reads.
        DateTime nowDt = new DateTime();
        dateTime = nowDt;

        loadFields(nowDt);

        timeShift = 0;
        dayShift  = 0;

        // Runs last, so the zone fields hold the current system offset rather than the values set
        // above.
        initDefaultZone();
    }

    /**
     * Constructor: (day, month, year, hour12, minute, halfday, tzH, tzM, tzSign).
     * The month is zero-based.
     */
    public BirthData(int day, int month, int year, int hour12, int minute, int halfday,
                     int tzHours, int tzMinutes, int tzSign) {
        longDegrees   = 77;
        longMinutes   = 35;
        longDirection = 0;
        latDegrees    = 12;
        latMinutes    = 59;
        latDirection  = 0;
        placeName     = "Bengaluru";
        enabled       = true;
        ayanamsa      = 0;
        stepMinutes   = 0;
        weekday       = 0;

        // Assigned before getOffsetString is called below, because that method reads these three
        // fields.
        zoneHours   = tzHours;
        zoneMinutes = tzMinutes;
        zoneSign    = tzSign;

        // Worked cases: 12 with AM gives 0, 12 with PM stays 12, 7 with PM gives 19; a halfday
        // other than 0 or 1 leaves hour12 as the 24-hour value.
        int h24 = hour12;
        // Convert from hour12+halfday to 24-hour
        if (halfday == 0) {
            // AM — 12 becomes 0
            h24 = (hour12 >= 12) ? hour12 - 12 : hour12;
        } else if (halfday == 1) {
            // PM
            h24 = (hour12 < 12) ? hour12 + 12 : hour12;
        }

        String tzId = getOffsetString();
        // An offset ID such as "+05:30" gives a fixed-offset zone with no DST gaps; out-of-range
        // date fields still make the DateTime constructor throw.
        DateTimeZone tz = DateTimeZone.forID(tzId);
        // Adds 1 to turn the zero-based month into Joda's 1-based month, so 0 becomes January;
        // seconds are set to 0 here.
        DateTime result = new DateTime(year, month + 1, day, h24, minute, 0, tz);
        dateTime = result;

        loadFields(result);
        timeShift = 0;
        dayShift  = 0;
    }

    /**
     * Constructor including second:
     * (day, month, year, hour12, minute, second, halfday, tzH, tzM, tzSign).
     * The month is zero-based.
     */
    public BirthData(int day, int month, int year, int hour12, int minute, int second,
                     int halfday, int tzHours, int tzMinutes, int tzSign) {
        longDegrees   = 77;
        longMinutes   = 35;
        longDirection = 0;
        latDegrees    = 12;
        latMinutes    = 59;
        latDirection  = 0;
        placeName     = "Bengaluru";
        enabled       = true;
        ayanamsa      = 0;
        stepMinutes   = 0;
        weekday       = 0;

        zoneHours   = tzHours;
        zoneMinutes = tzMinutes;
        zoneSign    = tzSign;

        int h24 = hour12;
        // Same AM/PM rule as the nine-argument constructor.
        if (halfday == 0) {
            h24 = (hour12 >= 12) ? hour12 - 12 : hour12;
        } else if (halfday == 1) {
            h24 = (hour12 < 12) ? hour12 + 12 : hour12;
        }

        String tzId = getOffsetString();
        DateTimeZone tz = DateTimeZone.forID(tzId);
        // Differs from the other constructor only in passing the given second.
        DateTime result = new DateTime(year, month + 1, day, h24, minute, second, tz);
        dateTime = result;

        loadFields(result);
        timeShift = 0;
        dayShift  = 0;
    }

    // -------------------------------------------------------------------------
    // Private helpers
    // -------------------------------------------------------------------------

    private void loadFields(DateTime dt) {
        // Reads every field from dt but never assigns dateTime, so callers must set dateTime
        // themselves before or after calling this.
        day  = dt.getDayOfMonth();
        month = dt.getMonthOfYear();
        year  = dt.getYear();

        hourOfDay  = dt.getHourOfDay();
        hour12     = dt.get(DateTimeFieldType.clockhourOfHalfday());   // 1-12
        minute     = dt.getMinuteOfHour();
        second     = dt.getSecondOfMinute();
        halfday    = dt.get(DateTimeFieldType.halfdayOfDay());          // 0=AM, 1=PM

        weekdayIndex = AstroHelpers.toWeekdayIndex(dt.getDayOfWeek());
        dayOfYear    = dt.getDayOfYear();

        millis  = dt.getMillis();
        weekday = dt.getDayOfWeek();

        // Rebuild the human-readable date-time string
        String text = Almanac.dateTimeSecFormat.print(dt);
        // Text comes from the shared Almanac.dateTimeSecFormat formatter and is printed in dt's
        // own zone.
        dateText = text;

        // Show the 12-hour clock value as 12 rather than 0
        if (hour12 == 0) {
            hour12 = 12;
        }
    }

    private void initDefaultZone() {
        // Worked cases: -18,000,000 ms gives -300 minutes, which becomes sign -1, 5 hours and 0
        // minutes; +19,800,000 ms gives sign +1, 5 hours and 30 minutes.
        long rawOffset = DateTimeZone.getDefault().getOffset(new DateTime().getMillis());
        long absolute  = TimeUnit.MILLISECONDS.toMinutes(rawOffset);
        zoneSign = 1;
        if (absolute < 0) {
            zoneSign = -1;
            // Made positive before the division and remainder, so zoneMinutes is never negative.
            absolute = -absolute;
        }
        zoneHours   = (int)(absolute / 60L);
        zoneMinutes = (int)(absolute % 60L);
    }

    // -------------------------------------------------------------------------
    // Getters / setters
    // -------------------------------------------------------------------------

    public int getSecond()                  { return second; }
    public long getMillis()                 { return millis; }

    /**
     * For sign 1, 5 hours and 30 minutes this returns "+05:30"; Locale.US keeps the digits ASCII,
     * as the zone ID parser needs.
     */
    public String getOffsetString() {
        if (zoneSign == 1) {
            return String.format(Locale.US, "+%02d:%02d", zoneHours, zoneMinutes);
        }
        return String.format(Locale.US, "-%02d:%02d", zoneHours, zoneMinutes);
    }

    public int getZoneHours()               { return zoneHours; }
    public int getZoneMinutes()             { return zoneMinutes; }
    public int getZoneSign()                { return zoneSign; }
    public int getWeekday()                 { return weekday; }   // joda 1=Mon..7=Sun
    public int getYear()                    { return year; }
    public boolean isEnabled()              { return enabled; }

    // Date adjustment helpers; units 2, 4, 6 and 8 step by fixed amounts
    // (15 days, 12 hours, 30 minutes, 30 seconds), unit 10 by the step minutes
    public void adjustDate(boolean forward, int unit) {
        adjustDateBy(forward, unit, 1);
    }

    /**
     * Units 0, 1, 3, 5, 7 and 9 use amount; the other units ignore it. An unknown unit leaves
     * dateTime unchanged but still reloads the fields and clears cachedText. Joda month and year
     * steps clamp the day, so 31 January plus one month lands on the last day of February.
     */
    void adjustDateBy(boolean forward, int unit, int amount) {
        switch (unit) {
            case 0:
                dateTime = forward ? dateTime.plusYears(amount)   : dateTime.minusYears(amount);
                break;
            case 1:
                dateTime = forward ? dateTime.plusMonths(amount)  : dateTime.minusMonths(amount);
                break;
            case 2:
                dateTime = forward ? dateTime.plusDays(15)        : dateTime.minusDays(15);
                break;
            case 3:
                dateTime = forward ? dateTime.plusDays(amount)    : dateTime.minusDays(amount);
                break;
            case 4:
                dateTime = forward ? dateTime.plusHours(12)       : dateTime.minusHours(12);
                break;
            case 5:
                dateTime = forward ? dateTime.plusHours(amount)   : dateTime.minusHours(amount);
                break;
            case 6:
                dateTime = forward ? dateTime.plusMinutes(30)     : dateTime.minusMinutes(30);
                break;
            case 7:
                dateTime = forward ? dateTime.plusMinutes(amount) : dateTime.minusMinutes(amount);
                break;
            case 8:
                dateTime = forward ? dateTime.plusSeconds(30)     : dateTime.minusSeconds(30);
                break;
            case 9:
                dateTime = forward ? dateTime.plusSeconds(amount) : dateTime.minusSeconds(amount);
                break;
            case 10:
                // The 3 is written back to the field, so later steps keep using it until
                // setStepMinutes changes it.
                if (stepMinutes == 0) stepMinutes = 3;
                dateTime = forward ? dateTime.plusMinutes(stepMinutes) : dateTime.minusMinutes(stepMinutes);
                break;
        }
        // Must follow the move, so that day, clock, millis and dateText match the new dateTime.
        loadFields(dateTime);
        cachedText = null;
    }

    /**
     * These setters change a single stored field without rebuilding dateTime, and loadFields
     * overwrites the date and clock values on the next adjustment.
     */
    public void setHalfday(int v)            { halfday = v; }
    public void setStepMinutes(int v)        { stepMinutes = v; }
    public void setHour12(int v)             { hour12 = v; }
    public void setHourOfDay(int v)          { hourOfDay = v; }
    public void setEnabled(boolean v)        { enabled = v; }
    public void setAyanamsa(int v)           { ayanamsa = v; }
    public void setLatDegrees(int v)         { latDegrees = v; }
    public void setLatDirection(int v)       { latDirection = v; }
    public void setLatMinutes(int v)         { latMinutes = v; }
    public void setLongDegrees(int v)        { longDegrees = v; }
    public void setLongDirection(int v)      { longDirection = v; }
    public void setLongMinutes(int v)        { longMinutes = v; }
    public void setMinute(int v)             { minute = v; }
    public void setDayShift(int v)           { dayShift = v; }
    public int  getHalfday()                 { return halfday; }
    public void setCachedText(String v)      { cachedText = v; }
    public DateTime getDateTime()            { return dateTime; }
    public void setPlaceName(String v)       { placeName = v; }

    /**
     * Uses the 1-based month stored by loadFields, so unlike the constructors it adds nothing to
     * it.
     */
    public DateTime getMidnight() {
        try {
            return new DateTime(year, month, day, 0, 0, 0, dateTime.getZone());
        } catch (IllegalInstantException e) {
            // DST gap — fall back to offset zone
            String tzId = getOffsetString();
            // The fallback offset comes from the zone fields, which the zone setters can make
            // differ from dateTime's own zone.
            return new DateTime(year, month, day, 0, 0, 0, DateTimeZone.forID(tzId));
        }
    }

    public void setTimeShift(int v) { timeShift = v; }

    public DateTimeZone getZone() {
        return dateTime.getZone();
    }

    public void setSecondValue(int v)        { second = v; }
    public int  getDay()                     { return day; }
    public int  getWeekdayIndex()            { return weekdayIndex; }
    /**
     * These change the offset string, getTotalZoneMinutes and the getMidnight fallback, but not
     * dateTime.
     */
    public void setZoneHoursValue(int v)     { zoneHours = v; }
    public void setZoneMinutesValue(int v)   { zoneMinutes = v; }
    public void setZoneSignValue(int v)      { zoneSign = v; }
    public int  getDayOfYear()               { return dayOfYear; }
    public String getDateText()              { return dateText; }
    public int  getHour12()                  { return hour12; }
    public int  getHourOfDay()               { return hourOfDay; }
    public int  getAyanamsa()                { return ayanamsa; }

    /**
     * With the defaults this returns " | Latitude: 12 N 59"; any latDirection other than 0 prints
     * S.
     */
    public String getLatitudeString() {
        if (latDirection == 0) {
            return String.format(Locale.US, "%s%02d%s%02d",
                    " | Latitude: ", latDegrees, " N ", latMinutes);
        }
        return String.format(Locale.US, "%s%02d%s%02d",
                " | Latitude: ", latDegrees, " S ", latMinutes);
    }

    public int getLatDegrees()   { return latDegrees; }
    public int getLatDirection() { return latDirection; }
    public int getLatMinutes()   { return latMinutes; }

    /**
     * With the defaults this returns "Longitude: 77 E 35"; any longDirection other than 0 prints
     * W.
     */
    public String getLongitudeString() {
        if (longDirection == 0) {
            return String.format(Locale.US, "%s%02d%s%02d",
                    "Longitude: ", longDegrees, " E ", longMinutes);
        }
        return String.format(Locale.US, "%s%02d%s%02d",
                "Longitude: ", longDegrees, " W ", longMinutes);
    }

    public int getLongDegrees()   { return longDegrees; }
    public int getLongDirection() { return longDirection; }
    public int getLongMinutes()   { return longMinutes; }
    public int getMinute()        { return minute; }
    public int getMonth()         { return month; }
    public int getDayShift()      { return dayShift; }
    public String getCachedText() { return cachedText; }

    public int getTotalZoneMinutes() {
        // Sign 1, 5 hours and 30 minutes give 330; sign -1, 5 hours and 0 minutes give -300.
        return zoneSign * (zoneHours * 60 + zoneMinutes);
    }

    public String getPlaceName()  { return placeName; }
    public int getTimeShift()     { return timeShift; }

    // Names the callers use for the members above
    public long getMillis2()               { return getMillis(); }
    public long getTimeMillis()            { return getMillis(); }
    public DateTimeZone getTimeZone()      { return getZone(); }
    public int getHour()                   { return getHourOfDay(); }
    public int getLongitudeDegrees()       { return getLongDegrees(); }
    public int getLongitudeMinutes()       { return getLongMinutes(); }
    public int getLongitudeDirection()     { return getLongDirection(); }
    public int getLatitudeDegrees()        { return getLatDegrees(); }
    public int getLatitudeMinutes()        { return getLatMinutes(); }
    public int getLatitudeDirection()      { return getLatDirection(); }
    // The KP horary number is kept in the ayanamsa field
    public void setHoraryNumber(int v)     { setAyanamsa(v); }
}
