/*
 * Static lookup arrays: menu and panel labels, plus numeric tables that the chart code in this
 * package reads by index. Several arrays are parallel and must keep the same length and order. The
 * five aspect arrays each have ten entries in one aspect order, taraNames and the two colour-tag
 * arrays have nine, and the two planet-name arrays have fifteen with a placeholder at index 0. The
 * references are final, but the elements can still be assigned, and such a change is seen by every
 * reader.
 */
package app.chart2;

/**
 * Lookup tables and display labels used by the chart settings and calculations.
 */
public abstract class ChartConstants {
    /**
     * Index 1 is D-9, not D-2; vargaNamesTail repeats this list from index 2 onward.
     */
    public static final String[] vargaNames = new String[]{"Rashi (D-1)", "Navamsha (D-9)", "Hora (D-2)", "Drekkana (D-3)", "Chaturthamsha (D-4)", "Panchamsha (D-5)", "Shashtamsha (D-6)", "Saptamsha (D-7)", "Ashtamsha (D-8)", "Dashamsha (D-10)", "Ekadashamsha (D-11)", "Dwadashamsha (D-12)", "Shodashamsha (D-16)", "Vimshamsha (D-20)", "Chaturvimshamsha (D-24)", "Saptavimshamsha (D-27)", "Trimshamsha (D-30)", "Khavedamsha (D-40)", "Akshavedamsha (D-45)", "Shashtyamsha (D-60)"};

    public static final String[] strengthMethodNames = new String[]{"As Per Jataka Parijata", "As Per Phala Deepika"};

    /**
     * The five options run base, +0.5, +1.0, -0.5, -1.0, so the offset does not grow with the
     * index; pbDegreeNames uses the same order.
     */
    public static final String[] mbDegreeNames = new String[]{"MB degree", "MB degree + 0.5", "MB degree + 1.0", "MB degree - 0.5", "MB degree - 1.0"};

    /**
     * Eleven rows of twelve columns; literals written as integers are widened to double.
     */
    static final double[][] rulershipTable = new double[][]{
                                            {1.0D, 9., 22., 22., 25., 2., 4., 23., 18., 20., 24., 10.},
                                            {20., 9., 12., 6., 8., 24., 16., 17., 22., 2., 3., 23.},
                                            {8., 25, 22., 22., 21., 1., 4., 23., 18., 20., 20., 10.},
                                            {19., 28, 25., 23., 29., 28., 14., 21., 2., 15., 11., 6.},
                                            {15., 14, 13., 12., 8., 18., 20., 10., 21., 22., 7., 5.},
                                            {19., 29, 12., 27., 6., 4., 13., 10., 17., 11., 15., 28.},
                                            {28., 15, 11., 17., 10., 13., 4., 6., 27., 12., 29., 19.},
                                            {10., 4, 7., 9., 12., 16., 3., 18., 28., 14., 13., 15.},
                                            {14., 13, 12., 11., 24., 23., 22., 21., 10., 20., 18., 8.},
                                            {8., 18, 20., 10., 21., 22., 23., 24., 11., 12., 13., 14.},
                                            {23., 24, 11., 12., 13., 14., 8., 18., 20., 10., 21., 22.}};

    /**
     * Same shape as rulershipTable and equal to it in every row except the third, at index 2.
     */
    static final double[][] rulershipTableAlt = new double[][]{{1.0D, 9.0, 22.0, 22.0, 25.0, 2.0, 4.0, 23.0, 18.0, 20.0, 24.0, 10.0}, {20.0, 9.0, 12.0, 6.0, 8.0, 24.0, 16.0, 17.0, 22.0, 2.0, 3.0, 23.0}, {26.0, 12.0, 13.0, 25.0, 24.0, 11.0, 26.0, 14.0, 13.0, 25.0, 5.0, 12.0}, {19.0, 28.0, 25.0, 23.0, 29.0, 28.0, 14.0, 21.0, 2.0, 15.0, 11.0, 6.0}, {15.0, 14.0, 13.0, 12.0, 8.0, 18.0, 20.0, 10.0, 21.0, 22.0, 7.0, 5.0}, {19.0, 29.0, 12.0, 27.0, 6.0, 4.0, 13.0, 10.0, 17.0, 11.0, 15.0, 28.0}, {28.0, 15.0, 11.0, 17.0, 10.0, 13.0, 4.0, 6.0, 27.0, 12.0, 29.0, 19.0}, {10.0, 4.0, 7.0, 9.0, 12.0, 16.0, 3.0, 18.0, 28.0, 14.0, 13.0, 15.0}, {14.0, 13.0, 12.0, 11.0, 24.0, 23.0, 22.0, 21.0, 10.0, 20.0, 18.0, 8.0}, {8.0, 18.0, 20.0, 10.0, 21.0, 22.0, 23.0, 24.0, 11.0, 12.0, 13.0, 14.0}, {23.0, 24.0, 11.0, 12.0, 13.0, 14.0, 8.0, 18.0, 20.0, 10.0, 21.0, 22.0}};

    public static final String[] ayanamsaNames = new String[]{"As Per Jataka Parijata", "As Per C.S. Patel"};

    public static final String[] bhavaModeNames = new String[]{"Bhava Middle", "Bhava Start"};

    /**
     * Twelve entries; signValuesB repeats the run 21, 14, 24, 7 three times.
     */
    static final double[] signValuesA = new double[]{21., 14., 18., 8., 19., 9., 24., 11., 23., 14., 19., 9.};

    static final double[] signValuesB = new double[]{21., 14., 24., 7., 21., 14., 24., 7., 21., 14., 24., 7.};

    public static final String[] pbDegreeNames = new String[]{"PB degree", "PB degree + 0.5", "PB degree + 1.0", "PB degree - 0.5", "PB degree - 1.0"};

    public static final String[] sunDiskNames = new String[]{"Consider center of Sun disk", "Consider upper tip of Sun disk"};

    /**
     * Index 0 is the lagna chart and index n uses house n+1; the trailing comma adds no element.
     */
    public static final String[] lagnaChartNames = new String[]{"Lagna Chart", "House 2 as Lagna", "House 3 as Lagna", "House 4 as Lagna", "House 5 as Lagna", "House 6 as Lagna", "House 7 as Lagna", "House 8 as Lagna", "House 9 as Lagna", "House 10 as Lagna", "House 11 as Lagna", "House 12 as Lagna",};

    // ASPECT SETTINGS
    public static final String[] aspectNames = new String[]{"Conjunction", "Opposition", "Trine", "Square", "Sextile", "Semi-Square", "Nonile", "Quintile", "SesquiQuadrate", "Quincunx"};

    /**
     * Index-aligned with aspectNames, aspectAngles, orbNames and weightNames.
     */
    public static final String[] aspectShortNames = new String[]{"Conj", "Oppn", "Trin", "Squr", "Sext", "Ssqu", "Nonl", "Quin", "Sqqd", "Qcun"};

    /**
     * Angle in whole degrees for each aspect index; for example, index 2 (Trine) is 120.
     */
    public static final int[] aspectAngles = new int[]{0, 180, 120, 90, 60, 45, 40, 72, 135, 150};

    public static final String[] numberLabels15 = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"};

    public static final String[] numberLabels10 = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    /**
     * Each entry is "orb" or "weight" joined to the aspect name in aspect order, so the keys stay
     * aligned with aspectNames.
     */
    public static final String[] orbNames = new String[]{"orbConjunction", "orbOpposition", "orbTrine", "orbSquare", "orbSextile", "orbSemiSquare", "orbNonile", "orbQuintile", "orbSesquiQuadrate", "orbQuincunx"};

    public static final String[] weightNames = new String[]{"weightConjunction", "weightOpposition", "weightTrine", "weightSquare", "weightSextile", "weightSemiSquare", "weightNonile", "weightQuintile", "weightSesquiQuadrate", "weightQuincunx"};

    /**
     * Eighteen entries, equal to vargaNames without its first two entries.
     */
    public static final String[] vargaNamesTail = new String[]{"Hora (D-2)", "Drekkana (D-3)", "Chaturthamsha (D-4)", "Panchamsha (D-5)", "Shashtamsha (D-6)", "Saptamsha (D-7)", "Ashtamsha (D-8)", "Dashamsha (D-10)", "Ekadashamsha (D-11)", "Dwadashamsha (D-12)", "Shodashamsha (D-16)", "Vimshamsha (D-20)", "Chaturvimshamsha (D-24)", "Saptavimshamsha (D-27)", "Trimshamsha (D-30)", "Khavedamsha (D-40)", "Akshavedamsha (D-45)", "Shashtyamsha (D-60)"};

    /**
     * Nine by nine, with zeros on the diagonal and values 2 to 4 elsewhere. It is not symmetric:
     * [0][3] is 3 but [3][0] is 4, so which index is the row matters.
     */
    static final int[][] friendshipTable = new int[][]{{0, 4, 4, 3, 4, 2, 2, 2, 2}, {4, 0, 3, 4, 3, 3, 3, 2, 2}, {4, 4, 0, 2, 4, 3, 3, 2, 4}, {4, 2, 3, 0, 3, 4, 3, 3, 3}, {4, 4, 4, 2, 0, 2, 3, 3, 3}, {2, 2, 3, 4, 3, 0, 4, 4, 4}, {2, 2, 2, 4, 3, 4, 0, 4, 2}, {2, 2, 2, 3, 3, 4, 4, 0, 2}, {2, 2, 4, 3, 3, 4, 2, 2, 0}};

    // AVASTHA NAMES
    static final String[] avasthaTypeNames = new String[]{"Planet", "Baladi", "Jagradadi", "Deeptadi", "Shayanadi"};
    /**
     * Five states here, three in jagradadiStateNames, six in deeptadiStateNames; a lookup index
     * must stay below the matching length.
     */
    static final String[] baladiStateNames = new String[]{"Baala", "Kumaara", "Yuva", "Vriddha", "Mrita"};
    static final String[] jagradadiStateNames = new String[]{"Jaagrita", "Swapna", "Sushupta"};

    static final String[] deeptadiStateNames = new String[]{"Deepta", "Swastha", "Mudita", "Shaanta", "Deena", "Duhkhita"};

    /**
     * Twelve entries.
     */
    static final String[] activityNames = new String[]{"Sayana", "Upavesana", "Netrapaani", "Prakaasana", "Gamana", "Aagamana",
            "Sabhaa", "Aagama", "Bhojana", "Nriyalipsaa", "Kautuka", "Nidraa"};

    /**
     * Twelve entries, each in 1 to 7.
     */
    static final int[] signRulerIndices = new int[]{3, 6, 4, 2, 1, 4, 6, 3, 5, 7, 7, 5};

    /**
     * Indices 1 to 7 match Joda's day of week, 1 for Monday through 7 for Sunday, so
     * BirthData.getWeekday can index this directly; "--" pads index 0 and index 8.
     */
    public static final String[] weekdayNames = {"--", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday", "--"};

    /**
     * Nine entries, the same count as colorTagsA and colorTagsB, so one index is in range for all
     * three.
     */
    static final String[] taraNames = {"Janma", "Sampat", "Vipat", "Kshema", "Pratyari", "Sadhana", "Naidhana", "Mitra", "Parama Mitra"};

    /**
     * Each entry is only an opening font tag, so the text that follows needs its own closing tag;
     * colorTagsB differs only in its colour values.
     */
    static final String[] colorTagsA = {"<font color='#ff384248'>", "<font color='#006400'>", "<font color='#8B0000'>", "<font color='#006400'>", "<font color='#8B0000'>", "<font color='#006400'>", "<font color='#8B0000'>", "<font color='#006400'>", "<font color='#006400'>"};

    static final String[] colorTagsB = {"<font color='#FFFFFF'>", "<font color='#76D1FE'>", "<font color='#FDAE68'>", "<font color='#76D1FE'>", "<font color='#FDAE68'>", "<font color='#76D1FE'>", "<font color='#FDAE68'>", "<font color='#76D1FE'>", "<font color='#76D1FE'>"};

    /**
     * Nine entries, each starting mid-sentence with the same "sources." prefix, so they read as a
     * continuation of text placed before them.
     */
    public static final String[] debilitationNotes = {
            "sources. The debilitation is cancelled by: The debilitated Planet is in a Kendra from Lagna or Moon",
            "sources. The debilitation is cancelled by: The lord of the house where a Planet is debilitated (debilitation lord of the Planet) is in a Kendra from Lagna or Moon",
            "sources. The debilitation is cancelled by: The debilitated Planet is associated with or aspected by its debilitation lord",
            "sources. The debilitation is cancelled by: The exaltation lord of the debilitated Planet (lord of the sign where this planet gets exalted) is in a Kendra from Lagna or Moon",
            "sources. The debilitation is cancelled by: The debilitated Planet is associated with or aspected by its exaltation lord (lord of the sign where this planet gets exalted)",
            "sources. The debilitation is cancelled by: The lord of the depression sign and the lord of the exaltation sign of the debilitated Planet are in mutual Kendras",
            "sources. The debilitation is cancelled by: The Planet that becomes exalted in the current sign is in a Kendra from Lagna or Moon",
            "sources. The debilitation is cancelled by: Two debilitated Planets aspect each other",
            "sources. The debilitation is cancelled by: This debilitated Planet is exalted in Navamsha chart"};


    /**
     * Index 0 is a "Select..." placeholder, so real planets start at 1; both node pairs appear
     * twice, once as mean nodes and once as true nodes.
     */
    public static final String[] planetNames = new String[]{"Select...", "Sun", "Moon", "Mars", "Mercury", "Jupiter", "Venus", "Saturn",
            "Rahu (Mean Nodes)", "Ketu (Mean Nodes)", "Uranus", "Neptune", "Pluto", "Rahu (True Nodes)",
            "Ketu (True Nodes)"};

    public static final String[] sanskritPlanetNames = new String[]{"Select...", "Surya", "Chandra", "Mangala", "Budha", "Guru", "Shukra", "Shani", "Rahu (Mean Nodes)", "Ketu (Mean Nodes)", "Uranus", "Neptune", "Pluto", "Rahu (True Nodes)", "Ketu (True Nodes)"};

    /**
     * Twenty-eight labels; the "<br>" in some of them means they are shown as HTML.
     */
    public static final String[] panelNames = new String[]{"Tithi", "Nakshatra", "Yoga", "Karana", "Moon Position", "Sun Position", "Amrithathi Yoga (Tamil)", "Sunrise", "Sunset", "Vedic Sunrise", "Vedic Sunset", "Day Duration", "Night Duration", "Abhijit Muhurta", "Amrita Kala", "Rahu Kala", "Yamaganda Kala", "Gulika Kala", "Dur Muhurta", "Varjyam <br>(Vishagatika)", "Samvatsara <br>(Shaka)", "Samvatsara <br>(Vikram)", "Chandra Maasa <br>(Amanta)", "Chandra Maasa <br>(Purnimanta)", "Drika Ritu", "Vedic Ritu", "Drika Ayana", "Vedic Ayana"};

    /**
     * Nine entries holding each of 1 to 9 exactly once, so every result is a distinct index.
     */
    static final int[] planetIndexMap = new int[]{9, 6, 1, 2, 3, 8, 5, 7, 4};


}
