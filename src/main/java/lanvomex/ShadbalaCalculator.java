/*
 * Computes the shadbala strength table for the seven planets, a bhava bala table for the twelve
 * houses, and four grouped vimshopaka varga scores, all as rows of formatted strings.
 * computeShadbala resets the shared totals array, then calls one private method per component in a
 * fixed order; each returns an eight-cell row (label, then Sun to Saturn) and adds its numbers
 * into totals. Later rows depend on that order: the sthana row, yuddha bala, the grand total, the
 * rupa row and the strength ratio read the running totals, while kaala bala and ishta/kashta phala
 * parse cells already written into the table. buildMonthlyTable takes each house lord's value from
 * row 21 of such a table and adds cusp dig bala and drig bala per house. Each public method
 * returns null when its table-building code throws.
 */
package lanvomex;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.chart2.AstroConstants;
import app.chart2.Almanac;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.PanchangaData;

/**
 * All members are static and the abstract modifier stops direct instantiation, so the class is
 * used only through its static methods and shares state through static fields.
 */
public abstract class ShadbalaCalculator {
    /**
     * Running sum of virupas per planet, indexed 1 to 7 with slot 0 unused; computeShadbala
     * replaces it with a zeroed array before any component runs, and the component methods add
     * into it, so they depend on that reset having happened.
     */
    private static double[] totals;

    /**
     * Row labels: each table row r from 1 to 27 takes label r - 1, e.g. Uchcha (0) heads row 1 and
     * Ishta Phala (25) heads row 26.
     */
    private static final String[] BALA_LABELS = {"Uchcha", "Saptavargaja", "Oja-Yugma", "Kendradi", "Drekkana", "Sthana Bala", "Dig Bala", "Natonnata", "Paksha", "Tribhaga", "Abda", "Maasa", "Vaara", "Hora", "Ayana", "Yuddha", "Kaala Bala", "Cheshta", "Naisargika", "Drig Bala", "Shadbala", "In Rupas", "Minimum", "Strength", "Rank", "Ishta Phala", "Kashta Phala"};
    /**
     * Header of the bhava table; columns 1 and 2 hold the sum of columns 5 to 7 in virupas and in
     * rupas.
     */
    private static final String[] BHAVA_HEADERS = {"Bhava", "Bhava Bala", "In Rupas", "Bhava Cusp", "Adhipati of Cusp", "Adhipati Bala", "Dig Bala", "Drig Bala"};
    /**
     * The four strength columns are weighted over 6, 7, 10 and 16 charts, matching the lengths of
     * the group arrays in computeVargaStrengths.
     */
    private static final String[] VARGA_HEADERS = {"Planet", "Shad Varga", "Sapta Varga", "Dasa Varga", "Shodasa Varga"};
    /**
     * Planet column numbers in the header order Sun, Moon, Mars, Mercury, Jupiter, Venus, Saturn;
     * cheshtaBala relies on the Sun coming first and uchchaBala on the values being consecutive.
     */
    private static final int[] PLANETS = {1, 2, 3, 4, 5, 6, 7};

    /**
     * Indexed by planet number minus one; uchchaBala measures each planet's longitude against its
     * entry.
     */
    private static final double[] EXALTATION_DEGREES = {190.00D, 213.00D, 118.00D, 345.00D, 275.00D, 177.00D, 20.00D}; // Uchcha

    // Decimal formatter
    private static DecimalFormat formatter = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Rows are planets 1 to 7 (row = planet - 1) and columns sign indices 0 to 11; dignityScore
     * reads the cell for a planet and the sign it occupies, and only tells 15 and 7.5 apart from
     * the other values.
     */
    private static final double[][] RELATION_VIRUPAS = {
            {15.00D,  3.75D,  7.50D, 15.00D, 30.00D,  7.50D,  3.75D, 15.00D, 15.00D,  3.75D,  3.75D, 15.00D}, // Sun
            { 7.50D,  7.50D, 15.00D, 30.00D, 15.00D, 15.00D,  7.50D,  7.50D,  7.50D,  7.50D,  7.50D,  7.50D}, // Moon
            {30.00D,  7.50D,  3.75D, 15.00D, 15.00D,  3.75D,  7.50D, 30.00D, 15.00D,  7.50D,  7.50D, 15.00D}, // Mars
            { 7.50D, 15.00D, 30.00D,  3.75D, 15.00D, 30.00D, 15.00D,  7.50D,  7.50D,  7.50D,  7.50D,  7.50D}, // Mercury
            {15.00D,  3.75D,  3.75D, 15.00D, 15.00D,  3.75D,  3.75D, 15.00D, 30.00D,  7.50D,  7.50D, 30.00D}, // Jupiter
            { 7.50D, 30.00D, 15.00D,  3.75D,  3.75D, 15.00D, 30.00D,  7.50D,  7.50D, 15.00D, 15.00D,  7.50D}, // Venus
            { 3.75D, 15.00D, 15.00D,  3.75D,  3.75D, 15.00D, 15.00D,  3.75D,  7.50D, 30.00D, 30.00D,  7.50D}}; // Saturn

    // Lord of each sign
    private static final int[] SIGN_LORDS = {3, 6, 4, 2, 1, 4, 6, 3, 5, 7, 7, 5};

    // Divisional charts used for saptavargaja bala
    private static final int[] SAPTA_VARGA_CHARTS = {1, 2, 6, 0, 10, 15};

    // Hora lord index to planet
    private static final int[] HORA_LORDS = {1, 6, 4, 2, 7, 5, 3};

    // Display names
    private static String[] signNames = AstroConstants.SIGN_NAMES;
    /**
     * Both name arrays start with the defaults but are reassigned from CalcSettings (signNames by
     * buildMonthlyTable, planetNames also by computeVargaStrengths), and the choice stays in
     * effect for later calls.
     */
    private static String[] planetNames = AstroConstants.PLANET_NAMES;

    // Tribhaga bala
    private static String[] tribhagaBala(DayDetails dayDetails, BirthData birthData) {
        String[] result = new String[8];
        result[0] = BALA_LABELS[9];
        for (int i = 1; i < 8; ++i) {
            result[i] = "0.0";
        }
        // Jupiter always receives full tribhaga bala
        result[5] = "60.0";

        boolean isDayPart;
        long tribhagaStart;
        long tribhagaDuration;
        // Birth time within [getDayStart, getNightEnd) is treated as the day part; any other time
        // uses the span from getNightEnd to getDayEnd.
        if (birthData.getMillis2() >= dayDetails.getDayStart() && birthData.getMillis2() < dayDetails.getNightEnd()) {
            isDayPart = true;
            tribhagaStart = dayDetails.getDayStart();
            // Long division splits the span into thirds; the remainder of at most two milliseconds
            // is dropped and effectively falls into the last third.
            tribhagaDuration = (dayDetails.getNightEnd() - dayDetails.getDayStart()) / 3L;
        } else {
            isDayPart = false;
            tribhagaStart = dayDetails.getNightEnd();
            tribhagaDuration = (dayDetails.getDayEnd() - dayDetails.getNightEnd()) / 3L;
        }

        // Any time past the first two thirds, including a time outside the chosen span, lands in
        // the third part.
        int tribhagaIndex;
        if (birthData.getMillis2() >= tribhagaStart && birthData.getMillis2() < tribhagaStart + tribhagaDuration) {
            tribhagaIndex = 1;
        } else if (birthData.getMillis2() >= tribhagaStart + tribhagaDuration && birthData.getMillis2() < tribhagaStart + 2L * tribhagaDuration) {
            tribhagaIndex = 2;
        } else {
            tribhagaIndex = 3;
        }

        // Day thirds go to Mercury, Sun and Saturn in turn, night thirds to Moon, Venus and Mars;
        // e.g. a birth in the middle third of the night gives Venus (column 6) 60 virupas.
        if (isDayPart) {
            if (tribhagaIndex == 1) {
                result[4] = "60.0";
            } else if (tribhagaIndex == 2) {
                result[1] = "60.0";
            } else {
                result[7] = "60.0";
            }
        } else {
            if (tribhagaIndex == 1) {
                result[2] = "60.0";
            } else if (tribhagaIndex == 2) {
                result[6] = "60.0";
            } else {
                result[3] = "60.0";
            }
        }
        // Jupiter keeps 60 and exactly one other planet gets 60, so this row always adds 120
        // virupas across the totals.
        for (int planet : PLANETS) {
            totals[planet] += Double.parseDouble(result[planet]);
        }

        return result;
    }

    // Uchcha bala
    private static String[] uchchaBala(PanchangaData[] jdBase) {
        // Calculate & format uchcha (exaltation) bala
        String[] aa = new String[8];

        aa[0] = BALA_LABELS[0];
        // i2 runs in step with the PLANETS loop: before the increment it indexes
        // EXALTATION_DEGREES as planet - 1, after it the totals column as planet.
        int i2 = 0;

        for (int planet : PLANETS) {
            PanchangaData astro = jdBase[planet];
            // Arc between the longitude and the table point, folded to at most 180 so the result
            // is 0 to 60 after dividing by 3; e.g. 100 against 190 gives 90, i.e. 30 virupas, and
            // 20 against 190 gives 170, i.e. 56.67.
            double d4 = Math.abs(EXALTATION_DEGREES[i2] - astro.getWeight());
            if (d4 > 180.00D) {
                d4 = Math.abs(360.00D - d4);
            }

            // Distance from the exaltation point in virupas
            d4 /= 3.00D;

            totals[++i2] += d4;
            // Formats the running total, which equals this component's value only because
            // uchchaBala is the first contributor after computeShadbala zeroes totals.
            aa[i2] = formatter.format(totals[i2]);
        }

        return aa;
    }

    // Vaara bala
    private static String[] vaaraBala(int dayIndex) {
        // Calculate vaara bala
        String[] aa = {BALA_LABELS[12], "0.0", "0.0", "0.0", "0.0", "0.0", "0.0", "0.0"};

        // dayIndex must be 0 to 6 and selects column dayIndex + 1, so 0 credits the Sun; a value
        // outside that range throws, which computeShadbala turns into a null result.
        aa[dayIndex + 1] = "45.0";
        totals[dayIndex + 1] += 45.00D;

        return aa;
    }

    // Vimshopaka strengths for the varga groups
    public static String[][] computeVargaStrengths(PanchangaData[] jdBase, ArrayBundle[] li, int ayanamshaKind, CalcSettings options) {
        // Sapta, shadasha & vimshopaka virupa 2D array strength
        String[][] varga = new String[8][5];
        // Columns 0 to 18 hold the virupaScore (5 to 20) of the planet in divisional chart li[i],
        // and column 19 its score in the base chart.
        double[][] virupaRaw = new double[7][20];
        // Index 0 of each group is never read: the base-chart column 19 takes weight[0], and
        // entries from index 1 on name charts in li, so the second 0 means li[0].
        int[] SaptamshaVarga = {0, 0, 1, 2, 10, 15};
        int[] SapthaRasiVarga = {0, 0, 1, 2, 6, 10, 15};
        int[] ShoadashaVarga = {0, 0, 1, 2, 6, 8, 10, 11, 15, 18};
        int[] VimseshopakaVarga = {0, 0, 1, 2, 3, 6, 8, 10, 11, 12, 13, 14, 15, 16, 17, 18};
        // Each weight list sums to 20 and every term is divided by 20, so a planet scoring 20 in
        // every chart reaches 20 and one scoring 5 everywhere gets 5; e.g. the Saptamsha weights
        // 6+5+2+4+2+1 = 20.
        final double[] SaptamshaWeight = {6.00D, 5.00D, 2.00D, 4.00D, 2.00D, 1.00D};
        final double[] SaptaRasiWeight = {5.00D, 2.50D, 2.00D, 3.00D, 1.00D, 4.50D, 2.00D};
        final double[] ShodashaWeight = {3.00D, 1.50D, 1.50D, 1.50D, 1.50D, 1.50D, 1.50D, 1.50D, 1.50D, 5.00D};
        final double[] VinseshopakaWeight = {3.50D, 3.00D, 1.00D, 1.00D, 0.50D, 0.50D, 0.50D, 0.50D, 2.00D, 0.50D,
                0.50D, 0.50D, 1.00D, 0.50D, 0.50D, 4.00D};

        // Switches the shared planetNames array, which buildMonthlyTable also reads.
        if (options.getMonthLength() == 1) {
            planetNames = AstroConstants.PLANET_NAMES_ALT;
        } else {
            planetNames = AstroConstants.PLANET_NAMES;
        }

        try {
            varga[0] = VARGA_HEADERS;
            double d4;

            for (int planet : PLANETS) {
                // Virupa Aggregation of each planet
                d4 = virupaScore(jdBase, jdBase[planet]);
                virupaRaw[planet - 1][19] = d4;
                for (int i = 0; i < 19; ++i) {
                    // Charts 4, 5, 7 and 9 are not scored and stay 0; none of the four group lists
                    // refers to them.
                    if (i != 4 && i != 5 && i != 7 && i != 9) {
                        PanchangaData[] rr = li[i].getSamples();
                        // With ayanamshaKind 0 the dispositor relation uses the divisional chart's
                        // own positions; otherwise the planet's divisional sign is judged against
                        // base-chart positions.
                        if (ayanamshaKind == 0) {
                            d4 = virupaScore(rr, rr[planet]);
                        } else {
                            d4 = virupaScore(jdBase, rr[planet]);
                        }

                        virupaRaw[planet - 1][i] = d4;
                    } else {
                        virupaRaw[planet - 1][i] = (double) 0;
                    }
                }
            }

            // Summing all weightage for each varga
            for (int planet : PLANETS) {
                // Planet names set with index
                varga[planet][0] = planetNames[planet];
                // Shad varga group: base chart at weight 6 plus charts 0, 1, 2, 10 and 15; the
                // next three blocks repeat the pattern with their own chart lists and weights.
                d4 = virupaRaw[planet - 1][19] * SaptamshaWeight[0] / 20.00D;
                for (int i = 1; i < SaptamshaVarga.length; ++i) {
                    d4 += virupaRaw[planet - 1][SaptamshaVarga[i]] * SaptamshaWeight[i] / 20.00D;
                }

                varga[planet][1] = formatter.format(d4);
                d4 = virupaRaw[planet - 1][19] * SaptaRasiWeight[0] / 20.00D;
                for (int i = 1; i < SapthaRasiVarga.length; ++i) {
                    d4 += virupaRaw[planet - 1][SapthaRasiVarga[i]] * SaptaRasiWeight[i] / 20.00D;
                }

                varga[planet][2] = formatter.format(d4);

                d4 = virupaRaw[planet - 1][19] * ShodashaWeight[0] / 20.00D;
                for (int i = 1; i < ShoadashaVarga.length; ++i) {
                    d4 += virupaRaw[planet - 1][ShoadashaVarga[i]] * ShodashaWeight[i] / 20.00D;
                }

                varga[planet][3] = formatter.format(d4);
                d4 = virupaRaw[planet - 1][19] * VinseshopakaWeight[0] / 20.00D;
                for (int i = 1; i < VimseshopakaVarga.length; ++i) {
                    d4 += virupaRaw[planet - 1][VimseshopakaVarga[i]] * VinseshopakaWeight[i] / 20.00D;
                }

                varga[planet][4] = formatter.format(d4);
            }

            return varga;
        } catch (Exception x) {
            return null;
        }
    }

    // Virupa score of a planet in a chart
    private static double virupaScore(PanchangaData[] dmsList, PanchangaData house) {
        double den;
        // A planet in a sign it lords counts as 30 and skips dignityScore.
        if (house.getType() == SIGN_LORDS[house.getIndex()]) {
            den = 30.0D;
        } else {
            den = dignityScore(dmsList, house);
        }

        // Maps the dignity value onto the 20-point scale: 30 to 20, 22.5 to 18, 15 to 15, 7.5 to
        // 10, 3.75 to 7, anything else (such as 1.875) to 5; exact equality works because
        // dignityScore returns only these literals.
        if (den == 30.0D) {
            return 20.0D;
        } else if (den == 22.5D) {
            return 18.0D;
        } else if (den == 15.0D) {
            return 15.0D;
        } else if (den == 7.5D) {
            return 10.0D;
        } else {
            return den == 3.75D ? 7.0D : 5.0D;
        }
    }

    // Yuddha bala
    private static String[] yuddhaBala(PanchangaData[] jdBase) {
        // Calculate yuddha bala
        String[] aa = new String[8];

        aa[0] = BALA_LABELS[15];

        for (int i = 1; i < 8; ++i) {
            aa[i] = "0.0";
        }

        // Marks planets already paired; a pair is skipped only when both are marked, which stops
        // the same pair being counted again when the nested loop meets it from the other side.
        boolean[] planetAdjusted = {
                false, false, false, false, false, false, false, false
        };
        // Per-planet divisors indexed by planet number; only the difference between two entries is
        // used.
        double[] planetDeclination = {0.0D, 0.0D, 0.0D, 9.40D, 6.60D, 190.40D, 16.60D, 158.0D};
        double[] yuddhaKhandaBala = {0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D};

        // Sun and Moon take no part in planetary war
        int[] planets = PLANETS;
        for (int planet : planets) {
            if (planet != 1 && planet != 2) {
                double khandaBalaDiff;
                int[] innerPlanets = PLANETS;
                for (int innerPlanet : innerPlanets) {
                    // Two of the five non-luminaries are at war when they share a sign and their
                    // longitudes differ by less than 1 degree.
                    if (innerPlanet != 1 && innerPlanet != 2 && innerPlanet != planet && (!planetAdjusted[planet] || !planetAdjusted[innerPlanet])
                            && jdBase[planet].getIndex() == jdBase[innerPlanet].getIndex()
                            && Math.abs(jdBase[planet].getWeight() - jdBase[innerPlanet].getWeight()) < 1.00D) {
                        planetAdjusted[planet] = true;
                        planetAdjusted[innerPlanet] = true;
                        // The shift is the difference of their running totals over the difference
                        // of their table values; totals here hold rows 1 to 14 but not ayana bala,
                        // which computeShadbala runs afterwards. E.g. Mercury at 300 and Jupiter
                        // at 240 with 9.40 and 6.60 gives 60 / 2.8 = 21.43.
                        khandaBalaDiff = Math.abs(totals[planet] - totals[innerPlanet])
                                / Math.abs(planetDeclination[planet] - planetDeclination[innerPlanet]);
                        // The planet with the larger longitude loses the amount and the other
                        // gains it, so the pair's combined total is unchanged.
                        if (jdBase[planet].getWeight() > jdBase[innerPlanet].getWeight()) {
                            yuddhaKhandaBala[planet] -= khandaBalaDiff;
                            yuddhaKhandaBala[innerPlanet] += khandaBalaDiff;
                        } else {
                            yuddhaKhandaBala[planet] += khandaBalaDiff;
                            yuddhaKhandaBala[innerPlanet] -= khandaBalaDiff;
                        }
                    }
                }
            }
        }

        // Cells with no adjustment keep "0.0"; slot 0 stays zero so the label is not overwritten.
        for (int planet = 0; planet < 8; ++planet) {
            if (yuddhaKhandaBala[planet] != 0.0D) {
                totals[planet] += yuddhaKhandaBala[planet];
                aa[planet] = formatter.format(yuddhaKhandaBala[planet]);
            }
        }

        return aa;
    }

    /**
     * Scores the entries whose sign equals that of jdBase[4], leaving out types 0, 4 and 13: types
     * 1, 3, 7, 8 and 9 count -1, types 5 and 6 count +1, and type 2 counts +1 when direction is
     * true and -1 otherwise. The sign is read through jdBase[type], so entries are expected at the
     * index equal to their type. A net score of zero or more returns true, so a sign with no such
     * entries gives true. pakshaBala and drigBala pass whether the Moon's elongation lies between
     * 84 and 276.
     */
    private static boolean hasPositiveBalance(PanchangaData[] jdBase, boolean direction) {
        int ascIdx = jdBase[4].getIndex();
        int score = 0;

        for (PanchangaData entry : jdBase) {
            int type = entry.getType();

            if (type != 4 && type != 0 && type != 13 && ascIdx
                    == jdBase[type].getIndex()) {
                if (type == 3 || type == 7 || type == 8 || type == 9 || type == 1
                        || type == 2 && !direction) {
                    --score;
                } else if (type == 5 || type == 6 || type == 2 && direction) {
                    ++score;
                }
            }
        }

        return score >= 0;
    }

    // Moolatrikona ranges per planet
    private static boolean isInDignityRange(int planet, double weight) {
        // Bounds are inclusive absolute longitudes, e.g. the Sun at 130 qualifies; any planet
        // number outside 1 to 7 returns false.
        switch (planet) {
            case 1: // Sun
                return weight >= 120.00D && weight <= 140.00D;
            case 2: // Moon
                return weight >= 34.00D && weight <= 60.00D;
            case 3: // Mars
                return weight >= 0.00D && weight <= 12.00D;
            case 4: // Mercury
                return weight >= 166.00D && weight <= 170.00D;
            case 5: // Jupiter
                return weight >= 240.00D && weight <= 250.00D;
            case 6: // Venus
                return weight >= 180.00D && weight <= 195.00D;
            case 7: // Saturn
                return weight >= 300.00D && weight <= 320.00D;
            default:
                return false;
        }
    }

    // Temporary friendship by house distance
    private static boolean isFavorableRelation(int from, int to) {
        // The set {2, 3, 4, 10, 11, 12} maps onto itself when the count is reversed (2 and 12, 3
        // and 11, 4 and 10 swap), so the argument order does not change the answer.
        int distance = houseDistance(from, to);
        return distance == 2 || distance == 3 || distance == 4 || distance == 10 || distance == 11 || distance == 12;
    }

    // Ishta and kashta phala
    private static void computeIshtaKashta(String[][] rupaData) {
        // Rows 26 and 27 must exist as arrays, which the 28-row table from computeShadbala
        // provides.
        rupaData[26][0] = BALA_LABELS[25];
        rupaData[27][0] = BALA_LABELS[26];
        int[] planets = PLANETS;
        for (int planet : planets) {
            // Inputs are the uchcha cells (row 1) and cheshta cells (row 18), so both rows must be
            // filled first; they are parsed from their two-decimal strings.
            double shadbalaTimes = Double.parseDouble(rupaData[1][planet]);
            double shadbalaRupa = Double.parseDouble(rupaData[18][planet]);
            // Geometric means of the two values and of their shortfalls from 60; e.g. 30 and 40
            // give ishta sqrt(1200) = 34.64 and kashta sqrt(30 × 20) = 24.49.
            double ishtaPhala = Math.sqrt(shadbalaTimes * shadbalaRupa);
            double kashtaPhala = Math.sqrt((60.00D - shadbalaTimes) * (60.00D - shadbalaRupa));
            rupaData[26][planet] = formatter.format(ishtaPhala);
            rupaData[27][planet] = formatter.format(kashtaPhala);
        }
    }

    // Abda bala
    private static String[] abdaBala(long julianDay) {
        // Calculate abda bala
        final long ASSUMED_ABDAADI = 714404148749L;

        String[] aa = {BALA_LABELS[10], "0.0", "0.0", "0.0", "0.0", "0.0", "0.0", "0.0"};

        // Counts whole 360-day blocks from the fixed offset, then lord = (3 × blocks + 1) mod 7
        // with 0 read as 7; e.g. 1 block gives 4 (Mercury) and 2 blocks give 7 (Saturn).
        long k = (ASSUMED_ABDAADI + julianDay) / 360L;
        k *= 3L;
        ++k;
        k %= 7L;

        if (k == 0L) {
            k = 7L;
        }

        // Exactly one planet column receives 15 virupas.
        aa[(int) k] = "15.0";
        totals[(int) k] += 15.00D;

        return aa;
    }

    // Ayana bala
    private static String[] ayanaBala(PanchangaData[] jdBase) {
        // Calculate ayana bala
        String[] aa = new String[8];

        aa[0] = BALA_LABELS[14];
        // The absolute getDuration value of the base entry is added to every longitude before the
        // lookup; one subtraction of 360 brings sums from 360 up to 720 back into range.
        double julianCentury = Math.abs(jdBase[0].getDuration());
        // fixed_60 holds the increase over each 15-degree step up to 90 and SUMS_60 its running
        // sums (362, 362 + 341 = 703, ... 1440), so the table value runs from 0 at 0 degrees to
        // 1440 at 90.
        int[] fixed_60 = {362, 341, 299, 236, 150, 52};
        int[] SUMS_60 = {362, 703, 1002, 1238, 1388, 1440};
        boolean northSouth;

        for (int planet : PLANETS) {
            double degrees = jdBase[planet].getWeight() + julianCentury;
            if (degrees >= 360.00D) {
                degrees -= 360.00D;
            }

            // The north/south flag comes from the shifted longitude before it is folded.
            northSouth = degrees > 0.00D && degrees < 180.00D;
            // Folds the longitude to its distance from the nearer of 0 and 180, a value from 0 to
            // 90.
            if (degrees > 90.00D && degrees < 270.00D) {
                degrees = Math.abs(180.00D - degrees);
            } else if (degrees >= 270.00D) {
                degrees = Math.abs(360.00D - degrees);
            } else {
                degrees = Math.abs(degrees);
            }

            // Linear interpolation inside the step plus the sum of the earlier steps; e.g. 20
            // degrees gives unit 1, 5 × 341 / 15 = 113.67, plus 362 = 475.67.
            int unit = (int) (degrees / 15.00D);
            double fixed_deg90 = (degrees % 15.00D) * fixed_60[unit] / 15.00D;
            if (unit > 0) {
                --unit;
                fixed_deg90 += SUMS_60[unit];
            }

            // Sun, Mars, Jupiter and Venus are negated on the south side, Moon and Saturn on the
            // north side, and Mercury is never negated.
            if (planet != 1 && planet != 3) {
                if (planet == 6 || planet == 5) {
                    if (!northSouth) {
                        fixed_deg90 = -fixed_deg90;
                    }
                } else if (planet == 2 || planet == 7) {
                    if (northSouth) {
                        fixed_deg90 = -fixed_deg90;
                    }
                }
            } else if (!northSouth) {
                fixed_deg90 = -fixed_deg90;
            }

            // Shifts -1440..1440 to 0..2880 and divides by 48, giving 0 to 60; continuing the
            // example, the Moon on the north side gives (1440 - 475.67) / 48 = 20.09. The Sun's
            // value is then doubled, up to 120.
            fixed_deg90 += 1440.00D;
            fixed_deg90 /= 48.00D;

            if (planet == 1) {
                fixed_deg90 *= 2.00D;
            }

            totals[planet] += fixed_deg90;
            aa[planet] = formatter.format(fixed_deg90);
        }

        return aa;
    }

    /**
     * Builds the 13-row bhava table, row 0 the header and rows 1 to 12 the houses. Each house gets
     * its cusp sign, the sign's lord, that lord's value from row 21 of kuta_500 (the shadbala
     * total row in a table from computeShadbala), the cusp dig bala and drig bala, and their sum.
     * A null or short kuta_500, or any other exception, returns null.
     */
    public static String[][] buildMonthlyTable(PanchangaData[] jdBase, String[][] kuta_500, int ayanamshaKind, CalcSettings options) {
        // Bhava bala table
        String[][] bavaTable = new String[13][8];

        try {
            int[] SQuotients;
            bavaTable[0] = BHAVA_HEADERS;
            // A non-zero getSecond switches the shared signNames to the alternate set.
            int trueLagna = options.getSecond();
            RecordData horo = Almanac.buildDetailedChart(jdBase, ayanamshaKind, options);
            if (trueLagna != 0) {
                signNames = AstroConstants.SIGN_NAMES_ALT;
            } else {
                signNames = AstroConstants.SIGN_NAMES;
            }

            if (options.getMonthLength() == 1) {
                planetNames = AstroConstants.PLANET_NAMES_ALT;
            } else {
                planetNames = AstroConstants.PLANET_NAMES;
            }

            SQuotients = horo.getCounts();
            String[] strengthCodes = cuspDignityCodes(horo);
            String[] adjustmentValues = aspectContributions(jdBase, horo);

            // Bhava bala components per house
            for (int house = 1; house < 13; ++house) {
                bavaTable[house][0] = String.valueOf(house);
                bavaTable[house][3] = signNames[SQuotients[house - 1]];
                // getCounts is read as the sign index (0 to 11) of each house, house h at position
                // h - 1.
                int lord = SIGN_LORDS[SQuotients[house - 1]];

                bavaTable[house][4] = planetNames[lord];
                bavaTable[house][5] = kuta_500[21][lord];
                bavaTable[house][6] = strengthCodes[house - 1];
                bavaTable[house][7] = adjustmentValues[house - 1];

                // All three parts are strings parsed back; column 5 comes straight from the
                // caller's table.
                double combinedStrength = Double.parseDouble(bavaTable[house][5])
                        + Double.parseDouble(bavaTable[house][6])
                        + Double.parseDouble(bavaTable[house][7]);
                bavaTable[house][1] = formatter.format(combinedStrength);
                // e.g. 420 + 30 + 12 = 462 virupas is written as 462.00 and 7.70 rupas.
                bavaTable[house][2] = formatter.format(combinedStrength / 60.00D);
            }

            return bavaTable;
        } catch (Exception x) {
            return null;
        }
    }

    /**
     * Groups each cusp sign onto a target house (7, 10, 4 or 1), with signs 9 and 10 split at 15
     * degrees, and scores 10 virupas per house of the shorter distance between that target and the
     * house number, 0 to 60.
     */
    private static String[] cuspDignityCodes(RecordData horo) {
        // Dig bala of each bhava cusp
        String[] strengthValue = new String[12];
        double[] houseCusps = horo.getStarts();
        int[] kuta_60 = horo.getCounts();
        int exalt;
        double dms;

        for (int i = 0; i < 12; ++i) {
            exalt = kuta_60[i];

            // sq is the 1-based sign number of the cusp and dms its degree within the sign.
            int sq = exalt + 1;
            int modulus = 0;
            dms = Math.abs(houseCusps[i]) % 30.00D;
            if (sq == 3 || sq == 6 || sq == 11 || sq == 7
                    || sq == 9 && dms > 0.00D && dms <= 15.00D) {
                modulus = 7;
            } else if (sq == 4 || sq == 12
                    || sq == 10 && dms > 15.00D && dms <= 30.00D) {
                modulus = 10;
            } else if (sq == 1 || sq == 2 || sq == 5
                    || sq == 9 && dms > 15.00D && dms <= 30.00D
                    || sq == 10 && dms > 0.00D && dms <= 15.00D) {
                modulus = 4;
            } else if (sq == 8) {
                modulus = 1;
            }

            // A cusp at exactly 0 degrees of sign 9 or 10 matches no group, so modulus stays 0 and
            // the house gets 0.
            if (modulus != 0) {
                // Distance around the twelve houses folded to at most 6; e.g. house 1 in sign 4
                // targets 10, |10 - 1| = 9 folds to 3, giving 30.
                exalt = Math.abs(modulus - (i + 1));
                if (exalt > 6) {
                    exalt = 12 - exalt;
                }

                modulus = exalt * 10;
            }

            strengthValue[i] = String.valueOf(modulus);
        }

        return strengthValue;
    }

    /**
     * Sums, for each cusp, the signed aspect of every planet on it, with per-planet sign rules and
     * special aspects.
     */
    private static String[] aspectContributions(PanchangaData[] jdBase, RecordData horo) {
        // Drig bala of each bhava cusp
        String[] aspectValue = new String[12];
        double[] valueToAdd = {0.00D, 0.00D, 0.00D, 0.00D, 0.00D, 0.00D, 0.00D, 0.00D, 0.00D, 0.00D, 0.00D, 0.00D};
        double[] houseCusps = horo.getStarts();
        // Moon's elongation from the Sun in 0 to 360; ms60_270 is true between 84 and 276
        // inclusive, and only then does the Moon's aspect count positively.
        double ms60diff = jdBase[2].getWeight() - jdBase[1].getWeight() < 0.00D
                ? jdBase[2].getWeight() - jdBase[1].getWeight() + 360.00D
                : jdBase[2].getWeight() - jdBase[1].getWeight();
        boolean ms60_270 = !(ms60diff < 84.00D) && !(ms60diff > 276.00D);

        for (int planet : PLANETS) {
            for (int housePos = 0; housePos < 12; ++housePos) {
                double mdiscore = 0.00D;
                // Angle from the planet forward to the cusp, 0 to 360.
                double difference = Math.abs(houseCusps[housePos])
                        - jdBase[planet].getWeight();
                if (difference < 0.00D) {
                    difference += 360.00D;
                }

                // Aspect curve in virupas: 0 up to 30, 15 at 60, 45 at 90, 30 at 120, 0 at 150,
                // peak 60 at 180, back to 0 at 300; e.g. 100 degrees gives (120 - 100) / 2 + 30 =
                // 40.
                if (difference > 180.00D && difference <= 300.00D) {
                    mdiscore = (300.00D - difference) / 2.00D;
                } else if (difference > 150.00D && difference <= 180.00D) {
                    mdiscore = (difference - 150.00D) * 2.00D;
                } else if (difference > 120.00D && difference <= 150.00D) {
                    mdiscore = 150.00D - difference;
                } else if (difference > 90.00D && difference <= 120.00D) {
                    mdiscore = (120.00D - difference) / 2.00D + 30.00D;
                } else if (difference > 60.00D && difference <= 90.00D) {
                    mdiscore = difference - 60.00D + 15.00D;
                } else if (difference > 30.00D && difference <= 60.00D) {
                    mdiscore = (difference - 30.00D) / 2.00D;
                }

                if (mdiscore != 0.00D) {
                    // Sun, Mars, Saturn and, outside the 84 to 276 elongation, the Moon subtract;
                    // Mercury, Jupiter and Venus add.
                    if (planet == 1 || planet == 3 || planet == 7
                            || planet == 2 && !ms60_270) {
                        mdiscore = -mdiscore;
                    }
                }

                // Special amounts are added after the sign flip; e.g. Mars 100 degrees behind the
                // cusp: 40 becomes -40, then -15 gives -55, quartered to -13.75.
                if (planet == 3
                        && (difference > 90.00D && difference <= 120.00D || difference > 210.00D
                        && difference <= 240.00D)) {
                    mdiscore -= 15.00D;
                }

                if (planet == 5
                        && (difference > 120.00D && difference <= 150.00D || difference > 240.00D
                        && difference <= 270.00D)) {
                    mdiscore += 30.00D;
                }

                if (planet == 7
                        && (difference > 60.00D && difference <= 90.00D || difference > 270.00D
                        && difference <= 300.00D)) {
                    mdiscore -= 45.00D;
                }

                // Jupiter and Mercury count in full, the others at a quarter.
                if (mdiscore != 0.00D) {
                    if (planet == 5 || planet == 4) {
                        valueToAdd[housePos] += mdiscore;
                    } else {
                        valueToAdd[housePos] += mdiscore / 4.00D;
                    }
                }
            }
        }

        for (int i = 0; i < 12; ++i) {
            aspectValue[i] = formatter.format(valueToAdd[i]);
        }

        return aspectValue;
    }

    // Cheshta bala
    private static String[] cheshtaBala(PanchangaData[] jdBase, BirthData birthData, long julianDay) {
        // Calculate cheshta bala
        String[] aa = new String[8];

        aa[0] = BALA_LABELS[17];
        // Used only for the Sun below, as an absolute value, matching the shift in ayanaBala.
        double julianCenturies = jdBase[0].getDuration();
        // Per-planet motions, base values and corrections indexed by planet number; the Moon's
        // slots are zero because the Moon is handled separately at the end.
        double[] meanDailyMotions = {0.0D, 0.9856002585D, 0.0D, 0.5240207766D, 4.0923344368D, 0.0830853001D, 1.6021302244D, 0.0334442282D};
        double[] kendraCoefficients = {0.0D, 257.4568D, 0.0D, 270.22D, 164.00D, 220.04D, 328.51D, 236.74D};
        // The corrections for Mercury to Saturn in tbalas change linearly with the number of years
        // between the birth year and 1900.
        double centuryYear = Math.abs(birthData.getYear() - 1900);
        double secularCorrection = 5.0D + centuryYear * 0.001D;
        double[] tbalas = {0.0D, 0.0D, 0.0D, 0.0D, 6.67D - centuryYear * 0.00133D, -(3.33D + centuryYear * 0.0067D), -secularCorrection, secularCorrection};

        // Day count: julianDay shifted by a fixed 25567 plus the clock time as a fraction of a
        // day; e.g. 18:00:00 adds 0.75.
        double jd1900 = 25567.0D + julianDay;
        double amount = birthData.getHourOfDay() + birthData.getMinute() / 60.00D + birthData.getSecond() / 3600.00D;
        amount /= 24.00D;
        jd1900 += amount;

        // One extra day is added when julianDay is positive, and one removed when the birth year
        // is 1900.
        if (julianDay > 0L) {
            ++jd1900;
        }

        if (birthData.getYear() == 1900) {
            --jd1900;
        }

        double sunMean = 0.0D;

        // The Sun is processed first (PLANETS lists it first) because its mean value, kept in
        // sunMean, feeds every later planet's kendra.
        for (int planet : PLANETS) {
            if (planet != 2) {
                // Mean motion times elapsed days, reduced mod 360, negated for births before 1900,
                // then shifted by the planet's base value and correction.
                amount = meanDailyMotions[planet] * Math.abs(jd1900);
                amount %= 360.00D;
                if (birthData.getYear() < 1900) {
                    amount = -amount;
                }

                amount += kendraCoefficients[planet];
                amount += tbalas[planet];
                double cheshtaKendra = Almanac.normalizeDegrees(amount);
                double longitude;
                // Sun: shifted longitude plus 90; Mars, Jupiter and Saturn: the Sun's mean minus
                // the average of their longitude and own mean; Mercury and Venus: own mean minus
                // the average of their longitude and the Sun's mean.
                if (planet == 1) {
                    sunMean = cheshtaKendra;
                    longitude = jdBase[planet].getWeight() + Math.abs(julianCenturies);
                    cheshtaKendra = Almanac.normalizeDegrees(longitude);
                    cheshtaKendra += 90.00D;
                } else if (planet == 3 || planet == 5 || planet == 7) {
                    longitude = jdBase[planet].getWeight();
                    cheshtaKendra = sunMean - (longitude + cheshtaKendra) / 2.00D;
                } else {
                    longitude = jdBase[planet].getWeight();
                    cheshtaKendra -= (longitude + sunMean) / 2.00D;
                }

                // Folded to at most 180 and divided by 3, giving 0 to 60 virupas.
                double absRes = Math.abs(cheshtaKendra);
                absRes = Almanac.normalizeDegrees(absRes);
                if (absRes > 180d) {
                    absRes = 360d - absRes;
                }

                absRes = absRes / 3d;
                totals[planet] += absRes;
                aa[planet] = formatter.format(absRes);
            }
        }

        // Moon's cheshta bala from the moon - sun distance
        double moonSunDistance = jdBase[2].getWeight() - jdBase[1].getWeight();
        // Elongation in 0 to 360 folded to 0 to 180; e.g. 270 becomes 90, i.e. 30 virupas.
        moonSunDistance = moonSunDistance < 0.00D ? 360.00D + moonSunDistance : moonSunDistance;
        moonSunDistance = moonSunDistance > 180.00D ? 360.00D - moonSunDistance : moonSunDistance;

        moonSunDistance /= 3.00D;
        totals[2] += moonSunDistance;
        String first1 = formatter.format(moonSunDistance);
        aa[2] = first1;
        return aa;
    }

    // Dig bala
    private static String[] digBala(PanchangaData[] jdBase) {
        // Calculate dig bala
        String[] aa = new String[8];

        aa[0] = BALA_LABELS[6];

        // Two reference points from the base entry, its weight and its getSunrise value, each
        // paired with the point 180 degrees opposite.
        double ascNadir = jdBase[0].getWeight();
        double midsun = jdBase[0].getSunrise();
        double descendant = Almanac.normalizeDegrees(ascNadir + 180.00D);
        double dscMerc = Almanac.normalizeDegrees(midsun + 180.00D);

        int[] planets = PLANETS;
        for (int planet : planets) {
            double distance;
            // Jupiter and Mercury are measured from the point opposite the weight, Sun and Mars
            // from the point opposite getSunrise, Moon and Venus from getSunrise, Saturn from the
            // weight itself.
            if (planet == 5 || planet == 4) {
                distance = Math.abs(jdBase[planet].getWeight() - descendant);
            } else if (planet == 1 || planet == 3) {
                distance = Math.abs(jdBase[planet].getWeight() - dscMerc);
            } else if (planet == 2 || planet == 6) {
                distance = Math.abs(jdBase[planet].getWeight() - midsun);
            } else {
                distance = Math.abs(jdBase[planet].getWeight() - ascNadir);
            }

            // Folded to at most 180 and divided by 3, so a planet opposite its reference point
            // scores 60 and one on it 0; e.g. Jupiter on the base weight is 180 from its reference
            // and gets 60.
            if (distance > 180.00D) {
                distance = 360.00D - distance;
            }

            distance /= 3.00D;
            totals[planet] += distance;
            aa[planet] = formatter.format(distance);
        }

        return aa;
    }

    // Drekkana bala
    private static String[] drekkanaBala(PanchangaData[] jdBase) {
        // Calculate drekkana bala
        String[] aa = new String[8];

        aa[0] = BALA_LABELS[4];
        int[] planets = PLANETS;

        for (int planet : planets) {
            aa[planet] = "0.0";
            // Degree within the sign; Sun, Mars and Jupiter score 15 in 0-10, Moon and Venus in
            // 20-30, Mercury and Saturn in 10-20, bounds inclusive, so Mercury at exactly 10.0
            // scores.
            double degreeInSign = jdBase[planet].getWeight() % 30.00D;
            if (planet != 1 && planet != 3 && planet != 5) {
                if (planet != 2 && planet != 6) {
                    if (degreeInSign >= 10.00D && degreeInSign <= 20.00D) {
                        aa[planet] = "15.0";
                        totals[planet] += 15.00D;
                    }
                } else if (degreeInSign >= 20.00D && degreeInSign <= 30.00D) {
                    aa[planet] = "15.0";
                    totals[planet] += 15.00D;
                }
            } else if (degreeInSign >= 0.00D && degreeInSign <= 10.00D) {
                aa[planet] = "15.0";
                totals[planet] += 15.00D;
            }
        }

        return aa;
    }

    // Drig bala
    private static String[] drigBala(PanchangaData[] jdBase) {
        // Calculate drig bala
        String[] aa = new String[8];

        aa[0] = BALA_LABELS[19];
        // Signed aspect sums per aspected planet, indexed by planet number.
        double[] dnp = {0, 0, 0, 0, 0, 0, 0, 0};

        // Distance from moon - sun to calculate paksha
        double distance = jdBase[2].getWeight() - jdBase[1].getWeight();
        distance = distance < 0.00D ? distance + 360.00D : distance;
        // True when the Moon's elongation lies between 84 and 276 inclusive; it sets the Moon's
        // sign rule and, through hasPositiveBalance, Mercury's.
        boolean ms_paksbala = !(distance < 84.00D) && !(distance > 276.00D);
        boolean mjpb = hasPositiveBalance(jdBase, ms_paksbala);
        for (int planet : PLANETS) {
            for (int extraPlanet : PLANETS) {
                if (extraPlanet != planet) {
                    double aspectValue = 0.00D;
                    // Get distance to compute the aspect
                    distance = jdBase[extraPlanet].getWeight() - jdBase[planet].getWeight();
                    distance = distance < 0.00D ? 360.00D + distance : distance;

                    if (distance > 180.00D && distance <= 300.00D) {
                        aspectValue = (300.00D - distance) / 2.00D;
                    } else if (distance > 150.00D && distance <= 180.00D) {
                        aspectValue = (distance - 150.00D) * 2.00D;
                    } else if (distance > 120.00D && distance <= 150.00D) {
                        aspectValue = 150.00D - distance;
                    } else if (distance > 90.00D && distance <= 120.00D) {
                        aspectValue = (120.00D - distance) / 2.00D + 30.00D;
                    } else if (distance > 60.00D && distance <= 90.00D) {
                        aspectValue = distance - 60.00D + 15.00D;
                    } else if (distance > 30.00D && distance <= 60.00D) {
                        aspectValue = (distance - 30.00D) / 2.00D;
                    }

                    if (aspectValue != 0.00D) {
                        // Jupiter and Venus add, the Moon adds only with ms_paksbala true, Mercury
                        // only when hasPositiveBalance is true, and every other case subtracts.
                        if (planet != 5 && planet != 6 && (planet != 2 || !ms_paksbala) && (planet != 4 || !mjpb)) {
                            dnp[extraPlanet] -= aspectValue;
                        } else {
                            dnp[extraPlanet] += aspectValue;
                        }
                    }
                    // Special aspects
                    if (planet == 3
                            && (distance > 90.00D && distance <= 120.00D || distance > 210.00D
                            && distance <= 240.00D)) {
                        // Special aspects apply whatever the sign rule chose: Mars -15, Jupiter
                        // +30 and Saturn -45 in their bands.
                        dnp[extraPlanet] -= 15.00D;
                    }
                    if (planet == 5
                            && (distance > 120.00D && distance <= 150.00D || distance > 240.00D
                            && distance <= 270.00D)) {
                        dnp[extraPlanet] += 30.00D;
                    }
                    if (planet == 7
                            && (distance > 60.00D && distance <= 90.00D || distance > 270.00D
                            && distance <= 300.00D)) {
                        dnp[extraPlanet] -= 45.00D;
                    }
                }
            }
        }

        // Every planet's sum is quartered here, unlike aspectContributions where Jupiter and
        // Mercury count in full.
        for (int i = 1; i < 8; ++i) {
            dnp[i] /= 4.00D;
            totals[i] += dnp[i];
            aa[i] = formatter.format(dnp[i]);
        }

        return aa;
    }

    // Strength ratio against the required minimum
    private static String[] strengthRatio(Map<Integer, Double> ratios) {
        // Calculate strength ratio
        String[] aa = new String[8];

        aa[0] = BALA_LABELS[23];
        // Load standard shad bala rupa values (in RUPAS)
        double[] rur = {0, 5.00D, 6.00D, 5.00D, 7.00D, 6.50D, 5.50D, 5.00D};
        double rup;

        for (int i = 1; i < 8; ++i) {
            // Total in rupas divided by the minimum; e.g. 390 virupas for the Sun is 6.5 rupas,
            // ratio 1.3. The unformatted ratio goes into the map for rankPlanets.
            rup = totals[i] / 60d;
            rup = rup / rur[i];
            ratios.put(i, rup);
            aa[i] = formatter.format(rup);
        }

        return aa;
    }

    // Hora bala
    private static String[] horaBala(DayDetails dayDetails, BirthData birthData, CalcSettings options) {
        // Calculate hora bala
        String[] aa = {BALA_LABELS[13], "0.0", "0.0", "0.0", "0.0", "0.0", "0.0", "0.0"};

        // getFlags 0 builds periods from day start, day end and getNightEnd; any other value uses
        // only day start and day end. Both use the weekday index and birth zone.
        List<DashaPeriod> hora = options.getFlags() == 0
                ? Almanac.buildDuodecimalPeriods(dayDetails.getDayStart(), dayDetails.getDayEnd(), dayDetails.getNightEnd(),
                dayDetails.getWeekdayIndex(), birthData.getZone())
                : Almanac.buildHourPeriods(dayDetails.getDayStart(), dayDetails.getDayEnd(), dayDetails.getWeekdayIndex(), birthData.getZone());

        if (!hora.isEmpty()) {
            for (DashaPeriod hs : hora) {
                // The first period whose [start, end) contains the birth time credits its lord 60
                // virupas; if none does, every planet keeps 0.
                if (birthData.getMillis2() >= hs.getStart() && birthData.getMillis2() < hs.getEnd()) {
                    // HORA_LORDS turns the lord index into a planet column: 0 Sun, 1 Venus, 2
                    // Mercury, 3 Moon, 4 Saturn, 5 Jupiter, 6 Mars.
                    aa[HORA_LORDS[hs.getLordIndex()]] = "60.0";
                    totals[HORA_LORDS[hs.getLordIndex()]] += 60.00D;
                    break;
                }
            }
        }

        return aa;
    }

    // Kendradi bala
    private static String[] kendradiBala(PanchangaData[] jdBase) {
        // Calculate kendradi bala
        String[] aa = new String[8];

        aa[0] = BALA_LABELS[3];
        // Calculate distance from lagna
        final int lagnaIndex = jdBase[0].getIndex();
        int[] planets = PLANETS;
        for (int planet : planets) {
            // Count from the lagna's sign to the planet's, 1 to 12: 1, 4, 7, 10 give 60; 2, 5, 8,
            // 11 give 30; 3, 6, 9, 12 give 15.
            int distance = houseDistance(jdBase[planet].getIndex(), lagnaIndex);
            if (distance == 1 || distance == 4 || distance == 7 || distance == 10) {
                aa[planet] = "60.0";
                totals[planet] += 60.0D;
            } else if (distance == 2 || distance == 5 || distance == 8 || distance == 11) {
                aa[planet] = "30.0";
                totals[planet] += 30.0D;
            } else {
                aa[planet] = "15.0";
                totals[planet] += 15.0D;
            }
        }

        return aa;
    }

    // Maasa bala
    private static String[] maasaBala(long julianDay) {
        final long ASSUMED_MASAADI = 714404148749L;
        String[] aa = {BALA_LABELS[11], "0.0", "0.0", "0.0", "0.0", "0.0", "0.0", "0.0"};

        // Same scheme as abdaBala with 30-day blocks: lord = (2 × blocks + 1) mod 7, 0 read as 7;
        // e.g. 1 block gives 3 (Mars), 3 blocks give 7 (Saturn).
        long maasaLong = ((ASSUMED_MASAADI + julianDay) / 30L) * 2L;
        maasaLong++;
        maasaLong %= 7L;

        if (maasaLong == 0L) {
            maasaLong = 7L;
        }

        aa[(int) maasaLong] = "30.0";
        totals[(int) maasaLong] += 30.0D;

        return aa;
    }

    // Naisargika bala
    private static String[] naisargikaBala() {
        String[] aa = new String[8];

        aa[0] = BALA_LABELS[18];
        // Fixed values per planet in virupas; String.valueOf keeps the literal form such as
        // "51.43" rather than the formatter's pattern.
        double[] nd = {0.0D, 60.0D, 51.43D, 17.14D, 25.71D, 34.28D, 42.86D, 8.57D};

        for (int i = 1; i < 8; ++i) {
            totals[i] += nd[i];
            aa[i] = String.valueOf(nd[i]);
        }
        return aa;
    }

    // Natonnata bala
    private static String[] natonnataBala(DayDetails dayDetails, BirthData birthData) {
        // Calculate natonnata bala
        double merp;
        String meridianAngle;
        String antiMeridianAngle;
        boolean mdbira;

        // Same day/night split as tribhagaBala; merp is the midpoint of whichever part holds the
        // birth time.
        if (birthData.getMillis2() >= dayDetails.getDayStart() && birthData.getMillis2() < dayDetails.getNightEnd()) {
            mdbira = true;
            merp = dayDetails.getDayStart() + (dayDetails.getNightEnd() - dayDetails.getDayStart()) / 2;
        } else {
            mdbira = false;
            merp = dayDetails.getNightEnd() + (dayDetails.getDayEnd() - dayDetails.getNightEnd()) / 2;
        }

        // Milliseconds from that midpoint become hours, then degrees at 15 per hour, folded to at
        // most 180 and divided by 3; e.g. 2 hours gives 30 degrees, i.e. 10, with complement 50.
        double hourAngle = Math.abs(merp - birthData.getMillis2());
        hourAngle /= (3600 * 1000);
        hourAngle *= 15;
        hourAngle = hourAngle > 180.00D ? 360f - hourAngle : hourAngle;
        hourAngle /= 3f;

        double complement = 60 - hourAngle;
        complement = Math.abs(complement);

        // By day the larger of the two is the meridian value, at night the smaller; continuing the
        // example, a day birth gives 50 and 10, a night birth 10 and 50.
        if (mdbira) {
            if (hourAngle > complement) {
                meridianAngle = formatter.format(hourAngle);
                antiMeridianAngle = formatter.format(complement);
            } else {
                meridianAngle = formatter.format(complement);
                antiMeridianAngle = formatter.format(hourAngle);
            }
        } else {
            if (hourAngle > complement) {
                meridianAngle = formatter.format(complement);
                antiMeridianAngle = formatter.format(hourAngle);
            } else {
                meridianAngle = formatter.format(hourAngle);
                antiMeridianAngle = formatter.format(complement);
            }
        }

        // Sun, Jupiter and Venus take the meridian value, Moon, Mars and Saturn the anti-meridian
        // one, and Mercury always 60.
        String[] aa = {BALA_LABELS[7], meridianAngle, antiMeridianAngle, antiMeridianAngle, "60.0", meridianAngle, meridianAngle, antiMeridianAngle};

        for (int planet : PLANETS) {
            // Totals are fed by parsing the formatted cells; the formatter uses Locale.US and a
            // pattern without grouping, so its output parses with Double.parseDouble and totals
            // carry the row's two-decimal rounding.
            totals[planet] += Double.parseDouble(aa[planet]);
        }

        return aa;
    }

    // Oja-yugma bala
    private static String[] ojaYugmaBala(PanchangaData[] jdBase, ArrayBundle[] li) {
        // Calculate Oja-yugma bala
        String[] aa = new String[8];

        aa[0] = BALA_LABELS[2];
        // li[0] supplies the second chart; the base chart and that chart each add up to 15.
        PanchangaData[] rr = li[0].getSamples();

        for (int planet : PLANETS) {
            double vp = 0.00D;

            for (int i = 0; i < 2; ++i) {
                boolean oj;
                PanchangaData astro;
                if (i == 0) {
                    astro = jdBase[planet];
                    // oj is true for an odd sign number, i.e. an even zero-based index.
                    oj = (astro.getIndex() + 1) % 2 == 1;
                } else {
                    astro = rr[planet];
                    oj = (astro.getIndex() + 1) % 2 == 1;
                }

                // Types 6 and 2 score in even signs, every other type in odd signs; e.g. the Moon
                // at sign index 1 in both charts gets 30.
                if (astro.getType() == 6 || astro.getType() == 2) {
                    if (!oj) {
                        vp += 15d;
                    }
                } else if (oj) {
                    vp += 15d;
                }
            }

            // String.valueOf gives "0.0", "15.0" or "30.0".
            aa[planet] = String.valueOf(vp);
            totals[planet] += vp;
        }

        return aa;
    }

    // Paksha bala
    private static String[] pakshaBala(PanchangaData[] jdBase) {
        // Calculate paksha bala
        String[] aa = new String[8];

        aa[0] = BALA_LABELS[8];

        // Distance from moon - sun to calculate paksha
        double distance = jdBase[2].getWeight() - jdBase[1].getWeight();
        distance = distance < 0.00D ? 360.00D + distance : distance;
        // mspb uses the unfolded elongation, before the next line reduces it to 0-180.
        boolean mspb = !(distance < 84.00D) && !(distance > 276.00D);
        distance = distance > 180.00D ? 360.00D - distance : distance;
        // strong = folded elongation / 3 (0 to 60), weak = 60 - strong, and the Moon gets twice
        // strong; e.g. 120 degrees gives 40, 20 and 80.
        distance /= 3.00D;

        String strongValue = formatter.format(distance);
        double value = 60.00D - distance;
        value = Math.abs(value);
        String weakValue = formatter.format(value);
        value = distance * 2.00D;
        String doubledValue = formatter.format(value);

        // Sun, Mars and Saturn take weak, Jupiter and Venus strong, the Moon doubled, and Mercury
        // strong or weak according to hasPositiveBalance.
        aa[1] = weakValue;
        aa[2] = doubledValue;
        aa[3] = weakValue;
        if (hasPositiveBalance(jdBase, mspb)) {
            aa[4] = strongValue;
        } else {
            aa[4] = weakValue;
        }

        aa[5] = strongValue;
        aa[6] = strongValue;
        aa[7] = weakValue;

        for (int planet : PLANETS) {
            totals[planet] += Double.parseDouble(aa[planet]);
        }

        return aa;
    }

    // House distance for friends
    private static int houseDistance(int nd, int ld) {
        // Inclusive count of signs from ld forward to nd, 1 to 12 for indices 0 to 11; when ld >
        // nd it wraps to nd - ld + 13, e.g. ld 10, nd 1 gives 4; equal signs give 1.
        int distance;
        if (ld > nd) {
            distance = (11 - ld) + nd + 2;
        } else {
            if (ld < nd) {
                distance = nd - ld;
                ++distance;
            } else {
                distance = 1;
            }
        }

        return distance;
    }

    // Saptavargaja bala
    private static String[] saptavargajaBala(PanchangaData[] jdBase, ArrayBundle[] li) {
        // Calculate saptavargaja bala
        String[] aa = new String[8];

        aa[0] = BALA_LABELS[1];
        // cp[planet - 1][0] is the base-chart value and columns 1 to 6 the divisional charts in
        // SAPTA_VARGA_CHARTS order.
        double[][] cp = new double[7][7];
        int i;
        double vp;
        PanchangaData[] rr;
        int index;

        // Virupa strength in the birth chart
        i = 0;
        // i advances with index, so both name the same planet row.
        for (index = 0; index < 7; ++index, ++i) {
            PanchangaData astro = jdBase[PLANETS[index]];

            // Only the base chart can give 45, from the inclusive range test, which is checked
            // before the own-sign test.
            if (isInDignityRange(astro.getType(), astro.getWeight())) {
                vp = 45.00D;
            } else if (astro.getType() == SIGN_LORDS[astro.getIndex()]) { // Own varga
                vp = 30.00D;
            } else {
                vp = dignityScore(jdBase, astro);
            }

            cp[i][0] = vp;

        }

        // Virupa strength in the divisional charts
        for (i = 0; i < 6; ++i) {
            rr = li[SAPTA_VARGA_CHARTS[i]].getSamples();

            index = 0;
            int[] planets = PLANETS;
            for (int planet : planets) {
                PanchangaData astro = rr[planet];

                // Divisional charts have no 45 case; relations are always judged with base-chart
                // positions from jdBase.
                if (astro.getType() == SIGN_LORDS[astro.getIndex()]) { // Own varga
                    vp = 30.00D;
                } else {
                    vp = dignityScore(jdBase, astro);
                }

                cp[index][i + 1] = vp;
                ++index;
            }
        }

        // Compute sum total of combined division table per planet
        for (i = 0; i < 7; ++i) {
            // Sum of seven values; e.g. 30 in the base chart and 15 in each of the six charts
            // gives 120.
            vp = 0.00D;

            for (index = 0; index < 7; ++index) {
                vp += cp[i][index];
            }

            aa[i + 1] = formatter.format(vp);
            totals[i + 1] += vp;
        }

        return aa;
    }

    /**
     * Builds the 28-row shadbala table: row 0 headers, rows 1 to 20 components and the sthana and
     * kaala subtotals, then total, rupas, minimum, ratio, rank, ishta and kashta. Calls run in a
     * fixed order because many read totals or earlier rows; any exception returns null.
     */
    public static String[][] computeShadbala(PanchangaData[] jdBase, DayDetails dirs, BirthData birthData, ArrayBundle[] li, CalcSettings options) {
        // Calculate various combined shad-bala
        String[][] patolaTable = new String[28][8];
        Map<Integer, Double> ratios = new HashMap<>();
        String[] aa;
        long julianDay;

        // Zeroed totals for this run; every component row below adds into it.
        totals = new double[]{0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D};

        try {
            // Whole days from the epoch to the birth instant, truncated; used by abda, maasa and
            // cheshta bala.
            julianDay = TimeUnit.DAYS.convert(birthData.getMillis2(), TimeUnit.MILLISECONDS);

            // getMonthLength 0 picks English planet headers, any other value the Sanskrit ones.
            if (options.getMonthLength() == 0) {
                String[] headers = {"Bala", "Sun", "Moon", "Mars", "Mercury", "Jupiter", "Venus", "Saturn"};
                patolaTable[0] = headers;
            } else {
                String[] headers = {"Bala", "Surya", "Chandra", "Mangala", "Budha", "Guru", "Shukra", "Shani"};
                patolaTable[0] = headers;
            }

            patolaTable[1] = uchchaBala(jdBase);
            patolaTable[2] = saptavargajaBala(jdBase, li);
            patolaTable[3] = ojaYugmaBala(jdBase, li);
            patolaTable[4] = kendradiBala(jdBase);
            patolaTable[5] = drekkanaBala(jdBase);
            // Runs after the five positional components so the running totals equal their sum; it
            // adds nothing itself.
            patolaTable[6] = sthanaBala();
            patolaTable[7] = digBala(jdBase);
            patolaTable[8] = natonnataBala(dirs, birthData);
            patolaTable[9] = pakshaBala(jdBase);
            patolaTable[10] = tribhagaBala(dirs, birthData);
            patolaTable[11] = abdaBala(julianDay);
            patolaTable[12] = maasaBala(julianDay);
            patolaTable[13] = vaaraBala(dirs.getWeekdayIndex());
            patolaTable[14] = horaBala(dirs, birthData, options);
            // Yuddha runs before ayana, so its war adjustments use totals without ayana bala; rows
            // are still stored in label order.
            patolaTable[16] = yuddhaBala(jdBase);
            patolaTable[15] = ayanaBala(jdBase);
            // Sums table rows 8 to 16 rather than totals and adds nothing to totals, so kaala bala
            // is not counted twice.
            patolaTable[17] = kaalaBala(patolaTable);
            patolaTable[18] = cheshtaBala(jdBase, birthData, julianDay);
            patolaTable[19] = naisargikaBala();
            patolaTable[20] = drigBala(jdBase);
            // Read totals after drig bala, so they include every component row and neither
            // subtotal row.
            patolaTable[21] = shadbalaTotal();
            patolaTable[22] = shadbalaInRupas();
            // These minimums repeat the rur divisors in strengthRatio; changing one without the
            // other makes this row disagree with the ratio.
            String[] minimumRow = {BALA_LABELS[22], "5.0", "6.0", "5.0", "7.0", "6.5", "5.5", "5.0"};
            patolaTable[23] = minimumRow;
            aa = strengthRatio(ratios);
            patolaTable[24] = aa;
            aa = rankPlanets(ratios);
            patolaTable[25] = aa;
            // Last, because it reads rows 1 and 18 and writes rows 26 and 27.
            computeIshtaKashta(patolaTable);

            return patolaTable;
        } catch (Exception x) {
            return null;
        }
    }

    // Rank planets by strength ratio
    private static String[] rankPlanets(Map<Integer, Double> ratios) {
        // Assign ranks from the sorted ratios
        String[] aa = new String[8];
        Map<Integer, Double> vvd;

        aa[0] = BALA_LABELS[24];
        // Sort the map by value
        vvd = Almanac.sortByValueDesc(ratios);
        // Relies on the sorted map keeping its order: the highest ratio gets 1, the lowest 7.
        int ranking = 1;
        for (Map.Entry<Integer, Double> entry : vvd.entrySet()) {
            // The map key is the planet column, so each planet gets its place in the sorted order;
            // ties follow whatever order the sorted map returns.
            aa[entry.getKey()] = String.valueOf(ranking);
            ++ranking;
        }

        return aa;
    }

    // Virupas from the relation between a planet and its dispositor
    private static double dignityScore(PanchangaData[] jdBase, PanchangaData astro) {
        // sunastro is the planet's own entry in jdBase, found by its type, so jdBase must be
        // indexed by type.
        PanchangaData sunastro = jdBase[astro.getType()];

        // Relation virupas of the dispositor towards the sign
        double vi = RELATION_VIRUPAS[sunastro.getType() - 1][astro.getIndex()];

        // Check temporary friendship between the dispositor and the sign lord
        boolean dois = isFavorableRelation(sunastro.getIndex(), jdBase[SIGN_LORDS[astro.getIndex()]].getIndex());

        // 15 becomes 22.5 or 7.5 and 7.5 becomes 15 or 3.75 depending on the temporary relation;
        // any other table value (30 or 3.75) becomes 7.5 or 1.875. E.g. 15 with the lord three
        // signs away gives 22.5.
        if (vi == 15.00D) {
            return dois ? 22.50D : 7.50D;
        } else if (vi == 7.50D) {
            return dois ? 15.00D : 3.75D;
        } else {
            return dois ? 7.50D : 1.875D;
        }
    }

    // Kaala bala (sum of its components)
    private static String[] kaalaBala(String[][] p) { // patola table

        // Sum total of all kaala bala components & display them
        String[] aa = new String[8];

        aa[0] = BALA_LABELS[16];

        for (int i = 1; i < 8; ++i) {
            double vp = 0.00D;

            // Rows 8 to 16 are natonnata through yuddha; null cells are skipped and the sum is
            // only formatted, not added to totals.
            for (int y = 8; y < 17; ++y) {
                String vl = p[y][i];

                if (vl != null) {
                    vp += Double.parseDouble(vl);
                }
            }

            aa[i] = formatter.format(vp);
        }

        return aa;
    }

    // Shadbala total
    private static String[] shadbalaTotal() {
        // Sum total of shad bala components

        String[] aa = new String[8];

        aa[0] = BALA_LABELS[20];
        // totals holds every component added so far; the sthana and kaala rows are display
        // subtotals and are not part of it.
        for (int i = 1; i < 8; ++i) {
            aa[i] = formatter.format(totals[i]);
        }

        return aa;
    }

    // Shadbala in rupas
    private static String[] shadbalaInRupas() {
        // Shad bala in Rupa (1 RUPA = 60 VIRUPAS)

        String[] aa = new String[8];

        aa[0] = BALA_LABELS[21];

        for (int i = 1; i < 8; ++i) {
            // 60 virupas make one rupa; e.g. 420 becomes 7.00.
            aa[i] = formatter.format(totals[i] / 60.00D);
        }

        return aa;
    }

    // Sthana bala
    private static String[] sthanaBala() {
        // Running total after the positional components

        String[] aa = new String[8];

        aa[0] = BALA_LABELS[5];

        // Formats the running totals, which equal sthana bala only when called right after the
        // five positional rows, as computeShadbala does.
        for (int i = 1; i < 8; ++i) {
            aa[i] = formatter.format(totals[i]);
        }

        return aa;
    }
}
