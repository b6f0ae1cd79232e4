/*
 * Holds every value worked out for one day at one place, as plain fields with getters and setters
 * and no calculation of its own. Eight name setters (tithi, karana, lagna, paksha, nakshatra,
 * yoga, masa and moon rashi) split a trailing "(Till" part off into a separate till field. The
 * other setters store their argument unchanged. LunarMonthCalculator reads the epoch day,
 * longitude, timezone offset and moon longitude fields and writes the masa index, sankranti,
 * nakshatra end and yoga index back, so those inputs must be set before it runs.
 */
package lanvomex;

import org.joda.time.DateTime;

/**
 * Mutable holder for one day's computed values. The constructor and most setters are
 * package-private, so only classes in lanvomex create and fill it.
 */
public class DayDetails {

    /**
     * LunarMonthCalculator passes this to the Joda DateTime(long, zone) constructor, which takes
     * it as milliseconds since the epoch; the day, month and year it gets from that go into the
     * ayanamsa call.
     */
    private long epochDay;
    private double latitude;
    /**
     * assignLunarMonth reads this value as the sun's longitude in degrees, both for the month
     * advance test and for nothing else.
     */
    private double longitude;
    /**
     * assignLunarMonth reads this value as the moon's longitude in degrees and starts its backward
     * search for the new moon from it.
     */
    private double timezoneOffset;
    /**
     * Reached only through getAyanamsa and setAyanamsa, both package-only.
     */
    private double ayanamshaValue;
    private double tithiDegrees;
    /**
     * assignLunarMonth reads this value as a Julian day: it subtracts 2451545 and divides by 36525
     * to get centuries from J2000.
     */
    private double moonLongitude;
    
    /**
     * Holds only the part before "(Till"; the rest, from the marker on, goes to tithiNameTill.
     */
    private String tithiName;
    private String tithiNameTill;
    
    private int tithiIndex;
    
    private String nakshatraName;
    private String nakshatraNameTill;
    
    private int weekdayIndex;
    
    private String masaName;
    private String masaNameTill;
    /**
     * Set by assignLunarMonth to 0 to 11: one past the sun's 30-degree sign at the first new moon,
     * wrapping 11 to 0.
     */
    private int masaIndex;
    
    private String pakshaName;
    private String pakshaNameTill;
    
    /**
     * The explicit 0 matches the Java default; it stays 0 until setPakshaIndex runs, and
     * setPakshaName never changes it.
     */
    private int pakshaIndex = 0;
    
    private String yogaName;
    private String yogaNameTill;
    
    /**
     * assignLunarMonth stores a month index here (0 to 11), either equal to masaIndex or one month
     * past it.
     */
    private int yogaIndex = 0;

    private String karanaName;
    private String karanaNameTill;
    
    private int karanaIndex;
    
    private String sunRashi;
    private String moonRashi;
    private String moonRashiTill;
    
    /**
     * assignLunarMonth writes the month name here, with the prefix "Adhika " when the sun stayed
     * in one sign between the two new moons.
     */
    private String sankranti;
    /**
     * assignLunarMonth first copies sankranti here, then may overwrite it with the next month's
     * name, which never carries the prefix.
     */
    private String nakshatraEnd;
    
    private String vishti;
    
    private String yamaghanda;

    /**
     * A Joda DateTime kept apart from the long sunrise field; setting one does not update the
     * other.
     */
    private DateTime sunriseTime;
    private long sunrise;
    private long sunset;

    private String rahukaal;
    private long rahuStart;
    private long rahuEnd;

    private String nakshatra;
    private String moonrise;
    private String moonset;
    private DateTime moonriseTime;
    private DateTime moonsetTime;

    /**
     * Starts at 0 and keeps that value until setAmritStart runs.
     */
    private long amritStart = 0L;

    private String karanaText;

    private String sunriseText;
    private String festival;
    private String pradosh;
    private String vaar;
    private String tithiText;
    private String yoga;
    private String ayana;
    
    private String lagnaTill;
    private String lagnaName;
    private String lunarMonth;
    private String samvat;
    private long dayStart;
    private String masa;
    private String paksha;
    private String solarMonth;
    private String dinaMana;
    private String ritu;
    private String siddhi;
    private String varjyam;
    private String durmuhurta;
    private String gulika;
    /**
     * Read and written through getAbhijit and setAbhijit.
     */
    private String abhijeet;
    private long dayEnd;
    private long nightEnd;
    /**
     * Both start at 0 until setMuhurtaStart and setMuhurtaEnd run; those two setters are public.
     */
    private long muhurtaStart = 0L;
    private long muhurtaEnd = 0L;

    /**
     * Leaves every field at null, 0 or 0.0; the instance is empty until the setters fill it.
     */
    DayDetails() {
    }

    /**
     * Null until setLagnaName gets a string that contains "(Till".
     */
    public String getLagnaTill() {
        return this.lagnaTill;
    }

    void setKaranaText(String kaarna) {
        this.karanaText = kaarna;
    }

    void setSamvat(String gast) {
        this.samvat = gast;
    }

    public String getNakshatraNameTill() {
        return this.nakshatraNameTill;
    }

    void setPaksha(String paksha) {
        this.paksha = paksha;
    }

    void setSolarMonth(String maas) {
        this.solarMonth = maas;
    }

    public long getAmritStart() {
        return amritStart;
    }

    void setLunarMonth(String amanta_maas) {
        this.lunarMonth = amanta_maas;
    }

    void setYamaghanda(String yamaghanda) {
        this.yamaghanda = yamaghanda;
    }

    public int getPakshaIndex() {
        return pakshaIndex;
    }

    void setAbhijit(String abhijit) {
        abhijeet = abhijit;
    }

    // a trailing "(Till ...)" part is kept apart in the matching till field
    void setTithiName(String istTithi) {
        // Example: "Navami (Till 10:42)" gives tithiName "Navami" and tithiNameTill "(Till
        // 10:42)", so the till text keeps its marker and brackets. The match is case sensitive and
        // only the first "(Till" counts.
        if (istTithi != null) {
            int index = istTithi.indexOf("(Till");
            if (index != -1) {
                tithiNameTill = istTithi.substring(index).trim();
                istTithi = istTithi.substring(0, index).trim();
            }
        }
        // Also reached for null and for strings without the marker; tithiNameTill is then left as
        // it was, not cleared, so a value from an earlier call can remain.
        tithiName = istTithi;
    }

    public long getMuhurtaEnd() {
        return muhurtaEnd;
    }

    void setDurmuhurta(String durmuhurta) {
        this.durmuhurta = durmuhurta;
    }

    /**
     * Package-only, like getSunrise, getRahuStart and getRahuEnd, so these long values are read
     * only inside lanvomex.
     */
    long getSunset() {
        return sunset;
    }

    void setGulika(String gulika) {
        this.gulika = gulika;
    }

    long getSunrise() {
        return sunrise;
    }

    void setMoonLongitude(double moon_longitude) {
        this.moonLongitude = moon_longitude;
    }

    long getRahuStart() {
        return rahuStart;
    }

    void setKaranaName(String karana) {
        // Same split as setTithiName: the trimmed text before "(Till" becomes karanaName and the
        // trimmed rest goes to karanaNameTill; karanaText and karanaIndex are set apart and not
        // derived from it.
        if (karana != null) {
            int index = karana.indexOf("(Till");
            if (index != -1) {
                karanaNameTill = karana.substring(index).trim();
                karana = karana.substring(0, index).trim();
            }
        }
        karanaName = karana;
    }

    long getRahuEnd() {
        return rahuEnd;
    }

    void setLongitude(double lon) {
        longitude = lon;
    }

    public String getNakshatra() {
        return nakshatra;
    }

    void setTimezoneOffset(double tzout) {
        timezoneOffset = tzout;
    }

    public String getRahukaal() {
        return rahukaal;
    }

    void setSankranti(String mas) {
        this.sankranti = mas;
    }

    public String getMoonrise() {
        return moonrise;
    }

    void setMasaIndex(int masaIndx) {
        masaIndex = masaIndx;
    }

    public String getMoonset() {
        return moonset;
    }

    void setNakshatraEnd(String nakshatra_end) {
        this.nakshatraEnd = nakshatra_end;
    }

    public String getSiddhi() {
        return siddhi;
    }

    void setYogaIndex(int yogaIndx) {
        yogaIndex = yogaIndx;
    }

    double getAyanamsa() {
        return ayanamshaValue;
    }

    void setVishti(String bhadra) {
        this.vishti = bhadra;
    }

    double getTithiDegrees() {
        return tithiDegrees;
    }

    /**
     * Public, unlike the other splitting setters; a null argument sets lagnaName to null but keeps
     * any earlier lagnaTill.
     */
    public void setLagnaName(String lagna) {
        if (lagna != null) {
            int index = lagna.indexOf("(Till");
            if (index != -1) {
                this.lagnaTill = lagna.substring(index).trim();
                lagna = lagna.substring(0, index).trim();
            }
        }
        this.lagnaName = lagna;
    }

    public String getPakshaName() {
        return pakshaName;
    }

    public void setMuhurtaStart(long muhurta_start_epochday) {

        muhurtaStart = muhurta_start_epochday;
    }

    public String getNakshatraName() {
        return nakshatraName;
    }

    void setAmritStart(long amritStart) {
        this.amritStart = amritStart;
    }

    public String getYogaName() {
        return yogaName;
    }

    public void setPakshaIndex(int pakshaIndx) {
        this.pakshaIndex = pakshaIndx;
    }

    public String getMasaName() {
        return masaName;
    }

    public void setMuhurtaEnd(long muhurta_end) {
        this.muhurtaEnd = muhurta_end;
    }

    public String getFestival() {
        return festival;
    }

    void setSunset(long sunsetValue) {
        sunset = sunsetValue;
    }

    public String getVaar() {
        return vaar;
    }

    void setSunrise(long sunriseValue) {
        sunrise = sunriseValue;
    }

    public String getPradosh() {
        return pradosh;
    }

    void setRahuStart(long rahust) {
        rahuStart = rahust;
    }

    public String getTithiText() {
        return tithiText;
    }

    void setRahuEnd(long rahuend) {
        rahuEnd = rahuend;
    }

    public String getDinaMana() {
        return dinaMana;
    }

    void setNakshatra(String ayanaamsha_nakshatra_name) {
        this.nakshatra = ayanaamsha_nakshatra_name;
    }

    public long getDayStart() {
        return dayStart;
    }

    void setRahukaal(String rahukaal) {
        this.rahukaal = rahukaal;
    }

    public String getVarjyam() {
        return varjyam;
    }

    public String getYoga() {
        return yoga;
    }

    void setMoonrise(String time) {
        this.moonrise = time;
    }

    public String getAyana() {
        return ayana;
    }

    public long getDayEnd() {
        return dayEnd;
    }

    void setMoonset(String time) {
        this.moonset = time;
    }

    public String getSunriseText() {
        return sunriseText;
    }

    public long getNightEnd() {
        return nightEnd;
    }

    void setSiddhi(String siddhi) {
        this.siddhi = siddhi;
    }

    public double getLatitude() {
        return latitude;
    }

    long getEpochDay() {
        return epochDay;
    }

    void setAyanamsa(double ayanamsa_value) {
        ayanamshaValue = ayanamsa_value;
    }

    public DateTime getSunriseTime() {
        return sunriseTime;
    }

    public String getMoonRashi() {
        return moonRashi;
    }

    void setTithiDegrees(double tithi_degrees) {
        tithiDegrees = tithi_degrees;
    }

    public DateTime getMoonriseTime() {
        return moonriseTime;
    }

    public String getMoonRashiTill() {
        return moonRashiTill;
    }

    void setPakshaName(String paksha) {
        // Splits like the others; pakshaIndex and the separate paksha field are set through their
        // own setters and are not derived from this name.
        if (paksha != null) {
            int index = paksha.indexOf("(Till");
            if (index != -1) {
                pakshaNameTill = paksha.substring(index).trim();
                paksha = paksha.substring(0, index).trim();
            }
        }
        pakshaName = paksha;
    }

    public DateTime getMoonsetTime() {
        return moonsetTime;
    }

    public String getYogaNameTill() {
        return yogaNameTill;
    }

    void setNakshatraName(String nakstr) {

        // A string that starts with "(Till" gives an empty nakshatraName and puts the whole
        // trimmed string in nakshatraNameTill, because the index found is 0.
        if (nakstr != null) {
            int index = nakstr.indexOf("(Till");
            if (index != -1) {
                nakshatraNameTill = nakstr.substring(index).trim();
                nakstr = nakstr.substring(0, index).trim();
            }
        }
        nakshatraName = nakstr;
    }

    public String getKaranaText() {
        return karanaText;
    }

    public int getTithiIndex() {
        return tithiIndex;
    }

    void setYogaName(String yoga) {
        // Separate from setYoga, which stores its string whole in the yoga field; the two fields
        // are not kept in step.
        if (yoga != null) {
            int index = yoga.indexOf("(Till");
            if (index != -1) {
                yogaNameTill = yoga.substring(index).trim();
                yoga = yoga.substring(0, index).trim();
            }
        }
        this.yogaName = yoga;
    }

    public String getPaksha() {
        return paksha;
    }

    public int getKaranaIndex() {
        return karanaIndex;
    }

    void setMasaName(String maas) {
        // Separate from setMasa and from masaIndex, which assignLunarMonth sets; nothing here
        // keeps the three in step.
        if (maas != null) {
            int index = maas.indexOf("(Till");
            if (index != -1) {
                masaNameTill = maas.substring(index).trim();
                maas = maas.substring(0, index).trim();
            }
        }
        this.masaName = maas;
    }

    public String getLunarMonth() {
        return lunarMonth;
    }

    public String getSunRashi() {
        return sunRashi;
    }

    void setFestival(String festiv) {
        this.festival = festiv;
    }

    public String getAbhijit() {
        return abhijeet;
    }

    public int getWeekdayIndex() {
        return weekdayIndex;
    }

    void setVaar(String name) {
        vaar = name;
    }

    public String getDurmuhurta() {
        return durmuhurta;
    }

    public String getMasa() {
        return masa;
    }

    void setPradosh(String pradoshah) {
        this.pradosh = pradoshah;
    }

    public String getGulika() {
        return gulika;
    }

    public String getRitu() {
        return ritu;
    }

    void setTithiText(String paksha_str) {
        this.tithiText = paksha_str;
    }

    double getMoonLongitude() {
        return moonLongitude;
    }

    public String getSamvat() {
        return samvat;
    }

    void setDinaMana(String day_duration) {
        dinaMana = day_duration;
    }

    public String getKaranaName() {
        return karanaName;
    }

    public String getSolarMonth() {
        return solarMonth;
    }

    void setDayStart(long dayStartValue) {
        this.dayStart = dayStartValue;
    }

    public String getKaranaNameTill() {
        return karanaNameTill;
    }

    public String getYamaghanda() {
        return yamaghanda;
    }

    void setYoga(String yogstr) {
        this.yoga = yogstr;
    }

    public String getPakshaNameTill() {
        return pakshaNameTill;
    }

    public String getTithiName() {
        return tithiName;
    }

    void setDayEnd(long dayEndValue) {
        this.dayEnd = dayEndValue;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTithiNameTill() {
        return tithiNameTill;
    }

    void setNightEnd(long nightEndValue) {
        this.nightEnd = nightEndValue;
    }

    double getTimezoneOffset() {
        return timezoneOffset;
    }

    public String getMasaNameTill() {
        return masaNameTill;
    }

    void setEpochDay(long epochDay) {
        this.epochDay = epochDay;
    }

    public String getSankranti() {
        return sankranti;
    }

    void setVarjyam(String varjyam) {
        this.varjyam = varjyam;
    }

    void setMoonRashi(String moonRashiName) {

        // Both parts are trimmed, so " Mesha  (Till x)" stores "Mesha" and "(Till x)".
        if (moonRashiName != null) {
            int index = moonRashiName.indexOf("(Till");
            if (index != -1) {
                moonRashiTill = moonRashiName.substring(index).trim();
                moonRashiName = moonRashiName.substring(0, index).trim();
            }
        }
        this.moonRashi = moonRashiName;
    }

    int getMasaIndex() {
        return masaIndex;
    }

    void setAyana(String ayan) {
        ayana = ayan;
    }

    void setTithiIndex(int tithiIndx) {
        tithiIndex = tithiIndx;
    }

    public String getNakshatraEnd() {
        return nakshatraEnd;
    }

    public void setSunriseText(String sunrise_text) {
        this.sunriseText = sunrise_text;
    }

    void setKaranaIndex(int karanaIndx) {
        karanaIndex = karanaIndx;
    }

    int getYogaIndex() {
        return yogaIndex;
    }

    void setLatitude(double lat) {
        latitude = lat;
    }

    void setSunRashi(String sunRashiName) {
        this.sunRashi = sunRashiName;
    }

    public String getVishti() {
        return vishti;
    }

    /**
     * Package-only, while setMoonriseTime and setMoonsetTime are public.
     */
    void setSunriseTime(DateTime sunriseDateTime) {
        sunriseTime = sunriseDateTime;
    }

    void setWeekdayIndex(int weekday) {
        weekdayIndex = weekday;
    }

    public String getLagnaName() {
        return lagnaName;
    }

    public void setMoonriseTime(DateTime moontime) {
        this.moonriseTime = moontime;
    }

    void setMasa(String masa) {
        this.masa = masa;
    }

    public long getMuhurtaStart() {
        return muhurtaStart;
    }

    public void setMoonsetTime(DateTime moonsetDateTime) {
        this.moonsetTime = moonsetDateTime;
    }

    public void setRitu(String rit) {
        this.ritu = rit;
    }
}//end of Daydetails
