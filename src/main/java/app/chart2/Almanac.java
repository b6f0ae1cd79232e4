/*
 * Static chart helpers turn position records into divisional placements, house spans, per-sign
 * HTML label text, equal time-period lists, day numbers and point tables. buildChartLabels runs
 * each entry through computePlanetPosition. buildDetailedChart derives house spans, using
 * computeCuspDegrees outside modes 0 and 1, and packs them into a RecordData whose starts and
 * counts formatMixedLines and formatHouseLines later read. Each format method filters entries,
 * orders them by weight with sortByValueAsc and appends labels to a twelve-slot array indexed by
 * sign. populateTables fills five tables on a Lanvomex using minOf3, countPlanetsPerSign and
 * reducePair. Shared state is limited to static formatters and a numeral array that no method
 * writes.
 */
package app.chart2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.astro.DeltaT;
import app.astro.util.AstroHelpers;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.MutableDateTime;
import org.joda.time.base.BaseDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import lanvomex.ArrayBundle;
import lanvomex.DashaPeriod;
import lanvomex.Nutation;
import lanvomex.Lanvomex;
import lanvomex.Panchanga;
import lanvomex.RecordData;
import lanvomex.TaraCalculator;

/**
 * Holds only static fields and methods, so nothing here needs an instance.
 */
public abstract class Almanac {
	/**
	 * Joda formatters are immutable and thread-safe, so one shared instance serves every caller;
	 * Locale.US keeps month abbreviations and AM/PM text in English whatever the default locale
	 * is.
	 */
	public static final DateTimeFormatter dateFormat = DateTimeFormat
            .forPattern("dd-MMM-yyyy").withLocale(Locale.US);

	public static final DateTimeFormatter dateTimeFormat = DateTimeFormat
            .forPattern("dd-MMM-yyyy hh:mm a").withLocale(Locale.US);
	
	static final DateTimeFormatter dateTimeSecFormat = DateTimeFormat
            .forPattern("dd-MMM-yyyy hh:mm:ss a").withLocale(Locale.US);
	
	/**
	 * Twelve-hour clock with seconds; hh runs 01 to 12, so the trailing AM or PM field is what
	 * tells morning from evening.
	 */
	public static final DateTimeFormatter timeSecFormat = DateTimeFormat
            .forPattern("hh:mm:ss a").withLocale(Locale.US);
	
	/**
	 * Every period builder and buildHoraTable print each slot's start and end with this pattern,
	 * joined by " - ".
	 */
	public static final DateTimeFormatter timeFormat = DateTimeFormat
            .forPattern("hh:mm a").withLocale(Locale.US);
	
	/**
	 * Prints the two-digit day of month followed by the short weekday name in parentheses.
	 */
	static final DateTimeFormatter weekdayFormat = DateTimeFormat
            .forPattern("dd (EEE)").withLocale(Locale.US);
	
	/**
	 * formatMixedLines and formatHouseLines read this at key minus 20 for keys 21 to 31, so those
	 * callers show II through XII.
	 */
	private static final String ROMAN_NUMERALS[] = {
		"I",
		"II",
		"III",
		"IV",
		"V",
		"VI",
		"VII",
		"VIII",
		"IX",
		"X",
		"XI",
		"XII"
	};
	
	/**
	 * Sets two cells of row i+1 in s from the per-sign counts j and the values ai[i]. If both
	 * signs k and l have a count, both keep their s1 text. If both values are nonzero and exactly
	 * one sign has a count, that sign keeps its text and the other copies it when the counted
	 * sign's value is smaller, else gets "0". If neither has a count, equal values give "0" twice
	 * and unequal values give their minimum twice. A zero value copies both unchanged. Example: no
	 * counts, values 3 and 5 give "3" and "3".
	 */
	private static void reducePair(String s[][], int i, String s1[][], int j[], int ai[][], int k, int l) {
        // Row and column zero of the string tables hold headers, so every index into s and s1 is
        // shifted by one while ai and j stay zero-based.
        byte byte0 = 1;
        if (j[k] != 0 && j[l] != 0) {
            s[i + byte0][k + byte0] = s1[i + byte0][k + byte0];
            s[i + byte0][l + byte0] = s1[i + byte0][l + byte0];
        } else if (ai[i][k] != 0 && ai[i][l] != 0) {
            if (j[k] != 0 || j[l] != 0) {
                if (j[k] != 0) {
                    if (ai[i][k] < ai[i][l]) {
                        s[i + byte0][k + byte0] = s1[i + byte0][k + byte0];
                        s[i + byte0][l + byte0] = s1[i + byte0][k + byte0];
                    } else {
                        s[i + byte0][k + byte0] = s1[i + byte0][k + byte0];
                        s[i + byte0][l + byte0] = "0";
                    }
                } else if (ai[i][l] < ai[i][k]) {
                    s[i + byte0][k + byte0] = s1[i + byte0][l + byte0];
                    s[i + byte0][l + byte0] = s1[i + byte0][l + byte0];
                } else {
                    s[i + byte0][k + byte0] = "0";
                    s[i + byte0][l + byte0] = s1[i + byte0][l + byte0];
                }
            } else if (ai[i][k] == ai[i][l]) {
                s[i + byte0][k + byte0] = "0";
                s[i + byte0][l + byte0] = "0";
            } else {
                s[i + byte0][k + byte0] = String.valueOf(Math.min(ai[i][k], ai[i][l]));
                s[i + byte0][l + byte0] = s[i + byte0][k + byte0];
            }
        } else {
            s[i + byte0][k + byte0] = s1[i + byte0][k + byte0];
            s[i + byte0][l + byte0] = s1[i + byte0][l + byte0];
        }
    }

    /**
     * Returns a new LinkedHashMap that iterates the entries in ascending value order; the input
     * map is not changed. Values must be mutually Comparable, so a null or mixed-type value throws
     * during the sort. Collections.sort is stable, so entries with equal values keep the order in
     * which the source map iterated them, and for a HashMap that order is undefined.
     */
    public static Map sortByValueAsc(Map map) {
        List list = new LinkedList(map.entrySet());
        Collections.sort(list, new Comparator() {
            public int compareEntries(
                    java.util.Map.Entry entry, java.util.Map.Entry entry1) {
                return ((Comparable) entry.getValue())
                        .compareTo(entry1.getValue());
            }

            public int compare(Object obj, Object obj1) {
                return compareEntries((java.util.Map.Entry) obj,
                        (java.util.Map.Entry) obj1);
            }

        });
        Map map1 = new LinkedHashMap();
        java.util.Map.Entry entry;
        // The body assigns entry and the update clause then puts it, so each entry is put right
        // after it is read; inserting in sorted order is what makes the LinkedHashMap iterate
        // sorted.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); map1
                .put(entry.getKey(), entry.getValue()))
            entry = (java.util.Map.Entry) iterator.next();

        return map1;
    }

    /**
     * Plain alias for ascending order.
     */
    public static Map sortByValue(Map map) {
        return sortByValueAsc(map);
    }

    /**
     * Same as sortByValueAsc except the comparison runs on the swapped pair, so the largest value
     * comes first; ties again keep the source order.
     */
    public static Map sortByValueDesc(Map map) {
        List list = new LinkedList(map.entrySet());
        Collections.sort(list, new Comparator() {
            public int compareEntries(
                    java.util.Map.Entry entry, java.util.Map.Entry entry1) {
                // Comparing the second entry's value against the first reverses the order.
                return ((Comparable) entry1.getValue())
                        .compareTo(entry.getValue());
            }

            public int compare(Object obj, Object obj1) {
                return compareEntries((java.util.Map.Entry) obj,
                        (java.util.Map.Entry) obj1);
            }

        });
        Map map1 = new LinkedHashMap();
        java.util.Map.Entry entry;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); map1
                .put(entry.getKey(), entry.getValue()))
            entry = (java.util.Map.Entry) iterator.next();

        return map1;
    }
    
	/**
	 * Wraps d once into 0 to 360. Then, if its 30-degree sign number differs from the sign of d1
	 * by more than 3, d moves to the opposite point, and the check runs a second time. The
	 * difference is taken on sign numbers 0 to 11 without going around the circle. Example: d 10
	 * (sign 0) against d1 200 (sign 6) differs by 6, so d becomes 190 (sign 6) and the second
	 * check passes. computeCuspDegrees uses this to keep each cusp near the one before it.
	 */
	private static double adjustDegree(double d, double d1) {
        if (d > 360.0D)
            d -= 360D;
        if (d < 0.0D)
            d += 360D;
        int i = (int) (d1 / 30D);
        if (Math.abs((int) (d / 30D) - i) > 3) {
            d += 180D;
            if (d > 360.0D)
                d -= 360D;
        }
        if (Math.abs((int) (d / 30D) - i) > 3) {
            d += 180D;
            if (d > 360.0D)
                d -= 360D;
        }
        return d;
    }

    /**
     * Unlike normalizeDegrees, loops until the value lies within 0 to 360 inclusive, so exactly 0
     * and exactly 360 are kept as given; 725 becomes 5 after two passes and -30 becomes 330.
     */
    public static double wrapDegrees(double d) {
        for (; d > 360.0D; d -= 360D)
            ;
        for (; d < 0.0D; d += 360D)
            ;
        return d;
    }

    /**
     * Any nonzero selector picks the alternative table; only 0 picks NAME_TABLE.
     */
    public static String[] getNameTable(int i) {
        return i != 0 ? AstroConstants.NAME_TABLE_ALT : AstroConstants.NAME_TABLE;
    }
    
    /**
     * Converts every entry with computePlanetPosition and collects per-sign label HTML. Type 13 is
     * included only when layout 0 gives element 13 a label. A null array or one with fewer than 14
     * entries skips that check.
     */
    public static ArrayBundle buildChartLabels(PanchangaData panchangadata[], int i, CalcSettings calcsettings) {
        // j is 1 when type-13 entries are converted and labelled, and 0 when they are skipped.
        int j = 0;
        // One HTML string per sign, index 0 to 11; a slot stays null when nothing is placed there.
        String as[] = new String[12];
        // Thirteen slots fit an input of 13 entries, or 14 entries with the type-13 entry skipped.
        PanchangaData apanchangadata[] = new PanchangaData[13];
        if (calcsettings.getLayout() == 0 && panchangadata != null && panchangadata.length > 13 && panchangadata[13] != null && panchangadata[13].getLabel() != null) {
            j = 1;
            apanchangadata = new PanchangaData[14];
        }
        // A 15-entry input always leaves type 13 out but gets 14 slots, so the remaining 14 fit
        // when exactly one entry has type 13.
        if (panchangadata != null && panchangadata.length == 15) {
            j = 0;
            apanchangadata = new PanchangaData[14];
        }
        int k = 0;
        if (panchangadata != null) {
            PanchangaData apanchangadata1[] = panchangadata;
            int l = apanchangadata1.length;
            for (int i1 = 0; i1 < l; i1++) {
                PanchangaData panchangadata2 = apanchangadata1[i1];
                // Skipped entries take no slot, so k counts only converted entries and the array
                // stays packed from index 0.
                if (panchangadata2.getType() == 13 && j == 0)
                    continue;
                // Converts the entry into the division chosen by i; the result's index is a sign
                // from 1 to 12.
                PanchangaData panchangadata3 = computePlanetPosition(panchangadata2, i, calcsettings);
                // Turns the 1-based sign into a 0-based one so it can index as and match the other
                // methods, which all use signs 0 to 11.
                panchangadata3.setIndex(panchangadata3.getIndex() - 1);
                apanchangadata[k++] = panchangadata3;
                // Types 10, 11 and 12 are still stored in the result array but get a label only
                // when getAbhijitIndex is nonzero; every other type is always labelled.
                if (panchangadata2.getType() != 10 && panchangadata2.getType() != 11 && panchangadata2.getType() != 12 || calcsettings.getAbhijitIndex() != 0) {
                    int j1 = panchangadata3.getIndex();
                    StringBuilder stringbuilder = new StringBuilder();
                    if (as[j1] != null)
                        if (calcsettings.getYear() == 0 && i != 1) {
                            stringbuilder.append(as[j1]).append("<br>");
                        } else {
                            stringbuilder.append(as[j1]).append(" ");
                        }
                    // Types 0 and 2 are wrapped in a colour chosen by getFormatId. When getYear is
                    // nonzero, the tag is written with ### in place of the space after font, the
                    // same form the spaced format methods use.
                    if (panchangadata2.getType() == 0) {
                        if (calcsettings.getYear() == 0) {
                            if (calcsettings.getFormatId() == 0) {
                                stringbuilder.append("<font color='#031DA7'>");
                            } else {
                                stringbuilder.append("<font color='#76D1FE'>");
                            }
                        } else if (calcsettings.getFormatId() == 0) {
                            stringbuilder.append("<font###color='#031DA7'>");
                        } else {
                            stringbuilder.append("<font###color='#76D1FE'>");
                        }
                    } else if (panchangadata2.getType() == 2)
                        if (calcsettings.getYear() == 0) {
                            if (calcsettings.getFormatId() == 0) {
                                stringbuilder.append("<font color='#028802'>");
                            } else {
                                stringbuilder.append("<font color='#76D1FE'>");
                            }
                        } else if (calcsettings.getFormatId() == 0) {
                            stringbuilder.append("<font###color='#028802'>");
                        } else {
                            stringbuilder.append("<font###color='#76D1FE'>");
                        }
                    // getMonthLength picks between the two name tables, indexed by the entry's
                    // type.
                    if (calcsettings.getMonthLength() == 0) {
                        stringbuilder.append(AstroConstants.PLANET_NAMES[panchangadata2.getType()]);
                    } else {
                        stringbuilder.append(AstroConstants.PLANET_NAMES_ALT[panchangadata2.getType()]);
                    }
                    // An enabled entry is marked (R) right after its name.
                    if (panchangadata2.isEnabled()) {
                        stringbuilder.append("(R)");
                    }
                    // For i equal to 1 no title is added. Otherwise getYear 0 appends the full
                    // title, and any other year setting appends the part before the first colon
                    // with spaces removed, so a title such as " 5:12:00" becomes "5". A title
                    // without a colon would make substring throw.
                    if (i != 1) {
                        if (calcsettings.getYear() == 0) {
                            stringbuilder.append(" ").append(panchangadata3.getTitle());
                        } else {
                            String s = panchangadata3.getTitle();
                            String s1 = s.substring(0, s.indexOf(":"));
                            stringbuilder.append(",").append(s1.replaceAll(" ", ""));
                        }
                    }
                    // Closes the font tag only for the types that opened one above.
                    if (panchangadata2.getType() == 0 || panchangadata2.getType() == 2) {
                        stringbuilder.append("</font>");
                    }
                    as[j1] = stringbuilder.toString();
                }
            }

        }
        // Pairs the converted entries with the per-sign labels; when fewer entries are converted
        // than there are slots, the trailing slots stay null.
        return new ArrayBundle(apanchangadata, as);
    }

    /**
     * Maps a longitude (the entry's weight, 0 to 360) into one of 19 division schemes chosen by i.
     * It finds the 1-based sign j and the degrees d1 inside it, then each case sets d2 to d1 times
     * the scheme's factor and i1 to a 1-based target sign. The returned entry carries that sign, a
     * degree moved into it, a segment index and formatted text. Example with i 1 and weight 45: j
     * is 2, d1 is just over 15, the even sign past 15 degrees gives i1 5, and d2 ends at
     * 120.000002.
     */
    public static PanchangaData computePlanetPosition(PanchangaData panchangadata, int i, CalcSettings calcsettings) {
        double d = panchangadata.getWeight();
        // A whole-number weight is nudged up by a millionth so that the round-up below puts
        // boundaries in the next sign: 30 becomes 30.000001 and lands in sign 2, while 30/30 plus
        // 0.999999998 would truncate to sign 1.
        if (d - (double) (int) d < 1.0000000000000001E-07D) {
            d += 1E-006D;
        }
        // Adding 0.999999998 and truncating rounds up any fraction above about 2e-9, giving signs
        // 1 to 12 for 0 to 360; the same round-up picks the part number in each case below.
        int j = (int) (d / 30D + 0.999999998D);
        // A negative weight would give a sign below 1, so it is clamped to the first sign.
        if (j < 1)
            j = 1;
        // Degrees inside the sign, roughly 0 to 30; 45.000001 gives 15.000001.
        double d1 = d - (double) (j - 1) * 30D;
        // Parity and the remainders by 3 and 4 of the sign number choose the starting offset in
        // several cases; sign 2 gives flag false, k 2 and l 2.
        boolean flag = j % 2 == 1;
        int k = j % 3;
        int l = j % 4;
        int i1 = 4;
        double d2 = 0.0D;
        // The same nudge inside the sign keeps a part boundary such as exactly 15 degrees in the
        // later part.
        if (d1 - (double) (int) d1 < 1.0000000000000001E-07D) {
            d1 += 1E-006D;
        }
        // Each case splits the sign into equal or listed parts and counts them with the round-up.
        // The result i1 may exceed 12 here and is wrapped after the switch. Any i outside 0 to 18
        // gives d2 1 and sign 1.
        switch (i) {
        case 0:
            d2 = d1 * 9D;
            // Nine parts of 3°20', counted from sign 1, 10, 7 or 4 when j%4 is 1, 2, 3 or 0.
            // Weight 45 is in sign 2, part 5, giving 14, which wraps to 2.
            i1 = (int) (d1 / 3.3333333333333335D + 0.999999998D);
            if (l == 2) {
                i1 += 9;
            } else if (l == 3) {
                i1 += 6;
            } else if (l == 0) {
                i1 += 3;
            }
            break;

        case 1:
            // Only signs 4 and 5 are possible here. Odd signs take 5 for the first half and even
            // signs take 5 for the second half; otherwise i1 keeps its initial 4.
            d2 = d1 * 2D;
            if (flag) {
                if (d1 <= 15D)
                    i1 = 5;
            } else if (d1 > 15D) {
                i1 = 5;
            }
            break;

        case 2:
            d2 = d1 * 3D;
            // Three parts; part p gives j + 4(p - 1), so sign 2 in its third part gives 10.
            i1 = (int) (d1 / 10D + 0.999999998D) * 4 - 4 + j;
            break;

        case 3:
            d2 = d1 * 4D;
            // Four parts; part p gives j + 3(p - 1).
            i1 = (int) (d1 / 7.5D + 0.999999998D) * 3 - 3 + j;
            break;

        case 4:
            double d10 = d1 * 5D;
            // Five parts of 6 degrees. Odd signs map parts 1 to 5 to signs 1, 11, 9, 3, 7, and
            // even signs to 2, 6, 12, 10, 8; part 1 reaches the final else.
            int j3 = (int) (d1 / 6D + 0.999999998D);
            if (flag) {
                if (j3 == 2) {
                    i1 = 11;
                } else if (j3 == 3) {
                    i1 = 9;
                } else if (j3 == 4) {
                    i1 = 3;
                } else if (j3 == 5) {
                    i1 = 7;
                } else {
                    i1 = 1;
                }
            } else {
                if (j3 == 2) {
                    i1 = 6;
                } else if (j3 == 3) {
                    i1 = 12;
                } else if (j3 == 4) {
                    i1 = 10;
                } else if (j3 == 5) {
                    i1 = 8;
                } else {
                    i1 = 2;
                }
            }
            d2 = d10;
            break;

        case 5:
            d2 = d1 * 6D;
            // Six parts of 5 degrees, counted from sign 1 for odd signs and from sign 7 for even
            // ones.
            i1 = (int) (d1 / 5D + 0.999999998D);
            if (!flag)
                i1 += 6;
            break;

        case 6:
            d2 = d1 * 7D;
            // Seven parts, counted from the sign itself when it is odd and from six signs later
            // when it is even.
            int k1 = (int) (d1 / 4.2857142857142856D + 0.999999998D);
            if (flag) {
                i1 = j + k1 - 1;
            } else {
                i1 = 6 + j + k1 - 1;
            }
            break;

        case 7:
            d2 = d1 * 8D;
            // Eight parts, counted from sign 1, 9 or 5 when j%3 is 1, 2 or 0.
            i1 = (int) (d1 / 3.75D + 0.999999998D);
            if (k == 2) {
                i1 += 8;
            } else if (k == 0) {
                i1 += 4;
            }
            break;

        case 8:
            d2 = d1 * 10D;
            // Ten parts, counted from the sign itself when it is odd and from eight signs later
            // when it is even.
            int l1 = (int) (d1 / 3D + 0.999999998D);
            if (flag) {
                i1 = j + l1 - 1;
            } else {
                i1 = 8 + j + l1 - 1;
            }
            break;

        case 9:
            d2 = d1 * 11D;
            // Starts from 14 minus the sign, with sign 1 giving 13 replaced by 1, then adds the
            // part number less one and wraps once: sign 1 part 1 gives 1, and sign 2 part 1 gives
            // 12.
            int l3 = 14 - j;
            if (l3 > 12)
                l3 = 1;
            l3 += (int) (d1 / 2.7272727272727271D + 0.999999998D);
            i1 = l3 - 1;
            if (i1 > 12)
                i1 -= 12;
            break;

        case 10:
            d2 = d1 * 12D;
            // Twelve parts of 2.5 degrees, counted from the sign itself.
            i1 = j + (int) (d1 / 2.5D + 0.999999998D) - 1;
            break;

        case 11:
            d2 = d1 * 16D;
            // Sixteen parts, counted from sign 1, 5 or 9 when j%3 is 1, 2 or 0; the sum can exceed
            // 12 more than once, which the loop after the switch handles.
            i1 = (int) (d1 / 1.875D + 0.999999998D);
            if (k == 2) {
                i1 += 4;
            } else if (k == 0) {
                i1 += 8;
            }
            break;

        case 12:
            d2 = d1 * 20D;
            // Twenty parts, counted from sign 1, 9 or 5 when j%3 is 1, 2 or 0.
            i1 = (int) (d1 / 1.5D + 0.999999998D);
            if (k == 2) {
                i1 += 8;
            } else if (k == 0) {
                i1 += 4;
            }
            break;

        case 13:
            d2 = d1 * 24D;
            // Twenty-four parts, counted from sign 5 for odd signs and from sign 4 for even ones.
            i1 = (int) (d1 / 1.25D + 0.999999998D);
            if (flag) {
                i1 += 4;
            } else {
                i1 += 3;
            }
            break;

        case 14:
            d2 = d1 * 27D;
            // Twenty-seven parts, counted from sign 1, 4, 7 or 10 when j%4 is 1, 2, 3 or 0.
            i1 = (int) (d1 / 1.1111111111111112D + 0.999999998D);
            if (l == 2) {
                i1 += 3;
            } else if (l == 3) {
                i1 += 6;
            } else if (l == 0) {
                i1 += 9;
            }
            break;

        case 15:
            d2 = d1 * 30D;
            // Unequal ranges, each lower bound inclusive. Odd signs use 0-5, 5-10, 10-18, 18-25
            // and 25-30 for signs 1, 11, 9, 3 and 7. Even signs use 0-5, 5-12, 12-20, 20-25 and
            // 25-30 for signs 2, 6, 12, 10 and 8.
            if (flag) {
                if (d1 < 0.0D || d1 >= 5D) {
                    if (d1 < 5D || d1 >= 10D) {
                        if (d1 < 10D || d1 >= 18D) {
                            if (d1 < 18D || d1 >= 25D) {
                                i1 = 7;
                            } else {
                                i1 = 3;
                            }
                        } else {
                            i1 = 9;
                        }
                    } else {
                        i1 = 11;
                    }
                } else {
                    i1 = 1;
                }
            } else if (d1 < 0.0D || d1 >= 5D) {
                if (d1 < 5D || d1 >= 12D) {
                    if (d1 < 12D || d1 >= 20D) {
                        if (d1 < 20D || d1 >= 25D) {
                            i1 = 8;
                        } else {
                            i1 = 10;
                        }
                    } else {
                        i1 = 12;
                    }
                } else {
                    i1 = 6;
                }
            } else {
                i1 = 2;
            }
            break;

        case 16:
            d2 = d1 * 40D;
            // Forty parts of 0.75 degrees, counted from sign 1 for odd signs and from sign 7 for
            // even ones.
            i1 = (int) (d1 / 0.75D + 0.999999998D);
            if (!flag)
                i1 += 6;
            break;

        case 17:
            d2 = d1 * 45D;
            // Forty-five parts, counted from sign 1, 5 or 9 when j%3 is 1, 2 or 0.
            i1 = (int) (d1 / 0.66666666666666663D + 0.999999998D);
            if (k == 2) {
                i1 += 4;
            } else if (k == 0) {
                i1 += 8;
            }
            break;

        case 18:
            d2 = d1 * 60D;
            // Sixty parts of half a degree, counted from the sign itself.
            i1 = j + (int) (d1 / 0.5D + 0.999999998D) - 1;
            break;

        default:
            d2 = 1.0D;
            i1 = 1;
            break;
        }
        // A getNightDuration of -1 shifts the sign by 3 plus the whole part of the value from
        // AstroHelpers.randomDegree and adds that value to d2. A getLanguageId of -1 does the same
        // again, and both can apply together.
        if (calcsettings.getNightDuration() == -1) {
            i1 += 3;
            double d3 = AstroHelpers.randomDegree();
            d2 += d3;
            i1 += (int) d3;
        }
        if (calcsettings.getLanguageId() == -1) {
            i1 += 3;
            double d4 = AstroHelpers.randomDegree();
            d2 += d4;
            i1 += (int) d4;
        }
        // Repeated subtraction brings any count above 12 into 1 to 12, so 28 becomes 4; a count
        // below 1 is clamped to 1, not wrapped.
        for (; i1 > 12; i1 -= 12)
            ;
        if (i1 < 1)
            i1 = 1;
        // d2 is first brought into 0 to 360. Then only its offset within a 30-degree span is kept
        // and placed in sign i1, so the returned degree lies inside the returned sign.
        d2 = normalizeDegrees(d2);
        d2 = normalizeDegrees(d2 % 30D + (double) (i1 - 1) * 30D);
        // (int)(6*d2/80) counts 13°20' segments, the same index formatDegrees uses for
        // NAKSHATRA_NAMES. The type and enabled flag are carried over from the input.
        return new PanchangaData(panchangadata.getType(), i1, (int) ((6D * d2) / 80D), formatDegrees(d2, 0, 0), panchangadata.isEnabled(), d2);
    }

    /**
     * Builds twelve house spans by mode i and places each labelled entry into a sign slot relative
     * to entry 0's sign. ad1 holds the twelve dividing points and ad the points between them;
     * modes 0 and 1 look up spans in ad, and mode 2 in ad1. For each labelled entry of type 1 to
     * 12, map records how many signs it lies after entry 0's sign. panchangadata[0] must exist,
     * since its weight and getSunrise value seed every mode.
     */
    public static RecordData buildDetailedChart(PanchangaData panchangadata[], int i, CalcSettings calcsettings) {
        int j = 0;
        // Type-13 entries are placed only with layout 0 and a labelled entry 13. Unlike
        // buildChartLabels there is no null check here, so panchangadata must not be null.
        if (calcsettings.getLayout() == 0 && panchangadata.length > 13 && panchangadata[13] != null && panchangadata[13].getLabel() != null)
            j = 1;
        double ad[] = new double[12];
        double ad1[] = new double[12];
        String as[] = new String[12];
        int ai[] = new int[12];
        int ai1[] = new int[12];
        String as1[] = new String[12];
        String as2[] = new String[12];
        // Selects the sign-name table formatDegrees uses for the span texts.
        int k = calcsettings.getSecond();
        // Maps each type to the number of signs counted forward from entry 0's sign.
        Map map = new HashMap();
        double d = panchangadata[0].getWeight();
        double d1 = panchangadata[0].getSunrise();
        double d30 = 0.0D;
        double d31 = 0.0D;
        // Bounds of the house span that wraps past 360 degrees, and that house's index
        double d32 = 330D;
        double d33 = 30D;
        int k1 = 1;
        ad1[0] = d;
        // Mode 0 splits into sixths both the arc from the getSunrise point d1 forward to the
        // weight d and the arc from d1 back to the point opposite d. Even sixths become dividing
        // points in ad1, odd sixths go to ad, and the rest are opposites. Example: d 100 and d1 10
        // give sixths of 15, so ad[10] 25, ad1[10] 40, ad[11] 55, ad1[11] 70, ad[0] 85, and on the
        // other side ad[9] 355, ad1[8] 340, ad[8] 325.
        if (i == 0) {
            ad1[9] = d1;
            double d2 = d - d1;
            // A negative difference means the arc crosses 0 degrees, so a full turn is added
            // before dividing.
            if (d2 < 0.0D)
                d2 += 360D;
            d2 /= 6D;
            ad[10] = normalizeDegrees(d1 + d2);
            ad1[10] = normalizeDegrees(d1 + d2 * 2D);
            ad[11] = normalizeDegrees(d1 + d2 * 3D);
            ad1[11] = normalizeDegrees(d1 + d2 * 4D);
            ad[0] = normalizeDegrees(d1 + d2 * 5D);
            double d3 = normalizeDegrees(d + 180D);
            d2 = d1 - d3;
            if (d2 < 0.0D)
                d2 += 360D;
            d2 /= 6D;
            ad[9] = normalizeDegrees(d1 - d2);
            ad1[8] = normalizeDegrees(d1 - d2 * 2D);
            ad[8] = normalizeDegrees(d1 - d2 * 3D);
            ad1[7] = normalizeDegrees(d1 - d2 * 4D);
            ad[7] = normalizeDegrees(d1 - d2 * 5D);
            // The six remaining points in each array lie half a turn from their counterparts.
            ad[6] = normalizeDegrees(ad[0] + 180D);
            ad[5] = normalizeDegrees(ad[11] + 180D);
            ad[4] = normalizeDegrees(ad[10] + 180D);
            ad[3] = normalizeDegrees(ad[9] + 180D);
            ad[2] = normalizeDegrees(ad[8] + 180D);
            ad[1] = normalizeDegrees(ad[7] + 180D);
            ad1[6] = normalizeDegrees(ad1[0] + 180D);
            ad1[5] = normalizeDegrees(ad1[11] + 180D);
            ad1[4] = normalizeDegrees(ad1[10] + 180D);
            ad1[3] = normalizeDegrees(ad1[9] + 180D);
            ad1[2] = normalizeDegrees(ad1[8] + 180D);
            ad1[1] = normalizeDegrees(ad1[7] + 180D);
        } else if (i == 1) {
            double d4 = d - 15D;
            for (int i1 = 0; i1 < 12; i1++) {
                if (i1 != 0)
                    d4 += 30D;
                if (d4 > 360D)
                    d4 -= 360D;
                if (d4 < 0.0D)
                    d4 += 360D;
                ad[i1] = normalizeDegrees(d4);
            }

            // d itself is advanced here, so after this loop it no longer holds entry 0's weight.
            for (int j1 = 0; j1 < 12; j1++) {
                if (j1 != 0)
                    d += 30D;
                if (d > 360D)
                    d -= 360D;
                if (d < 0.0D)
                    d += 360D;
                ad1[j1] = normalizeDegrees(d);
            }

        } else {
            // This branch runs for every i other than 0 and 1, but the span lookups below use ad1
            // only when i is exactly 2.
            ad1 = computeCuspDegrees(panchangadata[0]);
            for (int i4 = 0; i4 < 12; i4++) {
                int i2 = i4 + 1;
                if (i2 >= 12)
                    i2 = 0;
                d30 = ad1[i2];
                d31 = ad1[i4];
                // Midpoint going forward from one cusp to the next, adding a full turn when the
                // next cusp is smaller; cusps 350 and 20 give 350 + 15 = 365, which is reduced to
                // 5 below.
                double d19 = d31 + (d30 >= d31 ? (d30 - d31) / 2D : (360D - d31 + d30) / 2D);
                ad[i2] = d19;
                if (d19 > 360D)
                    ad[i2] -= 360D;
            }

        }
        for (int j2 = 0; j2 < 12; j2++) {
            // Style 2 text reads degrees:minutes:seconds (sign - segment), and the space before
            // the parenthesis becomes a line break for display. ai and ai1 get the 0-based sign of
            // each point.
            as2[j2] = formatDegrees(ad[j2], 2, k).replace(" (", " <br>(");
            ai[j2] = (int) (Math.abs(ad[j2]) / 30);
            as1[j2] = formatDegrees(ad1[j2], 2, k).replace(" (", " <br>(");
            ai1[j2] = (int) (Math.abs(ad1[j2]) / 30);
        }

        // Finds the first span whose start is larger than its end, which is the span crossing 0
        // degrees; its index and bounds replace the defaults set above.
        for (int k2 = 0; k2 < 12; k2++) {
            int l2 = k2 + 1;
            if (l2 >= 12)
                l2 = 0;
            if (i == 2) {
                d30 = ad1[l2];
                d31 = ad1[k2];
                if (d31 > d30) {
                    k1 = k2;
                    d32 = d31;
                    d33 = d30;
                    break;
                }
                continue;
            }
            d30 = ad[l2];
            d31 = ad[k2];
            if (d31 > d30) {
                k1 = k2;
                d32 = d31;
                d33 = d30;
                break;
            }
        }

        // l3 holds the sign of the type-0 entry. It stays 0 until that entry is met, so entries
        // earlier in the array are counted from sign 0.
        int l3 = 0;
        PanchangaData apanchangadata[] = panchangadata;
        int i3 = apanchangadata.length;
        for (int j3 = 0; j3 < i3; j3++) {
            PanchangaData panchangadata1 = apanchangadata[j3];
            // Type-13 entries are skipped unless enabled above, and unlabelled entries are skipped
            // entirely.
            if (panchangadata1.getType() == 13 && j == 0)
                continue;
            if (panchangadata1.getLabel() == null)
                continue;
            int l1;
            if (panchangadata1.getType() == 0) {
                l1 = panchangadata1.getIndex();
                l3 = l1;
            } else {
                // Looks for the span with start <= weight < end; the span crossing 0 degrees never
                // matches here because its start exceeds its end.
                double d5 = panchangadata1.getWeight();
                int j4 = -1;
                for (int i5 = 0; i5 < 12; i5++) {
                    int j5 = i5 + 1;
                    if (j5 >= 12)
                        j5 = 0;
                    if (i == 2) {
                        d30 = ad1[j5];
                        d31 = ad1[i5];
                        if (d5 < d31 || d5 >= d30)
                            continue;
                        j4 = i5;
                        break;
                    }
                    d30 = ad[j5];
                    d31 = ad[i5];
                    if (d5 < d31 || d5 >= d30)
                        continue;
                    j4 = i5;
                    break;
                }

                // With no match, a weight at or past the crossing span's start, or at or before
                // its end, belongs to that span; otherwise the entry's own index serves as the
                // span.
                if (j4 < 0)
                    if (d5 >= d32 || d5 <= d33)
                        j4 = k1;
                    else
                        j4 = panchangadata1.getIndex();
                // Shifts the span number by entry 0's sign so that span 0 lands on that sign: l3 3
                // and span 2 give slot 5.
                l1 = (j4 + l3) % 12;
                if (l1 < 0)
                    l1 = panchangadata1.getIndex();
                int k3;
                // Forward distance in signs from entry 0's sign: slot 1 with l3 3 gives 12 - 3 + 1
                // = 10, and the same sign gives 0.
                if (l1 != l3)
                    if (l1 > l3)
                        k3 = l1 - l3;
                    else
                        k3 = 12 - l3 + l1;
                else
                    k3 = 0;
                // Recorded before the check below, so types 10 to 12 enter the map even when they
                // get no label.
                if (panchangadata1.getType() < 13 && panchangadata1.getLabel() != null)
                    map.put(panchangadata1.getType(), k3);
            }
            // Types 10 to 12 get no label when getAbhijitIndex is 0.
            if (panchangadata1.getType() == 10 || panchangadata1.getType() == 11 || panchangadata1.getType() == 12) {
                if (calcsettings.getAbhijitIndex() == 0)
                    continue;
            }
            StringBuilder stringbuilder = new StringBuilder();
            // Labels in one sign are joined by a space.
            String s = as[l1];
            if (s != null)
                stringbuilder.append(s).append(" ");
            if (panchangadata1.getType() == 0) {
                if (calcsettings.getYear() == 0) {
                    if (calcsettings.getFormatId() == 0) {
                        stringbuilder.append("<font color='#031DA7'>");
                    } else {
                        stringbuilder.append("<font color='#76D1FE'>");
                    }
                } else if (calcsettings.getFormatId() == 0) {
                    stringbuilder.append("<font###color='#031DA7'>");
                } else {
                    stringbuilder.append("<font###color='#76D1FE'>");
                }
            } else if (panchangadata1.getType() == 2) {
                if (calcsettings.getYear() == 0) {
                    if (calcsettings.getFormatId() == 0) {
                        stringbuilder.append("<font color='#028802'>");
                    } else {
                        stringbuilder.append("<font color='#76D1FE'>");
                    }
                } else if (calcsettings.getFormatId() == 0) {
                    stringbuilder.append("<font###color='#028802'>");
                } else {
                    stringbuilder.append("<font###color='#76D1FE'>");
                }
            } else if (panchangadata1.getType() == 15) {
                if (calcsettings.getYear() == 0) {
                    if (calcsettings.getFormatId() == 0) {
                        stringbuilder.append("<font color='#031DA7'>");
                    } else {
                        stringbuilder.append("<font color='#76D1FE'>");
                    }
                } else if (calcsettings.getFormatId() == 0) {
                    stringbuilder.append("<font###color='#031DA7'>");
                } else {
                    stringbuilder.append("<font###color='#76D1FE'>");
                }
            }
            if (calcsettings.getMonthLength() == 0) {
                stringbuilder.append(AstroConstants.PLANET_NAMES[panchangadata1.getType()]);
            } else {
                stringbuilder.append(AstroConstants.PLANET_NAMES_ALT[panchangadata1.getType()]);
            }
            if (panchangadata1.isEnabled())
                stringbuilder.append("(R)");
            if (panchangadata1.getType() == 0 || panchangadata1.getType() == 2 || panchangadata1.getType() == 15) {
                stringbuilder.append("</font>");
            }
            as[l1] = stringbuilder.toString();
        }

        // Arguments in order: sign labels, signs of ad, signs of ad1, texts of ad, texts of ad1,
        // ad1, ad, and the distance map.
        return new RecordData(as, ai, ai1, as2, as1, ad1, ad, map);
    }

	/**
	 * Splits l to l2 and l2 to l1 (milliseconds) into eight equal parts each and returns sixteen
	 * DashaPeriods, each labelled with a start-end time range. Each half has its own counter,
	 * stored modulo 7 and stepped by one per part. For i 1 to 6, the first half starts at 3, 6, 2,
	 * 5, 1 or 4 and the second at 2, 4, 6, 1, 3 or 5; any other i starts both at 0.
	 */
	static List buildOctavePeriods(long l, long l1, long l2, int i,
            DateTimeZone datetimezone) {
        List list = new ArrayList();
        // Integer division drops the remainder, so the eighth part ends up to 7 ms before l2, and
        // the second half starts where the first ended rather than at l2.
        long l3 = (l2 - l) / 8L;
        long l4 = (l1 - l2) / 8L;
        long l5 = l + l3;
        int j = 0;
        int k = 0;
        if (i == 1) {
            j = 3;
            k = 2;
        } else if (i == 2) {
            j = 6;
            k = 4;
        } else if (i == 3) {
            j = 2;
            k = 6;
        } else if (i == 4) {
            j = 5;
            k = 1;
        } else if (i == 5) {
            j = 1;
            k = 3;
        } else if (i == 6) {
            j = 4;
            k = 5;
        }
        for (int i1 = 0; i1 < 8; i1++) {
            // A DateTime is created only to print the bounds in the given zone; getMillis returns
            // the same instants that went in.
            BaseDateTime mutabledatetime = new DateTime(l, datetimezone);
            BaseDateTime mutabledatetime1 = new DateTime(l5, datetimezone);
            String s = timeFormat.print(mutabledatetime) + " - "
                    + timeFormat.print(mutabledatetime1);
            // Example: i 1 starts at 3, so the first half is numbered 3, 4, 5, 6, 0, 1, 2, 3.
            list.add(new DashaPeriod(s, j % 7, mutabledatetime.getMillis(),
                    mutabledatetime1.getMillis()));
            j++;
            l = l5;
            l5 += l3;
        }

        // l now holds the end of the first half.
        long l6 = l + l4;
        for (int j1 = 0; j1 < 8; j1++) {
            BaseDateTime mutabledatetime2 = new DateTime(l, datetimezone);
            BaseDateTime mutabledatetime3 = new DateTime(l6, datetimezone);
            String s1 = timeFormat.print(mutabledatetime2) + " - "
                    + timeFormat.print(mutabledatetime3);
            list.add(new DashaPeriod(s1, k % 7, mutabledatetime2.getMillis(),
                    mutabledatetime3.getMillis()));
            k++;
            l = l6;
            l6 += l4;
        }

        return list;
    }

    /**
     * Splits the same way as buildOctavePeriods with twelve parts per half, but one counter runs
     * through both halves. With i 1 the counter becomes 3, the first half is numbered 3, 4, 5, 6,
     * 0 and onward, and the second half begins at 15 % 7 = 1. An i outside 1 to 6 is used as
     * given.
     */
    public static List buildDuodecimalPeriods(long l, long l1, long l2,
            int i, DateTimeZone datetimezone) {
        List list = new ArrayList();
        // Each half loses its remainder below 12 ms in the same way.
        long l3 = (l2 - l) / 12L;
        long l4 = (l1 - l2) / 12L;
        long l5 = l + l3;
        if (i == 1)
            i = 3;
        else if (i == 2)
            i = 6;
        else if (i == 3)
            i = 2;
        else if (i == 4)
            i = 5;
        else if (i == 5)
            i = 1;
        else if (i == 6)
            i = 4;
        for (int j = 0; j < 12; j++) {
            BaseDateTime mutabledatetime = new DateTime(l, datetimezone);
            BaseDateTime mutabledatetime1 = new DateTime(l5, datetimezone);
            String s = timeFormat.print(mutabledatetime) + " - "
                    + timeFormat.print(mutabledatetime1);
            list.add(new DashaPeriod(s, i % 7, mutabledatetime.getMillis(),
                    mutabledatetime1.getMillis()));
            i++;
            l = l5;
            l5 += l3;
        }

        long l6 = l + l4;
        for (int k = 0; k < 12; k++) {
            BaseDateTime mutabledatetime2 = new DateTime(l, datetimezone);
            BaseDateTime mutabledatetime3 = new DateTime(l6, datetimezone);
            String s1 = timeFormat.print(mutabledatetime2) + " - "
                    + timeFormat.print(mutabledatetime3);
            list.add(new DashaPeriod(s1, i % 7, mutabledatetime2.getMillis(),
                    mutabledatetime3.getMillis()));
            i++;
            l = l6;
            l6 += l4;
        }

        return list;
    }

    /**
     * Twenty-four equal parts from l to l1, with the same start mapping and a counter taken modulo
     * 7; the last part ends up to 23 ms short of l1.
     */
    public static List buildHourPeriods(long l, long l1, int i,
            DateTimeZone datetimezone) {
        List list = new ArrayList();
        long l2 = (l1 - l) / 24L;
        long l3 = l + l2;
        if (i == 1)
            i = 3;
        else if (i == 2)
            i = 6;
        else if (i == 3)
            i = 2;
        else if (i == 4)
            i = 5;
        else if (i == 5)
            i = 1;
        else if (i == 6)
            i = 4;
        for (int j = 0; j < 24; j++) {
            BaseDateTime mutabledatetime = new DateTime(l, datetimezone);
            BaseDateTime mutabledatetime1 = new DateTime(l3, datetimezone);
            String s = timeFormat.print(mutabledatetime) + " - "
                    + timeFormat.print(mutabledatetime1);
            list.add(new DashaPeriod(s, i % 7, mutabledatetime.getMillis(),
                    mutabledatetime1.getMillis()));
            i++;
            l = l3;
            l3 += l2;
        }

        return list;
    }
    
    /**
     * Integer day number for a day, a 1-based month and a year. Months are counted from March of
     * year -4800, so January and February belong to the previous count year, and results above
     * 2299171 get the extra correction term. Example: day 1, month 1, year 2000 gives l 81598 and
     * l1 2451558, plus 16 - 67 + 38 = -13, so 2451545. The value is whole; julianDayOf adds the
     * time of day.
     */
    public static double julianDay(int i, int j, int k) {
        long l = 12L * (long) (k + 4800) + (long) j - 3L;
        long l1 = (2L * (l % 12L) + 7L + 365L * l) / 12L
                + ((long) i + l / 48L - 32083L);
        if (l1 > 2299171L)
            return l1 + ((l / 4800L - l / 1200L) + 38L);
        else
            return l1;
    }

    /**
     * Day number, plus local clock time less the zone offset (hours and minutes, signed by
     * getZoneSign) expressed in days, less half a day because the day number counts from noon.
     * DeltaT.compute is then added as a day offset. Example: 12:00 at zone +5:30 on the day above
     * gives 2451545 + 6.5/24 - 0.5, about 2451544.7708, before DeltaT.
     */
    public static double julianDayOf(BirthData birthdata) {
        double d_day = julianDay(birthdata.getDay(), birthdata.getMonth(), birthdata.getYear());
        double d_time = (double) birthdata.getHourOfDay()
                + (double) birthdata.getMinute() / 60D + (double) birthdata.getSecond() / 3600D;
        double d_timezone = (double) birthdata.getZoneHours()
                + (double) birthdata.getZoneMinutes() / 60D;
        double d_ut = d_day + (d_time - d_timezone * (double) birthdata.getZoneSign()) / 24D
                - 0.5D;
        d_ut += DeltaT.compute(d_ut);
        return d_ut;
    }

    /**
     * Smallest of three; populateTables uses it to level each group of three signs.
     */
    private static int minOf3(int i, int j, int k) {
        if (i < j)
            return Math.min(i, k);
        else
            return Math.min(j, k);
    }

    /**
     * Counts entries per 0-based sign, leaving out types 0 and 8 to 13; each counted entry's index
     * must lie in 0 to 11.
     */
    private static int[] countPlanetsPerSign(PanchangaData panchangadata[]) {
        int ai[] = new int[12];
        ai[0] = 0;
        ai[1] = 0;
        ai[2] = 0;
        ai[3] = 0;
        ai[4] = 0;
        ai[5] = 0;
        ai[6] = 0;
        ai[7] = 0;
        ai[8] = 0;
        ai[9] = 0;
        ai[10] = 0;
        ai[11] = 0;
        PanchangaData apanchangadata[] = panchangadata;
        int i = apanchangadata.length;
        for (int j = 0; j < i; j++) {
            PanchangaData panchangadata1 = apanchangadata[j];
            int k = panchangadata1.getType();
            if (k == 0 || k == 13 || k == 8 || k == 9 || k == 10 || k == 11
                    || k == 12) {
                continue;
            }
            ai[panchangadata1.getIndex()] += 1;
        }

        return ai;
    }

    // Intermediate cusps are found by iterating on the semi-arc, then kept in their quadrant by adjustDegree
    private static double[] computeCuspDegrees(PanchangaData panchangadata) {
        // The value from getDuration is added to every computed intermediate cusp as an offset.
        double ad[] = new double[12];
        double d = panchangadata.getDuration();
        // Slots 0 and 9 come straight from the entry's weight and getSunrise value; slots 6 and 3
        // are their opposites.
        ad[0] = panchangadata.getWeight();
        ad[9] = panchangadata.getSunrise();
        ad[6] = normalizeDegrees(ad[0] + 180D);
        ad[3] = normalizeDegrees(ad[9] + 180D);
        // Julian centuries since the J2000 epoch, taking getMoonset as a Julian day; they feed the
        // nutation and obliquity calls.
        double d8 = (panchangadata.getMoonset() - 2451545D) / 36525D;
        double ad1[] = Nutation.compute(d8);
        // The obliquity used below is the mean obliquity plus element 1 of the Nutation.compute
        // result.
        double d1 = Nutation.meanObliquity(d8) + ad1[1];
        // Tangent of the getSunset angle; multiplied by the tangent of the obliquity, it gives the
        // factor d3 used in every iteration.
        double d2 = Math.tan(Math.toRadians(panchangadata.getSunset()));
        double d3 = Math.tan(Math.toRadians(d1)) * d2;
        // The result of localSiderealHours, converted from hours to degrees and wrapped once.
        double d4 = localSiderealHours(panchangadata.getMoonset(),
                panchangadata.getMoonrise(), panchangadata.getPrecision()) * 15D;
        if (d4 > 360D)
            d4 -= 360D;
        if (d4 < 0.0D)
            d4 += 360D;
        double d6 = 30D + d4;
        int i = 0;
        double d9 = 0.0D;
        // Fixed-point iteration for slot 10, with at most 20 steps, stopping early when a step
        // returns exactly the previous value. It starts 30 degrees past d4, and each step adds to
        // d4 a third of the arc from acos(-sin(x)·d3).
        while (i < 20) {
            d6 = d4 + Math.toDegrees(Math.acos(-Math.sin(Math.toRadians(d6)) * d3)) / 3D;
            if (d9 == d6)
                break;
            i++;
            d9 = d6;
        }
        // Values above 90 are reduced by 180 so the tangent stays on the branch atan inverts. A
        // negative atan result gets 180 added, placing the point in 0 to 180 before d is added.
        double d10 = Math.toDegrees(Math.atan(Math.tan(Math.toRadians(d6 > 90D ? d6 - 180D : d6))
                / Math.cos(Math.toRadians(d1))));
        ad[10] = normalizeDegrees((d10 < 0.0D ? d10 + 180D : d10) + d);
        // Keeps slot 10 within three signs of slot 9, flipping it half a turn otherwise; slot 4 is
        // its opposite.
        ad[10] = adjustDegree(ad[10], ad[9]);
        ad[4] = normalizeDegrees(ad[10] + 180D);
        double d11 = 60D + d4;
        double d12 = 0.0D;
        int j = 0;
        // Slot 11 uses two thirds of the arc (divisor 1.5), starting 60 degrees past d4, and is
        // then kept near slot 10.
        while (j < 20) {
            d11 = Math.toDegrees(Math.acos(-Math.sin(Math.toRadians(d11)) * d3)) / 1.5D + d4;
            if (d12 == d11)
                break;
            j++;
            d12 = d11;
        }
        double d13 = Math.toDegrees(Math.atan(Math.tan(Math.toRadians(d11 > 90D ? d11 - 180D : d11))
                / Math.cos(Math.toRadians(d1))));
        ad[11] = normalizeDegrees((d13 < 0.0D ? d13 + 180D : d13) + d);
        ad[11] = adjustDegree(ad[11], ad[10]);
        ad[5] = normalizeDegrees(ad[11] + 180D);
        double d14 = 120D + d4;
        double d15 = 0.0D;
        int k = 0;
        // Slot 1 uses the other form, d4 plus 180 minus two thirds of the arc, starting 120
        // degrees past d4, and is kept near slot 0.
        while (k < 20) {
            d14 = d4 + 180D - Math.toDegrees(Math.acos(Math.sin(Math.toRadians(d14)) * d3)) / 1.5D;
            if (d15 == d14)
                break;
            k++;
            d15 = d14;
        }
        double d16 = Math.toDegrees(Math.atan(Math.tan(Math.toRadians(d14 > 90D ? d14 - 180D : d14))
                / Math.cos(Math.toRadians(d1))));
        ad[1] = normalizeDegrees((d16 < 0.0D ? d16 + 180D : d16) + d);
        ad[1] = adjustDegree(ad[1], ad[0]);
        ad[7] = normalizeDegrees(ad[1] + 180D);
        double d17 = 150D + d4;
        double d18 = 0.0D;
        int l = 0;
        // Slot 2 takes one third of the arc in the same form and is kept near slot 1, so slot 1
        // must be computed before it.
        while (l < 20) {
            d17 = d4 + 180D - Math.toDegrees(Math.acos(Math.sin(Math.toRadians(d17)) * d3)) / 3D;
            if (d18 == d17)
                break;
            l++;
            d18 = d17;
        }
        double d19 = Math.toDegrees(Math.atan(Math.tan(Math.toRadians(d17 > 90D ? d17 - 180D : d17))
                / Math.cos(Math.toRadians(d1))));
        ad[2] = normalizeDegrees((d19 < 0.0D ? d19 + 180D : d19) + d);
        ad[2] = adjustDegree(ad[2], ad[1]);
        ad[8] = normalizeDegrees(ad[2] + 180D);
        return ad;
    }

    /**
     * Builds one HTML string per sign, listing the entries in each sign in ascending weight order,
     * separated by line breaks. Entries are keyed by type and read back as panchangadata[type], so
     * each entry must sit at the array index equal to its type; a repeated type keeps only the
     * last entry's weight. Null input returns twelve nulls.
     */
    public static String[] formatSignLines(PanchangaData panchangadata[],
            CalcSettings calcsettings) {
        String as[] = new String[12];
        Map map = new HashMap();
        if (panchangadata != null) {
            PanchangaData apanchangadata[] = panchangadata;
            int i = apanchangadata.length;
            for (int j = 0; j < i; j++) {
                PanchangaData panchangadata1 = apanchangadata[j];
                // Types 10 to 12 need a nonzero getAbhijitIndex, type 13 needs layout 0 and a
                // label, and every kept entry needs a label.
                if ((panchangadata1.getType() != 10
                        && panchangadata1.getType() != 11 && panchangadata1
                        .getType() != 12) || calcsettings.getAbhijitIndex() != 0) {
                    if (panchangadata1.getType() != 13 || (calcsettings.getLayout() == 0 && panchangadata1.getLabel() != null)) {
                        if (panchangadata1.getLabel() != null) {
                            map.put(panchangadata1.getType(), panchangadata1.getWeight());
                        }
                    }
                }
            }
            
            // Sorting by weight before appending is what orders the labels inside each sign.
            Map map1 = sortByValueAsc(map);
            for (java.util.Iterator iterator = map1.entrySet().iterator(); iterator.hasNext();) {
                java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
                int k = ((Integer) entry.getKey()).intValue();
                StringBuilder stringbuilder = new StringBuilder();
                String s = as[panchangadata[k].getIndex()];
                if (s != null) {
                    stringbuilder.append(s).append("<br>");
                }
                if (k == 0) {
                    if (calcsettings.getFormatId() == 0) {
                        stringbuilder.append("<font color='#031DA7'>");
                    } else {
                        stringbuilder.append("<font color='#76D1FE'>");
                    }
                } else if (k == 2) {
                    if (calcsettings.getFormatId() == 0) {
                        stringbuilder.append("<font color='#028802'>");
                    } else {
                        stringbuilder.append("<font color='#76D1FE'>");
                    }
                } else if (k == 15) {
                    if (calcsettings.getFormatId() == 0) {
                        stringbuilder.append("<font color='#031DA7'>");
                    } else {
                        stringbuilder.append("<font color='#76D1FE'>");
                    }
                }
                if (calcsettings.getMonthLength() == 0) {
                    stringbuilder.append(AstroConstants.PLANET_NAMES[k]);
                } else {
                    stringbuilder.append(AstroConstants.PLANET_NAMES_ALT[k]);
                }
                // The suffix is (RC) when the entry is enabled and visible, (R) or (C) when only
                // one holds, and a single space before the title otherwise.
                if (panchangadata[k].isEnabled() && panchangadata[k].isVisible()) {
                    stringbuilder.append("(RC) ");
                } else if (panchangadata[k].isEnabled()) {
                    stringbuilder.append("(R) ");
                } else if (panchangadata[k].isVisible()) {
                    stringbuilder.append("(C) ");
                } else {
                    stringbuilder.append(" ");
                }
                stringbuilder.append(panchangadata[k].getTitle());
                if (k == 0 || k == 2 || k == 15) {
                    stringbuilder.append("</font>");
                }
                as[panchangadata[k].getIndex()] = stringbuilder.toString();
            }

        }
        return as;
    }

    /**
     * Works like formatSignLines, but types 0 and 10 to 13 are always left out. Each label's
     * colour comes from TaraCalculator.isCompatible on the entry's sign, i and type, with one
     * colour pair for true and another for false, chosen by getFormatId. Every label is wrapped in
     * a font tag.
     */
    public static String[] formatPlanetLines(PanchangaData panchangadata[],
            int i, CalcSettings calcsettings) {
        String as[] = new String[12];
        Map map = new HashMap();
        if (panchangadata != null) {
            PanchangaData apanchangadata[] = panchangadata;
            int j = apanchangadata.length;
            for (int k = 0; k < j; k++) {
                PanchangaData panchangadata1 = apanchangadata[k];
                if (panchangadata1.getType() != 10
                        && panchangadata1.getType() != 11
                        && panchangadata1.getType() != 12
                        && panchangadata1.getType() != 0
                        && panchangadata1.getType() != 13) {
                    if (panchangadata1.getLabel() != null) {
                        map.put(panchangadata1.getType(), panchangadata1
                                .getWeight());
                    }
                }
            }
            Map map1 = sortByValueAsc(map);
            for (java.util.Iterator iterator = map1.entrySet().iterator(); iterator
                    .hasNext();) {
                java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
                int l = ((Integer) entry.getKey()).intValue();
                StringBuilder stringbuilder = new StringBuilder();
                String s = as[panchangadata[l].getIndex()];
                if (s != null) {
                    stringbuilder.append(s).append("<br>");
                }
                if (TaraCalculator.isCompatible(panchangadata[l].getIndex(),
                        i, panchangadata[l].getType())) {
                    if (calcsettings.getFormatId() == 0) {
                        stringbuilder.append("<font color='#006400'>");
                    } else {
                        stringbuilder.append("<font color='#76D1FE'>");
                    }
                } else if (calcsettings.getFormatId() == 0) {
                    stringbuilder.append("<font color='#8B0000'>");
                } else {
                    stringbuilder.append("<font color='#FDAE68'>");
                }
                if (calcsettings.getMonthLength() == 0) {
                    stringbuilder.append(AstroConstants.PLANET_NAMES[l]);
                } else {
                    stringbuilder.append(AstroConstants.PLANET_NAMES_ALT[l]);
                }
                if (panchangadata[l].isEnabled() && panchangadata[l].isVisible()) {
                    stringbuilder.append("(RC) ");
                } else if (panchangadata[l].isEnabled()) {
                    stringbuilder.append("(R) ");
                } else if (panchangadata[l].isVisible()) {
                    stringbuilder.append("(C) ");
                } else {
                    stringbuilder.append(" ");
                }
                stringbuilder.append(panchangadata[l].getTitle())
                        .append("</font>");
                as[panchangadata[l].getIndex()] = stringbuilder.toString();
            }

        }
        return as;
    }

    /**
     * Mixes entries and house markers. Entries in signs 0 to 5, and markers whose sign is below 6,
     * are listed in ascending value, and the rest follow in descending value. Types 13 and 15 are
     * excluded, and types 10 to 12 need a nonzero getAbhijitIndex. Markers are keys 21 to 31
     * holding elements 1 to 11 of the record's starts; the matching counts element serves both as
     * the sign slot and to pick the group.
     */
    public static String[] formatMixedLines(PanchangaData panchangadata[],
            RecordData recorddata, CalcSettings calcsettings) {
        String as[] = new String[12];
        Map map = new HashMap();
        Map map1 = new HashMap();
        if (panchangadata != null) {
            PanchangaData apanchangadata[] = panchangadata;
            int i = apanchangadata.length;
            for (int j = 0; j < i; j++) {
                PanchangaData panchangadata1 = apanchangadata[j];
                if ((panchangadata1.getType() != 10
                        && panchangadata1.getType() != 11 && panchangadata1
                        .getType() != 12) || calcsettings.getAbhijitIndex() != 0) {
                    if (panchangadata1.getType() != 13 && panchangadata1.getType() != 15) {
                        if (panchangadata1.getLabel() != null) {
                            if (panchangadata1.getIndex() < 6) {
                                map.put(panchangadata1.getType(),
                                        panchangadata1.getWeight());
                            } else {
                                map1.put(panchangadata1.getType(),
                                        panchangadata1.getWeight());
                            }
                        }
                    }
                }
            }
            double ad[] = recorddata.getStarts();
            int ai[] = recorddata.getCounts();
            // Key minus 20 gives the element, so key 21 reads element 1; keys of 21 and above are
            // treated as markers below.
            for (int k = 21; k < 32; k++) {
                if (ai[k - 20] < 6) {
                    map.put(k, ad[k - 20]);
                } else {
                    map1.put(k, ad[k - 20]);
                }
            }

            Map map2 = sortByValueAsc(map);
            // sortByValueAsc returns a LinkedHashMap, so putAll appends the descending group after
            // the ascending one. The two maps share no keys, so nothing already placed is
            // reordered.
            map2.putAll(sortByValueDesc(map1));
            for (java.util.Iterator iterator = map2.entrySet().iterator(); iterator
                    .hasNext();) {
                java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
                int l = ((Integer) entry.getKey()).intValue();
                StringBuilder stringbuilder = new StringBuilder();
                boolean flag = true;
                int j1;
                // Keys of 21 and above are markers placed at counts[key - 20]; smaller keys are
                // entries placed at their own sign.
                if (l >= 21) {
                    j1 = ai[l - 20];
                    flag = false;
                } else {
                    j1 = panchangadata[l].getIndex();
                }
                String s = as[j1];
                if (s != null) {
                    stringbuilder.append(s).append("<br>");
                }
                if (flag) {
                    if (l == 0) {
                        if (calcsettings.getFormatId() == 0) {
                            stringbuilder.append("<font color='#031DA7'>");
                        } else {
                            stringbuilder.append("<font color='#76D1FE'>");
                        }
                    } else if (l == 2) {
                        if (calcsettings.getFormatId() == 0) {
                            stringbuilder.append("<font color='#028802'>");
                        } else {
                            stringbuilder.append("<font color='#76D1FE'>");
                        }
                    }
                    if (calcsettings.getMonthLength() == 0) {
                        stringbuilder.append(AstroConstants.PLANET_NAMES[l]);
                    } else {
                        stringbuilder.append(AstroConstants.PLANET_NAMES_ALT[l]);
                    }
                    if (panchangadata[l].isEnabled() && panchangadata[l].isVisible()) {
                        stringbuilder.append("(RC) ");
                    } else if (panchangadata[l].isEnabled()) {
                        stringbuilder.append("(R) ");
                    } else if (panchangadata[l].isVisible()) {
                        stringbuilder.append("(C) ");
                    } else {
                        stringbuilder.append(" ");
                    }
                    stringbuilder.append(panchangadata[l].getTitle());
                    if (l == 0 || l == 2) {
                        stringbuilder.append("</font>");
                    }
                } else {
                    // Marker text keeps the formatted start up to the last colon, so a start of
                    // 45.5 reads 15:30, and key 21 shows II 15:30.
                    String s1 = formatDegrees(ad[l - 20], 0, 0);
                    String s2 = s1.substring(0, s1.lastIndexOf(":"));
                    if (calcsettings.getFormatId() == 0) {
                        stringbuilder.append("<font color='#031DA7'>");
                    } else {
                        stringbuilder.append("<font color='#76D1FE'>");
                    }
                    stringbuilder.append(ROMAN_NUMERALS[l - 20]).append(" ")
                            .append(s2);
                    stringbuilder.append("</font>");
                }
                as[j1] = stringbuilder.toString();
            }

        }
        return as;
    }

    /**
     * Same selection and order as formatSignLines, with these changes: labels are joined by
     * spaces, tags use the ### form, flags carry no trailing space, and the title is cut at its
     * first colon and added after a comma with spaces removed, so a title " 5:12:00" adds ",5".
     * Titles must contain a colon.
     */
    public static String[] formatSpacedLines(PanchangaData panchangadata[],
            CalcSettings calcsettings) {
        String as[] = new String[12];
        Map map = new HashMap();
        if (panchangadata != null) {
            PanchangaData apanchangadata[] = panchangadata;
            int i = apanchangadata.length;
            for (int j = 0; j < i; j++) {
                PanchangaData panchangadata1 = apanchangadata[j];
                if ((panchangadata1.getType() != 10
                        && panchangadata1.getType() != 11 && panchangadata1
                        .getType() != 12) || calcsettings.getAbhijitIndex() != 0) {
                    if (panchangadata1.getType() != 13 || (calcsettings.getLayout() == 0 && panchangadata1.getLabel() != null)) {
                        if (panchangadata1.getLabel() != null) {
                            map.put(panchangadata1.getType(), panchangadata1.getWeight());
                        }
                    }
                }
            }
            
            Map map1 = sortByValueAsc(map);
            for (java.util.Iterator iterator = map1.entrySet().iterator(); iterator.hasNext();) {
                
                java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
                int k = ((Integer) entry.getKey()).intValue();
                StringBuilder stringbuilder = new StringBuilder();
                String s = as[panchangadata[k].getIndex()];
                int i1 = k;
                if (s != null) {
                    stringbuilder.append(s).append(" ");
                }
                if (i1 == 0) {
                    if (calcsettings.getFormatId() == 0) {
                        stringbuilder.append("<font###color='#031DA7'>");
                    } else {
                        stringbuilder.append("<font###color='#76D1FE'>");
                    }
                } else if (i1 == 2) {
                    if (calcsettings.getFormatId() == 0) {
                        stringbuilder.append("<font###color='#028802'>");
                    } else {
                        stringbuilder.append("<font###color='#76D1FE'>");
                    }
                } else if (k == 15) {
                    if (calcsettings.getFormatId() == 0) {
                        stringbuilder.append("<font###color='#031DA7'>");
                    } else {
                        stringbuilder.append("<font###color='#76D1FE'>");
                    }
                }
                if (calcsettings.getMonthLength() == 0) {
                    stringbuilder.append(AstroConstants.PLANET_NAMES[i1]);
                } else {
                    stringbuilder.append(AstroConstants.PLANET_NAMES_ALT[i1]);
                }
                if (panchangadata[k].isEnabled() && panchangadata[k].isVisible()) {
                    stringbuilder.append("(RC)");
                } else if (panchangadata[k].isEnabled()) {
                    stringbuilder.append("(R)");
                } else if (panchangadata[k].isVisible()) {
                    stringbuilder.append("(C)");
                }
                String s1 = panchangadata[k].getTitle();
                String s2 = s1.substring(0, s1.indexOf(":"));
                stringbuilder.append(",").append(s2.replaceAll(" ", ""));
                if (i1 == 0 || i1 == 2 || k == 15) {
                    stringbuilder.append("</font>");
                }
                as[panchangadata[k].getIndex()] = stringbuilder.toString();
            }

        }
        return as;
    }

    /**
     * Space-joined, ### form of formatPlanetLines, with the title cut at its first colon as in
     * formatSpacedLines.
     */
    public static String[] formatSpacedPlanetLines(PanchangaData panchangadata[],
            int i, CalcSettings calcsettings) {
        String as[] = new String[12];
        Map map = new HashMap();
        if (panchangadata != null) {
            PanchangaData apanchangadata[] = panchangadata;
            int j = apanchangadata.length;
            for (int k = 0; k < j; k++) {
                PanchangaData panchangadata1 = apanchangadata[k];
                if (panchangadata1.getType() != 10
                        && panchangadata1.getType() != 11
                        && panchangadata1.getType() != 12
                        && panchangadata1.getType() != 0
                        && panchangadata1.getType() != 13) {
                    if (panchangadata1.getLabel() != null) {
                        map.put(panchangadata1.getType(), panchangadata1
                                .getWeight());
                    }
                }
            }
            Map map1 = sortByValueAsc(map);
            for (java.util.Iterator iterator = map1.entrySet().iterator(); iterator.hasNext();) {
                java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
                int l = ((Integer) entry.getKey()).intValue();
                StringBuilder stringbuilder = new StringBuilder();
                String s = as[panchangadata[l].getIndex()];
                if (s != null) {
                    stringbuilder.append(s).append(" ");
                }
                if (TaraCalculator.isCompatible(panchangadata[l].getIndex(),
                        i, panchangadata[l].getType())) {
                    if (calcsettings.getFormatId() == 0) {
                        stringbuilder.append("<font###color='#006400'>");
                    } else {
                        stringbuilder.append("<font###color='#76D1FE'>");
                    }
                } else if (calcsettings.getFormatId() == 0) {
                    stringbuilder.append("<font###color='#8B0000'>");
                } else {
                    stringbuilder.append("<font###color='#FDAE68'>");
                }
                if (calcsettings.getMonthLength() == 0) {
                    stringbuilder.append(AstroConstants.PLANET_NAMES[l]);
                } else {
                    stringbuilder.append(AstroConstants.PLANET_NAMES_ALT[l]);
                }
                if (panchangadata[l].isEnabled() && panchangadata[l].isVisible()) {
                    stringbuilder.append("(RC)");
                } else if (panchangadata[l].isEnabled()) {
                    stringbuilder.append("(R)");
                } else if (panchangadata[l].isVisible()) {
                    stringbuilder.append("(C)");
                }
                String s1 = panchangadata[l].getTitle();
                String s2 = s1.substring(0, s1.indexOf(":"));
                stringbuilder.append(",").append(s2.replaceAll(" ", ""))
                        .append("</font>");
                as[panchangadata[l].getIndex()] = stringbuilder.toString();
            }

        }
        return as;
    }

    /**
     * Space-joined, ### form of formatMixedLines. With getYear 1 the split uses each entry's
     * distance in signs from entry 0's sign, and markers 21 to 25 always go to the ascending group
     * and 26 to 31 to the descending one. Otherwise the split uses the raw sign and the counts, as
     * in formatMixedLines.
     */
    public static String[] formatHouseLines(PanchangaData panchangadata[],
            RecordData recorddata, CalcSettings calcsettings) {
        String as[] = new String[12];
        Map map = new HashMap();
        Map map1 = new HashMap();
        if (panchangadata != null) {
            // Read only when the array is not null; panchangadata[0] must exist.
            int i = panchangadata[0].getIndex();
            PanchangaData apanchangadata[] = panchangadata;
            int j = apanchangadata.length;
            for (int k = 0; k < j; k++) {
                PanchangaData panchangadata1 = apanchangadata[k];
                if ((panchangadata1.getType() != 10
                        && panchangadata1.getType() != 11 && panchangadata1
                        .getType() != 12) || calcsettings.getAbhijitIndex() != 0) {
                    if (panchangadata1.getType() != 13
                            && panchangadata1.getType() != 15) {
                        if (panchangadata1.getLabel() != null) {
                            if (calcsettings.getYear() == 1) {
                                // Distance forward from entry 0's sign: sign 2 against sign 10
                                // becomes 14 - 10 = 4, which is below 6.
                                int i1 = panchangadata1.getIndex();
                                if (i1 < i)
                                    i1 += 12;
                                int k1 = i1 - i;
                                if (k1 < 6) {
                                    map.put(panchangadata1.getType(),
                                            panchangadata1.getWeight());
                                } else {
                                    map1.put(panchangadata1.getType(),
                                            panchangadata1.getWeight());
                                }
                            } else if (panchangadata1.getIndex() < 6) {
                                map.put(panchangadata1.getType(),
                                        panchangadata1.getWeight());
                            } else {
                                map1.put(panchangadata1.getType(),
                                        panchangadata1.getWeight());
                            }
                        }
                    }
                }
            }
            double ad[] = recorddata.getStarts();
            int ai[] = recorddata.getCounts();
            for (int l = 21; l < 32; l++) {
                if (calcsettings.getYear() == 1) {
                    if (l < 26) {
                        map.put(l, ad[l - 20]);
                    } else {
                        map1.put(l, ad[l - 20]);
                    }
                } else if (ai[l - 20] < 6) {
                    map.put(l, ad[l - 20]);
                } else {
                    map1.put(l, ad[l - 20]);
                }
            }

            Map map2 = sortByValueAsc(map);
            map2.putAll(sortByValueDesc(map1));
            java.util.Iterator iterator = map2.entrySet().iterator();
            // Runs like a plain while loop over the merged, ordered entries.
            do {
                if (!iterator.hasNext())
                    break;
                java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
                int j1 = ((Integer) entry.getKey()).intValue();
                StringBuilder stringbuilder = new StringBuilder();
                boolean flag = true;
                int k2;
                if (j1 >= 21) {
                    k2 = ai[j1 - 20];
                    flag = false;
                } else {
                    k2 = panchangadata[j1].getIndex();
                }
                String s = as[k2];
                if (s != null) {
                    stringbuilder.append(s).append(" ");
                }
                if (flag) {
                    if (j1 == 0) {
                        if (calcsettings.getFormatId() == 0) {
                            stringbuilder.append("<font###color='#031DA7'>");
                        } else {
                            stringbuilder.append("<font###color='#76D1FE'>");
                        }
                    } else if (j1 == 2) {
                        if (calcsettings.getFormatId() == 0) {
                            stringbuilder.append("<font###color='#028802'>");
                        } else {
                            stringbuilder.append("<font###color='#76D1FE'>");
                        }
                    }
                    if (calcsettings.getMonthLength() == 0) {
                        stringbuilder.append(AstroConstants.PLANET_NAMES[j1]);
                    } else {
                        stringbuilder.append(AstroConstants.PLANET_NAMES_ALT[j1]);
                    }
                    if (panchangadata[j1].isEnabled() && panchangadata[j1].isVisible()) {
                        stringbuilder.append("(RC)");
                    } else if (panchangadata[j1].isEnabled()) {
                        stringbuilder.append("(R)");
                    } else if (panchangadata[j1].isVisible()) {
                        stringbuilder.append("(C)");
                    }
                    String s1 = panchangadata[j1].getTitle();
                    String s2 = s1.substring(0, s1.indexOf(":"));
                    stringbuilder.append(",").append(s2.replaceAll(" ", ""));
                    if (j1 == 0 || j1 == 2)
                        stringbuilder.append("</font>");
                } else {
                    // Marker text is the degree part before the first colon with spaces removed: a
                    // start of 5.2 formats as " 5:12:00", and key 21 then shows II,5.
                    String s3 = formatDegrees(ad[j1 - 20], 0, 0);
                    String s4 = s3.substring(0, s3.indexOf(":")).replaceAll(" ",
                            "");
                    if (calcsettings.getFormatId() == 0) {
                        stringbuilder.append("<font###color='#031DA7'>");
                    } else {
                        stringbuilder.append("<font###color='#76D1FE'>");
                    }
                    stringbuilder.append(ROMAN_NUMERALS[j1 - 20]).append(",")
                            .append(s4);
                    stringbuilder.append("</font>");
                }
                as[k2] = stringbuilder.toString();
            } while (true);
        }
        return as;
    }

    /**
     * Math.IEEEremainder returns a value between -180 and 180, and a negative one is shifted up a
     * full turn, so the result lies in 0 up to but not including 360. -30 gives 330, 370 gives 10,
     * and 190 comes back as -170 and then 190.
     */
    public static double normalizeDegrees(double d) {
        double d1 = Math.IEEEremainder(d, 360D);
        if (d1 > 360D)
            d1 -= 360D;
        if (d1 < 0.0D)
            d1 += 360D;
        return d1;
    }
    
    /**
     * Takes a Julian day d, an angle d1 in degrees that ends up subtracted from the result, and a
     * day offset d2 removed from d first. It splits the day at midnight, evaluates a polynomial in
     * centuries that yields seconds of a day, adds a nutation term, converts to degrees, subtracts
     * d1 and returns hours in 0 to 24.
     */
    public static double localSiderealHours(double d, double d1, double d2) {
        d1 *= -1D;
        double d12 = (d - 2451545D) / 36525D;
        double ad[] = Nutation.compute(d12);
        double d13 = Nutation.meanObliquity(d12) + ad[1];
        d -= d2;
        // Day numbers change at noon, so the integer part is moved half a day back or forward to
        // the preceding midnight and the fraction adjusted to match: 2451545.25 gives 2451544.5
        // and 0.75, which is 64800 seconds.
        double d3 = Math.floor(d);
        double d4 = d - d3;
        if (d4 < 0.5D) {
            d3 -= 0.5D;
            d4 += 0.5D;
        } else {
            d3 += 0.5D;
            d4 -= 0.5D;
        }
        d4 *= 86400D;
        double d5 = (d3 - 2451545D) / 36525D;
        // d5 uses the midnight day as given and d6 adds DeltaT.compute; the polynomial below uses
        // both.
        double d6 = (d3 + DeltaT.compute(d3) - 2451545D) / 36525D;
        // The last term adds element 0 of the nutation result times 240, scaled by the cosine of
        // the obliquity; 0.0174532925199433 is pi/180.
        double d7 = (((-2.454E-009D * d6 - 1.99708E-006D) * d6 - 2.926E-007D) * d6 + 0.09277211D) * d6 * d6
                + (d6 - d5) * 307.4771013D + d5 * 8640184.79447825D + 24110.5493771D
                + (((((-1.227E-008D * d6 - 7.98832E-006D) * d6 - 8.778E-007D) * d6 + 0.18554422D) * d6
                        + 8640184.79447825D) / 3.15576E009D + 1.0D) * d4
                + ad[0] * 240D * Math.cos(d13 * 0.0174532925199433D);
        // Reduces to one day of seconds, converts seconds to degrees (divide by 3600 for hours,
        // times 15 degrees per hour) and subtracts d1 through its negation.
        double d8 = d7 - Math.floor(d7 / 86400D) * 86400D;
        d8 = d8 / 3600D * 15D + d1;
        d8 %= 360D;
        // Values within 1e-13 of zero are forced to zero before the sign check, so tiny negatives
        // do not turn into nearly 360.
        if (Math.abs(d8) < 1E-013D)
            d8 = 0.0D;
        if (d8 < 0.0D)
            d8 += 360D;
        double d9 = d8;
        d9 /= 15D;
        for (; d9 > 24D; d9 -= 24D)
            ;
        for (; d9 < 0.0D; d9 += 24D)
            ;
        return d9;
    }
    
    /**
     * Builds the twelve periods between successive 30-degree boundaries of the value returned by
     * Panchanga.computeAscendantDegree, around the instant l in the birth zone; d is passed
     * through to every such call. The first list element holds only the degree at l as text.
     * Twelve DashaPeriods follow, each carrying a 0-based sign and its start and end millis. Any
     * exception makes the method return null.
     */
    static List buildHoraTable(BirthData birthdata, long l, double d) {
        try {
            DateTimeZone datetimezone = birthdata.getZone();
            List list = new ArrayList();
            MutableDateTime mutabledatetime = new MutableDateTime(l,
                    datetimezone);
            // Slots the searches do not fill keep sign 1 and time 1 ms.
            int ai[] = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
            long al[] = { 1L, 1L, 1L, 1L, 1L, 1L, 1L, 1L, 1L, 1L, 1L, 1L };
            double d1 = julianDay(mutabledatetime.getDayOfMonth(),
                    mutabledatetime.getMonthOfYear(), mutabledatetime.getYear());
            double d2 = (double) mutabledatetime.getHourOfDay()
                    + (double) mutabledatetime.getMinuteOfHour() / 60D + (double) mutabledatetime.getSecondOfMinute() / 3600D;
            double d3 = (double) birthdata.getZoneHours()
                    + (double) birthdata.getZoneMinutes() / 60D;
            double d5 = (double) birthdata.getLongDegrees()
                    + (double) birthdata.getLongMinutes() / 60D;
            double d6 = (double) birthdata.getLatDegrees()
                    + (double) birthdata.getLatMinutes() / 60D;
            // A longitude direction of 0 and a latitude direction of 1 make the value negative.
            if (birthdata.getLongDirection() == 0)
                d5 *= -1D;
            if (birthdata.getLatDirection() == 1)
                d6 *= -1D;
            double d7 = (double) birthdata.getZoneSign();
            // Day number plus local time less the signed zone offset, less half a day;
            // DeltaT.compute is added before the degree is computed.
            double d8 = d1 + (d2 - d7 * d3) / 24D - 0.5D;
            double d9 = DeltaT.compute(d8);
            double d10 = Panchanga.computeAscendantDegree(d8 + d9, d, d5, d6,
                    d9);
            list.add(new DashaPeriod(String.valueOf(d10), 0, 0L, 0L));
            // Step backwards minute by minute to the start of the current sign
            double d11 = d2;
            int j = 0;
            double d13 = 0.0D;
            int i;
            int k;
            // Takes up to 240 one-minute steps back from l and stops when the whole-number degree
            // is a multiple of 30. If none is found, k stays 0 and i is -1, so the forward search
            // fills slot 0.
            do {
                if (j >= 240) {
                    k = 0;
                    i = -1;
                    break;
                }
                double d15 = (double) birthdata.getZoneSign();
                double d17 = (d11 - d15 * d3) / 24D;
                double d19 = d1 + d17 - 0.5D;
                double d21 = DeltaT.compute(d19);
                double d22 = d19 + d21;
                double d23 = Panchanga.computeAscendantDegree(d22, d, d5, d6, d21);
                i = (int) d23;
                if (i != 0 && i != 30 && i != 60 && i != 90 && i != 120 && i != 150 && i != 180 && i != 210
                        && i != 240 && i != 270 && i != 300 && i != 330 && i != 360) {
                    // 0.01667 hours is about one minute, while the clock is moved back by exactly
                    // one minute. d13 keeps the degree just seen plus 1e-10, so that a degree of 0
                    // still counts as seen.
                    d11 -= 0.01667D;
                    mutabledatetime.addMinutes(-1);
                    d13 = d23 + 1E-010D;
                    j++;
                    continue;
                }
                ai[0] = (int) (d23 / 30D);
                // Refines the boundary time: the degrees past the boundary, divided by the change
                // over the last minute, give extra minutes to step back, capped at 10. Example: a
                // degree of 30.9 seen right after 31.1 gives 0.9 / 0.2, truncated to 4 more
                // minutes.
                if (d13 != 0.0D) {
                    double d4 = Math.abs(d13 - d23);
                    if (d4 < 30D) {
                        int j1 = Math.abs((int) ((d23 - (double) i) / d4));
                        if (j1 > 10)
                            j1 = 10;
                        mutabledatetime.addMinutes(-1 * j1);
                    }
                }
                al[0] = mutabledatetime.getMillis();
                k = 1;
                break;
            } while (true);
            // Step forwards to find the following sign changes
            MutableDateTime mutabledatetime1 = new MutableDateTime(l, datetimezone);
            // Scans forward up to 1440 minutes from l, recording each whole-number degree that is
            // a multiple of 30 and differs from the boundary found going back. After a hit it
            // skips 30 minutes so the same boundary is not recorded again, and it stops once
            // twelve slots are filled.
            for (int l1 = 0; l1 < 1440; l1++) {
                double d16 = (double) birthdata.getZoneSign();
                double d18 = (d2 - d16 * d3) / 24D;
                double d20 = d1 + d18 - 0.5D;
                double d23 = DeltaT.compute(d20);
                double d24 = d20 + d23;
                double d25 = Panchanga.computeAscendantDegree(d24, d, d5, d6, d23);
                if (((int) d25 != i) && 
                		((int) d25 == 0 || (int) d25 == 30 || (int) d25 == 60 || 
                		(int) d25 == 90 || (int) d25 == 120 || (int) d25 == 150 || 
                		(int) d25 == 180 || (int) d25 == 210 || (int) d25 == 240 || 
                		(int) d25 == 270 || (int) d25 == 300 || (int) d25 == 330 ||
                		(int) d25 == 360)) {
                    ai[k] = (int) (d25 / 30D);
                    al[k] = mutabledatetime1.getMillis();
                    d2 += 0.5001D;
                    mutabledatetime1.addMinutes(30);
                    l1 += 30;
                    if (++k == 12)
                        break;
                }
                d2 += 0.01667D;
                mutabledatetime1.addMinutes(1);
            }

            // Period n runs from slot n to slot n+1, and the last period wraps to slot 0.
            for (int i1 = 0; i1 < 12; i1++) {
                int l2 = i1 + 1;
                if (l2 >= 12)
                    l2 = 0;
                DateTime mutabledatetime2 = new DateTime(
                        al[i1], datetimezone);
                DateTime mutabledatetime3 = new DateTime(
                        al[l2], datetimezone);
                String s = timeFormat.print(mutabledatetime2) + " - " + timeFormat.print(mutabledatetime3);
                list.add(new DashaPeriod(s, ai[i1], al[i1], al[l2]));
            }

            return list;
        } catch (Exception exception) {
            return null;
        }
    }
    
    /**
     * Checks day i, 0-based month j and year k. Months outside 0 to 11 and days below 1 are
     * invalid, and 29 February needs a leap year by the 400/4/100 rule, so year 2000 passes and
     * 1900 fails.
     */
    public static boolean isValidDate(int i, int j, int k) {
        int l = j + 1;
        if (i < 1)
            return false;
        if (l == 4 || l == 6 || l == 9 || l == 11) {
            if (i > 30)
                return false;
            else
                return true;
        }
        if (l == 1 || l == 3 || l == 5 || l == 7 || l == 8 || l == 10
                || l == 12) {
            if (i > 31)
                return false;
            else
                return true;
        }
        if (l == 2) {
            if (i <= 28)
                return true;
            if (i == 29)
                if (k % 400 == 0)
                    return true;
                else
                    return k % 4 == 0 && k % 100 != 0;
        }
        return false;
    }
    
    /**
     * Takes the absolute value of d, then the degrees within a 30-degree sign, minutes and
     * seconds, all truncated. Style 0 gives text like " 5:12:00", and style 1 shows seconds with
     * up to two decimals. Any other style appends the sign name, from the table picked by j being
     * 1, and the segment name at index d * 6 / 80. Example: 45.5 gives 15:30:00, and with style 2
     * sign index 1 and segment index 3.
     */
    public static String formatDegrees(double d, int i, int j) {
        d = Math.abs(d);
        double d1 = Math.floor(d);
        int k = (int) (d1 % 30D);
        double d2 = d * 60D % 60D;
        double d3 = d2 * 60D % 60D;
        int l = (int) d2;
        String s = "";
        if (i == 0)
            s = String.format(Locale.US, "%2d:%02d:%02d", new Object[] {
                Integer.valueOf(k), Integer.valueOf(l),
                Integer.valueOf((int) d3)
            });
        else if (i == 1)
            s = String.format(Locale.US, "%2d:%02d:%s", new Object[] {
                Integer.valueOf(k), Integer.valueOf(l), new DecimalFormat("##.##")
                        .format(d3)
            });
        else
            s = String.format(Locale.US, "%2d:%02d:%02d (%s - %s)", new Object[] {
                Integer.valueOf(k), Integer.valueOf(l), Integer.valueOf((int) d3),
                j != 1 ? AstroConstants.SIGN_NAMES[(int) (d / 30D)]
                                : AstroConstants.SIGN_NAMES_ALT[(int) (d / 30D)],
                AstroConstants.NAKSHATRA_NAMES[(int) (d * 6D / 80D)]
            });
        return s;
    }

    /**
     * Fills four tables on lanvomex from the sign indexes of panchangadata[0..7] (at least eight
     * entries, indexes 0 to 11) and a points table chosen by i.
     */
    public static void populateTables(PanchangaData panchangadata[],
            Lanvomex lanvomex, int i, CalcSettings calcsettings) {
        // ai holds each table's per-sign totals. as is the summary: a header row, rows 1 to 7 for
        // tables 1 to 7, row 8 for their column sums, row 9 for table 0, and column 13 for row
        // totals.
        int ai[][] = new int[9][12];
        String as[][] = new String[10][14];
        // Eight tables of 10 by 13: a header row, one row per contributor 0 to 7, and a totals row
        // 9.
        String as1[][][] = new String[8][10][13];
        int ai1[][] = new int[8][12];
        String as2[][] = new String[9][13];
        String as3[][] = new String[9][13];
        String as4[][] = new String[9][4];
        int ai2[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        String as5[] = { "Signs", "1", "2", "3", "4", "5", "6", "7", "8", "9",
                "10", "11", "12", "Tot" };
        String as6[] = { "Signs", "1", "2", "3", "4", "5", "6", "7", "8", "9",
                "10", "11", "12" };
        // Points indexed by table, contributor and offset from the contributor's sign.
        int ai3[][][] = AstroConstants.ASHTAKAVARGA_POINTS;
        if (i == 1)
            ai3 = AstroConstants.ASHTAKAVARGA_POINTS_ALT;
        // The summary's header row has 14 columns, the extra one for the total; the per-table
        // header has 13.
        as[0] = as5;
        as[3][0] = "Ma";
        as[7][0] = "Sa";
        as[8][0] = "Tot";
        if (calcsettings.getMonthLength() == 0) {
            as[1][0] = "Su";
            as[2][0] = "Mo";
            as[4][0] = "Me";
            as[5][0] = "Ju";
            as[6][0] = "Ve";
            as[9][0] = "As";
        } else {
            as[1][0] = "Sy";
            as[2][0] = "Ch";
            as[4][0] = "Bu";
            as[5][0] = "Gu";
            as[6][0] = "Sk";
            as[9][0] = "Lg";
        }
        for (int j = 0; j < 8; j++) {
            int ai4[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
            as1[j][0] = as6;
            if (calcsettings.getMonthLength() == 0) {
                as1[j][1][0] = "As";
                as1[j][2][0] = "Su";
                as1[j][3][0] = "Mo";
                as1[j][5][0] = "Me";
                as1[j][6][0] = "Ju";
                as1[j][7][0] = "Ve";
            } else {
                as1[j][1][0] = "Lg";
                as1[j][2][0] = "Sy";
                as1[j][3][0] = "Ch";
                as1[j][5][0] = "Bu";
                as1[j][6][0] = "Gu";
                as1[j][7][0] = "Sk";
            }
            as1[j][4][0] = "Ma";
            as1[j][8][0] = "Sa";
            as1[j][9][0] = "Tot";
            // Each contributor spreads its twelve points starting at its own sign: a contributor
            // in sign 4 puts offset 3 into sign 7, which is column 8.
            for (int l2 = 0; l2 < 8; l2++) {
                for (int i3 = 0; i3 < 12; i3++) {
                    int j2 = (panchangadata[l2].getIndex() + i3) % 12;
                    int i1 = ai3[j][l2][i3];
                    as1[j][l2 + 1][j2 + 1] = i1 + "";
                    ai4[j2] += i1;
                }

                // The totals row is rewritten after every contributor, so only the pass after
                // contributor 7 leaves the full sums.
                for (int k3 = 0; k3 < 12; k3++)
                    as1[j][9][k3 + 1] = ai4[k3] + "";

            }

            ai[j] = ai4;
        }

        // Table 0 fills row 9 and is left out of the column sums in row 8; tables 1 to 7 fill rows
        // 1 to 7.
        for (int k = 0; k < 8; k++) {
            int l = 0;
            for (int i1 = 0; i1 < 12; i1++) {
                l += ai[k][i1];
                if (k == 0) {
                    as[9][i1 + 1] = ai[k][i1] + "";
                } else {
                    as[k][i1 + 1] = ai[k][i1] + "";
                    ai2[i1] += ai[k][i1];
                }
            }

            if (k == 0)
                as[9][13] = l + "";
            else
                as[k][13] = l + "";
        }

        int i2 = 0;
        for (int j1 = 0; j1 < 12; j1++) {
            as[8][j1 + 1] = ai2[j1] + "";
            i2 += ai2[j1];
        }

        as[8][13] = i2 + "";
        // The summary goes to setTithiTable and the per-table grids to setKaranaTable; the three
        // tables built below go to setNakshatraTable, setSunTable and setMoonTable.
        lanvomex.setTithiTable(as);
        lanvomex.setKaranaTable(as1);
        as2[0] = as6;
        // For each table, the signs k, k+4 and k+8 are reduced by their common minimum, so values
        // 4, 6 and 3 become 1, 3 and 0.
        for (int k1 = 0; k1 < 8; k1++) {
            // The row label is the contributor whose number matches the table number.
            as2[k1 + 1][0] = as1[k1][k1 + 1][0];
            for (int k2 = 0; k2 < 4; k2++) {
                int l1 = minOf3(ai[k1][k2], ai[k1][k2 + 4], ai[k1][k2 + 8]);
                ai1[k1][k2] = Math.abs(ai[k1][k2] - l1);
                as2[k1 + 1][k2 + 1] = String.valueOf(ai1[k1][k2]);
                ai1[k1][k2 + 4] = Math.abs(ai[k1][k2 + 4] - l1);
                as2[k1 + 1][k2 + 5] = String.valueOf(ai1[k1][k2 + 4]);
                ai1[k1][k2 + 8] = Math.abs(ai[k1][k2 + 8] - l1);
                as2[k1 + 1][k2 + 9] = String.valueOf(ai1[k1][k2 + 8]);
            }

        }

        lanvomex.setNakshatraTable(as2);
        // The counts per sign decide, inside reducePair, which sign of each pair keeps its value.
        int ai5[] = countPlanetsPerSign(panchangadata);
        as3[0] = as6;
        for (int l3 = 0; l3 < 8; l3++) {
            as3[l3 + 1][0] = as1[l3][l3 + 1][0];
            // Signs 3 and 4 (columns 4 and 5) have no partner and are copied unchanged; the five
            // pairs below cover the other ten signs.
            as3[l3 + 1][4] = as2[l3 + 1][4];
            as3[l3 + 1][5] = as2[l3 + 1][5];
            reducePair(as3, l3, as2, ai5, ai1, 0, 7);
            reducePair(as3, l3, as2, ai5, ai1, 1, 6);
            reducePair(as3, l3, as2, ai5, ai1, 2, 5);
            reducePair(as3, l3, as2, ai5, ai1, 8, 11);
            reducePair(as3, l3, as2, ai5, ai1, 9, 10);
        }

        lanvomex.setSunTable(as3);
        as4[0] = (new String[] {
            "Planet", "Shodhya", "Rashi", "Graha"
        });
        // Fixed factors, twelve per sign in ai6 and seven for contributors 1 to 7 in ai7.
        int ai6[] = { 7, 10, 8, 4, 10, 5, 7, 8, 9, 5, 11, 12 };
        int ai7[] = { 5, 5, 8, 5, 10, 7, 5 };
        for (int i4 = 0; i4 < 8; i4++) {
            as4[i4 + 1][0] = as1[i4][i4 + 1][0];
            int j3 = 0;
            int k4 = 0;
            // j3 sums each sign's points times that sign's factor. k4 adds a sign's points times a
            // contributor's factor for each of contributors 1 to 7 found in that sign, so a sign
            // holding two contributors counts twice. Column 2 gets j3, column 3 gets k4, and
            // column 1 gets their sum.
            for (int l4 = 1; l4 < 13; l4++) {
                // Every column 1 to 12 of as3 was set above with numeric text, so parseInt always
                // sees a number.
                int points = Integer.parseInt(as3[i4 + 1][l4]);
                j3 += points * ai6[l4 - 1];
                for (int j4 = 1; j4 <= 7; j4++)
                    if (panchangadata[j4].getIndex() == l4 - 1)
                        k4 += Integer.parseInt(as3[i4 + 1][l4]) * ai7[j4 - 1];

            }

            as4[i4 + 1][2] = String.valueOf(j3);
            as4[i4 + 1][3] = String.valueOf(k4);
            as4[i4 + 1][1] = String.valueOf(j3 + k4);
        }

        lanvomex.setMoonTable(as4);
    }
	
}
