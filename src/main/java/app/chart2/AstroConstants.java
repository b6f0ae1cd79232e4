/*
 * Holds fixed lookup data as public static arrays that callers read by index: a sign (0 = Aries),
 * a planet code, a nakshatra (0 = Ashwini), a lord in dasha order, a tithi, a weekday or a list
 * position picks the entry. Many fields are simply assigned another field's array, so both names
 * refer to one object; final fixes only the reference, and writing an element through any name
 * changes what every other name reads. Three fields are built while the class initializes:
 * planetNames and planetNamesAlt as shortened copies, and ASHTAKAVARGA_POINTS_ALT from
 * ASHTAKAVARGA_POINTS. SIGN_LORDS and monthNames take the arrays held by ChartConstants and
 * MonthName.
 */
package app.chart2;

/**
 * Name tables, lookup tables and option labels shared by the chart, panchanga and report code.
 * Several callers read the same table under different names; those names refer to one array.
 * Planet codes follow PanchangaData.getType(): 0 Ascendant, 1 Sun, 2 Moon, 3 Mars, 4 Mercury,
 * 5 Jupiter, 6 Venus, 7 Saturn, 8 Rahu, 9 Ketu, 10 Uranus, 11 Neptune, 12 Pluto, 13 Gulika.
 * Dasha lords follow the Vimshottari order from Ashwini: 0 Ketu, 1 Venus, 2 Sun, 3 Moon, 4 Mars,
 * 5 Rahu, 6 Jupiter, 7 Saturn, 8 Mercury, so nakshatra n is ruled by lord n % 9.
 */
public abstract class AstroConstants {

    // --- Signs ---

    public static final String[] rashiNamesEn = {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",
            "Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces"};
    /**
     * Parallel to rashiNamesEn entry for entry: index 0 is Aries/Mesha and index 11 is
     * Pisces/Meena. Both arrays must keep twelve entries in the same order, because a sign index
     * chosen once is used on whichever set the name setting picks.
     */
    public static final String[] rashiNamesSa = {"Mesha", "Vrishabha", "Mithuna", "Karka", "Simha", "Kanya",
            "Tula", "Vrishchika", "Dhanu", "Makara", "Kumbha", "Meena"};
    /**
     * This and the eight names below it are not copies; each holds the rashiNamesEn or
     * rashiNamesSa array itself. Changing an element of any of them renames the sign for every
     * reader of the nine names.
     */
    public static final String[] RASHI_NAMES = rashiNamesEn;
    public static final String[] RASHI_NAMES_ALT = rashiNamesSa;
    public static final String[] RASHI_NAMES_SECONDARY = rashiNamesSa;
    public static final String[] SIGN_NAMES = rashiNamesEn;
    public static final String[] SIGN_NAMES_ALT = rashiNamesSa;
    public static final String[] RASHIS = rashiNamesEn;
    public static final String[] RASHIS_ALTERNATE = rashiNamesSa;
    public static final String[] rashiNames = rashiNamesEn;
    public static final String[] rashiNamesAlt = rashiNamesSa;

    /** Two-letter sign labels for chart cells and narrow table columns. */
    public static final String[] signNames = {"Ar", "Ta", "Ge", "Cn", "Le", "Vi", "Li", "Sc", "Sg", "Cp", "Aq", "Pi"};
    /**
     * Sanskrit two-letter labels in the same sign order as signNames; for example, index 7 gives
     * Sc or Vs for Scorpio/Vrishchika. altSignNames and alternateSignNames are this same array.
     */
    public static final String[] signNamesAlt = {"Me", "Vr", "Mi", "Ka", "Si", "Kn", "Tu", "Vs", "Dh", "Ma", "Ku", "Mn"};
    public static final String[] altSignNames = signNamesAlt;
    public static final String[] alternateSignNames = signNamesAlt;

    /** Planet code (1 Sun .. 7 Saturn) of each sign's lord, Aries first. */
    public static final int[] SIGN_LORDS = ChartConstants.signRulerIndices;
    /**
     * The four lord-table names below and padaPlanets are all the array from
     * ChartConstants.signRulerIndices, read once when this class initializes. An edit made through
     * any of them is visible through all of them and in ChartConstants.
     */
    public static final int[] RASHI_LORDS = SIGN_LORDS;
    public static final int[] signLords = SIGN_LORDS;
    public static final int[] signLordIndices = SIGN_LORDS;
    public static final int[] rashiLordIndex = SIGN_LORDS;

    // --- Planets ---

    public static final String[] PLANET_NAMES = {"Ascendant", "Sun", "Moon", "Mars", "Mercury", "Jupiter", "Venus",
            "Saturn", "Rahu", "Ketu", "Uranus", "Neptune", "Pluto", "Gulika", "Fortuna", "Muntha"};
    /**
     * Sixteen entries, parallel to PLANET_NAMES: planet codes 0..13, then 14 Fortuna and 15
     * Muntha, which have no planet code of their own. Outer planets and Gulika keep their English
     * names in both sets.
     */
    public static final String[] PLANET_NAMES_ALT = {"Lagna", "Surya", "Chandra", "Mangala", "Budha", "Guru", "Shukra",
            "Shani", "Rahu", "Ketu", "Uranus", "Neptune", "Pluto", "Gulika", "Fortuna", "Muntha"};
    public static final String[] PLANET_NAMES_SECONDARY = PLANET_NAMES_ALT;
    /** Gochara planets, planet code 1 first. */
    public static final String[] PLANETS = {"Sun", "Moon", "Mars", "Mercury", "Jupiter", "Venus", "Saturn", "Rahu", "Ketu"};
    public static final String[] PLANETS_ALTERNATE = {"Surya", "Chandra", "Mangala", "Budha", "Guru", "Shukra", "Shani",
            "Rahu", "Ketu"};
    // The chart's fourteen points (0..13) without Fortuna (14): tables loop over these names.
    public static final String[] planetNames = java.util.Arrays.copyOf(PLANET_NAMES, 14);
    /**
     * Arrays.copyOf builds new 14-element arrays holding codes 0..13. Later writes to PLANET_NAMES
     * or PLANET_NAMES_ALT do not reach planetNames or planetNamesAlt, and the reverse holds too.
     * The three alias names below share these copies, not the sixteen-entry arrays.
     */
    public static final String[] planetNamesAlt = java.util.Arrays.copyOf(PLANET_NAMES_ALT, 14);
    public static final String[] defaultPlanetNames = planetNames;
    public static final String[] altPlanetNames = planetNamesAlt;
    public static final String[] alternatePlanetNames = planetNamesAlt;
    /**
     * The lord-name fields are the full PLANET_NAMES and PLANET_NAMES_ALT, indexed by planet code
     * rather than by sign. A lord code of 3 read from SIGN_LORDS gives Mars or Mangala.
     */
    public static final String[] RASHI_LORD_NAMES = PLANET_NAMES;
    public static final String[] RASHI_LORD_NAMES_SECONDARY = PLANET_NAMES_ALT;
    public static final String[] rashiLordNames = PLANET_NAMES;
    public static final String[] rashiLordNamesAlt = PLANET_NAMES_ALT;

    /** Two-letter planet labels by planet code. */
    public static final String[] PLANET_LABELS = {"As", "Su", "Mo", "Ma", "Me", "Ju", "Ve", "Sa", "Ra", "Ke", "Ur", "Ne", "Pl", "Gk"};
    /**
     * Both label sets have fourteen entries for codes 0..13, with no Fortuna or Muntha label. An
     * index of 14 or 15, valid in PLANET_NAMES, throws ArrayIndexOutOfBoundsException here.
     */
    public static final String[] PLANET_LABELS_ALT = {"Lg", "Sy", "Ch", "Mn", "Bu", "Gu", "Sk", "Sh", "Ra", "Ke", "Ur", "Ne", "Pl", "Gk"};
    public static final String[] PLANET_ABBREVIATIONS = PLANET_LABELS;
    public static final String[] PLANET_ABBREVIATIONS_ALT = PLANET_LABELS_ALT;
    public static final String[] planetAbbrevs = PLANET_LABELS;
    public static final String[] planetAbbrevsAlt = PLANET_LABELS_ALT;
    public static final String[] labelsEn = PLANET_LABELS;
    public static final String[] labelsSa = PLANET_LABELS_ALT;
    public static final String[] lordNames = PLANET_LABELS;
    public static final String[] lordNamesAlt = PLANET_LABELS_ALT;
    /**
     * rashiLords and rashiLordsAlt are the planet-label arrays, so they are indexed by planet code
     * and not by sign. A sign's label needs a lookup through SIGN_LORDS first: a lord code of 5
     * gives Ju or Gu.
     */
    public static final String[] rashiLords = PLANET_LABELS;
    public static final String[] rashiLordsAlt = PLANET_LABELS_ALT;

    /** The seven planets Sun to Saturn, first column of the strength tables. */
    public static final String[] PLANET_NAMES_SEVEN = {"Sun", "Moon", "Mars", "Mercury", "Jupiter", "Venus", "Saturn"};
    /**
     * Index is planet code minus one for Sun to Saturn; for example, Jupiter (code 5) sits at
     * index 4 in both sets.
     */
    public static final String[] PLANET_NAMES_SEVEN_ALT = {"Surya", "Chandra", "Mangala", "Budha", "Guru", "Shukra", "Shani"};

    // --- Nakshatras and the Vimshottari dasha ---

    public static final String[] NAKSHATRA_NAMES = {"Ashwini", "Bharani", "Krittika", "Rohini", "Mrigashira", "Ardra",
            "Punarvasu", "Pushya", "Ashlesha", "Magha", "Purva Phalguni", "Uttara Phalguni", "Hasta", "Chitra", "Swati",
            "Vishakha", "Anuradha", "Jyeshtha", "Mula", "Purva Ashadha", "Uttara Ashadha", "Shravana", "Dhanishta",
            "Shatabhisha", "Purva Bhadrapada", "Uttara Bhadrapada", "Revati"};
    /**
     * All six names are one English array, so nakshatraNamesAlt and altNakshatraNames show the
     * same names whichever name setting is chosen. Index 0 is Ashwini and index 26 is Revati.
     */
    public static final String[] NAKSHATRAS = NAKSHATRA_NAMES;
    public static final String[] nakshatraNames = NAKSHATRA_NAMES;
    public static final String[] nakshatraNamesAlt = NAKSHATRA_NAMES;
    public static final String[] altNakshatraNames = NAKSHATRA_NAMES;
    public static final String[] nakshatraFullNames = NAKSHATRA_NAMES;
    public static final String[] nakshatraDisplayNames = NAKSHATRA_NAMES;

    /** Short nakshatra labels for narrow columns. */
    public static final String[] NAKSHATRA_SHORT = {"Ashw", "Bhar", "Krit", "Rohi", "Mrig", "Ardr", "Puna", "Push", "Ashl",
            "Magh", "PPha", "UPha", "Hast", "Chit", "Swat", "Vish", "Anur", "Jyes", "Mula", "PAsh", "UAsh", "Shra", "Dhan",
            "Shat", "PBha", "UBha", "Reva"};
    /**
     * Same 27-entry order as NAKSHATRA_NAMES; for example, index 10 gives PPha for Purva Phalguni.
     */
    public static final String[] nakshatraAbbrevs = NAKSHATRA_SHORT;
    public static final String[] nakshatraLabels = NAKSHATRA_SHORT;

    /** Vimshottari lords in dasha order. */
    public static final String[] dashaNamesEn = {"Ketu", "Venus", "Sun", "Moon", "Mars", "Rahu", "Jupiter", "Saturn", "Mercury"};
    /**
     * Sanskrit partner of dashaNamesEn in the same dasha order, so index 6 is Jupiter or Guru in
     * either set.
     */
    public static final String[] dashaNamesSa = {"Ketu", "Shukra", "Surya", "Chandra", "Mangala", "Rahu", "Guru", "Shani", "Budha"};
    /** Full lord names by nakshatra lord (KP ruling planets list). */
    public static final String[] fullSignNames = dashaNamesEn;
    /**
     * The sign-style names below hold lord names in dasha order, 0 Ketu to 8 Mercury, not sign
     * names. Reading them with a sign index above 8 throws. NAKSHATRA_LORDS has only nine entries,
     * so it needs nakshatra % 9: Magha (9) gives 0, Ketu.
     */
    public static final String[] fullSignNamesAlt = dashaNamesSa;
    public static final String[] DASHA_LORD_NAMES = dashaNamesEn;
    public static final String[] DASHA_LORD_NAMES_ALT = dashaNamesSa;
    public static final String[] DASHA_LORD_NAMES_SECONDARY = dashaNamesSa;
    public static final String[] NAKSHATRA_LORDS = dashaNamesEn;
    public static final String[] NAKSHATRA_LORDS_ALT = dashaNamesSa;
    /** Two-letter lord of each of the 27 nakshatras (the nine lords three times). */
    public static final String[] nakshatraLords = {"Ke", "Ve", "Su", "Mo", "Ma", "Ra", "Ju", "Sa", "Me",
            "Ke", "Ve", "Su", "Mo", "Ma", "Ra", "Ju", "Sa", "Me", "Ke", "Ve", "Su", "Mo", "Ma", "Ra", "Ju", "Sa", "Me"};
    /**
     * Nine lords repeated three times, so entry n equals nakshatraLordNames[n % 9]. For example,
     * Chitra (13) gives 13 % 9 = 4, which is Ma, or Mn in the alternate set. A change to one of
     * these arrays must be repeated in all three runs to keep them in step.
     */
    public static final String[] nakshatraLordsAlt = {"Ke", "Sk", "Sy", "Ch", "Mn", "Ra", "Gu", "Sh", "Bu",
            "Ke", "Sk", "Sy", "Ch", "Mn", "Ra", "Gu", "Sh", "Bu", "Ke", "Sk", "Sy", "Ch", "Mn", "Ra", "Gu", "Sh", "Bu"};

    /** Two-letter Vimshottari lords in dasha order. */
    public static final String[] nakshatraLordNames = {"Ke", "Ve", "Su", "Mo", "Ma", "Ra", "Ju", "Sa", "Me"};
    /**
     * Alternate labels in the same dasha order as nakshatraLordNames, indexed 0..8 by lord.
     */
    public static final String[] nakshatraLordNamesAlt = {"Ke", "Sk", "Sy", "Ch", "Mn", "Ra", "Gu", "Sh", "Bu"};
    /** Star-lord labels of the Nakshatra Nadi tables (ChartTables indexes them by nakshatra lord). */
    public static final String[] planetLabelsEn = nakshatraLordNames;
    /**
     * These five names share the two nine-entry label arrays and are indexed by lord 0..8, the
     * same index as dashaDurations and grahaDurations.
     */
    public static final String[] planetLabelsSa = nakshatraLordNamesAlt;
    public static final String[] subLordNames = nakshatraLordNames;
    public static final String[] subLordNamesAlt = nakshatraLordNamesAlt;
    public static final String[] altLordNames = nakshatraLordNamesAlt;

    /** Vimshottari years of each lord in dasha order; they sum to 120. */
    public static final int[] dashaDurations = {7, 20, 6, 10, 7, 18, 16, 19, 17};
    /**
     * Arc-minutes of each lord's part of a nakshatra (years * 800' / 120), for
     * ChartBuilder.findDashaLord, whose callers pass arc-minutes into the nakshatra.
     */
    public static final double[] grahaDurations = {7 * 800 / 120.0, 20 * 800 / 120.0, 6 * 800 / 120.0,
            10 * 800 / 120.0, 7 * 800 / 120.0, 18 * 800 / 120.0, 16 * 800 / 120.0, 19 * 800 / 120.0, 17 * 800 / 120.0};
    /**
     * grahaDurations gives each lord its years times 800/120 arc-minutes; for example, Ketu gets 7
     * × 800 / 120 ≈ 46.67′. The nine values sum to 800′, which is 13°20′, one nakshatra. Running
     * totals mark where each part ends: Ketu 46.67′, then Venus 180′, so an arc of 100′ falls in
     * Venus's part.
     */
    public static final double[] subLordTable = grahaDurations;
    /** The years as doubles, the sub-lord split's weights (sum 120). */
    public static final double[] periodWeights = {7, 20, 6, 10, 7, 18, 16, 19, 17};
    /**
     * Holds the arc-minute shares of grahaDurations, for example 46.67 for Ketu, not year counts.
     * The year counts are in dashaDurations and periodWeights.
     */
    public static final double[] dashaYears = grahaDurations;
    public static final double[] dashaBounds = grahaDurations;
    /**
     * All eight names from dashaYears to SUB_LORD_TABLE are the grahaDurations array itself.
     * Writing an element through any one of them changes the value seen by all of them.
     */
    public static final double[] padaTable = grahaDurations;
    public static final double[] nakshatraSpanDegrees = grahaDurations;
    public static final double[] DASHA_PERIODS = grahaDurations;
    public static final double[] DASHA_TABLE = grahaDurations;
    public static final double[] SUB_LORD_TABLE = grahaDurations;

    // --- Calendar ---

    public static final String[] DAYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
            "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
    /**
     * MONTHS is indexed by month minus one, and DAYS by day minus one, so DAYS[0] is "1" and
     * DAYS[30] is "31".
     */
    public static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July", "August",
            "September", "October", "November", "December"};
    /** Sign labels of the ephemeris table, chosen by the sign-name setting. */
    public static final String[] MONTH_NAMES = signNames;
    /**
     * These are the two-letter sign labels signNames and signNamesAlt, twelve entries from Aries,
     * not calendar months. A calendar month index 0..11 therefore gives a sign label.
     */
    public static final String[] MONTH_NAMES_ALT = signNamesAlt;

    /** Weekdays, 0 = Sunday. */
    public static final String[] WEEKDAY_NAMES = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    /**
     * Same 0 = Sunday order as WEEKDAY_NAMES, so one weekday index serves both tables.
     */
    public static final String[] vaaraNames = {"Ravivara (Sunday)", "Somavara (Monday)", "Mangalavara (Tuesday)",
            "Budhavara (Wednesday)", "Guruvara (Thursday)", "Shukravara (Friday)", "Shanivara (Saturday)"};

    /** Lunar months, 0 = Chaitra. */
    public static final String[] monthNames = MonthName.ENGLISH;

    /** The 60 years of the Jupiter cycle, 0 = Prabhava. */
    public static final String[] SAMVATSARA_NAMES = {"Prabhava", "Vibhava", "Shukla", "Pramoda", "Prajapati", "Angirasa",
            "Shrimukha", "Bhava", "Yuva", "Dhatri", "Ishvara", "Bahudhanya", "Pramathi", "Vikrama", "Vrisha", "Chitrabhanu",
            "Svabhanu", "Tarana", "Parthiva", "Vyaya", "Sarvajit", "Sarvadhari", "Virodhi", "Vikriti", "Khara", "Nandana",
            "Vijaya", "Jaya", "Manmatha", "Durmukhi", "Hevilambi", "Vilambi", "Vikari", "Sharvari", "Plava", "Shubhakrit",
            "Shobhakrit", "Krodhi", "Vishvavasu", "Parabhava", "Plavanga", "Kilaka", "Saumya", "Sadharana", "Virodhikrit",
            "Paridhavi", "Pramadi", "Ananda", "Rakshasa", "Nala", "Pingala", "Kalayukti", "Siddharthi", "Raudra", "Durmati",
            "Dundubhi", "Rudhirodgari", "Raktakshi", "Krodhana", "Akshaya"};

    /** Seasons, 0 = Vasanta; the southern set is shifted by half a year. */
    public static final String[] RITU_NAMES = {"Vasanta (Spring)", "Grishma (Summer)", "Varsha (Monsoon)", "Sharad (Autumn)",
            "Hemanta (Pre-winter)", "Shishira (Winter)"};
    /**
     * RITU_NAMES moved on by three places: entry i equals RITU_NAMES[(i + 3) % 6]. For example,
     * index 0 gives Sharad and index 3 gives Vasanta.
     */
    public static final String[] RITU_NAMES_SOUTH = {"Sharad (Autumn)", "Hemanta (Pre-winter)", "Shishira (Winter)",
            "Vasanta (Spring)", "Grishma (Summer)", "Varsha (Monsoon)"};

    // --- Tithi, yoga, karana ---

    /** Tithi 0..29 of the month; 14 is Purnima and 29 Amavasya. */
    public static final String[] TITHI_NAMES = {"Pratipada", "Dwitiya", "Tritiya", "Chaturthi", "Panchami", "Shashthi",
            "Saptami", "Ashtami", "Navami", "Dashami", "Ekadashi", "Dwadashi", "Trayodashi", "Chaturdashi", "Purnima",
            "Pratipada", "Dwitiya", "Tritiya", "Chaturthi", "Panchami", "Shashthi", "Saptami", "Ashtami", "Navami",
            "Dashami", "Ekadashi", "Dwadashi", "Trayodashi", "Chaturdashi", "Amavasya"};
    /** Planet code of each tithi's lord: Sun to Rahu in turn, Purnima Saturn, Amavasya Rahu. */
    public static final int[] TITHI_LORDS = {1, 2, 3, 4, 5, 6, 7, 8, 1, 2, 3, 4, 5, 6, 7,
            1, 2, 3, 4, 5, 6, 7, 8, 1, 2, 3, 4, 5, 6, 8};
    /**
     * TITHI_LORDS runs codes 1..8 and then 1..7 in the bright half, and 1..8, 1..6 and then 8 in
     * the dark half. For example, Dashami at index 9 gives 2, the Moon.
     */
    public static final int[] tithiLords = TITHI_LORDS;
    /** Presiding deity of each tithi. */
    public static final String[] TITHI_NOTES = {"[Agni]", "[Brahma]", "[Gauri]", "[Ganesha]", "[Naga]", "[Kartikeya]",
            "[Surya]", "[Shiva]", "[Durga]", "[Yama]", "[Vishvedeva]", "[Vishnu]", "[Kamadeva]", "[Shiva]", "[Chandra]",
            "[Agni]", "[Brahma]", "[Gauri]", "[Ganesha]", "[Naga]", "[Kartikeya]", "[Surya]", "[Shiva]", "[Durga]",
            "[Yama]", "[Vishvedeva]", "[Vishnu]", "[Kamadeva]", "[Shiva]", "[Pitri]"};
    /** Nanda, Bhadra, Jaya, Rikta and Purna tithis. */
    public static final String[] TITHI_GROUP_NAMES = {"Nanda", "Bhadra", "Jaya", "Rikta", "Purna"};
    /**
     * Each group is the tithi index modulo 5, used as an index into TITHI_GROUP_NAMES. For
     * example, Ekadashi at index 10 gives 0, Nanda, and Purnima at index 14 gives 4, Purna.
     */
    public static final int[] TITHI_GROUP_INDEX = {0, 1, 2, 3, 4, 0, 1, 2, 3, 4, 0, 1, 2, 3, 4,
            0, 1, 2, 3, 4, 0, 1, 2, 3, 4, 0, 1, 2, 3, 4};
    /** Tithi names with their paksha, indexed by tithi 0..29. */
    public static final String[] tithiNames = {"Shukla Pratipada", "Shukla Dwitiya", "Shukla Tritiya", "Shukla Chaturthi",
            "Shukla Panchami", "Shukla Shashthi", "Shukla Saptami", "Shukla Ashtami", "Shukla Navami", "Shukla Dashami",
            "Shukla Ekadashi", "Shukla Dwadashi", "Shukla Trayodashi", "Shukla Chaturdashi", "Purnima",
            "Krishna Pratipada", "Krishna Dwitiya", "Krishna Tritiya", "Krishna Chaturthi", "Krishna Panchami",
            "Krishna Shashthi", "Krishna Saptami", "Krishna Ashtami", "Krishna Navami", "Krishna Dashami",
            "Krishna Ekadashi", "Krishna Dwadashi", "Krishna Trayodashi", "Krishna Chaturdashi", "Amavasya"};
    /**
     * Maps each index 0..29 to itself, so a lookup through this map leaves the tithi unchanged.
     */
    public static final int[] tithiIndexMap = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
            15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29};

    /** The 27 yogas of the Sun-Moon sum. */
    public static final String[] YOGA_NAMES = {"Vishkumbha", "Priti", "Ayushman", "Saubhagya", "Shobhana", "Atiganda",
            "Sukarma", "Dhriti", "Shula", "Ganda", "Vriddhi", "Dhruva", "Vyaghata", "Harshana", "Vajra", "Siddhi",
            "Vyatipata", "Variyana", "Parigha", "Shiva", "Siddha", "Sadhya", "Shubha", "Shukla", "Brahma", "Indra", "Vaidhriti"};
    /**
     * yogaNames is the YOGA_NAMES array itself, with 27 entries starting at Vishkumbha.
     */
    public static final String[] yogaNames = YOGA_NAMES;
    /** Planet code of each yoga's lord: Saturn, Mercury, Ketu, Venus, Sun, Moon, Mars, Rahu, Jupiter in turn. */
    public static final int[] YOGA_LORDS = {7, 4, 9, 6, 1, 2, 3, 8, 5, 7, 4, 9, 6, 1, 2, 3, 8, 5, 7, 4, 9, 6, 1, 2, 3, 8, 5};
    /**
     * Parallel to YOGA_NAMES, one note per yoga. The YOGA_LORDS above repeats nine codes three
     * times, so the lord of yoga y equals YOGA_LORDS[y % 9]; for example, Shiva (19) gives 4,
     * Mercury.
     */
    public static final String[] YOGA_NOTES = {"[Inauspicious]", "[Auspicious]", "[Auspicious]", "[Auspicious]",
            "[Auspicious]", "[Inauspicious]", "[Auspicious]", "[Auspicious]", "[Inauspicious]", "[Inauspicious]",
            "[Auspicious]", "[Auspicious]", "[Inauspicious]", "[Auspicious]", "[Inauspicious]", "[Auspicious]",
            "[Inauspicious]", "[Auspicious]", "[Inauspicious]", "[Auspicious]", "[Auspicious]", "[Auspicious]",
            "[Auspicious]", "[Auspicious]", "[Auspicious]", "[Auspicious]", "[Inauspicious]"};

    /** 0..6 the movable karanas, 7..10 the fixed ones (Shakuni, Chatushpada, Naga, Kimstughna). */
    public static final String[] KARANA_NAMES = {"Bava", "Balava", "Kaulava", "Taitila", "Gara", "Vanija", "Vishti",
            "Shakuni", "Chatushpada", "Naga", "Kimstughna"};
    /**
     * karanaNames is the KARANA_NAMES array itself; index 6 is Vishti and index 10 is Kimstughna.
     */
    public static final String[] karanaNames = KARANA_NAMES;
    /** Planet code of each movable karana's lord; -1 for the fixed karanas. */
    public static final int[] KARANA_LORDS = {1, 2, 3, 4, 5, 6, 7, -1, -1, -1, -1};
    /**
     * Parallel to KARANA_NAMES; only index 6, Vishti, carries the inauspicious note. KARANA_LORDS
     * holds −1 for indices 7..10, so its value must be checked before it is used as a planet-code
     * index.
     */
    public static final String[] KARANA_NOTES = {"[Chara]", "[Chara]", "[Chara]", "[Chara]", "[Chara]", "[Chara]",
            "[Chara, Bhadra - Inauspicious]", "[Sthira]", "[Sthira]", "[Sthira]", "[Sthira]"};

    /**
     * Start of Amrita kala and of Varjyam in each nakshatra, in 24ths of the nakshatra's span
     * (the classical ghati values times 0.4); both last 4 ghatis.
     */
    public static final double[] AMRITAKALAM = {16.8, 19.2, 21.6, 20.8, 15.2, 14.0, 21.6, 17.6, 22.4, 21.6, 17.6, 16.8,
            18.0, 17.6, 15.2, 15.2, 13.6, 15.2, 17.6, 19.2, 17.6, 13.6, 13.6, 16.8, 16.0, 19.2, 21.6};
    /**
     * Parallel to AMRITAKALAM, one value per nakshatra 0..26, in the same 24ths of the nakshatra's
     * span. Four ghatis times 0.4 is 1.6 of those units. For example, Ashwini's 16.8 covers 16.8
     * to 18.4, which is 16.8 to 18.4 hours into a nakshatra lasting 24 hours.
     */
    public static final double[] SIDHAMRITAKALAM = {20.0, 9.6, 12.0, 16.0, 5.6, 8.4, 12.0, 8.0, 12.8, 12.0, 8.0, 7.2,
            8.4, 8.0, 5.6, 5.6, 4.0, 5.6, 8.0, 9.6, 8.0, 4.0, 4.0, 7.2, 6.4, 9.6, 12.0};

    /**
     * Yoga of a weekday (0 = Sunday) and nakshatra: S where the pair makes Sarvartha Siddhi yoga,
     * M where it makes Mrityu (Marana) yoga, A (Amrita) otherwise.
     */
    public static final String[][] yogaTable = {
            // Sunday
            {"S", "A", "A", "A", "A", "A", "A", "S", "A", "A", "A", "S", "S", "A", "A", "A", "M", "A", "S", "A", "S", "A", "A", "A", "A", "S", "A"},
            // Monday
            {"A", "A", "A", "S", "S", "A", "A", "S", "A", "A", "A", "A", "A", "A", "A", "A", "S", "A", "A", "A", "M", "S", "A", "A", "A", "A", "A"},
            // Tuesday
            {"S", "A", "S", "A", "A", "A", "A", "A", "S", "A", "A", "A", "A", "A", "A", "A", "A", "A", "A", "A", "A", "A", "A", "M", "A", "S", "A"},
            // Wednesday
            {"M", "A", "S", "S", "S", "A", "A", "A", "A", "A", "A", "A", "S", "A", "A", "A", "S", "A", "A", "A", "A", "A", "A", "A", "A", "A", "A"},
            // Thursday
            {"S", "A", "A", "A", "M", "A", "S", "S", "A", "A", "A", "A", "A", "A", "A", "A", "S", "A", "A", "A", "A", "A", "A", "A", "A", "A", "S"},
            // Friday
            {"S", "A", "A", "A", "A", "A", "S", "A", "M", "A", "A", "A", "A", "A", "A", "A", "S", "A", "A", "A", "A", "S", "A", "A", "A", "A", "S"},
            // Saturday
            {"A", "A", "A", "S", "A", "A", "A", "A", "A", "A", "A", "A", "M", "A", "S", "A", "A", "A", "A", "A", "A", "S", "A", "A", "A", "A", "A"}};

    // --- Avakahada and Ghata chakra ---

    /** Syllables for a name's first letter, by nakshatra. */
    public static final String[] alphaTable = {"Chu, Che, Cho, La", "Li, Lu, Le, Lo", "A, I, U, E", "O, Va, Vi, Vu",
            "Ve, Vo, Ka, Ki", "Ku, Gha, Ing, Jha", "Ke, Ko, Ha, Hi", "Hu, He, Ho, Da", "Di, Du, De, Do", "Ma, Mi, Mu, Me",
            "Mo, Ta, Ti, Tu", "Te, To, Pa, Pi", "Pu, Sha, Na, Tha", "Pe, Po, Ra, Ri", "Ru, Re, Ro, Ta", "Ti, Tu, Te, To",
            "Na, Ni, Nu, Ne", "No, Ya, Yi, Yu", "Ye, Yo, Bha, Bhi", "Bhu, Dha, Pha, Dha", "Bhe, Bho, Ja, Ji",
            "Ju, Je, Jo, Gha", "Ga, Gi, Gu, Ge", "Go, Sa, Si, Su", "Se, So, Da, Di", "Du, Tha, Jha, Na", "De, Do, Cha, Chi"};

    /**
     * varnaTypes, indexed by sign, holds varnaNames indices in a repeating 1, 2, 3, 0 pattern:
     * Aries gives 1 (Kshatriya) and Cancer gives 0 (Brahmin).
     */
    public static final String[] varnaNames = {"Brahmin", "Kshatriya", "Vaishya", "Shudra"};
    /** Varna of each sign: watery Brahmin, fiery Kshatriya, earthy Vaishya, airy Shudra. */
    public static final int[] varnaTypes = {1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0};

    public static final String[] tatwaNames = {"Agni (Fire)", "Prithvi (Earth)", "Vayu (Air)", "Jala (Water)"};
    /**
     * Each sign's tatwa is its index modulo 4: Aries gives 0 (Agni) and Taurus gives 1 (Prithvi).
     * luckyDirectionTypes uses the same array.
     */
    public static final int[] tatwaTypes = {0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3};

    /** Vashya groups (ChartBuilder picks them by sign and degree). */
    public static final String[] vashyaNames = {"Chatushpada (Quadruped)", "Manava (Human)", "Jalachara (Water)",
            "Vanachara (Wild)", "Keeta (Insect)"};

    /**
     * yoniNakshatra maps the 27 nakshatras onto these 14 yonis. Thirteen yonis occur twice, and
     * Nakula (12) occurs only once, for Uttara Ashadha at index 20.
     */
    public static final String[] yoni = {"Ashwa (Horse)", "Gaja (Elephant)", "Mesha (Sheep)", "Sarpa (Serpent)",
            "Shwana (Dog)", "Marjara (Cat)", "Mushaka (Rat)", "Gau (Cow)", "Mahisha (Buffalo)", "Vyaghra (Tiger)",
            "Mriga (Deer)", "Vanara (Monkey)", "Nakula (Mongoose)", "Simha (Lion)"};
    /** Yoni (index into yoni) of each nakshatra. */
    public static final int[] yoniNakshatra = {0, 1, 2, 3, 3, 4, 5, 2, 5, 6, 6, 7, 8, 9, 8, 9, 10, 10, 4, 11, 12, 11, 13,
            0, 13, 7, 1};

    /**
     * ganaNakshatra gives each nakshatra an index into gana; for example, Ashwini gives 0 (Deva)
     * and Krittika gives 2 (Rakshasa).
     */
    public static final String[] gana = {"Deva", "Manushya", "Rakshasa"};
    public static final int[] ganaNakshatra = {0, 1, 2, 1, 0, 1, 0, 0, 2, 2, 1, 1, 0, 2, 0, 2, 0, 2, 2, 1, 1, 0, 2, 2, 1,
            1, 0};

    public static final String[] nadi = {"Adi (Vata)", "Madhya (Pitta)", "Antya (Kapha)"};
    /**
     * Repeats 0, 1, 2, 2, 1, 0 every six nakshatras, so nadi = pattern[n % 6]. For example, Rohini
     * (3) gives 2, Antya, and Revati (26) gives 26 % 6 = 2, also Antya.
     */
    public static final int[] nadiNakshatra = {0, 1, 2, 2, 1, 0, 0, 1, 2, 2, 1, 0, 0, 1, 2, 2, 1, 0, 0, 1, 2, 2, 1, 0, 0,
            1, 2};

    /** Nadi of each pada: [nakshatra % 3][pada]. */
    public static final String[][] nadiPadaNames = {
            {"Adi", "Madhya", "Antya", "Adi"},
            {"Madhya", "Antya", "Adi", "Madhya"},
            {"Antya", "Adi", "Madhya", "Antya"}};

    /** Bird (Pancha Pakshi) of each nakshatra. */
    public static final String[] vihagaNames = {"Vulture", "Vulture", "Vulture", "Vulture", "Vulture", "Owl", "Owl", "Owl", "Owl", "Owl", "Owl", "Owl", "Crow", "Crow", "Crow", "Crow", "Crow", "Crow", "Cock", "Cock", "Cock", "Cock", "Peacock", "Peacock", "Peacock", "Peacock", "Peacock"};

    /** Ghata chakra of the birth rashi (0 = Aries): prahara, month (0 = Chaitra), tithi group, weekday (0 = Sunday), nakshatra, yoga, karana, lagna and rashi. */
    public static final String[] ghataDay = {"1st Prahara", "4th Prahara", "3rd Prahara", "1st Prahara", "1st Prahara",
            "1st Prahara", "4th Prahara", "1st Prahara", "1st Prahara", "4th Prahara", "3rd Prahara", "4th Prahara"};
    /**
     * Indexed by birth rashi, giving lunar-month indices with 0 = Chaitra. Each of 0..11 appears
     * exactly once; for example, Aries gives 7.
     */
    public static final int[] ghataMonth = {7, 8, 3, 9, 2, 5, 10, 6, 4, 1, 0, 11};
    /**
     * Text labels indexed by birth rashi. Each label names its group together with that group's
     * tithis of the fortnight.
     */
    public static final String[] ghataTithi = {"Nanda (1, 6, 11)", "Purna (5, 10, 15)", "Bhadra (2, 7, 12)",
            "Bhadra (2, 7, 12)", "Jaya (3, 8, 13)", "Purna (5, 10, 15)", "Rikta (4, 9, 14)", "Nanda (1, 6, 11)",
            "Jaya (3, 8, 13)", "Rikta (4, 9, 14)", "Jaya (3, 8, 13)", "Purna (5, 10, 15)"};
    /**
     * Weekday indices (0 = Sunday) for WEEKDAY_NAMES or vaaraNames; for example, Aries gives 0,
     * Sunday, and Taurus gives 6, Saturday.
     */
    public static final int[] ghataVaara = {0, 6, 1, 3, 6, 6, 4, 5, 5, 2, 4, 5};
    /**
     * Indices into NAKSHATRA_NAMES, so Aries gives 9, Magha, and Sagittarius gives 1, Bharani.
     */
    public static final int[] ghataNakshatra = {9, 12, 14, 16, 18, 21, 23, 26, 1, 3, 5, 8};
    /**
     * Indices into YOGA_NAMES; for example, Aquarius (10) gives 26, Vaidhriti.
     */
    public static final int[] ghataYoga = {0, 8, 18, 12, 7, 8, 23, 16, 14, 26, 9, 14};
    /**
     * Indices into KARANA_NAMES 0..10, covering the fixed karanas too; for example, Aquarius gives
     * 10, Kimstughna.
     */
    public static final int[] ghataKarana = {0, 7, 2, 9, 0, 2, 3, 4, 3, 7, 10, 8};
    /**
     * Both arrays hold sign indices 0..11 into the sign-name tables. Some signs repeat, such as 11
     * in ghataLagna, so neither array is a one-to-one mapping.
     */
    public static final int[] ghataLagna = {0, 1, 3, 6, 9, 11, 5, 7, 11, 4, 8, 10};
    public static final int[] ghataRashi = {0, 5, 10, 4, 9, 2, 8, 1, 11, 4, 8, 10};

    // --- Functional nature of the planets for each lagna (planet codes) ---

    public static final int[][] benefics = {{1, 3, 5}, {1, 4, 7}, {6}, {2, 3, 5}, {1, 3}, {4, 6}, {4, 6, 7}, {1, 2, 5},
            {1, 3}, {4, 6, 7}, {6, 7}, {2, 3, 5}};
    /**
     * Like benefics, the outer index is the lagna sign 0..11 and each inner array lists planet
     * codes 1..7. Inner lengths vary from one to four, so callers should loop over each array's
     * length rather than assume a fixed size.
     */
    public static final int[][] malefics = {{4, 6, 7}, {2, 5, 6}, {1, 3, 5}, {4, 6}, {4, 6}, {2, 3, 5}, {1, 3, 5},
            {4, 6, 7}, {6}, {2, 3, 5}, {2, 3, 5}, {1, 4, 6, 7}};
    /**
     * Pisces (11) has an empty list, so a loop over neutrals[11] runs zero times and finds no
     * neutral planet.
     */
    public static final int[][] neutrals = {{2}, {3}, {2, 7}, {1, 7}, {2, 5, 7}, {1, 7}, {2}, {3}, {2, 4, 5, 7}, {1},
            {1, 4}, {}};
    /**
     * Most lagnas have an empty list. Taurus gives 7 (Saturn), Cancer and Leo give 3 (Mars), and
     * Capricorn and Aquarius give 6 (Venus).
     */
    public static final int[][] yogakarakas = {{}, {7}, {}, {3}, {3}, {}, {7}, {}, {}, {6}, {6}, {}};
    /**
     * Indexed by lagna sign like the tables above, with planet codes; for example, Taurus gives
     * Mars and Jupiter (3 and 5).
     */
    public static final int[][] marakas = {{6}, {3, 5}, {2, 5}, {1, 7}, {4, 7}, {5, 6}, {3}, {5, 6}, {6, 7}, {2, 3},
            {1, 5}, {3, 4}};

    /** Gem of each lagna's lord. */
    public static final String[] luckyStones = {"Red Coral", "Diamond", "Emerald", "Pearl", "Ruby", "Emerald", "Diamond",
            "Red Coral", "Yellow Sapphire", "Blue Sapphire", "Blue Sapphire", "Yellow Sapphire"};
    /**
     * luckyMetalTypes holds an index into this five-entry array for each sign.
     */
    public static final String[] luckyMetals = {"Gold", "Silver", "Copper", "Bronze", "Iron"};
    /**
     * Indexed by sign, giving luckyMetals positions; for example, Aries gives 2, Copper, and
     * Capricorn gives 4, Iron.
     */
    public static final int[] luckyMetalTypes = {2, 1, 3, 1, 0, 3, 1, 2, 0, 4, 4, 0};
    public static final String[] luckyDirections = {"East", "South", "West", "North"};
    /**
     * This is the tatwaTypes array itself, so sign modulo 4 chooses the direction: Aries gives
     * East and Gemini gives West. Changing one of the two arrays changes both.
     */
    public static final int[] luckyDirectionTypes = tatwaTypes;

    // --- Arudha padas ---

    public static final String[] padaLabels = {"Arudha Lagna (AL)", "Dhana Pada (A2)", "Vikrama Pada (A3)",
            "Matri Pada (A4)", "Mantra Pada (A5)", "Shatru Pada (A6)", "Dara Pada (A7)", "Roga Pada (A8)",
            "Bhagya Pada (A9)", "Rajya Pada (A10)", "Labha Pada (A11)", "Upapada (UL)"};
    /** Position in the planet array of each sign's lord (the Mars and Saturn signs may change). */
    public static final int[] padaPlanets = SIGN_LORDS;

    // --- Chara karakas ---

    public static final String[] RANK_LABELS = {"AK", "AmK", "BK", "MK", "PK", "GK", "DK"};
    /**
     * Same seven labels as RANK_LABELS except at index 4, where PiK takes the place of PK.
     */
    public static final String[] RANK_LABELS_ALT = {"AK", "AmK", "BK", "MK", "PiK", "GK", "DK"};
    /**
     * Eight ranks against seven in the other sets: index 4 is PiK, index 5 is PK, and GK and DK
     * move to 6 and 7. A rank index therefore means a different label depending on which set is
     * chosen.
     */
    public static final String[] RANK_LABELS_EIGHT = {"AK", "AmK", "BK", "MK", "PiK", "PK", "GK", "DK"};

    // --- Upagrahas ---

    /** By GrahaState type. */
    public static final String[] upagrahaNames = {"Gulika", "Maandi", "Dhuma", "Vyatipata", "Parivesha", "Indrachapa",
            "Upaketu", "Kaala", "Mrityu", "Ardhaprahara", "Yamaghantaka"};
    /**
     * Two option labels; vyatipataNames is the same array.
     */
    public static final String[] vyatipataOptions = {"Vyatipata = 360° - Dhuma", "Vyatipata = Dhuma + 53°20'"};
    public static final String[] vyatipataNames = vyatipataOptions;
    /**
     * Seven Gulika options. The sixth, index 6, uses the weekday ghatika table and has no
     * counterpart in maandiOptions.
     */
    public static final String[] gulikaOptions = {"Start of Saturn's part", "Middle of Saturn's part", "End of Saturn's part",
            "Start of Saturn's part (day/night)", "Middle of Saturn's part (day/night)", "End of Saturn's part (day/night)",
            "Ghatika table of the weekday"};
    public static final String[] gulikaNames = gulikaOptions;
    /**
     * The first six labels of gulikaOptions, so positions 0..5 mean the same choice in both lists.
     */
    public static final String[] maandiOptions = {"Start of Saturn's part", "Middle of Saturn's part", "End of Saturn's part",
            "Start of Saturn's part (day/night)", "Middle of Saturn's part (day/night)", "End of Saturn's part (day/night)"};
    public static final String[] maandiNames = maandiOptions;
    /**
     * upagrahaRiseNames is this three-entry array itself.
     */
    public static final String[] otherUpagrahaOptions = {"Start", "Middle", "End"};
    public static final String[] upagrahaRiseNames = otherUpagrahaOptions;
    public static final String[] mrityuBhagaLabels = {"Gulika"};
    /**
     * One label, shared with mrityuBhagaLabels.
     */
    public static final String[] pushkaraLabels = mrityuBhagaLabels;
    public static final String[] pushkaraOption3Names = {"Rashi (D-1)", "Navamsha (D-9)"};
    public static final String[] arudhaOptions = {"Exception rules applied", "No exceptions"};

    // --- Ayanamsa ---

    /** Ayanamsa modes of Ayanamsa.computeAyanamsa; 10 is the user-defined one. */
    public static final String[] TABLE_NAMES = {"Lahiri (Chitrapaksha)", "Raman", "Krishnamurti (New)", "Sri Yukteshwar",
            "De Luce", "Usha-Shashi", "Djwhal Khul", "J.N. Bhasin", "Fagan-Bradley", "Sayana (Tropical)", "Custom",
            "Krishnamurti (Old)", "KP Straight Line", "KP Straight Line (Daily)", "Fixed 23°11'39\" at 1900"};
    /**
     * Fifteen modes, 0..14; index 10 is Custom. ayanamshaNames, spelled with "sh", is this array,
     * while ayanamsaNames below is a separate nine-entry list in a different order.
     */
    public static final String[] ayanamshaNames = TABLE_NAMES;
    /** KP chart ayanamsa choices, in KPChartFragment.applyAyanamsha order. */
    public static final String[] ayanamsaNames = {"KP Old", "KP New", "KP Straight Line", "KP Straight Line (Daily)",
            "Sayana", "Lahiri", "Raman", "Sri Yukteshwar", "De Luce"};
    /**
     * Both names share the nine KP choices, so a spinner position must be passed through
     * KPChartFragment.applyAyanamsha order, not through TABLE_NAMES order.
     */
    public static final String[] ayanamsaSpinnerItems = ayanamsaNames;
    public static final String[] ayanamsaLabels = ayanamsaNames;

    // --- Houses and vargas ---

    /** House systems of Almanac.buildDetailedChart. */
    public static final String[] bhavaNames = {"Sripati", "Equal Houses", "Placidus"};
    /**
     * All four names, including bhavaNamesAlt, are the same three-entry English array: 0 Sripati,
     * 1 Equal Houses, 2 Placidus.
     */
    public static final String[] bhavaNamesAlt = bhavaNames;
    public static final String[] houseSystemNames = bhavaNames;
    public static final String[] bhavaSystemNames = bhavaNames;
    public static final String[] BHAVA_OPTIONS = bhavaNames;

    /** Kundli "Others" spinner: position 0 is the current transit, position n is ArrayBundle n. */
    public static final String[] vargaNames = {"Current Transit", "Hora (D-2)", "Drekkana (D-3)", "Chaturthamsha (D-4)",
            "Panchamsha (D-5)", "Shashtamsha (D-6)", "Saptamsha (D-7)", "Ashtamsha (D-8)", "Dashamsha (D-10)",
            "Ekadashamsha (D-11)", "Dwadashamsha (D-12)", "Shodashamsha (D-16)", "Vimshamsha (D-20)",
            "Chaturvimshamsha (D-24)", "Saptavimshamsha (D-27)", "Trimshamsha (D-30)", "Khavedamsha (D-40)",
            "Akshavedamsha (D-45)", "Shashtyamsha (D-60)"};
    /** Ashtakavarga table spinner: Sarva, the three reductions, then the 8 single tables (Ascendant, Sun..Saturn). */
    public static final String[] chartNames = {"Sarvashtakavarga", "Trikona Shodhana", "Ekadhipatya Shodhana", "Shodhya Pinda",
            "Ascendant Ashtakavarga", "Sun Ashtakavarga", "Moon Ashtakavarga", "Mars Ashtakavarga", "Mercury Ashtakavarga",
            "Jupiter Ashtakavarga", "Venus Ashtakavarga", "Saturn Ashtakavarga"};
    /**
     * Parallel to chartNames. The table for planet code p sits at index p + 4: Ascendant is at 4
     * and Saturn (7) is at 11.
     */
    public static final String[] chartNamesAlt = {"Sarvashtakavarga", "Trikona Shodhana", "Ekadhipatya Shodhana", "Shodhya Pinda",
            "Lagna Ashtakavarga", "Surya Ashtakavarga", "Chandra Ashtakavarga", "Mangala Ashtakavarga", "Budha Ashtakavarga",
            "Guru Ashtakavarga", "Shukra Ashtakavarga", "Shani Ashtakavarga"};
    /** Divisional charts in ArrayBundle order (Navamsha first). */
    public static final String[] chartTitles = {"Navamsha (D-9)", "Hora (D-2)", "Drekkana (D-3)", "Chaturthamsha (D-4)",
            "Panchamsha (D-5)", "Shashtamsha (D-6)", "Saptamsha (D-7)", "Ashtamsha (D-8)", "Dashamsha (D-10)",
            "Ekadashamsha (D-11)", "Dwadashamsha (D-12)", "Shodashamsha (D-16)", "Vimshamsha (D-20)",
            "Chaturvimshamsha (D-24)", "Saptavimshamsha (D-27)", "Trimshamsha (D-30)", "Khavedamsha (D-40)",
            "Akshavedamsha (D-45)", "Shashtyamsha (D-60)"};
    /**
     * Four varga-set choices in order, from Shadvarga at 0 to Shodashavarga at 3.
     */
    public static final String[] VARGA_OPTIONS = {"Shadvarga", "Saptavarga", "Dashavarga", "Shodashavarga"};

    // --- Dashas ---

    /** Dasha types in PlanetaryPeriods.buildPeriods mode order. */
    public static final String[] DASHA_TYPES = {"Vimshottari Dasha", "Ashtottari Dasha (Method 1)",
            "Ashtottari Dasha (Method 2)", "Yogini Dasha", "Chara Dasha", "Tribhagi Dasha", "Kshema Dasha (4th Star)",
            "Utpanna Dasha (5th Star)", "Adhana Dasha (8th Star)", "Vimshottari from Lagna", "Vimshottari from Sun",
            "Vimshottari from Mars", "Vimshottari from Mercury", "Vimshottari from Jupiter", "Vimshottari from Venus",
            "Vimshottari from Saturn", "Vimshottari from Rahu", "Vimshottari from Ketu",
            "D-9 Vimshottari from Lagna", "D-9 Vimshottari from Sun", "D-9 Vimshottari from Moon",
            "D-9 Vimshottari from Mars", "D-9 Vimshottari from Mercury", "D-9 Vimshottari from Jupiter",
            "D-9 Vimshottari from Venus", "D-9 Vimshottari from Saturn", "D-9 Vimshottari from Rahu",
            "D-9 Vimshottari from Ketu", "D-10 Vimshottari from Lagna", "D-10 Vimshottari from Sun",
            "D-10 Vimshottari from Moon", "D-10 Vimshottari from Mars", "D-10 Vimshottari from Mercury",
            "D-10 Vimshottari from Jupiter", "D-10 Vimshottari from Venus", "D-10 Vimshottari from Saturn",
            "D-10 Vimshottari from Rahu", "D-10 Vimshottari from Ketu"};
    /** First-column title of a period list, by DayInfo status (0..5). */
    public static final String[] DASHA_HEADERS = {"<b>Mahadasha</b>", "<b>Mahadasha</b>", "<b>Mahadasha</b>",
            "<b>Yogini</b>", "<b>Rashi</b>", "<b>Mahadasha</b>"};
    /**
     * periodTypeNames and dashaHeaders are DASHA_HEADERS itself. Index 3 gives Yogini and index 4
     * gives Rashi; the others give Mahadasha.
     */
    public static final String[] periodTypeNames = DASHA_HEADERS;
    public static final String[] dashaHeaders = DASHA_HEADERS;
    /**
     * A single entry, so only index 0 is valid.
     */
    public static final String[] dashaTitles = {"Vimshottari Dasha"};

    /** Days-in-year choices of the dasha dialog; the last label is the custom entry. */
    public static final String[] DAYS_IN_YEAR_LABELS = {"365.25 (Julian year)", "365.2425 (Gregorian year)",
            "365.2422 (Tropical year)", "365.2564 (Sidereal year)", "360 (Savana year)", "Custom"};
    /**
     * Five values against six labels: label positions 0..4 map to these numbers, while position 5,
     * Custom, has no value. Reading DAYS_IN_YEAR_VALUES[5] throws, so the custom entry has to be
     * handled before this lookup.
     */
    public static final double[] DAYS_IN_YEAR_VALUES = {365.25, 365.2425, 365.2422, 365.2564, 360.0};
    /**
     * daysInYearDefaults is the same array, so an edit to it also changes the values behind the
     * labels.
     */
    public static final double[] daysInYearDefaults = DAYS_IN_YEAR_VALUES;

    // --- Hora and muhurta ---

    /** Hora lords in the descending Chaldean order Almanac counts in. */
    public static final String[] horaPlanetNames = {"Sun", "Venus", "Mercury", "Moon", "Saturn", "Jupiter", "Mars"};
    /**
     * Sanskrit names in the same Chaldean order as horaPlanetNames.
     */
    public static final String[] alternateHoraPlanetNames = {"Surya", "Shukra", "Budha", "Chandra", "Shani", "Guru", "Mangala"};
    /**
     * Planet codes of horaPlanetNames in the same positions: Sun 1, Venus 6, Mercury 4, Moon 2,
     * Saturn 7, Jupiter 5, Mars 3.
     */
    public static final int[] horaPlanetIds = {1, 6, 4, 2, 7, 5, 3};
    /**
     * The four lord-name fields below are the two hora arrays themselves, not copies.
     */
    public static final String[] horaLordNames = horaPlanetNames;
    public static final String[] horaLordNamesAlt = alternateHoraPlanetNames;
    public static final String[] HORA_LORD_NAMES = horaPlanetNames;
    public static final String[] HORA_LORD_NAMES_ALT = alternateHoraPlanetNames;

    /** Choghadiya names in the day and night counting orders; 1 = good. */
    public static final String[] dayPeriodNames = {"Udveg", "Char", "Labh", "Amrit", "Kaal", "Shubh", "Rog"};
    /**
     * Parallel to dayPeriodNames, with 1 meaning good; for example, Labh at index 2 gives 1 and
     * Kaal at index 4 gives 0.
     */
    public static final int[] dayPeriodGood = {0, 1, 1, 1, 0, 1, 0};
    /**
     * The same seven names as the day list in another order.
     */
    public static final String[] nightPeriodNames = {"Shubh", "Amrit", "Char", "Rog", "Kaal", "Labh", "Udveg"};
    /**
     * Parallel to nightPeriodNames. Each name keeps the flag it has in dayPeriodGood: Shubh,
     * Amrit, Char and Labh are 1, and Rog, Kaal and Udveg are 0.
     */
    public static final int[] nightPeriodGood = {1, 1, 1, 0, 0, 1, 0};

    /** Gowri panchangam periods: name and good flag. */
    public static final String[][] periodEntries = {{"Uthi", "1"}, {"Amirdha", "1"}, {"Rogam", "0"}, {"Laabam", "1"},
            {"Dhanam", "1"}, {"Sugam", "1"}, {"Soram", "0"}, {"Visham", "0"}};
    /** Gowri periods of the day and of the night for each weekday (0 = Sunday). */
    public static final int[][] dayPeriodOrder = {{0, 1, 2, 3, 4, 5, 6, 7}, {1, 7, 2, 3, 4, 5, 6, 0},
            {2, 3, 4, 5, 6, 7, 0, 1}, {3, 4, 5, 6, 7, 0, 1, 2}, {4, 5, 6, 0, 1, 7, 2, 3}, {5, 6, 0, 1, 7, 2, 3, 4},
            {6, 0, 1, 7, 2, 3, 4, 5}};
    /**
     * Outer index is the weekday (0 = Sunday). Each row is a full arrangement of 0..7 into
     * periodEntries, whose good flag is the string "1" or "0", not an int. For example, Sunday
     * night begins with 4, Dhanam, flagged "1".
     */
    public static final int[][] nightPeriodOrder = {{4, 5, 6, 0, 1, 7, 2, 3}, {5, 6, 0, 1, 7, 2, 3, 4},
            {6, 0, 1, 7, 2, 3, 4, 5}, {0, 1, 7, 2, 3, 4, 5, 6}, {1, 7, 2, 3, 4, 5, 6, 0}, {7, 2, 3, 4, 5, 6, 0, 1},
            {2, 3, 4, 5, 6, 0, 1, 7}};

    // --- Gochara ---

    /**
     * Moon sign and nakshatra pairs offered by the Gochara screen; entry 0 is the prompt. The
     * 1-based sign and nakshatra of each pair are in RASHI_OF_SELECTION and NAKSHATRA_OF_SELECTION.
     */
    public static final String[] NAME_TABLE = {"Select Rashi - Nakshatra", "Aries - Ashwini", "Aries - Bharani",
            "Aries - Krittika", "Taurus - Krittika", "Taurus - Rohini", "Taurus - Mrigashira", "Gemini - Mrigashira",
            "Gemini - Ardra", "Gemini - Punarvasu", "Cancer - Punarvasu", "Cancer - Pushya", "Cancer - Ashlesha",
            "Leo - Magha", "Leo - Purva Phalguni", "Leo - Uttara Phalguni", "Virgo - Uttara Phalguni",
            "Virgo - Hasta", "Virgo - Chitra", "Libra - Chitra", "Libra - Swati", "Libra - Vishakha",
            "Scorpio - Vishakha", "Scorpio - Anuradha", "Scorpio - Jyeshtha", "Sagittarius - Mula",
            "Sagittarius - Purva Ashadha", "Sagittarius - Uttara Ashadha", "Capricorn - Uttara Ashadha",
            "Capricorn - Shravana", "Capricorn - Dhanishta", "Aquarius - Dhanishta", "Aquarius - Shatabhisha",
            "Aquarius - Purva Bhadrapada", "Pisces - Purva Bhadrapada", "Pisces - Uttara Bhadrapada",
            "Pisces - Revati"};
    /**
     * Sanskrit partner of NAME_TABLE with the same 37 entries in the same order, so one spinner
     * position fits both.
     */
    public static final String[] NAME_TABLE_ALT = {"Select Rashi - Nakshatra", "Mesha - Ashwini", "Mesha - Bharani",
            "Mesha - Krittika", "Vrishabha - Krittika", "Vrishabha - Rohini", "Vrishabha - Mrigashira",
            "Mithuna - Mrigashira", "Mithuna - Ardra", "Mithuna - Punarvasu", "Karka - Punarvasu", "Karka - Pushya",
            "Karka - Ashlesha", "Simha - Magha", "Simha - Purva Phalguni", "Simha - Uttara Phalguni",
            "Kanya - Uttara Phalguni", "Kanya - Hasta", "Kanya - Chitra", "Tula - Chitra", "Tula - Swati",
            "Tula - Vishakha", "Vrishchika - Vishakha", "Vrishchika - Anuradha", "Vrishchika - Jyeshtha",
            "Dhanu - Mula", "Dhanu - Purva Ashadha", "Dhanu - Uttara Ashadha", "Makara - Uttara Ashadha",
            "Makara - Shravana", "Makara - Dhanishta", "Kumbha - Dhanishta", "Kumbha - Shatabhisha",
            "Kumbha - Purva Bhadrapada", "Meena - Purva Bhadrapada", "Meena - Uttara Bhadrapada", "Meena - Revati"};
    /**
     * Parallel to NAME_TABLE, 1-based, with 0 for the prompt entry. For example, selection 4,
     * Taurus - Krittika, gives rashi 2; subtracting one indexes RASHI_NAMES. For the prompt that
     * gives −1, which is out of range.
     */
    public static final int[] RASHI_OF_SELECTION = {0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9, 10, 10, 10, 11, 11, 11, 12, 12, 12};
    /**
     * Also 1-based, with 0 for the prompt. Nakshatras that cross a sign boundary appear twice:
     * selections 3 and 4 both give 3, Krittika, which is NAKSHATRA_NAMES[2].
     */
    public static final int[] NAKSHATRA_OF_SELECTION = {0, 1, 2, 3, 3, 4, 5, 5, 6, 7, 7, 8, 9, 10, 11, 12, 12, 13, 14, 14, 15, 16, 16, 17, 18, 19, 20, 21, 21, 22, 23, 23, 24, 25, 25, 26, 27};

    // --- Row labels and table titles ---

    /** Sun and Moon position rows of the panchanga lists. */
    public static final String[] ROW_LABELS = {"Sun Position", "Moon Position"};
    /**
     * Sanskrit row labels parallel to ROW_LABELS: index 0 is the Sun row and index 1 is the Moon
     * row.
     */
    public static final String[] ROW_LABELS_ALT = {"Surya Position", "Chandra Position"};
    /**
     * These four names are the two row-label arrays themselves.
     */
    public static final String[] dayLabels = ROW_LABELS;
    public static final String[] dayLabelsAlt = ROW_LABELS_ALT;
    public static final String[] defaultLabels = ROW_LABELS;
    public static final String[] alternateLabels = ROW_LABELS_ALT;

    /** Ephemeris table columns as EphemerisTask fills them. */
    public static final String[] columnTitles = {"Date", "Sun", "Moon", "Mars", "Mercury", "Jupiter", "Venus", "Saturn",
            "Rahu", "Ketu", "Uranus", "Neptune", "Pluto", "Sunrise", "Vedic Sunrise", "Sunset", "Vedic Sunset", "Tithi",
            "Nakshatra", "Yoga", "Karana", "Amrithathi Yoga", "Abhijit Muhurta", "Amrita Kala", "Rahu Kala",
            "Yamaganda Kala", "Gulika Kala", "Dur Muhurta", "Chandra Maasa <br>(Amanta)", "Chandra Maasa <br>(Purnimanta)",
            "Samvatsara <br>(Shaka)", "Samvatsara <br>(Vikram)", "Ritu <br>(Solar)", "Ritu <br>(Lunar)",
            "Ayana <br>(Tropical)", "Ayana <br>(Sidereal)"};
    /**
     * Same 36 columns as columnTitles in the same order; only the planet names differ, for columns
     * 1..7.
     */
    public static final String[] alternateColumnTitles = {"Date", "Surya", "Chandra", "Mangala", "Budha", "Guru",
            "Shukra", "Shani", "Rahu", "Ketu", "Uranus", "Neptune", "Pluto", "Sunrise", "Vedic Sunrise", "Sunset",
            "Vedic Sunset", "Tithi", "Nakshatra", "Yoga", "Karana", "Amrithathi Yoga", "Abhijit Muhurta", "Amrita Kala",
            "Rahu Kala", "Yamaganda Kala", "Gulika Kala", "Dur Muhurta", "Chandra Maasa <br>(Amanta)",
            "Chandra Maasa <br>(Purnimanta)", "Samvatsara <br>(Shaka)", "Samvatsara <br>(Vikram)", "Ritu <br>(Solar)",
            "Ritu <br>(Lunar)", "Ayana <br>(Tropical)", "Ayana <br>(Sidereal)"};
    /**
     * The option-name fields are the two column-title arrays themselves, so an option index is
     * also a column index.
     */
    public static final String[] EPHEMERIS_OPTION_NAMES = columnTitles;
    public static final String[] EPHEMERIS_OPTION_NAMES_ALT = alternateColumnTitles;

    // --- Ashtakavarga ---

    /**
     * Bindus given by each contributor: [table][contributor][house counted from the contributor].
     * Tables and contributors run Ascendant, Sun, Moon, Mars, Mercury, Jupiter, Venus, Saturn.
     * The first set follows Brihat Parashara Hora; the alternate one gives the Moon's own table
     * the variant points (9th from the Moon, not the 9th from Mars) found in other texts.
     */
    public static final int[][][] ASHTAKAVARGA_POINTS = {
            {{0, 0, 1, 0, 0, 1, 0, 0, 0, 1, 1, 0},
             {0, 0, 1, 1, 0, 1, 0, 0, 0, 1, 1, 1},
             {0, 0, 1, 0, 0, 1, 0, 0, 0, 1, 1, 1},
             {1, 0, 1, 0, 0, 1, 0, 0, 0, 1, 1, 0},
             {1, 1, 0, 1, 0, 1, 0, 1, 0, 1, 1, 0},
             {1, 1, 0, 1, 1, 1, 1, 0, 1, 1, 1, 0},
             {1, 1, 1, 1, 1, 0, 0, 1, 1, 0, 0, 0},
             {1, 0, 1, 1, 0, 1, 0, 0, 0, 1, 1, 0}},
            {{0, 0, 1, 1, 0, 1, 0, 0, 0, 1, 1, 1},
             {1, 1, 0, 1, 0, 0, 1, 1, 1, 1, 1, 0},
             {0, 0, 1, 0, 0, 1, 0, 0, 0, 1, 1, 0},
             {1, 1, 0, 1, 0, 0, 1, 1, 1, 1, 1, 0},
             {0, 0, 1, 0, 1, 1, 0, 0, 1, 1, 1, 1},
             {0, 0, 0, 0, 1, 1, 0, 0, 1, 0, 1, 0},
             {0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 1},
             {1, 1, 0, 1, 0, 0, 1, 1, 1, 1, 1, 0}},
            {{0, 0, 1, 0, 0, 1, 0, 0, 0, 1, 1, 0},
             {0, 0, 1, 0, 0, 1, 1, 1, 0, 1, 1, 0},
             {1, 0, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0},
             {0, 1, 1, 0, 1, 1, 0, 0, 1, 1, 1, 0},
             {1, 0, 1, 1, 1, 0, 1, 1, 0, 1, 1, 0},
             {1, 0, 0, 1, 0, 0, 1, 1, 0, 1, 1, 1},
             {0, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0},
             {0, 0, 1, 0, 1, 1, 0, 0, 0, 0, 1, 0}},
            {{1, 0, 1, 0, 0, 1, 0, 0, 0, 1, 1, 0},
             {0, 0, 1, 0, 1, 1, 0, 0, 0, 1, 1, 0},
             {0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 1, 0},
             {1, 1, 0, 1, 0, 0, 1, 1, 0, 1, 1, 0},
             {0, 0, 1, 0, 1, 1, 0, 0, 0, 0, 1, 0},
             {0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 1, 1},
             {0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 1, 1},
             {1, 0, 0, 1, 0, 0, 1, 1, 1, 1, 1, 0}},
            {{1, 1, 0, 1, 0, 1, 0, 1, 0, 1, 1, 0},
             {0, 0, 0, 0, 1, 1, 0, 0, 1, 0, 1, 1},
             {0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 1, 0},
             {1, 1, 0, 1, 0, 0, 1, 1, 1, 1, 1, 0},
             {1, 0, 1, 0, 1, 1, 0, 0, 1, 1, 1, 1},
             {0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 1, 1},
             {1, 1, 1, 1, 1, 0, 0, 1, 1, 0, 1, 0},
             {1, 1, 0, 1, 0, 0, 1, 1, 1, 1, 1, 0}},
            {{1, 1, 0, 1, 1, 1, 1, 0, 1, 1, 1, 0},
             {1, 1, 1, 1, 0, 0, 1, 1, 1, 1, 1, 0},
             {0, 1, 0, 0, 1, 0, 1, 0, 1, 0, 1, 0},
             {1, 1, 0, 1, 0, 0, 1, 1, 0, 1, 1, 0},
             {1, 1, 0, 1, 1, 1, 0, 0, 1, 1, 1, 0},
             {1, 1, 1, 1, 0, 0, 1, 1, 0, 1, 1, 0},
             {0, 1, 0, 0, 1, 1, 0, 0, 1, 1, 1, 0},
             {0, 0, 1, 0, 1, 1, 0, 0, 0, 0, 0, 1}},
            {{1, 1, 1, 1, 1, 0, 0, 1, 1, 0, 1, 0},
             {0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 1},
             {1, 1, 1, 1, 1, 0, 0, 1, 1, 0, 1, 1},
             {0, 0, 1, 0, 1, 1, 0, 0, 1, 0, 1, 1},
             {0, 0, 1, 0, 1, 1, 0, 0, 1, 0, 1, 0},
             {0, 0, 0, 0, 1, 0, 0, 1, 1, 1, 1, 0},
             {1, 1, 1, 1, 1, 0, 0, 1, 1, 1, 1, 0},
             {0, 0, 1, 1, 1, 0, 0, 1, 1, 1, 1, 0}},
            {{1, 0, 1, 1, 0, 1, 0, 0, 0, 1, 1, 0},
             {1, 1, 0, 1, 0, 0, 1, 1, 0, 1, 1, 0},
             {0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 1, 0},
             {0, 0, 1, 0, 1, 1, 0, 0, 0, 1, 1, 1},
             {0, 0, 0, 0, 0, 1, 0, 1, 1, 1, 1, 1},
             {0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 1, 1},
             {0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 1},
             {0, 0, 1, 0, 1, 1, 0, 0, 0, 0, 1, 0}}};

    /**
     * This must stay below ASHTAKAVARGA_POINTS, because static fields initialize in text order.
     * Declared earlier, moonTableVariant would find ASHTAKAVARGA_POINTS still null and class
     * initialization would fail with a NullPointerException.
     */
    public static final int[][][] ASHTAKAVARGA_POINTS_ALT = moonTableVariant();

    /** ASHTAKAVARGA_POINTS with the Moon's table counting the 9th from the Moon, not from Mars. */
    private static int[][][] moonTableVariant() {
        // clone copies only the outer array, so tables 0, 1 and 3..7 remain the very same inner
        // arrays as in ASHTAKAVARGA_POINTS.
        int[][][] alt = ASHTAKAVARGA_POINTS.clone();
        // Table 2 is replaced by a new outer row, so the writes below do not reach the original
        // Moon table.
        alt[2] = new int[8][];
        for (int contributor = 0; contributor < 8; contributor++) {
            // Each contributor row of the Moon table is copied, which makes table 2 fully separate
            // from the original.
            alt[2][contributor] = ASHTAKAVARGA_POINTS[2][contributor].clone();
        }
        // Index 8 is the 9th house counted from the contributor; contributor 2 is the Moon and 3
        // is Mars. In the original, the Moon gives 0 there and Mars gives 1. Swapping them keeps
        // the Moon table's total bindus unchanged.
        alt[2][2][8] = 1;
        alt[2][3][8] = 0;
        return alt;
    }

    // --- Moon and node tables (astronomy helper) ---
    /**
     * Meeus, Astronomical Algorithms, Table 47.A: multipliers of D, M, M' and F for the 60 terms of
     * the Moon's longitude, four per term.
     */
    public static final int[] MOON_ARGUMENTS = {
            0, 0, 1, 0,
            2, 0, -1, 0,
            2, 0, 0, 0,
            0, 0, 2, 0,
            0, 1, 0, 0,
            0, 0, 0, 2,
            2, 0, -2, 0,
            2, -1, -1, 0,
            2, 0, 1, 0,
            2, -1, 0, 0,
            0, 1, -1, 0,
            1, 0, 0, 0,
            0, 1, 1, 0,
            2, 0, 0, -2,
            0, 0, 1, 2,
            0, 0, 1, -2,
            4, 0, -1, 0,
            0, 0, 3, 0,
            4, 0, -2, 0,
            2, 1, -1, 0,
            2, 1, 0, 0,
            1, 0, -1, 0,
            1, 1, 0, 0,
            2, -1, 1, 0,
            2, 0, 2, 0,
            4, 0, 0, 0,
            2, 0, -3, 0,
            0, 1, -2, 0,
            2, 0, -1, 2,
            2, -1, -2, 0,
            1, 0, 1, 0,
            2, -2, 0, 0,
            0, 1, 2, 0,
            0, 2, 0, 0,
            2, -2, -1, 0,
            2, 0, 1, -2,
            2, 0, 0, 2,
            4, -1, -1, 0,
            0, 0, 2, 2,
            3, 0, -1, 0,
            2, 1, 1, 0,
            4, -1, -2, 0,
            0, 2, -1, 0,
            2, 2, -1, 0,
            2, 1, -2, 0,
            2, -1, 0, -2,
            4, 0, 1, 0,
            0, 0, 4, 0,
            4, -1, 0, 0,
            1, 0, -2, 0,
            2, 1, 0, -2,
            0, 0, 2, -2,
            1, 1, 1, 0,
            3, 0, -2, 0,
            4, 0, -3, 0,
            2, -1, 2, 0,
            0, 2, 1, 0,
            1, 1, -1, 0,
            2, 0, 3, 0,
            2, 0, -1, -2
    };
    /**
     * Table 47.A longitude coefficients (Σl) in units of 1e-8 degree, one per term of MOON_ARGUMENTS.
     */
    public static final int[] MOON_COEFFICIENTS = {
            628877400, 127402700, 65831400, 21361800, -18511600, -11433200,
            5879300, 5706600, 5332200, 4575800, -4092300, -3472000,
            -3038300, 1532700, -1252800, 1098000, 1067500, 1003400,
            854800, -788800, -676600, -516300, 498700, 403600,
            399400, 386100, 366500, -268900, -260200, 239000,
            -234800, 223600, -212000, -206900, 204800, -177300,
            -159500, 121500, -111000, -89200, -81000, 75900,
            -71300, -70000, 69100, 59600, 54900, 53700,
            52000, -48700, -39900, -38100, 35100, -34000,
            33000, 32700, -32300, 29900, 29400, 0
    };
    /**
     * 22 periodic terms of the true (osculating) lunar node, five per term: amplitude and phase in
     * 1e-4 degree, then the T², T³ and T⁴ coefficients of the argument in 1e-7, 1e-9 and 1e-11
     * degree (T in Julian centuries). Arguments are combinations of D, M, M' and F; fitted to the
     * osculating node of the Moon over 1900-2100.
     */
    public static final long[] NODE_TERMS = {
            14976L, 2291644L, 35440L, 4231L, -2001L,
            1502L, 1776300L, -1536L, 41L, 0L,
            1230L, 557615L, -37638L, 3664L, -1769L,
            1178L, 1866560L, -73078L, -567L, 232L,
            800L, 2634117L, 247906L, 29262L, -13826L,
            618L, 2317812L, 36976L, 4190L, -2001L,
            492L, 1005654L, -125052L, -10684L, 5028L,
            409L, 3082197L, 160492L, 14915L, -7029L,
            325L, 1345783L, 87414L, 14347L, -6797L,
            322L, 467248L, 33904L, 4272L, -2001L,
            179L, 2736212L, -51974L, -10116L, 4797L,
            154L, 3264013L, -212466L, -25031L, 11825L,
            149L, 37628L, 122854L, 18579L, -8798L,
            75L, 581154L, -36102L, 3623L, -1769L,
            46L, 1894652L, 49776L, 18011L, -8566L,
            42L, 3197842L, 14336L, 13780L, -6566L,
            41L, 3434172L, -106233L, -12515L, 5913L,
            30L, 1060477L, -123516L, -10724L, 5028L,
            30L, 2204649L, 108518L, 4798L, -2232L,
            29L, 3538025L, 71542L, 608L, -232L,
            28L, 1888045L, -74614L, -526L, 232L,
            19L, 1854337L, -3072L, 82L, 0L
    };
    /**
     * The T coefficient (degrees per Julian century) of each NODE_TERMS argument.
     */
    public static final double[] NODE_RATES = {
            -75869.8122398D, 35999.0502909D, 890534.2228068D, 966404.0350466D,
            -12006.3000356D, -111868.8625307D, 413335.3553013D, -489205.1675411D,
            477198.8675055D, -39870.7619489D, -553068.6797453D, -63863.5122042D,
            401329.0552657D, 854535.1725159D, 1367733.0903123D, 1443602.9025521D,
            -31931.7561021D, 377336.3050104D, -1042273.8472864D, -930404.9847557D,
            1002403.0853375D, 71998.1005818D
    };

}
