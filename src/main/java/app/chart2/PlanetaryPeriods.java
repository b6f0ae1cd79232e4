/*
 * Builds timelines of back-to-back periods as DayInfo entries from PanchangaData bodies and
 * CalcSettings, and splits any such period into shorter sub-periods. buildPeriods picks a builder
 * by mode number. Most builders take a starting index from a body's count and move the first start
 * back by the share already used up, which comes from the body's weight. Each builder then walks a
 * cyclic table of lengths, turning each length into days with a settings factor and advancing a
 * Joda DateTime. Every entry gets a status code (0, 1–5, 50 or 51), and subdividePeriods reads it
 * to choose its table, divisor and formula. The static language and scheme fields are written by
 * builders and read by subdividePeriods, so a builder call must come first for the names to match.
 */
package app.chart2;

import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import lanvomex.ArrayBundle;
import lanvomex.DayInfo;

/**
 * Has only static members, so callers use everything through the class name.
 */
public abstract class PlanetaryPeriods {

    /**
     * Written from settings.getMonthLength() by every builder except buildDayPeriods and
     * buildHoraPeriods; subdividePeriods reads it later to choose English (0) or Sanskrit-style
     * name tables, so it holds whatever the most recent such builder left there.
     */
    private static int language;
    /**
     * Written only by buildHoraPeriods from settings.getSecond(); subdividePeriods reads it for
     * status 4 to choose the sign-name table.
     */
    private static int scheme;
    /**
     * The values 1 to 8 add up to 36, the divisor subdividePeriods uses for status 3, so at the
     * first sub-level the eight children together fill their parent's span.
     */
    public static final int[] periodWeights = {1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * Parallel to planetNamesEn and planetNamesSa; the values add up to 108, the divisor
     * subdividePeriods uses for statuses 1 and 2.
     */
    private static final int[] periodLengths = {6, 15, 8, 17, 10, 19, 12, 21};
    /**
     * Indexed by sign 0–11; each value is a position in the bodies array whose getIndex()
     * computeHoraStart reads as the ruling body's sign. For signs 7 and 10 the values 3 and 7 are
     * the first of the two candidates weighed there.
     */
    private static final int[] signRulerIndex = {3, 6, 4, 2, 1, 4, 6, 3, 5, 7, 7, 5};
    /**
     * Parallel to grahaNamesEn and grahaNamesSa; the nine values add up to 120, the number
     * buildGrahaPeriods and status 51 divide by, so one full cycle covers exactly one unit of the
     * day factor.
     */
    private static final int[] grahaDurations = {6, 10, 7, 18, 16, 19, 17, 7, 20};

    /**
     * Same order as periodLengths, so one index picks both a name and a length.
     */
    private static final String[] planetNamesEn = {
            "Sun", "Moon", "Mars", "Mercury", "Saturn", "Jupiter", "Rahu", "Venus"};

    private static final String[] planetNamesSa = {
            "Surya", "Chandra", "Mangala", "Budha", "Shani", "Guru", "Rahu", "Shukra"};

    /**
     * Display names with an HTML line break, used by buildMixedPeriods and status 3 when language
     * is 0; the night list on the next array is used for any other value.
     */
    private static final String[] dayPeriodNamesLabeled = {
            "Mangala <br> (Moon)", "Pingala <br> (Sun)", "Dhanya <br> (Jupiter)", "Bhramari <br> (Mars)",
            "Bhadrika <br> (Mercury)", "Ulka <br> (Saturn)", "Siddha <br> (Venus)", "Sankata <br> (Rahu)"};

    private static final String[] nightPeriodNamesLabeled = {
            "Mangala <br> (Chandra)", "Pingala <br> (Surya)", "Dhanya <br> (Guru)", "Bhramari <br> (Mangala)",
            "Bhadrika <br> (Budha)", "Ulka <br> (Shani)", "Siddha <br> (Shukra)", "Sankata <br> (Rahu)"};

    /**
     * Plain names in the same order as the labelled lists, used as notes and for the " - " joined
     * labels of status 3, so no HTML gets into those strings.
     */
    private static final String[] periodNames = {
            "Mangala", "Pingala", "Dhanya", "Bhramari",
            "Bhadrika", "Ulka", "Siddha", "Sankata"};

    /**
     * Parallel to grahaDurations.
     */
    private static final String[] grahaNamesEn = {
            "Sun", "Moon", "Mars", "Rahu", "Jupiter",
            "Saturn", "Mercury", "Ketu", "Venus"};

    private static final String[] grahaNamesSa = {
            "Surya", "Chandra", "Mangala", "Rahu", "Guru",
            "Shani", "Budha", "Ketu", "Shukra"};



    /**
     * Builds eight periods for modes 1 and 2, starting with the index that the body's count falls
     * into and moving the first start back by the share already used up. The status of each entry
     * is set to mode, which later tells subdividePeriods whether to begin with the same index (1)
     * or the next one (2).
     */
    private static DayInfo[] buildDayPeriods(PanchangaData planet, long millis, int mode, CalcSettings settings) {
        double ay = settings.getAyanamsa();
        DateTimeZone zone = settings.getTimeZone();

        // Every branch of the chain below assigns planetIdx, so this initial 5 never reaches the
        // loop.
        int planetIdx = 5;
        int type = planet.getCount();
        // getWeight() is scaled by 60 so that it can be compared with the thresholds below.
        double weight = planet.getWeight() * 60.0;
        double rem;
        double base;

        // Each group of counts gives a starting index, a threshold to subtract and a base; rem /
        // base is the share of the first period already used up. For example, count 9 with
        // getWeight() 130 gives 7800 − 7200 = 600, and 600 / 2400 = 0.25.
        if (type == 5 || type == 6 || type == 7 || type == 8) {
            rem = weight - 4000.0;
            planetIdx = 0;
            base = 3200.0;
        } else if (type == 9 || type == 10 || type == 11) {
            rem = weight - 7200.0;
            planetIdx = 1;
            base = 2400.0;
        } else if (type == 12 || type == 13 || type == 14 || type == 15) {
            rem = weight - 9600.0;
            planetIdx = 2;
            base = 3200.0;
        } else if (type == 16 || type == 17 || type == 18) {
            rem = weight - 12800.0;
            planetIdx = 3;
            base = 2400.0;
        } else if (type == 19 || type == 20 || type == 21) {
            rem = weight - 15200.0;
            planetIdx = 4;
            base = 2400.0;
        } else if (type == 22 || type == 23 || type == 24) {
            rem = weight - 17600.0;
            planetIdx = 5;
            base = 2400.0;
        } else if (type == 25 || type == 26 || type == 0 || type == 1) {
            // Counts 0 and 1 add 1600 instead of subtracting, so they continue the group of 25 and
            // 26 across the wrap from 26 back to 0.
            rem = type == 25 || type == 26 ? weight - 20000.0 : weight + 1600.0;
            planetIdx = 6;
            base = 3200.0;
        } else {
            // Reached for counts 2, 3 and 4, and for any count outside 0–26.
            rem = weight - 1600.0;
            planetIdx = 7;
            base = 2400.0;
        }

        DayInfo[] result = new DayInfo[8];
        int span = periodLengths[planetIdx];
        String[] names = planetNamesEn;
        // Sanskrit-style names are used only when getMonthLength() is exactly 1; the other
        // builders instead test the language field against 0.
        if (settings.getMonthLength() == 1) {
            names = planetNamesSa;
        }

        // Converts the used-up share of span × ay days into milliseconds. In the count-9 example,
        // with ay 320, the start is 0.25 × 15 × 320 = 1200 days before millis.
        long startMillis = (long) ((double) millis - rem / base * ((double) span * ay * 24.0 * 60.0) * 60.0 * 1000.0);
        DateTime cur = new DateTime(startMillis, zone);

        // The decrement is undone by the first increment in the loop, so the first entry uses the
        // chosen index itself.
        --planetIdx;
        for (int i = 0; i < 8; i++) {
            // Wraps after index 7 back to 0, so the eight entries visit each index once.
            planetIdx = planetIdx >= 7 ? 0 : ++planetIdx;
            int len = periodLengths[planetIdx];
            result[i] = new DayInfo(0, startMillis, names[planetIdx], Almanac.dateFormat.print(cur), "",
                    new int[]{len, 0, 0, 0, 0}, planetIdx, ay, names[planetIdx]);
            // The length in days is split into whole days for plusDays and the leftover fraction
            // of a day in whole minutes, so seconds are dropped. For example, 6 × 365.25 = 2191.5
            // gives 2191 days plus 720 minutes.
            double dur = (double) len * ay;
            cur = cur.plusDays((int) dur).plusMinutes((int) ((dur - (int) dur) * 24.0 * 60.0));
            result[i].setKarana(Almanac.dateFormat.print(cur));
            result[i].setStatus(mode);
            result[i].setZone(zone);
            // Each end becomes the next start, so the entries follow each other with no gaps.
            startMillis = cur.getMillis();
        }

        return result;
    }


    /**
     * Builds 24 sign periods, two rounds of the same twelve signs, starting from the sign of
     * bodies[0]. Each length comes from computeHoraStart, and every entry gets status 4.
     */
    private static DayInfo[] buildHoraPeriods(PanchangaData[] bodies, long millis, int mode, CalcSettings settings) {
        int[] durations = new int[24];
        int[] indices = new int[24];
        String[] labels = new String[24];
        // Stores the naming choice where subdividePeriods can find it when these entries are split
        // later.
        scheme = settings.getSecond();
        double ay = settings.getAyanamsa();
        DateTimeZone zone = settings.getTimeZone();
        int defaultStart = bodies[0].getIndex();

        DayInfo[] result = new DayInfo[24];
        DateTime cur = new DateTime(millis, zone);
        String[] rashi = scheme == 0 ? AstroConstants.rashiNamesEn : AstroConstants.rashiNamesSa;

        // For a starting sign outside 0, 4, 5, 6, 10 and 11 the signs are counted backwards. For
        // example, start 2 gives 2, 1, 0, 11, …, while start 4 gives 4, 5, …, 3.
        if (defaultStart != 0 && defaultStart != 4 && defaultStart != 5 && defaultStart != 6
                && defaultStart != 10 && defaultStart != 11) {
            for (int i = 0; i < 12; i++) {
                // Wraps a negative result to the end of the twelve signs.
                int idx = defaultStart - i;
                if (idx < 0) {
                    idx += 12;
                }
                labels[i] = String.valueOf(rashi[idx]);
                // The second half of the arrays repeats the first, so entries i and i + 12 show
                // the same sign.
                labels[i + 12] = String.valueOf(rashi[idx]);
                indices[i] = idx;
                indices[i + 12] = idx;
                // computeHoraStart runs once per sign, and its result is copied into both halves.
                durations[i + 12] = computeHoraStart(bodies, indices[i]);
                durations[i] = durations[i + 12];
            }
        } else {
            for (int i = 0; i < 12; i++) {
                // Counts forwards with modulo 12.
                int idx = (defaultStart + i) % 12;
                labels[i] = String.valueOf(rashi[idx]);
                labels[i + 12] = String.valueOf(rashi[idx]);
                indices[i] = idx;
                indices[i + 12] = idx;
                durations[i + 12] = computeHoraStart(bodies, indices[i]);
                durations[i] = durations[i + 12];
            }
        }

        // millis is moved to each entry's end, so every entry starts where the one before it
        // ended.
        for (int i = 0; i < 24; i++) {
            int len = durations[i];
            // len lies between 0 and 12; it is multiplied by ay like the other builders do.
            result[i] = new DayInfo(0, millis, labels[i], Almanac.dateFormat.print(cur), "",
                    new int[]{len, 0, 0, 0, 0}, indices[i], ay, labels[i]);
            double dur = (double) len * ay;
            cur = cur.plusDays((int) dur).plusMinutes((int) ((dur - (int) dur) * 24.0 * 60.0));
            result[i].setKarana(Almanac.dateFormat.print(cur));
            result[i].setStatus(mode);
            result[i].setZone(zone);
            millis = cur.getMillis();
        }

        return result;
    }


    /**
     * Returns a length of 0–12 for one sign. It counts how far the sign's ruling body sits from
     * that sign, or returns 12 when the ruling body sits in the sign itself.
     */
    private static int computeHoraStart(PanchangaData[] bodies, int ruleredIndex) {
        // The sign of the body that signRulerIndex names for this sign.
        int lordIdx = bodies[signRulerIndex[ruleredIndex]].getIndex();
        int start;


        // A ruling body in its own sign gives 12. Signs 7 and 10 are the exception: they return 12
        // here only when both of their candidate bodies sit in them.
        if (lordIdx == ruleredIndex) {
            if (ruleredIndex == 7) {
                if (bodies[3].getIndex() == ruleredIndex && bodies[9].getIndex() == ruleredIndex) {
                    return 12;
                }
            } else if (ruleredIndex != 10 || bodies[7].getIndex() == ruleredIndex && bodies[8].getIndex() == ruleredIndex) {
                return 12;
            }
        }

        // Signs 7 and 10 have two candidate rulers; decide by conjunctions, then by degree in sign.
        if (ruleredIndex == 7) {
            // When only one candidate sits in the sign itself, the sign of the other candidate is
            // used.
            if (bodies[3].getIndex() == ruleredIndex && bodies[9].getIndex() != ruleredIndex) {
                lordIdx = bodies[9].getIndex();
            } else if (bodies[3].getIndex() != ruleredIndex && bodies[9].getIndex() == ruleredIndex) {
                lordIdx = bodies[3].getIndex();
            } else if (bodies[3].getIndex() == ruleredIndex && bodies[9].getIndex() == ruleredIndex) {
                // Both candidates inside the sign give 12, the same result as the early return.
                return 12;
            } else if (bodies[3].getIndex() == bodies[9].getIndex()) {
                // When both candidates share a sign outside this one, that shared sign is used.
                lordIdx = bodies[3].getIndex();
            } else {
                // Otherwise, the candidate whose sign holds more other qualifying bodies wins.
                int countA = PlanetaryPeriods.countMatchingPlanets(bodies, 3);
                int countB = PlanetaryPeriods.countMatchingPlanets(bodies, 9);
                if (countA > countB) {
                    start = 3;
                    lordIdx = bodies[start].getIndex();
                } else if (countB > countA) {
                    start = 9;
                    lordIdx = bodies[start].getIndex();
                } else {
                    // On an equal count, the higher degree within the sign (weight modulo 30)
                    // wins. If the degrees are exactly equal, lordIdx keeps its value from the
                    // first lookup, the sign of bodies[3].
                    double degA = bodies[3].getWeight() % 30.0;
                    double degB = bodies[9].getWeight() % 30.0;
                    if (degA > degB) {
                        lordIdx = bodies[3].getIndex();
                    } else if (degB > degA) {
                        lordIdx = bodies[9].getIndex();
                    }
                }
            }
        } else if (ruleredIndex == 10) {
            // Sign 10 uses the same steps with bodies 7 and 8. On an exact tie it keeps the sign
            // of bodies[7], because signRulerIndex[10] is 7.
            if (bodies[7].getIndex() == ruleredIndex && bodies[8].getIndex() != ruleredIndex) {
                lordIdx = bodies[8].getIndex();
            } else if (bodies[7].getIndex() != ruleredIndex && bodies[8].getIndex() == ruleredIndex) {
                lordIdx = bodies[7].getIndex();
            } else if (bodies[7].getIndex() == ruleredIndex && bodies[8].getIndex() == ruleredIndex) {
                return 12;
            } else if (bodies[7].getIndex() == bodies[8].getIndex()) {
                lordIdx = bodies[7].getIndex();
            } else {
                int countA = PlanetaryPeriods.countMatchingPlanets(bodies, 7);
                int countB = PlanetaryPeriods.countMatchingPlanets(bodies, 8);
                if (countA > countB) {
                    start = 7;
                    lordIdx = bodies[start].getIndex();
                } else if (countB > countA) {
                    start = 8;
                    lordIdx = bodies[start].getIndex();
                } else {
                    double degA = bodies[7].getWeight() % 30.0;
                    double degB = bodies[8].getWeight() % 30.0;
                    if (degA > degB) {
                        lordIdx = bodies[7].getIndex();
                    } else if (degB > degA) {
                        lordIdx = bodies[8].getIndex();
                    }
                }
            }
        }

        // A distance of 1–12, counted from this sign forward to the ruling body's sign.
        int offset = houseDistance(lordIdx, ruleredIndex);

        // These six signs count the other way round. For example, sign 4 with its ruling body in
        // sign 1 gives houseDistance 10, then 14 − 10 = 4, and so the result is 3.
        if (ruleredIndex == 3 || ruleredIndex == 4 || ruleredIndex == 5 || ruleredIndex == 9
                || ruleredIndex == 10 || ruleredIndex == 11) {
            offset = 14 - offset;
        }

        // For the other signs the result is the distance minus one. For example, sign 2 with its
        // ruling body in sign 5 gives 4 − 1 = 3.
        return offset - 1;
    }


    /**
     * Chooses a builder by mode and returns its array. It returns null for an unknown mode, or for
     * modes 18–37 when honeyCombs is null.
     */
    public static DayInfo[] buildPeriods(PanchangaData[] bodies, long millis, int mode,
                                         CalcSettings settings, ArrayBundle[] honeyCombs) {
        // bodies[2] is the default source body for the modes that take a single body.
        PanchangaData planet = bodies[2];

        // Writes 320 into the caller's settings object before building. The change stays after the
        // call, and the builders read it through getAyanamsa().
        if (settings.getLunarMonth() == -1) {
            settings.setAyanamsa(320.0);
        }

        if (settings.getLanguageId() == -1) {
            settings.setAyanamsa(320.0);
        }

        // Modes 0 and 6–8 make ninefold periods from bodies[2], shifted by 0, 4, 5 or 8. Modes 1
        // and 2 make day periods, 3 mixed, 4 sign periods and 5 triple periods.
        switch (mode) {

            case 0:
                return PlanetaryPeriods.buildNinefoldPeriods(planet, millis, settings);
            case 1:
            case 2:
                return PlanetaryPeriods.buildDayPeriods(planet, millis, mode, settings);
            case 4:
                return PlanetaryPeriods.buildHoraPeriods(bodies, millis, mode, settings);

            case 6:
                return PlanetaryPeriods.buildNinefoldPeriodsOffset(planet, millis, settings, 4);

            case 7:
                return PlanetaryPeriods.buildNinefoldPeriodsOffset(planet, millis, settings, 5);

            case 8:
                return PlanetaryPeriods.buildNinefoldPeriodsOffset(planet, millis, settings, 8);

            // Modes 9–17 make ninefold periods from bodies 0, 1 and 3 to 9 in turn, leaving out 2,
            // which mode 0 already covers.
            case 10:
                return PlanetaryPeriods.buildNinefoldPeriods(bodies[1], millis, settings);

            case 11:
                return PlanetaryPeriods.buildNinefoldPeriods(bodies[3], millis, settings);

            case 12:
                return PlanetaryPeriods.buildNinefoldPeriods(bodies[4], millis, settings);

            case 13:
                return PlanetaryPeriods.buildNinefoldPeriods(bodies[5], millis, settings);

            case 14:
                return PlanetaryPeriods.buildNinefoldPeriods(bodies[6], millis, settings);

            case 15:
                return PlanetaryPeriods.buildNinefoldPeriods(bodies[7], millis, settings);

            case 16:
                return PlanetaryPeriods.buildNinefoldPeriods(bodies[8], millis, settings);

            case 17:
                return PlanetaryPeriods.buildNinefoldPeriods(bodies[9], millis, settings);

            // Modes 18–27 take samples 0–9 of honeyCombs[0], and modes 28–37 take the same samples
            // of honeyCombs[8]; the array lengths are not checked.
            case 18:
                if (honeyCombs != null) {
                    return PlanetaryPeriods.buildNinefoldPeriods(honeyCombs[0].getSamples()[0], millis, settings);
                }
                return null;

            case 19:
                if (honeyCombs != null) {
                    return PlanetaryPeriods.buildNinefoldPeriods(honeyCombs[0].getSamples()[1], millis, settings);
                }
                return null;

            case 20:
                if (honeyCombs != null) {
                    return PlanetaryPeriods.buildNinefoldPeriods(honeyCombs[0].getSamples()[2], millis, settings);
                }
                return null;

            case 21:
                if (honeyCombs != null) {
                    return PlanetaryPeriods.buildNinefoldPeriods(honeyCombs[0].getSamples()[3], millis, settings);
                }
                return null;

            case 22:
                if (honeyCombs != null) {
                    return PlanetaryPeriods.buildNinefoldPeriods(honeyCombs[0].getSamples()[4], millis, settings);
                }
                return null;

            case 23:
                if (honeyCombs != null) {
                    return PlanetaryPeriods.buildNinefoldPeriods(honeyCombs[0].getSamples()[5], millis, settings);
                }
                return null;

            case 24:
                if (honeyCombs != null) {
                    return PlanetaryPeriods.buildNinefoldPeriods(honeyCombs[0].getSamples()[6], millis, settings);
                }
                return null;

            case 25:
                if (honeyCombs != null) {
                    return PlanetaryPeriods.buildNinefoldPeriods(honeyCombs[0].getSamples()[7], millis, settings);
                }
                return null;

            case 26:
                if (honeyCombs != null) {
                    return PlanetaryPeriods.buildNinefoldPeriods(honeyCombs[0].getSamples()[8], millis, settings);
                }
                return null;

            case 27:
                if (honeyCombs != null) {
                    return PlanetaryPeriods.buildNinefoldPeriods(honeyCombs[0].getSamples()[9], millis, settings);
                }
                return null;

            case 28:
                if (honeyCombs != null) {
                    return PlanetaryPeriods.buildNinefoldPeriods(honeyCombs[8].getSamples()[0], millis, settings);
                }
                return null;

            case 29:
                if (honeyCombs != null) {
                    return PlanetaryPeriods.buildNinefoldPeriods(honeyCombs[8].getSamples()[1], millis, settings);
                }
                return null;

            case 30:
                if (honeyCombs != null) {
                    return PlanetaryPeriods.buildNinefoldPeriods(honeyCombs[8].getSamples()[2], millis, settings);
                }
                return null;

            case 31:
                if (honeyCombs != null) {
                    return PlanetaryPeriods.buildNinefoldPeriods(honeyCombs[8].getSamples()[3], millis, settings);
                }
                return null;

            case 32:
                if (honeyCombs != null) {
                    return PlanetaryPeriods.buildNinefoldPeriods(honeyCombs[8].getSamples()[4], millis, settings);
                }
                return null;

            case 33:
                if (honeyCombs != null) {
                    return PlanetaryPeriods.buildNinefoldPeriods(honeyCombs[8].getSamples()[5], millis, settings);
                }
                return null;

            case 34:
                if (honeyCombs != null) {
                    return PlanetaryPeriods.buildNinefoldPeriods(honeyCombs[8].getSamples()[6], millis, settings);
                }
                return null;

            case 35:
                if (honeyCombs != null) {
                    return PlanetaryPeriods.buildNinefoldPeriods(honeyCombs[8].getSamples()[7], millis, settings);
                }
                return null;

            case 36:
                if (honeyCombs != null) {
                    return PlanetaryPeriods.buildNinefoldPeriods(honeyCombs[8].getSamples()[8], millis, settings);
                }
                return null;

            case 37:
                if (honeyCombs != null) {
                    return PlanetaryPeriods.buildNinefoldPeriods(honeyCombs[8].getSamples()[9], millis, settings);
                }
                return null;

            case 3:
                return PlanetaryPeriods.buildMixedPeriods(planet, millis, settings);

            case 5:
                return PlanetaryPeriods.buildTriplePeriods(planet, millis, settings);

            case 9:
                return PlanetaryPeriods.buildNinefoldPeriods(bodies[0], millis, settings);

        }
        // Reached by any mode without a case above.
        return null;
    }


    /**
     * Counts signs from to forward to from, both ends included, giving 1 when they are equal.
     */
    private static int houseDistance(int from, int to) {
        if (to > from) {
            // For example, from 2 and to 5 give 13 − 5 + 2 = 10, which is 5, 6, …, 11, 0, 1, 2.
            // From 5 and to 2 give 4 on the next line.
            return 11 - to + from + 2;
        }
        if (to < from) {
            return from - to + 1;
        }
        return 1;
    }


    /**
     * Splits one period into child periods that follow each other from its start. The table, count
     * and formula come from slot.getStatus(), and level says which slot of the five-slot durations
     * array the child's length is written to. Levels 1–4 are handled; levels above 4 return null.
     */
    public static DayInfo[] subdividePeriods(DayInfo slot, int level) {
        if (level > 4) {
            return null;
        }

        // Defaults that every case of the switch below overwrites.
        int cycleCount = 9;
        int status = slot.getStatus();
        DateTimeZone zone = slot.getZone();
        int[] lengths = AstroConstants.dashaDurations;
        // Reads the static language, so the result depends on which builder ran last.
        String[] names = language == 0 ? AstroConstants.dashaNamesEn : AstroConstants.dashaNamesSa;
        int[] indices = new int[9];
        int startIdx;

        switch (status) {
            case 1: {
                // Subtracting 1 and then adding 1 in the index loop makes the first child use the
                // slot's own getNakshatra() value. For example, 3 gives 3, 4, …, 7, 0, 1, 2.
                startIdx = slot.getNakshatra() - 1;
                lengths = periodLengths;
                names = language == 0 ? planetNamesEn : planetNamesSa;
                cycleCount = 8;
                break;
            }
            case 2: {
                // No subtraction here, so the first child is the next index. For example, 3 gives
                // 4, 5, 6, 7, 0, 1, 2, 3.
                startIdx = slot.getNakshatra();
                lengths = periodLengths;
                names = language == 0 ? planetNamesEn : planetNamesSa;
                cycleCount = 8;
                break;
            }
            case 3: {
                startIdx = slot.getNakshatra() - 1;
                // Status 3 uses periodWeights, with day or night labelled names.
                lengths = periodWeights;
                names = language == 0 ? dayPeriodNamesLabeled : nightPeriodNamesLabeled;
                cycleCount = 8;
                break;
            }
            case 4: {
                startIdx = slot.getNakshatra();
                // Twelve equal lengths, so each sign gets one twelfth of the parent.
                lengths = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
                indices = new int[12];
                // Reads scheme, which is left by buildHoraPeriods.
                names = scheme == 0 ? AstroConstants.rashiNamesEn : AstroConstants.rashiNamesSa;
                cycleCount = 12;
                int offset = startIdx;
                // Same direction rule as buildHoraPeriods, but starting one sign away. For
                // example, offset 4 gives 5, 6, …, 4, and offset 2 gives 1, 0, 11, …, 2.
                if (offset == 0 || offset == 4 || offset == 5 || offset == 6
                        || offset == 10 || offset == 11) {
                    for (int i = 0; i < cycleCount; i++) {
                        int index = (offset + i + 1) % cycleCount;
                        indices[i] = index;
                    }
                } else {
                    for (int i = 0; i < cycleCount; i++) {
                        int index = offset - i - 1;
                        if (index < 0) {
                            index += cycleCount;
                        }
                        indices[i] = index;
                    }
                }
                break;
            }
            // Covers status 0, 5, 50 and any unlisted status; case 51 still matches its own value
            // even though it comes after default.
            default: {
                startIdx = slot.getNakshatra() - 1;
                lengths = AstroConstants.dashaDurations;
                names = language == 0 ? AstroConstants.dashaNamesEn : AstroConstants.dashaNamesSa;
                cycleCount = 9;
                break;
            }
            case 51: {
                startIdx = slot.getNakshatra() - 1;
                lengths = grahaDurations;
                names = language == 0 ? grahaNamesEn : grahaNamesSa;
                cycleCount = 9;
                break;
            }
        }

        // For statuses 1/2, 3 and 4 the divisor equals the sum of their table (108, 36, 12). The
        // values for 5, 50 and 51 are never used, because their own formulas replace this one.
        int divisor = 120;
        if (status == 1 || status == 2) {
            divisor = 108;
        } else if (status == 3) {
            divisor = 36;
        } else if (status == 4) {
            divisor = 12;
        } else if (status == 5) {
            divisor = 40;

        } else if (status == 50) {
            divisor = 1;
        } else if (status == 51) {
            divisor = 1;
        }

        DayInfo[] children = new DayInfo[cycleCount];
        long millis = slot.getTimestamp();
        DateTime cur = new DateTime(millis, zone);
        // Status 4 has already filled indices in its case.
        if (status != 4) {
            for (int i = 0; i < cycleCount; i++) {
                // Wraps at the last index of the table, the same way the builders do.
                startIdx = startIdx >= cycleCount - 1 ? 0 : ++startIdx;
                indices[i] = startIdx;
            }
        }
        double dur;

        for (int i = 0; i < cycleCount; ++i) {

            startIdx = indices[i];
            String label;
            DayInfo newPeriod;
            // Copies the parent's lengths and writes this child's length at position level, so the
            // array holds one length for each depth.
            int[] copy = Arrays.copyOf(slot.getDurations(), 5);
            copy[level] = lengths[startIdx];

            // Status 3 joins the plain periodNames, so the HTML-laden display names stay out of
            // the label.
            if (status == 3) {
                label = slot.getNotes() + " - " + periodNames[startIdx];
            } else {
                label = slot.getNotes() + " - " + names[startIdx];
            }


            switch (level) {
                case 1: {
                    newPeriod = new DayInfo(level, millis, names[startIdx], Almanac.dateFormat.print(cur), "", copy, startIdx, slot.getLatitude(), label);
                    // Parent length / divisor × child length × getLatitude(). For example, for
                    // status 4 with a parent length of 6, a child length of 1 and a factor of 320,
                    // the result is 6 / 12 × 1 × 320 = 160 days.
                    dur = (double) ((double) copy[0] / (double) divisor * (double) lengths[startIdx]) * slot.getLatitude();
                    if (status == 5) {
                        // Status 5 stores whole table lengths while its periods are one third of
                        // them, so every stored length here is divided by 3 and then by 40.
                        dur = (double) copy[0] / 3.0 / 40.0 * (lengths[startIdx] / 3.0) * slot.getLatitude();
                    }else if (status == 50) {
                        // Statuses 50 and 51 divide every stored length by 120. With
                        // grahaDurations adding up to 120, the nine status-51 children together
                        // take copy[0] / 120 of the factor, the same as their parent.
                        dur = (copy[0] / 120.0 / 1) * (lengths[startIdx] / 120.0) * slot.getLatitude();
                    }else if (status == 51) {
                        dur = (copy[0] / 120.0 / 1) * (lengths[startIdx] / 120.0) * slot.getLatitude();
                    }
                    cur = cur.plusDays((int) dur).plusMinutes((int) ((dur - (int) dur) * 24.0 * 60.0));
                    newPeriod.setKarana(Almanac.dateFormat.print(cur));
                    break;
                }
                case 2: {
                    newPeriod = new DayInfo(level, millis, names[startIdx], Almanac.dateFormat.print(cur), "", copy, startIdx, slot.getLatitude(), label);
                    // Level 2 multiplies in the parent's own sub-length too. For example, for
                    // status 4 with 6, 1 and a child length of 1 at 320, the result is 6 / 12 × 1
                    // / 12 × 320 ≈ 13.3 days, which is 13 days plus about 480 minutes.
                    dur = (double) ((double) copy[0] / (double) divisor * (double) ((double) copy[1] / (double) divisor * (double) lengths[startIdx])) * slot.getLatitude();
                    if (status == 5) {
                        dur = (double) copy[0] / 3.0 / 40.0 * (copy[1] / 3.0 / 40.0) * (lengths[startIdx] / 3.0) * slot.getLatitude();
                    }else if (status == 50) {
                        dur = (copy[0] / 120.0 / 1) * (copy[1] / 120.0 / 1) * (lengths[startIdx] / 120.0) * slot.getLatitude();
                    }else if (status == 51) {
                        dur = (copy[0] / 120.0 / 1) * (copy[1] / 120.0 / 1) * (lengths[startIdx] / 120.0) * slot.getLatitude();
                    }
                    cur = cur.plusDays((int) dur).plusMinutes((int) ((dur - (int) dur) * 24.0 * 60.0));
                    newPeriod.setKarana(Almanac.dateFormat.print(cur));
                    break;
                }
                case 3: {
                    // From level 3 on, start and end show date and time, with the first space
                    // replaced by an HTML break and an opening parenthesis, and a closing one
                    // added.
                    newPeriod = new DayInfo(level, millis, names[startIdx], Almanac.dateTimeFormat.print(cur).replaceFirst(" ", " <br> ( ") + " )", "", copy, startIdx, slot.getLatitude(), label);
                    dur = (double) ((double) copy[0] / (double) divisor * (double) ((double) copy[1] / (double) divisor * (double) ((double) copy[2] / (double) divisor * (double) lengths[startIdx]))) * slot.getLatitude();
                    if (status == 5) {
                        dur = (double) copy[0] / 3.0 / 40.0 * (copy[1] / 3.0 / 40.0) * (copy[2] / 3.0 / 40.0) * (lengths[startIdx] / 3.0) * slot.getLatitude();
                    }else if (status == 50) {
                        dur = (copy[0] / 120.0 / 1) * (copy[1] / 120.0 / 1) * (copy[2] / 120.0 / 1) * (lengths[startIdx] / 120.0) * slot.getLatitude();
                    }else if (status == 51) {
                        dur = (copy[0] / 120.0 / 1) * (copy[1] / 120.0 / 1) * (copy[2] / 120.0 / 1) * (lengths[startIdx] / 120.0) * slot.getLatitude();
                    }
                    cur = cur.plusDays((int) dur).plusMinutes((int) ((dur - (int) dur) * 24.0 * 60.0));
                    newPeriod.setKarana(Almanac.dateTimeFormat.print(cur).replaceFirst(" ", " <br> ( ") + " )");
                    break;
                }

                case 4: {
                    newPeriod = new DayInfo(level, millis, names[startIdx], Almanac.dateTimeFormat.print(cur).replaceFirst(" ", " <br> ( ") + " )", "", copy, startIdx, slot.getLatitude(), label);
                    dur = (double) ((double) copy[0] / (double) divisor * (double) ((double) copy[1] / (double) divisor * (double) ((double) copy[2] / (double) divisor * (double) ((double) copy[3] / (double) divisor * (double) lengths[startIdx])))) * slot.getLatitude();
                    if (status == 5) {
                        dur = (double) copy[0] / 3.0 / 40.0 * (copy[1] / 3.0 / 40.0) * (copy[2] / 3.0 / 40.0) * (copy[3] / 3.0 / 40.0) * (lengths[startIdx] / 3.0) * slot.getLatitude();
                    }else if (status == 50) {
                        dur = (copy[0] / 120.0 / 1) * (copy[1] / 120.0 / 1) * (copy[2] / 120.0 / 1) * (copy[3] / 120.0 / 1) * (lengths[startIdx] / 120.0) * slot.getLatitude();
                    }else if (status == 51) {
                        dur = (copy[0] / 120.0 / 1) * (copy[1] / 120.0 / 1) * (copy[2] / 120.0 / 1) * ( copy[3] / 120.0 / 1) * (lengths[startIdx] / 120.0) * slot.getLatitude();
                    }
                    cur = cur.plusDays((int) dur).plusMinutes((int) ((dur - (int) dur) * 24.0 * 60.0));
                    newPeriod.setKarana(Almanac.dateTimeFormat.print(cur).replaceFirst(" ", " <br> ( ") + " )");
                    break;
                }

                default:
                    newPeriod = null;
                    break;
            }

            // Children take the parent's status and zone, so they can be split again with the same
            // rules.
            children[i] = newPeriod;
            children[i].setStatus(slot.getStatus());
            children[i].setZone(zone);

            // Each child's end becomes the next child's start.
            millis = cur.getMillis();
        }

        return children;
    }


    /**
     * Counts the bodies that share the sign of bodies[idx]. It skips a body whose getType() equals
     * idx, or is 0, 10, 11, 12 or 13.
     */
    public static int countMatchingPlanets(PanchangaData[] bodies, int idx) {
        int idxSign = bodies[idx].getIndex();
        int count = 0;
        for (PanchangaData planet : bodies) {
            int type = planet.getType();

            if (type == idx || type == 0 || type == 13 || type == 10 || type == 11 || type == 12 || idxSign != planet.getIndex()) {
                continue;
            }
            ++count;
        }
        return count;
    }

    /**
     * Builds nine periods from the dasha tables, starting at count % 9 and moving the first start
     * back by the share used up. Every entry gets status 0.
     */
    public static DayInfo[] buildNinefoldPeriods(PanchangaData planet, long millis, CalcSettings settings) {
        // Writes into the caller's settings in the same way buildPeriods does, so a direct call
        // gets the same factor.
        if (settings.getLunarMonth() == -1) {
            settings.setAyanamsa(320.0);
        }

        if (settings.getLanguageId() == -1) {
            settings.setAyanamsa(320.0);
        }

        double ay = settings.getAyanamsa();

        DateTimeZone zone = settings.getTimeZone();
        int planetIdx = planet.getCount() % 9;
        DayInfo[] result = new DayInfo[9];

        // Stores the name choice for subdividePeriods to use later.
        language = settings.getMonthLength();
        int span = AstroConstants.dashaDurations[planetIdx];
        String[] names = language == 0 ? AstroConstants.dashaNamesEn : AstroConstants.dashaNamesSa;

        // The used-up share is rem / 800. For example, count 3 with getWeight() 45 gives 2700 −
        // 2400 = 300, so 0.375 of the first period is taken off its start.
        double rem = planet.getWeight() * 60.0 - (double) planet.getCount() * 40.0 * 20.0;
        long startMillis = (long) ((double) millis - rem / 800.0 * ((double) span * ay * 24.0 * 60.0) * 60.0 * 1000.0);

        String label;

        DateTime cur = new DateTime(startMillis, zone);
        int length;
        --planetIdx;
        // Starts at the chosen index and wraps after 8, so each of the nine indices appears once.
        for (int i = 0; i < 9; ++i) {
            planetIdx = planetIdx >= 8 ? 0 : ++planetIdx;

            length = AstroConstants.dashaDurations[planetIdx];
            label = names[planetIdx];

            result[i] = new DayInfo(0, startMillis, label, Almanac.dateFormat.print(cur), "", new int[]{length, 0, 0, 0, 0}, planetIdx, ay, names[planetIdx]);

            double dur = ((double) length * ay);
            cur = cur.plusDays((int) dur).plusMinutes((int) ((dur - (int) dur) * 24.0 * 60.0));

            result[i].setKarana(Almanac.dateFormat.print(cur));

            // Status 0 makes subdividePeriods use the dasha tables with divisor 120.
            result[i].setStatus(0);
            result[i].setZone(zone);
            startMillis = cur.getMillis();

        }
        return result;
    }

    /**
     * Same as buildNinefoldPeriods, but the starting index is moved forward by offset. Only
     * getLunarMonth() is checked here before the factor is read.
     */
    private static DayInfo[] buildNinefoldPeriodsOffset(PanchangaData planet, long millis, CalcSettings settings, int offset) {
        if (settings.getLunarMonth() == -1) {
            settings.setAyanamsa(320.0);
        }

        DateTimeZone zone = settings.getTimeZone();
        language = settings.getMonthLength();
        double ay = settings.getAyanamsa();
        // For example, count 2 with offset 4 gives (2 + 4 − 1) % 9 = 5.
        int planetIdx = (planet.getCount() + offset - 1 ) % 9;
        DayInfo[] result = new DayInfo[9];
        int span = AstroConstants.dashaDurations[planetIdx];
        String[] names = language == 0 ? AstroConstants.dashaNamesEn : AstroConstants.dashaNamesSa;
        // The used-up share still comes from the unshifted count, while span uses the shifted
        // index.
        double rem = planet.getWeight() * 60.0 - (double) planet.getCount() * 40.0 * 20.0;
        long startMillis = (long) ((double) millis - rem / 800.0 * ((double) span * ay * 24.0 * 60.0) * 60.0 * 1000.0);
        DateTime cur = new DateTime(startMillis, zone);

        --planetIdx;
        for (int i = 0; i < 9; ++i) {
            planetIdx = planetIdx >= 8 ? 0 : ++planetIdx;
            int length = AstroConstants.dashaDurations[planetIdx];
            result[i] = new DayInfo(0, startMillis, names[planetIdx], Almanac.dateFormat.print(cur), "", new int[]{length, 0, 0, 0, 0}, planetIdx, ay, names[planetIdx]);
            double dur = ((double) length * ay);
            cur = cur.plusDays((int) dur).plusMinutes((int) ((dur - (int) dur) * 24.0 * 60.0));
            result[i].setKarana(Almanac.dateFormat.print(cur));
            result[i].setStatus(0);
            result[i].setZone(zone);
            startMillis = cur.getMillis();
        }
        return result;
    }

    /**
     * Nine dasha periods, each lasting its table value / 120 of the day factor, marked with status
     * 50.
     */
    public static DayInfo[] buildFractionalPeriods(PanchangaData planet, long millis, CalcSettings settings) {
        if (settings.getLunarMonth() == -1) {
            settings.setAyanamsa(320.0);
        }

        DateTimeZone zone = settings.getTimeZone();
        language = settings.getMonthLength();
        double ay = settings.getAyanamsa();

        int planetIdx = planet.getCount() % 9;
        DayInfo[] result = new DayInfo[9];
        // The first period's span is scaled down by 120 too, so the back-dating matches the
        // shorter lengths.
        double span = (double) AstroConstants.dashaDurations[planetIdx] / 120.0;
        String[] names = language == 0 ? AstroConstants.dashaNamesEn : AstroConstants.dashaNamesSa;
        double rem = planet.getWeight() * 60.0 - (double) planet.getCount() * 40.0 * 20.0;
        long startMillis = (long) ((double) millis - rem / 800.0 * ((double) span * ay * 24.0 * 60.0) * 60.0 * 1000.0);
        DateTime cur = new DateTime(startMillis, zone);

        --planetIdx;
        for (int i = 0; i < 9; ++i) {
            planetIdx = planetIdx >= 8 ? 0 : ++planetIdx;
            double length = (double) AstroConstants.dashaDurations[planetIdx] / 120.0;
            // The durations array keeps the whole table value, which is why status 50 subdivision
            // divides it by 120 again.
            result[i] = new DayInfo(0, startMillis, names[planetIdx], Almanac.dateFormat.print(cur), "", new int[]{AstroConstants.dashaDurations[planetIdx], 0, 0, 0, 0}, planetIdx, ay, names[planetIdx]);
            double dur = (length * ay);
            cur = cur.plusDays((int) dur).plusMinutes((int) ((dur - (int) dur) * 24.0 * 60.0));
            result[i].setKarana(Almanac.dateFormat.print(cur));
            result[i].setStatus(50);
            result[i].setZone(zone);
            startMillis = cur.getMillis();

        }
        return result;
    }


    /**
     * Builds nine periods from grahaDurations, starting exactly at millis with nothing moved back,
     * and marks them with status 51.
     */
    public static DayInfo[] buildGrahaPeriods(PanchangaData planet, long millis, int daySign, CalcSettings settings) {
        DateTimeZone zone = settings.getTimeZone();
        language = settings.getMonthLength();


        // A fixed factor is used here in place of settings.getAyanamsa().
        double ay = 365.24219;

        DateTime cur =new DateTime(millis, zone);

        // Gives (daySign + count − 2) mod 9 for sums down to −9. For example, daySign 0 and count
        // 1 give −1, which becomes 8, so the first period is grahaDurations[8] = 20, about 60.87
        // days.
        int planetIdx = ((daySign + planet.getCount() - 2) < 0 ? (daySign + planet.getCount() + 7) : (daySign + planet.getCount() - 2)) % 9;
        DayInfo[] result = new DayInfo[9];
        String[] names = language == 0 ? grahaNamesEn : grahaNamesSa;

        --planetIdx;
        for (int i = 0; i < 9; ++i) {
            planetIdx = planetIdx >= 8 ? 0 : ++planetIdx;
            // Each length is its table share of 120 times the fixed factor.
            double length = (double) grahaDurations[planetIdx] / 120.0;
            result[i] = new DayInfo(0, millis, names[planetIdx], Almanac.dateFormat.print(cur), "", new int[]{grahaDurations[planetIdx], 0, 0, 0, 0}, planetIdx, ay, names[planetIdx]);
            double dur = (length * ay);
            cur = cur.plusDays((int) dur).plusMinutes((int) ((dur - (int) dur) * 24.0 * 60.0));
            result[i].setKarana(Almanac.dateFormat.print(cur));
            result[i].setStatus(51);
            result[i].setZone(zone);
            millis = cur.getMillis();

        }
        return result;
    }

    /**
     * Builds 27 periods, the nine dasha indices three times, each one third of its table length.
     * Every entry gets status 5.
     */
    private static DayInfo[] buildTriplePeriods(PanchangaData planet, long millis, CalcSettings settings) {
        if (settings.getLunarMonth() == -1) {
            settings.setAyanamsa(320.0);
        }

        // Starts one below the count, because it is increased before each use.
        int tripleIdx = planet.getCount() - 1;

        DateTimeZone zone = settings.getTimeZone();
        language = settings.getMonthLength();
        double ay = settings.getAyanamsa();
        int planetIdx = planet.getCount() % 9;
        DayInfo[] result = new DayInfo[27];
        // The back-dating span uses the same one-third length.
        double span = (double) AstroConstants.dashaDurations[planetIdx] / 3.0;
        String[] names = language == 0 ? AstroConstants.dashaNamesEn : AstroConstants.dashaNamesSa;
        double rem = planet.getWeight() * 60.0 - (double) planet.getCount() * 40.0 * 20.0;
        long startMillis = (long) ((double) millis - rem / 800.0 * ((double) span * ay * 24.0 * 60.0) * 60.0 * 1000.0);
        DateTime cur = new DateTime(startMillis, zone);

        --planetIdx;
        for (int i = 0; i < 27; ++i) {
            planetIdx = planetIdx >= 8 ? 0 : ++planetIdx;

            ++tripleIdx;
            // The label adds the name from a 27-entry table that moves forward with each period.
            // For example, count 26 gives entry 26 first, then 27 % 27 = 0.
            String label = names[planetIdx] + " <br> (" + AstroConstants.nakshatraNames[tripleIdx % 27] + ")";
            double length = (double) AstroConstants.dashaDurations[planetIdx] / 3.0;
            // Stores the whole table length; the status-5 formulas in subdividePeriods divide it
            // by 3.
            result[i] = new DayInfo(0, startMillis, label, Almanac.dateFormat.print(cur), "", new int[]{AstroConstants.dashaDurations[planetIdx], 0, 0, 0, 0}, planetIdx, ay, names[planetIdx]);
            double dur = (length * ay);
            cur = cur.plusDays((int) dur).plusMinutes((int) ((dur - (int) dur) * 24.0 * 60.0));
            result[i].setKarana(Almanac.dateFormat.print(cur));
            result[i].setStatus(5);
            result[i].setZone(zone);
            startMillis = cur.getMillis();

        }
        return result;
    }

    /**
     * Builds 24 periods, three rounds of the eight periodWeights, from the body's count. It uses
     * the settings factor as given and marks entries with status 3.
     */
    private static DayInfo[] buildMixedPeriods(PanchangaData planet, long millis, CalcSettings settings) {
        language = settings.getMonthLength();
        double ay = settings.getAyanamsa();

        DateTimeZone zone = settings.getTimeZone();
        int planetIdx;
        int nakIdx = planet.getCount();
        DayInfo[] result = new DayInfo[24];
        // For counts 0–26 this works out to (count + 3) % 8. For example, count 0 gives 3, so the
        // first length is 4, and count 5 gives 0.
        planetIdx = nakIdx + 1 != 6 && nakIdx + 1 != 14 && nakIdx + 1 != 22 ? (nakIdx + 1 != 7 && nakIdx + 1 != 15 && nakIdx + 1 != 23 ? (nakIdx + 1 != 8 && nakIdx + 1 != 16 && nakIdx + 1 != 24 ? (nakIdx + 1 != 1 && nakIdx + 1 != 9 && nakIdx + 1 != 17 && nakIdx + 1 != 25 ? (nakIdx + 1 != 2 && nakIdx + 1 != 10 && nakIdx + 1 != 18 && nakIdx + 1 != 26 ? (nakIdx + 1 != 3 && nakIdx + 1 != 11 && nakIdx + 1 != 19 && nakIdx + 1 != 27 ? (nakIdx + 1 != 4 && nakIdx + 1 != 12 && nakIdx + 1 != 20 ? (nakIdx + 1 != 5 && nakIdx + 1 != 13 && nakIdx + 1 != 21 ? nakIdx + 1 : 7) : 6) : 5) : 4) : 3) : 2) : 1) : 0;
        int length = periodWeights[planetIdx];
        String[] names = language == 0 ? dayPeriodNamesLabeled : nightPeriodNamesLabeled;
        double rem = planet.getWeight() * 60.0 - (double) planet.getCount() * 40.0 * 20.0;
        // The back-dating span uses the starting weight, periodWeights[planetIdx].
        long startMillis = (long) ((double) millis - rem / 800.0 * ((double) length * ay * 24.0 * 60.0) * 60.0 * 1000.0);
        DateTime cur = new DateTime(startMillis, zone);

        --planetIdx;
        // recycle wraps after 7, and planetIdx keeps it for the next pass.
        for (int i = 0; i < 24; ++i) {
            int recycle = planetIdx;
            recycle = recycle >= 7 ? 0 : ++recycle;
            recycle %= 8;
            length = periodWeights[recycle];

            // The display name is the labelled form, while the notes take the plain name.
            result[i] = new DayInfo(0, startMillis, names[recycle], Almanac.dateFormat.print(cur), "", new int[]{length, 0, 0, 0, 0}, recycle, ay, periodNames[recycle]);
            double dur = ((double) length * ay);
            cur = cur.plusDays((int) dur).plusMinutes((int) ((dur - (int) dur) * 24.0 * 60.0));
            result[i].setKarana(Almanac.dateFormat.print(cur));
            result[i].setStatus(3);
            result[i].setZone(zone);
            startMillis = cur.getMillis();
            planetIdx = recycle;
        }
        return result;
    }

    /**
     * Package-name check of AstroHelpers.checkPackageValidity: the lower-case package name must
     * carry the app's own name part, the one its preference file is named after.
     */
    public static boolean matchesPackageName(String packageName) {
        // The text may appear anywhere in the name and must match in case, so a longer name that
        // holds it also passes.
        return packageName.contains("vedicastrology");
    }

    /**
     * Key check of ReadingGenerator.validate: the key (the lower-case package name) must end in
     * the app's own name part.
     */
    public static boolean isValidKey(String key) {
        // A case-sensitive suffix match.
        return key.endsWith("vedicastrology");
    }

    /**
     * True when name ends with "isha" in exactly this case; a null name throws
     * NullPointerException.
     */
    public static boolean isIshaName(String name) {
        return name.endsWith("isha");
    }

}
