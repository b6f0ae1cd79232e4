/*
 * Holds the options and date-time parts that one chart or almanac calculation reads, as plain
 * mutable fields with defaults. The constructor fixes year, month, minute and second, which have
 * no setters. Day, hour and every other field can be changed afterwards through setters. Nothing
 * is validated or cross-checked. The alias getters at the end read existing fields under other
 * names, and several of them share a single field.
 */
package app.chart2;

import org.joda.time.DateTimeZone;

public class CalcSettings {

    private int calcMode = 0;
    /**
     * hourOffset, windowDays, offsetDegrees and siderealRate keep these defaults until their
     * setters run. They are read back only through package-private getters, so only code in
     * app.chart2 sees them.
     */
    private int hourOffset = 26;
    private int windowDays = 24;
    private double offsetDegrees = 46.98;
    /**
     * No initializer, so this is 0.0 until setAyanamsa is called.
     */
    private double ayanamsa;
    private double siderealRate = 50.278658;
    private int sunIndex = 0;
    private int day;
    private int hour;
    private int monthLength = 0;
    private int layout = 0;
    private int flags = 0;
    /**
     * Defaults to -1; getSecondaryFlag and getSecondCorrectionMode return this same field.
     */
    private int languageId = -1;
    private int formatId = 0;
    private int varga = 0;
    private int chandraYear = 0;
    private int samvat = 0;
    private int ayanaFlag = 0;
    /**
     * Defaults to -1, and DegreeTimeSolver.solveTransition adds 22.5 degrees to its target only
     * while it is -1. Three alias getters return this field too.
     */
    private int lunarMonth = -1;
    /**
     * HoroscopeTask chooses between its line-formatting routes by whether getYear() is 0, so this
     * field steers output layout as well as the date.
     */
    private int year;
    private int month;
    private int minute;
    private int second;
    private int weekday = 0;
    private long startMillis = 0L;
    private int riseMinutes = 0;
    private int setMinutes = 0;
    private int dayDuration = 0;
    private int nightDuration = 0;
    private int abhijitIndex = 0;
    private int yogaIndex = 0;
    private int karanaIndex = 0;
    /**
     * Both tables start with ten entries, but no length is enforced. The setters store the array
     * reference they are given and the getters hand back that same reference, so an edit made
     * through either side is seen by every holder.
     */
    private int[] tithiTable = {15, 15, 6, 6, 6, 1, 1, 1, 1, 1};
    private int[] nakshatraTable = {10, 10, 3, 3, 3, 1, 1, 1, 1, 1};
    private boolean useAmanta = true;
    private boolean useFullDay = true;
    private boolean useSidereal = true;
    /**
     * Stays null until setTimeZone runs or getTimeZone fills it in.
     */
    private DateTimeZone timeZone;

    /**
     * Only the date and time parts are set here; every other field keeps its declared default.
     */
    public CalcSettings(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getMonthLength() {
        return this.monthLength;
    }

    public int getDayDuration() {
        return this.dayDuration;
    }

    public int getNightDuration() {
        return this.nightDuration;
    }

    public int getSecond() {
        return this.second;
    }

    /**
     * Package-private, like isUseSidereal, so only app.chart2 reads the layout value.
     */
    int getLayout() {
        return this.layout;
    }

    public int getYogaIndex() {
        return this.yogaIndex;
    }

    public long getStartMillis() {
        return this.startMillis;
    }

    public int getWeekday() {
        return this.weekday;
    }

    public int getVarga() {
        return this.varga;
    }

    public boolean isUseAmanta() {
        return this.useAmanta;
    }

    boolean isUseSidereal() {
        return this.useSidereal;
    }

    public boolean isUseFullDay() {
        return this.useFullDay;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setFormatId(int formatId) {
        this.formatId = formatId;
    }

    public void setUseAmanta(boolean useAmanta) {
        this.useAmanta = useAmanta;
    }

    public void setUseSidereal(boolean useSidereal) {
        this.useSidereal = useSidereal;
    }

    public void setUseFullDay(boolean useFullDay) {
        this.useFullDay = useFullDay;
    }

    public void setKaranaIndex(int karanaIndex) {
        this.karanaIndex = karanaIndex;
    }

    public void setTithiTable(int[] tithiTable) {
        this.tithiTable = tithiTable;
    }

    public void setNakshatraTable(int[] nakshatraTable) {
        this.nakshatraTable = nakshatraTable;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setSunIndex(int sunIndex) {
        this.sunIndex = sunIndex;
    }

    public void setHourOffset(int hourOffset) {
        this.hourOffset = hourOffset;
    }

    public void setWindowDays(int windowDays) {
        this.windowDays = windowDays;
    }

    public void setSiderealRate(double siderealRate) {
        this.siderealRate = siderealRate;
    }

    public int getLanguageId() {
        return this.languageId;
    }

    public void setOffsetDegrees(double offsetDegrees) {
        this.offsetDegrees = offsetDegrees;
    }

    public int getFormatId() {
        return this.formatId;
    }

    public void setTimeZone(DateTimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public int getMinute() {
        return this.minute;
    }

    public void setAyanamsa(double ayanamsa) {
        this.ayanamsa = ayanamsa;
    }

    public int getKaranaIndex() {
        return this.karanaIndex;
    }

    public void setSamvat(int samvat) {
        this.samvat = samvat;
    }

    public int[] getTithiTable() {
        return this.tithiTable;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int[] getNakshatraTable() {
        return this.nakshatraTable;
    }

    public void setCalcMode(int calcMode) {
        this.calcMode = calcMode;
    }

    public int getDay() {
        return this.day;
    }

    public void setChandraYear(int chandraYear) {
        this.chandraYear = chandraYear;
    }

    public int getHour() {
        return this.hour;
    }

    public void setRiseMinutes(int riseMinutes) {
        this.riseMinutes = riseMinutes;
    }

    public int getSunIndex() {
        return this.sunIndex;
    }

    public void setSetMinutes(int setMinutes) {
        this.setMinutes = setMinutes;
    }

    public int getYear() {
        return this.year;
    }

    public void setAyanaFlag(int ayanaFlag) {
        this.ayanaFlag = ayanaFlag;
    }

    int getHourOffset() {
        return this.hourOffset;
    }

    public void setAbhijitIndex(int abhijitIndex) {
        this.abhijitIndex = abhijitIndex;
    }

    int getWindowDays() {
        return this.windowDays;
    }

    public void setLunarMonth(int lunarMonth) {
        this.lunarMonth = lunarMonth;
    }

    double getSiderealRate() {
        return this.siderealRate;
    }

    public void setMonthLength(int monthLength) {
        this.monthLength = monthLength;
    }

    double getOffsetDegrees() {
        return this.offsetDegrees;
    }

    public void setDayDuration(int dayDuration) {
        this.dayDuration = dayDuration;
    }

    /**
     * On the first call with no zone set, the JVM default Joda zone is cached in the field, so
     * later changes to the default do not reach this object. Calling setTimeZone(null) makes the
     * next call pick up the current default again.
     */
    public DateTimeZone getTimeZone() {
        if (this.timeZone == null) {
            this.timeZone = DateTimeZone.getDefault();
        }
        return this.timeZone;
    }

    public void setNightDuration(int nightDuration) {
        this.nightDuration = nightDuration;
    }

    public double getAyanamsa() {
        return this.ayanamsa;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public int getSamvat() {
        return this.samvat;
    }

    public void setYogaIndex(int yogaIndex) {
        this.yogaIndex = yogaIndex;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public int getCalcMode() {
        return this.calcMode;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public int getChandraYear() {
        return this.chandraYear;
    }

    public void setVarga(int varga) {
        this.varga = varga;
    }

    public int getRiseMinutes() {
        return this.riseMinutes;
    }

    public int getSetMinutes() {
        return this.setMinutes;
    }

    public int getMonth() {
        return this.month;
    }

    public int getAyanaFlag() {
        return this.ayanaFlag;
    }

    public int getAbhijitIndex() {
        return this.abhijitIndex;
    }

    public int getLunarMonth() {
        return this.lunarMonth;
    }

    // Names the callers use, joined by the preference loadChartSettings reads into each field
    public int getNodeMode()               { return getMonth(); }         // dNodesOption
    /**
     * getPrimaryFlag, getCorrectionMode and getSiderealRateUnused all read lunarMonth, so they
     * always agree and return -1 unless setLunarMonth was called. getNodeMode above reads month,
     * which only the constructor sets.
     */
    public int getPrimaryFlag()            { return getLunarMonth(); }    // A1B2C3D4
    public int getCorrectionMode()         { return getLunarMonth(); }    // A1B2C3D4
    public int getSiderealRateUnused()     { return getLunarMonth(); }    // A1B2C3D4
    /**
     * Both aliases read languageId, so one setLanguageId call changes the two at once.
     */
    public int getSecondaryFlag()          { return getLanguageId(); }    // V1S2H3V4S5
    public int getSecondCorrectionMode()   { return getLanguageId(); }    // V1S2H3V4S5
    /**
     * Reads weekday, which stays 0 until setWeekday is called.
     */
    public int getWeekdayUnused()          { return getWeekday(); }       // dSubrStatus
    /**
     * The Pushkara pair reads dayDuration and nightDuration, so setDayDuration and
     * setNightDuration also change what these return.
     */
    public int getPushkaraBhagaOption()    { return getDayDuration(); }   // dPushkaraBhaga1
    public int getPushkaraBhagaCenter()    { return getNightDuration(); } // dPushkaraBhaga2
    /**
     * Each of these four aliases maps to its own field (varga, samvat, chandraYear, ayanaFlag), so
     * for example setVarga is the only way to change getUpagrahaMode.
     */
    public int getUpagrahaMode()           { return getVarga(); }         // dVyatipataOption
    public int getGulikaMode()             { return getSamvat(); }        // dGulikaOption
    public int getMandiMode()              { return getChandraYear(); }   // dMaandiOption
    public int getKalaMode()               { return getAyanaFlag(); }     // dOtherUpagrahaOption
}
