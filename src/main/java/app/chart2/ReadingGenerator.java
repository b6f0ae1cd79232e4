/*
 * Turns one chart's ten positional values into a list of reading records by running a long, fixed
 * sequence of rules and emitting one stored text for each rule that holds. The texts come from an
 * asset that decryptLines reads line by line, decrypting each line with AES/CBC unless the samvat
 * setting is -1. They are kept in a static array that all instances share. generate loads that
 * array once, then buildReadings copies the values into fields, builds a twelve-position grid,
 * reads tagged notes and runs the rule groups in order. Each rule owns one slot of texts, so the
 * asset's line order must follow the rule order exactly, and makeEntry splits each chosen text
 * into a record.
 */
package app.chart2;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Base64;

import app.astro.util.AstroHelpers;
import app.astro.util.ChartRecord;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds per-call chart state in instance fields that every buildReadings call overwrites, so calls
 * on one instance must not overlap. texts, config and keyWord are static and persist across
 * instances and calls.
 */
public class ReadingGenerator {
    /**
     * Labels from AstroHelpers.getTestLabels(). Element 0 names the asset that decryptLines opens,
     * and elements 1 to 3 supply the default heading and the two prefixes that makeEntry uses. It
     * is loaded lazily by whichever of decryptLines or buildReadings runs first.
     */
    private static String[] config;
    /**
     * Copy of the key most recently passed to decryptLines. validate reads it, so its checks only
     * see a key after texts have been loaded through this class.
     */
    private static String keyWord = "";
    /**
     * Decrypted lines in file order, in 123 slots. Slots 0 to 7 are the templates that
     * addPairTexts fills, and slots 8 to 122 belong one each to the rule sequence. The array stays
     * null until loaded and is not reloaded once set.
     */
    public static String[] texts;
    // Index of the next reading text; entries 0..7 are the pair templates.
    private int textIndex = 8;
    /**
     * The ten values below are data[i].getIndex() + 1, set in buildReadings, so each is expected
     * in 1 to 12. currentMonth comes from data[0], and secondValue to tenthValue come from data[1]
     * to data[9].
     */
    private int fourthValue;
    private int fifthValue;
    private int secondValue;
    private int sixthValue;
    private int thirdValue;
    private int seventhValue;
    private int eighthValue;
    private int tenthValue;
    /**
     * Each Match flag holds isAligned(currentMonth, value) for the value with the same ordinal,
     * except firstMatch, which uses secondValue.
     */
    private boolean firstMatch;
    private boolean fifthMatch;
    private boolean seventhMatch;
    private boolean sixthMatch;
    private int ninthValue;
    private int currentMonth;
    private boolean eighthMatch;
    /**
     * For grid position h (1 to 12), the rank from cycleLengths of the sign at that position.
     * Index 0 repeats index 1.
     */
    private int[] gridRanks = new int[13];
    /**
     * Sign number (1 to 12) at grid position h, counted forward from currentMonth at h = 1. Index
     * 0 also holds currentMonth.
     */
    private int[] gridPositions = new int[13];
    /**
     * Set by computeShortArc. When true, thirdValue is added to the candidate sets that several
     * rules use.
     */
    private boolean shortArc;
    /**
     * The value selected by gridRanks[h] from secondValue to eighthValue (rank 1 gives
     * secondValue, rank 7 gives eighthValue), built through zodiacCycles in computeGrid.
     */
    private int[] gridSectors = new int[13];
    private boolean thirdMatch;
    /**
     * Second data array passed to generate. Several rules run only when it is non-null, and
     * isValidPlacement and addGroupFour index into it directly.
     */
    private PanchangaData[] entries = null;
    /**
     * Copied from generate's alt argument. It is read only by the two parity rules in addGroupTwo.
     */
    private boolean altMode;
    /**
     * Value mapped from the item whose note is "(AK)", or -1 when none was found. Most
     * addGroupFour rules test it against -1 before anything else.
     */
    private int primaryIndex;
    /**
     * The getType() of the "(AK)" item, compared against grid ranks and used as a rank for
     * matchesSector and matchesPattern.
     */
    private int primaryOffset;
    /**
     * Stage counter left by the most recent isValidPlacement call and passed to
     * AstroHelpers.replaceSourcePlaceholder.
     */
    private int conflictCount = 0;
    /**
     * Value of the "(PK)" item, or of the "(MK)" item when no "(PK)" item exists.
     */
    private int pointerIndex;
    /**
     * Value and type of the "(AmK)" item. These are not reset per call, so they keep earlier
     * values until a new "(AmK)" item is read.
     */
    private int secondaryIndex;
    private int secondaryOffset;
    /**
     * Rank 1 to 7 for each 0-based sign index. A rank selects a value from the list 1,
     * secondValue, thirdValue, and so on, so sign 1 (index 0) has rank 3 and maps to fourthValue.
     */
    private static final int[] cycleLengths = new int[]{3, 6, 4, 2, 1, 4, 6, 3, 5, 7, 7, 5};
    /**
     * Grid position pairs (1 to 12) that addPairTexts tests with isConflicting for template
     * texts[7].
     */
    private static final int[][] lagnaDusthanaPairs = new int[][]{{1, 6}, {1, 8}, {1, 12}};
    /**
     * Grid position pairs tested with isSwapped for template texts[5].
     */
    private static final int[][] dusthanaMutualPairs = new int[][]{{6, 8}, {6, 12}, {8, 12}};
    /**
     * Grid position pairs tested with isSwapped for template texts[4]. That template receives only
     * the two position numbers.
     */
    private static final int[][] thirdHousePairs = new int[][]{{3, 1}, {3, 2}, {3, 4}, {3, 5}, {3, 7}, {3, 9}, {3, 10}, {3, 11}};
    /**
     * Grid position pairs tested with isSwapped for template texts[3].
     */
    private static final int[][] dusthanaPairs = new int[][]{{6, 1}, {6, 2}, {6, 4}, {6, 5}, {6, 7}, {6, 9}, {6, 10}, {6, 11}, {8, 1}, {8, 2}, {8, 4}, {8, 5}, {8, 7}, {8, 9}, {8, 10}, {8, 11}, {12, 1}, {12, 2}, {12, 4}, {12, 5}, {12, 7}, {12, 9}, {12, 10}, {12, 11}};
    /**
     * Grid position pairs tested with isSwapped for template texts[2].
     */
    private static final int[][] goodHousePairs = new int[][]{{1, 2}, {1, 4}, {1, 5}, {1, 7}, {1, 9}, {1, 10}, {1, 11}, {2, 4}, {2, 5}, {2, 7}, {2, 9}, {2, 10}, {2, 11}, {4, 5}, {4, 7}, {4, 9}, {4, 10}, {4, 11}, {5, 7}, {5, 9}, {5, 10}, {5, 11}, {7, 9}, {7, 10}, {7, 11}, {9, 10}, {9, 11}, {10, 11}};
    /**
     * Grid position pairs tested with isConflicting for template texts[1].
     */
    private static final int[][] wealthHousePairs = new int[][]{{1, 2}, {1, 5}, {1, 9}, {1, 11}, {2, 5}, {2, 9}, {2, 11}, {5, 9}, {5, 11}, {9, 11}};
    /**
     * Grid position pairs tested with isConflicting for template texts[0].
     */
    private static final int[][] kendraTrikonaPairs = new int[][]{{1, 4}, {1, 5}, {1, 7}, {1, 9}, {1, 10}, {4, 5}, {4, 9}, {5, 7}, {5, 10}, {7, 9}, {9, 10}, {5, 9}};

    /**
     * Fixed lookup in which each slot from 1 to 9 accepts exactly one value. Slots 2 and 8 both
     * accept 2, and any other slot returns false. Callers pass either a grid rank with its sector,
     * or a slot number with a value.
     */
    private boolean matchesSlot(int slot, int value) {
        switch (slot) {
            case 1:
                return value == 1;
            case 2:
                return value == 2;
            case 3:
                return value == 10;
            case 4:
                return value == 6;
            case 5:
                return value == 4;
            case 6:
                return value == 12;
            case 7:
                return value == 7;
            case 8:
                return value == 2;
            case 9:
                return value == 8;
            default:
                return false;
        }
    }

    /**
     * Fixed lookup from slots 1 to 7 to small value sets, returning false for other slots. In this
     * class it is queried only for slot 5, with sixthValue.
     */
    private boolean matchesRange(int slot, int value) {
        switch (slot) {
            case 1:
                return value == 4 || value == 1 || value == 8 || value == 9 || value == 12;
            case 2:
                return value == 5 || value == 3 || value == 6;
            case 3:
                return value == 9 || value == 12 || value == 4 || value == 5;
            case 4:
                return value == 5 || value == 2 || value == 7;
            case 5:
                return value == 1 || value == 8 || value == 4 || value == 5;
            case 6:
                return value == 3 || value == 6 || value == 10 || value == 11;
            case 7:
                return value == 2 || value == 7 || value == 3 || value == 6;
            default:
                return false;
        }
    }

    /**
     * Fixed lookup from slots 1 to 9 to accepted values, returning false for other slots. Callers
     * pass either a literal slot with one of the values, or a grid rank with the matching grid
     * sector.
     */
    private boolean matchesSector(int slot, int sector) {
        switch (slot) {
            case 1:
                return sector == 5 || sector == 1;
            case 2:
                return sector == 4 || sector == 2;
            case 3:
                return sector == 1 || sector == 8 || sector == 10;
            case 4:
                return sector == 3 || sector == 6;
            case 5:
                return sector == 9 || sector == 12 || sector == 4;
            case 6:
                return sector == 2 || sector == 7 || sector == 12;
            case 7:
                return sector == 10 || sector == 11 || sector == 7;
            case 8:
                return sector == 2;
            case 9:
                return sector == 8;
            default:
                return false;
        }
    }

    /**
     * Returns true when every element of source occurs in arranged, and stops at the first miss.
     * An empty source returns false, because match starts false and the loop never runs. Example:
     * {3, 3, 5} against {3, 5} gives true, while {3, 6} against {3, 5} stops at 6 and gives false.
     */
    private boolean allMatch(int[] source, int[] arranged) {
        boolean match = false;
        for (int value : source) {
            match = containsValue(value, arranged);
            if (!match) {
                break;
            }
        }
        return match;
    }

    /**
     * Decides whether grid positions x and y clash. Equal ranks never clash, and a swap (see
     * isSwapped) or equal sectors always does. Otherwise the cyclic distance between the two
     * sectors decides: distance 7 clashes, and so do rank pair (3, 7) at distance 4 and rank pair
     * (7, 3) at distance 10. Example: sectors 2 and 8 give distance 7, so the result is true
     * whenever the ranks differ.
     */
    private boolean isConflicting(int x, int y) {
        int[] gridRanks = this.gridRanks;
        if (gridRanks[x] == gridRanks[y]) {
            return false;
        } else if (!isSwapped(x, y) && this.gridSectors[x] != this.gridSectors[y]) {
            int cyclicDistance = cyclicDistance(this.gridSectors[x], this.gridSectors[y]);
            if (cyclicDistance == 7) {
                return true;
            } else if (this.gridRanks[x] == 3 && this.gridRanks[y] == 7 && cyclicDistance == 4) {
                return true;
            } else {
                return this.gridRanks[x] == 7 && this.gridRanks[y] == 3 && cyclicDistance == 10;
            }
        } else {
            return true;
        }
    }

    /**
     * Scans arr for items whose notes are "(AK)", "(AmK)", "(PK)" or "(MK)", ignoring case, and
     * maps each item's getType() through mapped to a value. getType() must be 0 to 8, or the
     * lookup throws. A later item with the same tag overwrites an earlier one. Nothing is read
     * when either arr or the entries field is null.
     */
    private void applyOverrides(PanchangaData[] arr) {
        // Reset on every call, so addGroupFour sees -1 whenever no "(AK)" item exists or either
        // array is null.
        this.primaryIndex = -1;
        if (!(entries == null || arr == null)) {
            this.pointerIndex = -1;
            // Index 0 is the literal 1 and indices 1 to 8 are secondValue to ninthValue, so type 1
            // maps to secondValue and type 8 maps to ninthValue.
            int[] mapped = {1, secondValue, thirdValue, fourthValue, fifthValue, sixthValue, seventhValue, eighthValue, ninthValue};
            int mknIndex = -1;
            for (PanchangaData item : arr) {
                String description = item.getNote();
                if (description != null && !description.isEmpty()) {
                    if (description.equalsIgnoreCase("(AK)")) {
                        primaryOffset = item.getType();
                        primaryIndex = mapped[item.getType()];
                    } else if (description.equalsIgnoreCase("(AmK)")) {
                        secondaryOffset = item.getType();
                        secondaryIndex = mapped[item.getType()];
                    } else if (description.equalsIgnoreCase("(PK)")) {
                        pointerIndex = mapped[item.getType()];
                    } else if (description.equalsIgnoreCase("(MK)")) {
                        mknIndex = mapped[item.getType()];
                    }
                }
            }
            // A "(PK)" item takes precedence; the "(MK)" value is used only when no "(PK)" item
            // was seen.
            if (pointerIndex == -1 && mknIndex != -1) {
                pointerIndex = mknIndex;
            }
        }
    }

    /**
     * Fills the three grid arrays for positions 1 to 12, starting at sign currentMonth and moving
     * one sign forward per position, wrapping after 12. currentMonth must be 1 to 12, or the first
     * lookup is out of range. Each step stores the 1-based sign and uses its 0-based index for the
     * rank and sector lookups. Example: currentMonth 11 gives positions 11, 12, 1, 2, and so on up
     * to 10.
     */
    private void computeGrid() {
        // zodiacCycles[i] is the value whose rank is cycleLengths[i]; index 0 has rank 3 and so
        // holds fourthValue. As a result, gridSectors[h] always equals the value that gridRanks[h]
        // selects.
        int[] zodiacCycles = new int[]{fourthValue, seventhValue, fifthValue, thirdValue, secondValue, fifthValue, seventhValue, fourthValue, sixthValue, eighthValue, eighthValue, sixthValue};
        int month = currentMonth;
        int startMonth = month - 1;
        // Slot 0 duplicates slot 1 so that index h can mean position h in every caller.
        gridPositions[0] = month;
        gridPositions[1] = month;
        gridRanks[0] = cycleLengths[startMonth];
        gridRanks[1] = cycleLengths[startMonth];
        gridSectors[0] = zodiacCycles[startMonth];
        gridSectors[1] = zodiacCycles[startMonth];
        // From here on, month is the 0-based index of the sign at position 2; a currentMonth of 12
        // wraps it to 0.
        if (month >= 12) {
            month -= 12;
        }
        int mappedZodiac = month + 1;
        gridPositions[2] = mappedZodiac;
        gridRanks[2] = cycleLengths[month];
        gridSectors[2] = zodiacCycles[month];
        // mappedZodiac was month + 1, so month - 11 equals mappedZodiac - 12. An index of 12
        // therefore wraps to 0, and the next position restarts at sign 1.
        if (mappedZodiac >= 12) {
            mappedZodiac = month - 11;
        }
        // The remaining steps alternate between mappedZodiac and nextCycle. Each holds the 0-based
        // index for the coming position and wraps the same way.
        int nextCycle = mappedZodiac + 1;
        gridPositions[3] = nextCycle;
        gridRanks[3] = cycleLengths[mappedZodiac];
        gridSectors[3] = zodiacCycles[mappedZodiac];
        if (nextCycle >= 12) {
            nextCycle = mappedZodiac - 11;
        }
        mappedZodiac = nextCycle + 1;
        gridPositions[4] = mappedZodiac;
        gridRanks[4] = cycleLengths[nextCycle];
        gridSectors[4] = zodiacCycles[nextCycle];
        if (mappedZodiac >= 12) {
            mappedZodiac = nextCycle - 11;
        }
        nextCycle = mappedZodiac + 1;
        gridPositions[5] = nextCycle;
        gridRanks[5] = cycleLengths[mappedZodiac];
        gridSectors[5] = zodiacCycles[mappedZodiac];
        if (nextCycle >= 12) {
            nextCycle = mappedZodiac - 11;
        }
        mappedZodiac = nextCycle + 1;
        gridPositions[6] = mappedZodiac;
        gridRanks[6] = cycleLengths[nextCycle];
        gridSectors[6] = zodiacCycles[nextCycle];
        if (mappedZodiac >= 12) {
            mappedZodiac = nextCycle - 11;
        }
        nextCycle = mappedZodiac + 1;
        gridPositions[7] = nextCycle;
        gridRanks[7] = cycleLengths[mappedZodiac];
        gridSectors[7] = zodiacCycles[mappedZodiac];
        if (nextCycle >= 12) {
            nextCycle = mappedZodiac - 11;
        }
        mappedZodiac = nextCycle + 1;
        gridPositions[8] = mappedZodiac;
        gridRanks[8] = cycleLengths[nextCycle];
        gridSectors[8] = zodiacCycles[nextCycle];
        if (mappedZodiac >= 12) {
            mappedZodiac = nextCycle - 11;
        }
        nextCycle = mappedZodiac + 1;
        gridPositions[9] = nextCycle;
        gridRanks[9] = cycleLengths[mappedZodiac];
        gridSectors[9] = zodiacCycles[mappedZodiac];
        if (nextCycle >= 12) {
            nextCycle = mappedZodiac - 11;
        }
        mappedZodiac = nextCycle + 1;
        gridPositions[10] = mappedZodiac;
        gridRanks[10] = cycleLengths[nextCycle];
        gridSectors[10] = zodiacCycles[nextCycle];
        if (mappedZodiac >= 12) {
            mappedZodiac = nextCycle - 11;
        }
        nextCycle = mappedZodiac + 1;
        gridPositions[11] = nextCycle;
        gridRanks[11] = cycleLengths[mappedZodiac];
        gridSectors[11] = zodiacCycles[mappedZodiac];
        if (nextCycle >= 12) {
            nextCycle = mappedZodiac - 11;
        }
        gridPositions[12] = nextCycle + 1;
        gridRanks[12] = cycleLengths[nextCycle];
        gridSectors[12] = zodiacCycles[nextCycle];
    }

    /**
     * Measures the forward arc from longitudeA to longitudeB in degrees, adding 360 when B is
     * behind A; arcs up to and including 180 set shortArc. Example: A = 350 and B = 10 become a
     * 20-degree arc, giving true, while A = 10 and B = 200 give 190, so the result is false.
     */
    private void computeShortArc(double longitudeA, double longitudeB) {
        if (longitudeB < longitudeA) {
            longitudeB += 360.0d;
        }
        shortArc = longitudeB - longitudeA <= 180.0d;
    }

    /**
     * Returns samvat unchanged in every case but one: when samvat is 1, keyWord is non-empty and
     * at least one of the three key checks fails, it returns -1. buildReadings then passes that -1
     * on to AstroHelpers.adjustSiderealPositions and to every makeEntry call, which switches to
     * fixed-column slicing.
     */
    private int validate(int samvat) {
        if (samvat != 1 || keyWord == null || keyWord.isEmpty() || (AstroHelpers.hasShdroTag(keyWord) && ChartBuilder.containsOidMarker(keyWord) && PlanetaryPeriods.isValidKey(keyWord))) {
            return samvat;
        }
        return -1;
    }

    /**
     * Loads texts only while it is still null. Any exception, including a key shorter than 13
     * characters, leaves texts null, so a later call tries again. Unlike generate, it never
     * throws.
     */
    public static void loadTexts(Resources res, CalcSettings env, String key) {
        try {
            if (texts == null) {
                texts = ReadingGenerator.decryptLines(res, env.getSamvat(), key);
            }
        } catch (Exception e) {
            texts = null;
        }
    }

    /**
     * Returns true as soon as matchesPattern(slot, candidates[i], reference[i]) holds for some i.
     * The two arrays are walked in step, so reference needs at least as many elements as
     * candidates. Empty candidates give false.
     */
    private boolean anyConflict(int slot, int[] candidates, int[] reference) {
        boolean conflict = false;
        for (int idx = 0; idx < candidates.length; ++idx) {
            conflict = matchesPattern(slot, candidates[idx], reference[idx]);
            if (conflict) {
                break;
            }
        }
        return conflict;
    }

    /**
     * Reads the asset named config[0] one line at a time, skipping blank lines, so slot numbers
     * count only non-empty lines. More than 123 such lines would overflow the array, and slots
     * after the last line stay null, which every rule check skips. The key and IV are each the
     * first 13 characters of key plus a three-character suffix, giving 16 bytes for an ASCII key,
     * the length AES-128 and a CBC IV take.
     */
    private static String[] decryptLines(Resources res, int samvat, String key) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String[] result = new String[123];
        // Stored before any step that can fail, so keyWord holds this key even if reading or
        // decryption then throws.
        ReadingGenerator.keyWord = "" + key;
        // Throws StringIndexOutOfBoundsException when key has fewer than 13 characters.
        String keyPrefix = key.substring(0, 13);
        String keyAlpha = keyPrefix + "186";
        String keyBeta = keyPrefix + "197";
        Charset charset = StandardCharsets.UTF_8;
        BufferedReader reader = null;
        try {
            if (config == null) {
                config = AstroHelpers.getTestLabels();
            }
            AssetManager manager = res.getAssets();
            reader = new BufferedReader(new InputStreamReader(manager.open(config[0])));
            SecretKeySpec aesKey = new SecretKeySpec(keyAlpha.getBytes(charset), "AES/CBC/PKCS5Padding");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(keyBeta.getBytes(charset));
            // The cipher is initialised once. doFinal returns it to this initialised state, so
            // each line is decrypted independently with the same key and IV.
            cipher.init(Cipher.DECRYPT_MODE, aesKey, iv);
            int index = 0;
            String entry;
            // Each non-empty line is stored as is when samvat is -1, else as a Base64 AES block.
            while ((entry = reader.readLine()) != null) {
                entry = entry.trim();
                if (!entry.isEmpty()) {
                    if (samvat == -1) {
                        result[index] = entry;
                    } else {
                        // Each line must be a complete Base64 ciphertext without line wrapping.
                        // The decrypted, unpadded bytes become a String in the platform default
                        // charset.
                        result[index] = new String(cipher.doFinal(Base64.decode(entry, Base64.NO_WRAP)));
                    }
                    ++index;
                }
            }
        } catch (Throwable throwable) {
            // Closes the reader on any failure, then rethrows the original exception to the
            // caller.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            throw throwable;
        }
        // On success the reader is closed here instead, and a close failure is ignored.
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception ignored) {
            }
        }

        return result;
    }

    /**
     * Runs the whole rule sequence for one chart. data needs at least ten items, and texts must
     * already be loaded, or the first text lookup throws NullPointerException. Every rule advances
     * textIndex by exactly one whether it fires or not, so each rule always reads the same slot.
     * The rules here use slots 8 to 60, addGroupOne uses 61 to 85, addGroupTwo uses 86 to 107 and
     * addGroupFour uses 108 to 122. Matching texts are appended in rule order.
     */
    private ArrayList buildReadings(PanchangaData[] data, CalcSettings env) {
        // Reset on each call, so repeated generate calls on one instance start again at the first
        // rule slot.
        textIndex = 8;
        int samvat = validate(env.getSamvat());
        ArrayList results = new ArrayList();
        // Receives the validated samvat, as does every makeEntry call below, rather than env's raw
        // value.
        AstroHelpers.adjustSiderealPositions(data, samvat);
        if (config == null) {
            config = AstroHelpers.getTestLabels();
        }
        currentMonth = data[0].getIndex() + 1;
        secondValue = data[1].getIndex() + 1;
        thirdValue = data[2].getIndex() + 1;
        fourthValue = data[3].getIndex() + 1;
        fifthValue = data[4].getIndex() + 1;
        sixthValue = data[5].getIndex() + 1;
        seventhValue = data[6].getIndex() + 1;
        eighthValue = data[7].getIndex() + 1;
        ninthValue = data[8].getIndex() + 1;
        tenthValue = data[9].getIndex() + 1;
        // Values two to eight. The block rules below test whether all of them fall inside given
        // grid positions.
        int[] marsPlanets = new int[]{secondValue, thirdValue, fourthValue, fifthValue, sixthValue, seventhValue, eighthValue};
        int[] grahaIds = new int[]{secondValue, fourthValue, eighthValue, ninthValue, tenthValue};
        // The default candidate set is fifthValue to seventhValue; it is replaced by a four-value
        // set including thirdValue once shortArc is known.
        int[] candidateIds = new int[]{fifthValue, sixthValue, seventhValue};
        firstMatch = isAligned(currentMonth, grahaIds[0]);
        thirdMatch = isAligned(currentMonth, thirdValue);
        boolean fourthMatch = isAligned(currentMonth, fourthValue);
        fifthMatch = isAligned(currentMonth, fifthValue);
        sixthMatch = isAligned(currentMonth, sixthValue);
        seventhMatch = isAligned(currentMonth, seventhValue);
        eighthMatch = isAligned(currentMonth, eighthValue);
        // Order matters here. computeGrid needs all the values set above, applyOverrides needs
        // them for its type mapping, and shortArc must be computed before the candidate set is
        // widened and before any rule reads it.
        computeGrid();
        applyOverrides(data);
        computeShortArc(data[1].getWeight(), data[2].getWeight());
        if (shortArc) {
            candidateIds = new int[]{thirdValue, fifthValue, sixthValue, seventhValue};
        }
        // The first rule reads slot 8 directly without incrementing. Every later rule
        // pre-increments, and the else branches below still advance textIndex, so the slot
        // numbering stays fixed.
        if (matchesSector(3, fourthValue)) {
            int match = textIndex;
            if (texts[match] != null &&
                    fourthMatch) {
                results.add(makeEntry(texts[match], samvat));
            }
        }
        // Slot 9 requires fifthValue to pass matchesSector slot 4 and be aligned with
        // currentMonth; the next three rules do the same for the following values and slots.
        if (matchesSector(4, fifthValue)) {
            int match = ++textIndex;
            if (texts[match] != null &&
                    fifthMatch) {
                results.add(makeEntry(texts[match], samvat));
            }
        } else {
            ++textIndex;
        }
        if (matchesSector(5, sixthValue)) {
            int match = ++textIndex;
            if (texts[match] != null &&
                    sixthMatch) {
                results.add(makeEntry(texts[match], samvat));
            }
        } else {
            ++textIndex;
        }
        if (matchesSector(6, seventhValue)) {
            int match = ++textIndex;
            if (texts[match] != null &&
                    seventhMatch) {
                results.add(makeEntry(texts[match], samvat));
            }
        } else {
            ++textIndex;
        }
        if (matchesSector(7, eighthValue)) {
            int match = ++textIndex;
            if (texts[match] != null &&
                    eighthMatch) {
                results.add(makeEntry(texts[match], samvat));
            }
        } else {
            ++textIndex;
        }
        // Slot 13 fires when thirdValue and sixthValue are aligned.
        if (texts[++textIndex] != null && isAligned(thirdValue, sixthValue)) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        boolean secondNext = false;
        // Tests the sign after secondValue, wrapping 12 to 1, against values four to eight.
        // Example: secondValue 12 checks sign 1. The flag also feeds the combined rule at slot 16.
        if (texts[++textIndex] != null) {
            int secondPlus = secondValue + 1;
            if (secondPlus > 12) {
                secondPlus = 1;
            }
            if (secondPlus == fourthValue || secondPlus == fifthValue || secondPlus ==
                    sixthValue || secondPlus == seventhValue || secondPlus == eighthValue) {
                results.add(makeEntry(texts[textIndex], samvat));
                secondNext = true;
            }
        }
        boolean secondPrev = false;
        // Same test for the sign before secondValue, wrapping 1 to 12.
        if (texts[++textIndex] != null) {
            int secondMinus = secondValue - 1;
            if (secondMinus < 1) {
                secondMinus = 12;
            }
            if (secondMinus == fourthValue || secondMinus == fifthValue || secondMinus ==
                    sixthValue || secondMinus == seventhValue || secondMinus == eighthValue) {
                results.add(makeEntry(texts[textIndex], samvat));
                secondPrev = true;
            }
        }
        // Fires only when both neighbours were found. A null text at either neighbour slot leaves
        // that flag false, so this rule cannot fire then.
        if (texts[++textIndex] != null &&
                secondNext && secondPrev) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        // Fires when the values share a sign or sit at cyclic distance 7 (isOpposite).
        if (texts[++textIndex] != null &&
                (secondValue == fifthValue || isOpposite(secondValue, fifthValue))) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        boolean thirdNext = false;
        // Same neighbour tests as above, applied to thirdValue.
        if (texts[++textIndex] != null) {
            int thirdPlus = thirdValue + 1;
            if (thirdPlus > 12) {
                thirdPlus = 1;
            }
            if (thirdPlus == fourthValue || thirdPlus == fifthValue || thirdPlus ==
                    sixthValue || thirdPlus == seventhValue || thirdPlus == eighthValue) {
                results.add(makeEntry(texts[textIndex], samvat));
                thirdNext = true;
            }
        }
        boolean thirdPrev = false;
        if (texts[++textIndex] != null) {
            int thirdMinus = thirdValue - 1;
            if (thirdMinus < 1) {
                thirdMinus = 12;
            }
            if (thirdMinus == fourthValue || thirdMinus == fifthValue || thirdMinus ==
                    sixthValue || thirdMinus == seventhValue || thirdMinus == eighthValue) {
                results.add(makeEntry(texts[textIndex], samvat));
                thirdPrev = true;
            }
        }
        if (texts[++textIndex] != null &&
                thirdNext && thirdPrev) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        // Fires when neither neighbour of thirdValue was found. A null text at a neighbour slot
        // also leaves its flag false, which counts as not found here.
        if (texts[++textIndex] != null &&
                !thirdNext && !thirdPrev) {
            results.add(makeEntry(texts[textIndex], samvat));
        }

        // Passing -1 as monthB means only the three slot values are tested.
        if (texts[++textIndex] != null &&
                hasNearCycle(thirdValue, fifthValue, sixthValue, seventhValue, -1)) {
            results.add(makeEntry(texts[textIndex], samvat));
        }

        // With thirdValue as monthB, its distance from currentMonth also counts, but only when
        // shortArc is true.
        if (texts[++textIndex] != null &&
                hasNearCycle(currentMonth, fifthValue, sixthValue, seventhValue, thirdValue)) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                (thirdValue == fourthValue || isOpposite(thirdValue, fourthValue))) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        // All seven values must be in {1, 4, 7, 10}. The next two rules test {2, 5, 8, 11} and {3,
        // 6, 9, 12}.
        if (texts[++textIndex] != null &&
                isAlignedPoint(secondValue) && isAlignedPoint(thirdValue) && isAlignedPoint(fourthValue) && isAlignedPoint(fifthValue) && isAlignedPoint(sixthValue) && isAlignedPoint(seventhValue) && isAlignedPoint(eighthValue)) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                isFixedSign(secondValue) && isFixedSign(thirdValue) && isFixedSign(fourthValue) && isFixedSign(fifthValue) && isFixedSign(sixthValue) && isFixedSign(seventhValue) && isFixedSign(eighthValue)) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                isQuarterMonth(secondValue) && isQuarterMonth(thirdValue) && isQuarterMonth(fourthValue) && isQuarterMonth(fifthValue) && isQuarterMonth(sixthValue) && isQuarterMonth(seventhValue) && isQuarterMonth(eighthValue)) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        // Counts how many of grid positions 1, 4, 7 and 10 hold a candidate value; at least three
        // of the four must. Example: candidates at positions 1, 4 and 10 give a tally of 3, which
        // fires.
        if (texts[++textIndex] != null) {
            int[] geometryIds = new int[]{fifthValue, sixthValue, seventhValue};
            if (shortArc) {
                geometryIds = new int[]{thirdValue, fifthValue, sixthValue, seventhValue};
            }
            int trinityTally = 0;
            if (containsValue(gridPositions[1], geometryIds)) {
                ++trinityTally;
            }
            if (containsValue(gridPositions[4], geometryIds)) {
                ++trinityTally;
            }
            if (containsValue(gridPositions[7], geometryIds)) {
                ++trinityTally;
            }
            if (containsValue(gridPositions[10], geometryIds)) {
                ++trinityTally;
            }
            if (trinityTally >= 3) {
                results.add(makeEntry(texts[textIndex], samvat));
            }
        }
        // Same tally over positions 1, 4, 7 and 10, but with secondValue, fourthValue and
        // eighthValue to tenthValue.
        if (texts[++textIndex] != null) {
            int[] trineIds = new int[]{secondValue, fourthValue, eighthValue, ninthValue, tenthValue};
            int trineTally = 0;
            if (containsValue(gridPositions[1], trineIds)) {
                ++trineTally;
            }
            if (containsValue(gridPositions[4], trineIds)) {
                ++trineTally;
            }
            if (containsValue(gridPositions[7], trineIds)) {
                ++trineTally;
            }
            if (containsValue(gridPositions[10], trineIds)) {
                ++trineTally;
            }
            if (trineTally >= 3) {
                results.add(makeEntry(texts[textIndex], samvat));
            }
        }
        // Fires when all seven values sit within one adjacent pair of positions 1, 4, 7 and 10,
        // tried cyclically as (1, 4), (4, 7), (7, 10) and (10, 1).
        if (texts[++textIndex] != null) {
            boolean planetSet = allMatch(marsPlanets, new int[]{gridPositions[1], gridPositions[4]});
            if (!planetSet) {
                planetSet = allMatch(marsPlanets, new int[]{gridPositions[4], gridPositions[7]});
            }
            if (!planetSet) {
                planetSet = allMatch(marsPlanets, new int[]{gridPositions[7], gridPositions[10]});
            }
            if (!planetSet) {
                planetSet = allMatch(marsPlanets, new int[]{gridPositions[10], gridPositions[1]});
            }
            if (planetSet) {
                results.add(makeEntry(texts[textIndex], samvat));
            }
        }
        // This rule and the next use the two opposite pairs of positions: 1 with 7, then 4 with
        // 10.
        if (texts[++textIndex] != null &&
                allMatch(marsPlanets, new int[]{gridPositions[1], gridPositions[7]})) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                allMatch(marsPlanets, new int[]{gridPositions[4], gridPositions[10]})) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        // All seven values must lie in positions 1, 5 and 9.
        if (texts[++textIndex] != null &&
                allMatch(marsPlanets, new int[]{gridPositions[1], gridPositions[5], gridPositions[9]})) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        boolean fixedPattern;
        // Tries the three sets of positions spaced four apart that start at 2, 3 and 4.
        if (texts[++textIndex] != null) {
            fixedPattern = allMatch(marsPlanets, new int[]{gridPositions[2], gridPositions[6], gridPositions[10]});
            if (!fixedPattern) {
                fixedPattern = allMatch(marsPlanets, new int[]{gridPositions[3], gridPositions[7], gridPositions[11]});
            }
            if (!fixedPattern) {
                fixedPattern = allMatch(marsPlanets, new int[]{gridPositions[4], gridPositions[8], gridPositions[12]});
            }
            if (fixedPattern) {
                results.add(makeEntry(texts[textIndex], samvat));
            }
        }
        // Ties each value to one pair of positions: second, fourth and eighth to positions 4 or
        // 10, and fifth to seventh to positions 1 or 7. With shortArc, thirdValue must also be at
        // position 1 or 7.
        if (texts[++textIndex] != null) {
            fixedPattern = containsValue(secondValue, new int[]{gridPositions[4], gridPositions[10]}) && containsValue(fourthValue, new int[]{gridPositions[4], gridPositions[10]}) && containsValue(fifthValue, new int[]{gridPositions[1], gridPositions[7]}) && containsValue(sixthValue, new int[]{gridPositions[1], gridPositions[7]}) && containsValue(seventhValue, new int[]{gridPositions[1], gridPositions[7]}) && containsValue(eighthValue, new int[]{gridPositions[4], gridPositions[10]});
            if (fixedPattern && shortArc) {
                fixedPattern = containsValue(thirdValue, new int[]{gridPositions[1], gridPositions[7]});
            }
            if (fixedPattern) {
                results.add(makeEntry(texts[textIndex], samvat));
            }
        }
        // Mirror of the previous rule, with the two position pairs exchanged.
        if (texts[++textIndex] != null) {
            fixedPattern = containsValue(secondValue, new int[]{gridPositions[1], gridPositions[7]}) && containsValue(fourthValue, new int[]{gridPositions[1], gridPositions[7]}) && containsValue(fifthValue, new int[]{gridPositions[4], gridPositions[10]}) && containsValue(sixthValue, new int[]{gridPositions[4], gridPositions[10]}) && containsValue(seventhValue, new int[]{gridPositions[4], gridPositions[10]}) && containsValue(eighthValue, new int[]{gridPositions[1], gridPositions[7]});
            if (fixedPattern && shortArc) {
                fixedPattern = containsValue(thirdValue, new int[]{gridPositions[4], gridPositions[10]});
            }
            if (fixedPattern) {
                results.add(makeEntry(texts[textIndex], samvat));
            }
        }
        if (texts[++textIndex] != null &&
                allMatch(marsPlanets, new int[]{gridPositions[1], gridPositions[4], gridPositions[7], gridPositions[10]})) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        // Fires when all seven values lie in positions 2, 5, 8 and 11, or in positions 3, 6, 9 and
        // 12.
        if (texts[++textIndex] != null) {
            fixedPattern = allMatch(marsPlanets, new int[]{gridPositions[2], gridPositions[5], gridPositions[8], gridPositions[11]});
            if (!fixedPattern) {
                fixedPattern = allMatch(marsPlanets, new int[]{gridPositions[3], gridPositions[6], gridPositions[9], gridPositions[12]});
            }
            if (fixedPattern) {
                results.add(makeEntry(texts[textIndex], samvat));
            }
        }
        // This rule and the next three each require all seven values in four consecutive
        // positions, starting at 1, 4, 7 and 10 in turn.
        if (texts[++textIndex] != null &&
                allMatch(marsPlanets, new int[]{gridPositions[1], gridPositions[2], gridPositions[3], gridPositions[4]})) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                allMatch(marsPlanets, new int[]{gridPositions[4], gridPositions[5], gridPositions[6], gridPositions[7]})) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                allMatch(marsPlanets, new int[]{gridPositions[7], gridPositions[8], gridPositions[9], gridPositions[10]})) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                allMatch(marsPlanets, new int[]{gridPositions[10], gridPositions[11], gridPositions[12], gridPositions[1]})) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        // Seven consecutive positions starting at 1, 4, 7 and 10 across these four rules;
        // matchesAnyWindow covers the other starting points.
        if (texts[++textIndex] != null &&
                allMatch(marsPlanets, new int[]{gridPositions[1], gridPositions[2], gridPositions[3], gridPositions[4], gridPositions[5], gridPositions[6], gridPositions[7]})) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                allMatch(marsPlanets, new int[]{gridPositions[4], gridPositions[5], gridPositions[6], gridPositions[7], gridPositions[8], gridPositions[9], gridPositions[10]})) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                allMatch(marsPlanets, new int[]{gridPositions[7], gridPositions[8], gridPositions[9], gridPositions[10], gridPositions[11], gridPositions[12], gridPositions[1]})) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                allMatch(marsPlanets, new int[]{gridPositions[10], gridPositions[11], gridPositions[12], gridPositions[1], gridPositions[2], gridPositions[3], gridPositions[4]})) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null && matchesAnyWindow(marsPlanets)) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        // Positions 1, 3, 5, 7, 9 and 11 here; the next rule uses the even positions.
        if (texts[++textIndex] != null &&
                allMatch(marsPlanets, new int[]{gridPositions[1], gridPositions[3], gridPositions[5], gridPositions[7], gridPositions[9], gridPositions[11]})) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                allMatch(marsPlanets, new int[]{gridPositions[2], gridPositions[4], gridPositions[6], gridPositions[8], gridPositions[10], gridPositions[12]})) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        // Computed once and shared by the next seven rules. Each of those rules tests a different
        // count from 7 down to 1, so at most one of them fires.
        int distinctSectors = countDistinct(marsPlanets);
        if (texts[++textIndex] != null &&
                distinctSectors == 7) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                distinctSectors == 6) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                distinctSectors == 5) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                distinctSectors == 4) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                distinctSectors == 3) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                distinctSectors == 2) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                distinctSectors == 1) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        // Positions 2 and 12 are the two positions next to position 1 in the cycle, and both must
        // hold a candidate.
        if (texts[++textIndex] != null &&
                containsValue(gridPositions[2], candidateIds) && containsValue(gridPositions[12], candidateIds)) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                containsValue(gridPositions[2], grahaIds) && containsValue(gridPositions[12], grahaIds)) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                (sixthValue == fourthValue || isOpposite(sixthValue, fourthValue))) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        // Fires when position 10 holds a candidate, or failing that, when fifth, sixth or seventh
        // is at cyclic distance 10 from thirdValue.
        if (texts[++textIndex] != null) {
            if (containsValue(gridPositions[10], candidateIds)) {
                results.add(makeEntry(texts[textIndex], samvat));
            } else if (cyclicDistance(thirdValue, fifthValue) == 10 || cyclicDistance(thirdValue, sixthValue) == 10 || cyclicDistance(thirdValue, seventhValue) == 10) {
                results.add(makeEntry(texts[textIndex], samvat));
            }
        }
        // addPairTexts uses no textIndex slots. Reordering the other three groups, however, would
        // change which slot each rule reads.
        addGroupOne(results, samvat);
        addGroupTwo(results, samvat);
        addPairTexts(results, samvat);
        addGroupFour(results, samvat);
        return results;
    }

    /**
     * Rules for slots 61 to 85, reading the grid and value fields that buildReadings has set.
     * samvat is passed through to makeEntry unchanged.
     */
    private void addGroupOne(ArrayList results, int samvat) {
        int[] grahaIds = new int[]{secondValue, fourthValue, eighthValue, ninthValue, tenthValue};
        int[] planets = new int[]{secondValue, thirdValue, fourthValue, fifthValue, sixthValue, seventhValue, eighthValue};
        int[] allValues = new int[]{secondValue, thirdValue, fourthValue, fifthValue, sixthValue, seventhValue, eighthValue, ninthValue, tenthValue};
        int[] candidateIds = new int[]{fifthValue, sixthValue, seventhValue};
        boolean hasShortArc = shortArc;
        if (hasShortArc) {
            candidateIds = new int[]{thirdValue, fifthValue, sixthValue, seventhValue};
        }
        // When no candidate is aligned (thirdValue counts only with shortArc), or one of the five
        // listed values sits in a key position, the rule needs positions 1 and 12 to differ in
        // rank and have aligned sectors. Otherwise it fires directly.
        if (texts[++textIndex] != null) {
            int[] keyPositions = new int[]{gridPositions[1], gridPositions[4], gridPositions[7], gridPositions[10], gridPositions[6], gridPositions[8]};
            boolean noneAligned = !fifthMatch && !sixthMatch && !seventhMatch && (!hasShortArc || !thirdMatch);
            if (noneAligned || containsValue(secondValue, keyPositions) || containsValue(fourthValue, keyPositions) || containsValue(eighthValue, keyPositions) || containsValue(ninthValue, keyPositions) || containsValue(tenthValue, keyPositions)) {
                if (gridRanks[1] != gridRanks[12] && isAligned(gridSectors[1], gridSectors[12])) {
                    results.add(makeEntry(texts[textIndex], samvat));
                }
            } else {
                results.add(makeEntry(texts[textIndex], samvat));
            }
        }
        // Tries three alternatives in order, and the first true one adds the text once. The third
        // needs position 4's rank to accept its own sector, and position 10's sector to equal
        // position 4's or relate to it under position 10's rank.
        if (texts[++textIndex] != null) {
            if (currentMonth != 9 && isAligned(gridSectors[4], sixthValue)) {
                results.add(makeEntry(texts[textIndex], samvat));
            } else if (gridRanks[4] != gridRanks[9] && isAligned(gridSectors[4], gridSectors[9])) {
                results.add(makeEntry(texts[textIndex], samvat));
            } else if (gridRanks[4] != gridRanks[10] && matchesSector(gridRanks[4], gridSectors[4]) && (gridSectors[4] == gridSectors[10] || matchesPattern(gridSectors[4], gridRanks[10], gridSectors[10]))) {
                results.add(makeEntry(texts[textIndex], samvat));
            }
        }
        // The first branch needs position 1 to pass matchesSlot, with its sector aligned with
        // currentMonth and related to sixthValue by matchesPattern at rank 5. The other branches
        // fire when two candidate values coincide and that value is at position 1, 7, 9 or 10;
        // pairs involving thirdValue count only with shortArc.
        if (texts[++textIndex] != null) {
            int[] supportPositions = new int[]{gridPositions[1], gridPositions[7], gridPositions[9], gridPositions[10]};
            if (matchesSlot(gridRanks[1], gridSectors[1]) && isAligned(currentMonth, gridSectors[1]) && matchesPattern(gridSectors[1], 5, sixthValue)) {
                results.add(makeEntry(texts[textIndex], samvat));
            } else if (fifthValue == sixthValue && containsValue(fifthValue, supportPositions)) {
                results.add(makeEntry(texts[textIndex], samvat));
            } else if (fifthValue == seventhValue && containsValue(fifthValue, supportPositions)) {
                results.add(makeEntry(texts[textIndex], samvat));
            } else if (sixthValue == seventhValue && containsValue(sixthValue, supportPositions)) {
                results.add(makeEntry(texts[textIndex], samvat));
            } else if (shortArc && thirdValue == sixthValue && containsValue(thirdValue, supportPositions)) {
                results.add(makeEntry(texts[textIndex], samvat));
            } else if (shortArc && thirdValue == seventhValue && containsValue(thirdValue, supportPositions)) {
                results.add(makeEntry(texts[textIndex], samvat));
            } else if (shortArc && thirdValue == fifthValue && containsValue(thirdValue, supportPositions)) {
                results.add(makeEntry(texts[textIndex], samvat));
            }
        }
        // Fires when positions 5 and 6 differ in rank with aligned sectors, or when positions 1
        // and 10 differ in rank, share a sector, and that sector is 1, 4, 7 or 10.
        if (texts[++textIndex] != null) {
            if (gridRanks[5] != gridRanks[6] && isAligned(gridSectors[5], gridSectors[6])) {
                results.add(makeEntry(texts[textIndex], samvat));
            } else if (gridRanks[1] != gridRanks[10] && gridSectors[1] == gridSectors[10] && isAlignedPoint(gridSectors[1])) {
                results.add(makeEntry(texts[textIndex], samvat));
            }
        }
        if (texts[++textIndex] != null) {
            if (allMatch(planets, new int[]{gridPositions[1], gridPositions[2], gridPositions[7], gridPositions[12]})) {
                results.add(makeEntry(texts[textIndex], samvat));
            } else if (isAligned(sixthValue, gridSectors[1]) && isAligned(seventhValue, gridSectors[1]) && isAligned(sixthValue, seventhValue)) {
                results.add(makeEntry(texts[textIndex], samvat));
            }
        }
        // Pairs slot i (1 to 7) with the i-th of secondValue to eighthValue, and counts the pairs
        // that pass matchesSector and are related to currentMonth. Two or more matches fire the
        // rule.
        if (texts[++textIndex] != null) {
            int krishnaLen = 0;
            for (int i = 1; i <= 7; i++) {
                int value = allValues[i - 1];
                if (matchesSector(i, value) && isRelated(currentMonth, value)) {
                    krishnaLen++;
                }
            }
            if (krishnaLen >= 2) {
                results.add(makeEntry(texts[textIndex], samvat));
            }
        }
        // Needs positions 9 and 10 to differ in rank but share a sector, and position 7's sector
        // to pass its rank's matchesSlot and equal the sign at position 10.
        if (texts[++textIndex] != null &&
                gridRanks[9] != gridRanks[10] && gridSectors[9] == gridSectors[10] && matchesSlot(gridRanks[7], gridSectors[7]) && gridSectors[7] == gridPositions[10]) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                containsValue(gridPositions[1], candidateIds) && containsValue(gridPositions[9], candidateIds) && containsValue(gridPositions[5], allValues) && containsValue(gridPositions[4], grahaIds) && containsValue(gridPositions[8], grahaIds)) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        // sectorCount first counts candidates at positions 5 to 7 that pass their matchesSector
        // slot, and two or more set middleFilled. The count then grows with the other five values
        // found at positions 1, 3 or 11. Example: two middle hits plus two outer hits reach 4 and
        // fire, while four outer hits alone do not.
        if (texts[++textIndex] != null) {
            int[] middlePositions = new int[]{gridPositions[5], gridPositions[6], gridPositions[7]};
            int sectorCount = containsValue(fifthValue, middlePositions) && matchesSector(4, fifthValue) ? 1 : 0;
            if (containsValue(sixthValue, middlePositions) && matchesSector(5, sixthValue)) {
                sectorCount++;
            }
            if (containsValue(seventhValue, middlePositions) && matchesSector(6, seventhValue)) {
                sectorCount++;
            }
            if (shortArc && containsValue(thirdValue, middlePositions) && matchesSector(2, thirdValue)) {
                sectorCount++;
            }
            boolean middleFilled = sectorCount >= 2;
            int[] outerPositions = new int[]{gridPositions[1], gridPositions[3], gridPositions[11]};
            if (containsValue(secondValue, outerPositions) && matchesSector(1, secondValue)) {
                sectorCount++;
            }
            if (containsValue(fourthValue, outerPositions) && matchesSector(3, fourthValue)) {
                sectorCount++;
            }
            if (containsValue(eighthValue, outerPositions) && matchesSector(7, eighthValue)) {
                sectorCount++;
            }
            if (containsValue(ninthValue, outerPositions) && matchesSector(8, ninthValue)) {
                sectorCount++;
            }
            if (containsValue(tenthValue, outerPositions) && matchesSector(9, tenthValue)) {
                sectorCount++;
            }
            if (sectorCount >= 4 && middleFilled) {
                results.add(makeEntry(texts[textIndex], samvat));
            }
        }
        // Positions 2 and 9 must hold each other's sign as sector, and position 1's sector must be
        // related to currentMonth.
        if (texts[++textIndex] != null &&
                isSwapped(2, 9) && isRelated(currentMonth, gridSectors[1])) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        // The second branch needs thirdValue at position 5 or 9, and either among the candidates
        // or related by matchesPattern to the first three candidates at ranks 4, 5 and 6. With
        // shortArc the first candidate is thirdValue itself.
        if (texts[++textIndex] != null) {
            if (isFixedSign(currentMonth) && seventhMatch && isTriad(currentMonth, thirdValue) && containsValue(thirdValue, candidateIds) && eighthValue == gridPositions[10]) {
                results.add(makeEntry(texts[textIndex], samvat));
            } else if (seventhMatch && isFixedSign(seventhValue) && eighthValue == gridPositions[10]) {
                if ((thirdValue == gridPositions[5] || thirdValue == gridPositions[9]) && (containsValue(thirdValue, candidateIds) || anyConflict(thirdValue, new int[]{4, 5, 6}, candidateIds))) {
                    results.add(makeEntry(texts[textIndex], samvat));
                }
            }
        }
        // Needs sixthValue at position 2 or 5. It then fires for sixthValue in {2, 3, 6, 7}, for
        // sixthValue equal to fifthValue or seventhValue, or when it relates to fifthValue at rank
        // 4 or to seventhValue at rank 6.
        if (texts[++textIndex] != null &&
                (sixthValue == gridPositions[2] || sixthValue == gridPositions[5])) {
            if (sixthValue == 3 || sixthValue == 6 || sixthValue == 2 || sixthValue == 7) {
                results.add(makeEntry(texts[textIndex], samvat));
            } else if (sixthValue == fifthValue) {
                results.add(makeEntry(texts[textIndex], samvat));
            } else if (sixthValue == seventhValue || anyConflict(sixthValue, new int[]{4, 6}, new int[]{fifthValue, seventhValue})) {
                results.add(makeEntry(texts[textIndex], samvat));
            }
        }
        // Fifth, sixth and seventh must each lie at cyclic distance 2, 8 or 12 from position 2's
        // sector. The nested checks stop at the first miss.
        if (texts[++textIndex] != null) {
            int distance = cyclicDistance(gridSectors[2], fifthValue);
            if (distance == 2 || distance == 8 || distance == 12) {
                distance = cyclicDistance(gridSectors[2], sixthValue);
                if (distance == 2 || distance == 8 || distance == 12) {
                    distance = cyclicDistance(gridSectors[2], seventhValue);
                    if (distance == 2 || distance == 8 || distance == 12) {
                        results.add(makeEntry(texts[textIndex], samvat));
                    }
                }
            }
        }
        // Same nested test, using distances 4, 8 or 9 from position 7's sector.
        if (texts[++textIndex] != null) {
            int distance = cyclicDistance(gridSectors[7], fifthValue);
            if (distance == 4 || distance == 8 || distance == 9) {
                distance = cyclicDistance(gridSectors[7], sixthValue);
                if (distance == 4 || distance == 8 || distance == 9) {
                    distance = cyclicDistance(gridSectors[7], seventhValue);
                    if (distance == 4 || distance == 8 || distance == 9) {
                        results.add(makeEntry(texts[textIndex], samvat));
                    }
                }
            }
        }
        // allInDistance uses distances 4, 10 or 11 from position 1's sector. Otherwise a set of
        // three alignments against the sectors of positions 9, 11, and 1 or 10 can fire the rule
        // instead.
        if (texts[++textIndex] != null) {
            boolean allInDistance = false;
            int distance = cyclicDistance(gridSectors[1], fifthValue);
            if (distance == 4 || distance == 10 || distance == 11) {
                distance = cyclicDistance(gridSectors[1], sixthValue);
                if (distance == 4 || distance == 10 || distance == 11) {
                    distance = cyclicDistance(gridSectors[1], seventhValue);
                    if (distance == 4 || distance == 10 || distance == 11) {
                        allInDistance = true;
                    }
                }
            }
            if (allInDistance || (isAligned(gridSectors[9], sixthValue) && isAligned(gridSectors[11], seventhValue)
                    && (isAligned(gridSectors[1], fifthValue) || isAligned(gridSectors[10], fifthValue)))) {
                results.add(makeEntry(texts[textIndex], samvat));
            }
        }
        // A three-way chain: position 5's sector is position 9's sign, position 9's sector is
        // position 10's sign, and position 10's sector is position 5's sign.
        if (texts[++textIndex] != null &&
                gridSectors[5] == gridPositions[9] && gridSectors[9] == gridPositions[10] && gridSectors[10] == gridPositions[5]) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                isTriad(secondValue, thirdValue) && isTriad(secondValue, fourthValue) && isTriad(thirdValue, fourthValue)) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        // Position 9's sector must pass matchesSector for its own rank and be aligned with
        // currentMonth.
        if (texts[++textIndex] != null &&
                matchesSector(gridRanks[9], gridSectors[9]) && isAligned(currentMonth, gridSectors[9])) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        // The first branch requires fixed literal values. The second needs fourthValue at position
        // 11, with sixth and fifth each at distance 5 or 9 from thirdValue.
        if (texts[++textIndex] != null) {
            if (gridSectors[10] == gridPositions[5] && fifthMatch && firstMatch && (fifthValue == 3 || fifthValue == 6) && secondValue == 5) {
                results.add(makeEntry(texts[textIndex], samvat));
            } else if (fourthValue == gridPositions[11]) {
                int distance = cyclicDistance(thirdValue, sixthValue);
                if (distance == 5 || distance == 9) {
                    distance = cyclicDistance(thirdValue, fifthValue);
                    if (distance == 5 || distance == 9) {
                        results.add(makeEntry(texts[textIndex], samvat));
                    }
                }
            }
        }
        // Needs sixthValue accepted by slot 5 of matchesSector or matchesRange, and fifth to
        // seventh each at one of positions 1, 4, 7, 10, 5, 9 or 2.
        if (texts[++textIndex] != null && (matchesSector(5, sixthValue) || matchesRange(5, sixthValue)) && containsValue(fifthValue, new int[]{gridPositions[1], gridPositions[4], gridPositions[7], gridPositions[10], gridPositions[5], gridPositions[9], gridPositions[2]}) && containsValue(sixthValue, new int[]{gridPositions[1], gridPositions[4], gridPositions[7], gridPositions[10], gridPositions[5], gridPositions[9], gridPositions[2]}) && containsValue(seventhValue, new int[]{gridPositions[1], gridPositions[4], gridPositions[7], gridPositions[10], gridPositions[5], gridPositions[9], gridPositions[2]})) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        if (texts[++textIndex] != null &&
                sixthMatch && seventhMatch && eighthMatch && matchesSlot(7, eighthValue)) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        // Needs currentMonth in {2, 5, 8, 11} and two swaps: positions 2 with 10, and 1 with 11.
        if (texts[++textIndex] != null &&
                isFixedSign(currentMonth) && isSwapped(2, 10) && isSwapped(1, 11)) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        // The second branch is a chain of distances: 3 from third to fourth, then 7 between each
        // following pair, up to sixthValue.
        if (texts[++textIndex] != null) {
            if (thirdValue == gridPositions[5] && isSwapped(5, 11)) {
                results.add(makeEntry(texts[textIndex], samvat));
            } else if (cyclicDistance(thirdValue, fourthValue) == 3 && cyclicDistance(fourthValue, eighthValue) == 7 && cyclicDistance(eighthValue, seventhValue) == 7 && cyclicDistance(seventhValue, sixthValue) == 7) {
                results.add(makeEntry(texts[textIndex], samvat));
            }
        }
        if (texts[++textIndex] != null &&
                secondValue == gridPositions[10] && gridSectors[10] == gridPositions[3] && eighthValue == gridPositions[3]) {
            results.add(makeEntry(texts[textIndex], samvat));
        }
        // Both branches need second-to-fifth distance 2 and thirdValue in triad with sixthValue.
        // They differ in how thirdValue is placed: 12 from secondValue, or 11 from fifthValue.
        if (texts[++textIndex] != null) {
            if (cyclicDistance(secondValue, thirdValue) == 12 && cyclicDistance(secondValue, fifthValue) == 2 && isTriad(thirdValue, sixthValue)) {
                results.add(makeEntry(texts[textIndex], samvat));
            } else if (cyclicDistance(fifthValue, thirdValue) == 11 && cyclicDistance(secondValue, fifthValue) == 2 && isTriad(thirdValue, sixthValue)) {
                results.add(makeEntry(texts[textIndex], samvat));
            }
        }
    }

    /**
     * Rules for slots 86 to 107. The idx parameter carries the samvat value straight through to
     * makeEntry.
     */
    private void addGroupTwo(ArrayList results, int idx) {
        int[] allPlanets = new int[]{secondValue, thirdValue, fourthValue, fifthValue, sixthValue, seventhValue, eighthValue};
        int[] triadPlanets = new int[]{secondValue, fourthValue, eighthValue, ninthValue, tenthValue};
        // grahaA counts candidates at positions 3, 6, 10 and 11, and fires the rule on reaching 2.
        // Otherwise the count carries on with the distances from thirdValue to fifth, sixth and
        // seventh that fall in {3, 6, 10, 11}. Example: one position hit plus one distance hit
        // reaches 2.
        if (texts[++textIndex] != null) {
            int[] positions = new int[]{gridPositions[3], gridPositions[6], gridPositions[10], gridPositions[11]};
            int grahaA = containsValue(fifthValue, positions) ? 1 : 0;
            if (containsValue(sixthValue, positions)) {
                grahaA++;
            }
            if (containsValue(seventhValue, positions)) {
                grahaA++;
            }
            if (shortArc && containsValue(thirdValue, positions)) {
                grahaA++;
            }
            if (grahaA >= 2) {
                results.add(makeEntry(texts[textIndex], idx));
            } else {
                int[] distances = new int[]{3, 6, 10, 11};
                if (containsValue(cyclicDistance(thirdValue, fifthValue), distances)) {
                    grahaA++;
                }
                if (containsValue(cyclicDistance(thirdValue, sixthValue), distances)) {
                    grahaA++;
                }
                if (containsValue(cyclicDistance(thirdValue, seventhValue), distances)) {
                    grahaA++;
                }
                if (grahaA >= 2) {
                    results.add(makeEntry(texts[textIndex], idx));
                }
            }
        }
        // Four conditions must all hold, ending with thirdValue at position 9.
        if (texts[++textIndex] != null &&
                isTriad(gridPositions[7], gridSectors[10]) && (gridSectors[1] == sixthValue || matchesPattern(gridSectors[1], 5, sixthValue)) && matchesSlot(1, secondValue) && thirdValue == gridPositions[9]) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        if (texts[++textIndex] != null &&
                sixthValue == 9 && gridSectors[2] == sixthValue && matchesSlot(gridRanks[1], gridSectors[1])) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        if (texts[++textIndex] != null &&
                matchesSlot(gridRanks[11], gridSectors[11]) && (gridSectors[11] == seventhValue && isAligned(gridSectors[1], gridSectors[11]) && isAligned(gridSectors[1], seventhValue))) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        if (texts[++textIndex] != null &&
                isSwapped(4, 10) && matchesSlot(gridRanks[1], gridSectors[1])) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        if (texts[++textIndex] != null &&
                cyclicDistance(gridSectors[9], sixthValue) == 9 && eighthValue == gridPositions[10] && (cyclicDistance(sixthValue, fifthValue) == 9 || cyclicDistance(sixthValue, seventhValue) == 9)) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        // Needs position 10's sector to pass matchesSlot and position 6's sector to pass
        // matchesIndex, each keyed by its position's rank.
        if (texts[++textIndex] != null &&
                matchesSlot(gridRanks[10], gridSectors[10]) && matchesIndex(gridRanks[6], gridSectors[6])) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        // This rule and the next two test whether the sector of position 6, 8 or 12 is the sign at
        // one of positions 6, 8 or 12.
        if (texts[++textIndex] != null &&
                containsValue(gridSectors[6], new int[]{gridPositions[6], gridPositions[8], gridPositions[12]})) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        if (texts[++textIndex] != null &&
                containsValue(gridSectors[8], new int[]{gridPositions[6], gridPositions[8], gridPositions[12]})) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        if (texts[++textIndex] != null &&
                containsValue(gridSectors[12], new int[]{gridPositions[6], gridPositions[8], gridPositions[12]})) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        // Fires for distance 6, 8 or 12 from thirdValue to sixthValue.
        if (texts[++textIndex] != null) {
            int n2 = cyclicDistance(thirdValue, sixthValue);
            if (n2 == 6 || n2 == 8 || n2 == 12) {
                results.add(makeEntry(texts[textIndex], idx));
            }
        }
        if (texts[++textIndex] != null &&
                isConflicting(9, 10)) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        // Both parity rules need entries. With altMode, currentMonth, secondValue and thirdValue
        // must all be odd; without it, all even.
        if (texts[++textIndex] != null && entries != null && altMode && isOddMonth(currentMonth) && isOddMonth(secondValue) && isOddMonth(thirdValue)) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        if (texts[++textIndex] != null && entries != null && !altMode && !isOddMonth(currentMonth) && !isOddMonth(secondValue) && !isOddMonth(thirdValue)) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        // Each of positions 1, 4, 7 and 10 must hold at least one of the seven values.
        if (texts[++textIndex] != null && containsValue(gridPositions[1], allPlanets) && containsValue(gridPositions[4], allPlanets) && containsValue(gridPositions[7], allPlanets) && containsValue(gridPositions[10], allPlanets)) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        if (texts[++textIndex] != null && secondValue == 4 && thirdValue == gridPositions[11]) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        if (texts[++textIndex] != null &&
                isTriad(seventhValue, sixthValue) && cyclicDistance(sixthValue, thirdValue) == 5 && isAligned(thirdValue, secondValue)) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        // Five conditions, all required, relating sixthValue, thirdValue, ninthValue, secondValue
        // and fourthValue to currentMonth and each other.
        if (texts[++textIndex] != null && sixthValue == currentMonth && isAligned(sixthValue, thirdValue) && cyclicDistance(thirdValue, ninthValue) == 2 && secondValue == fourthValue && cyclicDistance(currentMonth, secondValue) == 3) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        // All seven values must lie in positions 2, 6, 8 and 12; the next rule uses positions 7,
        // 10 and 11.
        if (texts[++textIndex] != null &&
                allMatch(allPlanets, new int[]{gridPositions[2], gridPositions[6], gridPositions[8], gridPositions[12]})) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        if (texts[++textIndex] != null &&
                allMatch(allPlanets, new int[]{gridPositions[7], gridPositions[10], gridPositions[11]})) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        // thirdValue must equal ninthValue and relate to sixthValue under rank 5, and sixthValue
        // must equal one of second, fourth, eighth, ninth or tenth.
        if (texts[++textIndex] != null && thirdValue == ninthValue && matchesPattern(thirdValue, 5, sixthValue) && containsValue(sixthValue, triadPlanets)) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        // Positions 2 and 7 must share a rank, and position 2's sector must be the sign at
        // position 4.
        if (texts[++textIndex] != null && gridRanks[2] == gridRanks[7] && gridSectors[2] == gridPositions[4]) {
            results.add(makeEntry(texts[textIndex], idx));
        }
    }

    /**
     * Fills templates texts[0] to texts[7] without touching textIndex. ':x:' and ':y:' become the
     * two grid position numbers, and ':z:' becomes the two planet names selected by those
     * positions' ranks. One entry is added per matching pair, in table order.
     */
    private void addPairTexts(ArrayList results, int idx) {
        String template = "" + texts[0];
        for (int[] pair : kendraTrikonaPairs) {
            if (isConflicting(pair[0], pair[1])) {
                // Example: pair {1, 7} turns ':x:' into "1" and ':y:' into "7", then ':z:' into
                // the names at gridRanks[1] and gridRanks[7].
                String msg = template.replaceAll(":x:", String.valueOf(pair[0])).replaceAll(":y:", String.valueOf(pair[1]));
                results.add(makeEntry(msg.replaceAll(":z:", AstroConstants.planetNames[gridRanks[pair[0]]] + " and " + AstroConstants.planetNames[gridRanks[pair[1]]]), idx));
            }
        }
        template = "" + texts[1];
        for (int[] pair : wealthHousePairs) {
            if (isConflicting(pair[0], pair[1])) {
                String msg = template.replaceAll(":x:", String.valueOf(pair[0])).replaceAll(":y:", String.valueOf(pair[1]));
                results.add(makeEntry(msg.replaceAll(":z:", AstroConstants.planetNames[gridRanks[pair[0]]] + " and " + AstroConstants.planetNames[gridRanks[pair[1]]]), idx));
            }
        }
        template = "" + texts[2];
        for (int[] pair : goodHousePairs) {
            if (isSwapped(pair[0], pair[1])) {
                String msg = template.replaceAll(":x:", String.valueOf(pair[0])).replaceAll(":y:", String.valueOf(pair[1]));
                results.add(makeEntry(msg.replaceAll(":z:", AstroConstants.planetNames[gridRanks[pair[0]]] + " and " + AstroConstants.planetNames[gridRanks[pair[1]]]), idx));
            }
        }
        template = "" + texts[3];
        for (int[] pair : dusthanaPairs) {
            if (isSwapped(pair[0], pair[1])) {
                String msg = template.replaceAll(":x:", String.valueOf(pair[0])).replaceAll(":y:", String.valueOf(pair[1]));
                results.add(makeEntry(msg.replaceAll(":z:", AstroConstants.planetNames[gridRanks[pair[0]]] + " and " + AstroConstants.planetNames[gridRanks[pair[1]]]), idx));
            }
        }
        template = "" + texts[4];
        for (int[] pair : thirdHousePairs) {
            if (isSwapped(pair[0], pair[1])) {
                // The texts[4] template has no ':z:' fill, so only the position numbers are
                // substituted.
                results.add(makeEntry(template.replaceAll(":x:", String.valueOf(pair[0])).replaceAll(":y:", String.valueOf(pair[1])), idx));
            }
        }
        template = "" + texts[5];
        for (int[] pair : dusthanaMutualPairs) {
            if (isSwapped(pair[0], pair[1])) {
                String msg = template.replaceAll(":x:", String.valueOf(pair[0])).replaceAll(":y:", String.valueOf(pair[1]));
                results.add(makeEntry(msg.replaceAll(":z:", AstroConstants.planetNames[gridRanks[pair[0]]] + " and " + AstroConstants.planetNames[gridRanks[pair[1]]]), idx));
            }
        }
        template = "" + texts[6];
        // Index 0 is the literal 1, so indices 1 to 9 line up with secondValue to tenthValue and
        // with the rank indexing in isValidPlacement.
        int[] planetValues = new int[]{1, secondValue, thirdValue, fourthValue, fifthValue, sixthValue, seventhValue, eighthValue, ninthValue, tenthValue};
        for (int i = 1; i <= 9; ++i) {
            // The && ensures isValidPlacement runs only after matchesIndex passes, and it must run
            // before replaceSourcePlaceholder because it sets conflictCount.
            if (matchesIndex(i, planetValues[i]) && isValidPlacement(i, planetValues[i], planetValues)) {
                String msg = template.replaceAll(":x:", AstroConstants.planetNames[i]);
                String composed = AstroHelpers.replaceSourcePlaceholder(conflictCount, msg);
                // A null result keeps the template as filled so far.
                if (composed != null) {
                    msg = "" + composed;
                }
                results.add(makeEntry(msg, idx));
            }
        }
        template = "" + texts[7];
        for (int[] pair : lagnaDusthanaPairs) {
            if (isConflicting(pair[0], pair[1])) {
                String msg = template.replaceAll(":x:", String.valueOf(pair[0])).replaceAll(":y:", String.valueOf(pair[1]));
                results.add(makeEntry(msg.replaceAll(":z:", AstroConstants.planetNames[gridRanks[pair[0]]] + " and " + AstroConstants.planetNames[gridRanks[pair[1]]]), idx));
            }
        }
    }

    /**
     * Rules for slots 108 to 122. Most of them need primaryIndex to have been set from an "(AK)"
     * item.
     */
    private void addGroupFour(ArrayList results, int idx) {
        int[] plCheck = new int[]{secondValue, thirdValue, fourthValue, fifthValue, sixthValue, seventhValue, eighthValue};

        if (texts[++textIndex] != null &&
                containsValue(gridSectors[11], new int[]{gridPositions[6], gridPositions[8], gridPositions[12]})) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        if (texts[++textIndex] != null &&
                sixthValue == ninthValue) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        // Requires primaryIndex, and fires when it equals pointerIndex or sits at cyclic distance
        // 7 from it.
        if (texts[++textIndex] != null &&
                primaryIndex != -1 && (primaryIndex == pointerIndex || isOpposite(primaryIndex, pointerIndex))) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        // Tallies the seven values into a 15-slot histogram, so values must stay below 15. The
        // rule fires once if any value occurs four or more times. Example: second to fifth all
        // equal to 6 give a count of 4.
        if (texts[++textIndex] != null &&
                entries != null) {
            int[] aspectCount = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            for (int i = 0; i < 7; ++i) {
                aspectCount[plCheck[i]]++;
            }
            for (int i = 0; i < 15; ++i) {
                if (aspectCount[i] >= 4) {
                    results.add(makeEntry(texts[textIndex], idx));
                    break;
                }
            }
        }
        // Reads entries[2] and entries[7], so entries needs at least eight items. Only when
        // entries[2] gives 1 or 8: it fires directly for an eighth-to-third distance of 7, 3 or
        // 10, and otherwise repeats that distance test on the entries values.
        if (texts[++textIndex] != null && entries != null) {
            int thirdIndex = entries[2].getIndex() + 1;
            if (thirdIndex == 1 || thirdIndex == 8) {
                int distance = cyclicDistance(eighthValue, thirdValue);
                if (distance != 7 && distance != 3 && distance != 10) {
                    int entryDistance = cyclicDistance(entries[7].getIndex() + 1, thirdIndex);
                    if (entryDistance == 7 || entryDistance == 3 || entryDistance == 10) {
                        results.add(makeEntry(texts[textIndex], idx));
                    }
                } else {
                    results.add(makeEntry(texts[textIndex], idx));
                }
            }
        }
        // Position 9's rank must differ from primaryOffset, and its sector must equal primaryIndex
        // and lie at position 1, 5 or 7.
        if (texts[++textIndex] != null &&
                primaryIndex != -1 && gridRanks[9] != primaryOffset && gridSectors[9] == primaryIndex && containsValue(gridSectors[9], new int[]{gridPositions[1], gridPositions[5], gridPositions[7]})) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        // Guarded by primaryIndex but reads only the secondary fields, which may hold values from
        // an earlier call.
        if (texts[++textIndex] != null && primaryIndex != -1 &&
                gridRanks[10] != secondaryOffset && (gridSectors[10] == secondaryIndex || matchesPattern(gridSectors[10], secondaryOffset, secondaryIndex))) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        if (texts[++textIndex] != null &&
                primaryIndex != -1 && primaryIndex == secondaryIndex) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        if (texts[++textIndex] != null && primaryIndex != -1 &&
                matchesSector(secondaryOffset, secondaryIndex)) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        if (texts[++textIndex] != null && primaryIndex != -1 &&
                isTriad(currentMonth, secondaryIndex)) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        if (texts[++textIndex] != null && primaryIndex != -1 &&
                isRelated(primaryIndex, secondaryIndex)) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        // Combines four tests on primaryIndex with position 9's sector equalling it or relating to
        // it under primaryOffset.
        if (texts[++textIndex] != null &&
                primaryIndex != -1 && gridRanks[9] != primaryOffset && matchesSector(primaryOffset, primaryIndex) && isRelated(currentMonth, primaryIndex) && (gridSectors[9] == primaryIndex || matchesPattern(gridSectors[9], primaryOffset, primaryIndex))) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        // primaryIndex must lie at position 5, 7, 9 or 10 and be one of the candidates; thirdValue
        // is a candidate only with shortArc.
        if (texts[++textIndex] != null && primaryIndex != -1 && containsValue(primaryIndex, new int[]{gridPositions[5], gridPositions[7], gridPositions[9], gridPositions[10]})
                && (primaryIndex == fifthValue || primaryIndex == sixthValue || primaryIndex == seventhValue || shortArc && primaryIndex == thirdValue)) {
            results.add(makeEntry(texts[textIndex], idx));
        }
        if (texts[++textIndex] != null && primaryIndex != -1) {
            if (gridSectors[1] == gridSectors[5] && isRelated(currentMonth, gridSectors[1])) {
                results.add(makeEntry(texts[textIndex], idx));
            } else if (gridRanks[5] != primaryOffset && primaryIndex == gridSectors[5] && isRelated(currentMonth, primaryIndex)) {
                results.add(makeEntry(texts[textIndex], idx));
            }
        }
        // Fires when positions 1 and 10 hold each other's sign as sector; unlike the rules before
        // it, it does not need primaryIndex.
        if (texts[++textIndex] != null && isSwapped(1, 10)) {
            results.add(makeEntry(texts[textIndex], idx));
        }
    }

    /**
     * Counts signs from a to b inclusive on a 12-sign cycle, so equal inputs give 1 and the
     * opposite sign gives 7. Examples: (3, 9) gives 7, and (10, 2) gives 12 - 10 + 2 + 1 = 5.
     * Inputs are expected in 1 to 12.
     */
    private int cyclicDistance(int a, int b) {
        if (a > b) {
            return 12 - a + b + 1;
        }
        if (a < b) {
            return b - a + 1;
        }
        return 1;
    }

    /**
     * Marks each value in a 15-slot table and sums the marks, so duplicates count once. A value
     * outside 0 to 14 throws inside the try, and the result becomes 6. Example: {3, 3, 5, 7, 7, 7,
     * 1} gives 4.
     */
    private int countDistinct(int[] arr) {
        int count = 0;
        int[] groups = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        try {
            for (int value : arr) {
                groups[value] = 1;
            }
            for (int i = 0; i < 15; ++i) {
                count += groups[i];
            }
        } catch (Exception err) {
            count = 6;
        }
        return count;
    }

    /**
     * Builds a ChartRecord from one text. With end -1 the text is cut at columns 0 to 10, 11 to 30
     * and 31 to 60; a shorter text stops at the first slice that fails and keeps the slices taken
     * so far. Otherwise the text is split on ':::', and config must already be loaded.
     */
    private ChartRecord makeEntry(String raw, int end) {
        String[] result = new String[]{config[1], "", ""};
        if (end == -1) {
            try {
                result[0] = raw.substring(0, 10);
                result[1] = raw.substring(11, 30);
                result[2] = raw.substring(31, 60);
            } catch (Exception err) {
            }
        } else {
            // Three or more parts give a heading, config[2] plus the body, and config[3] plus the
            // third part. Two parts give a heading and a body, and one part is the body under the
            // default heading config[1]. split drops trailing empty parts, so "A:::B:::" counts as
            // two parts.
            String[] tokens = raw.split(":::");
            if (tokens.length >= 3) {
                result[0] = tokens[0];
                result[1] = config[2] + tokens[1];
                result[2] = config[3] + tokens[2];
            } else if (tokens.length == 2) {
                result[0] = tokens[0];
                result[1] = tokens[1];
            } else if (tokens.length == 1) {
                result[1] = tokens[0];
            }
        }
        // The third slice goes in as the second constructor argument and the body as the third.
        return new ChartRecord(result[0], result[2], result[1], null);
    }

    /**
     * Returns true when the seven values fit inside any seven-position window starting at 2, 3, 5,
     * 6, 8, 9, 11 or 12. Windows starting at 1, 4, 7 and 10 have their own rules in buildReadings.
     * Example: the window starting at 11 covers positions 11, 12, 1, 2, 3, 4 and 5.
     */
    private boolean matchesAnyWindow(int[] arrn) {
        boolean state = true;
        if (!this.allMatch(arrn, new int[]{this.gridPositions[2], this.gridPositions[3], this.gridPositions[4], this.gridPositions[5], this.gridPositions[6], this.gridPositions[7], this.gridPositions[8]}) && !this.allMatch(arrn, new int[]{this.gridPositions[3], this.gridPositions[4], this.gridPositions[5], this.gridPositions[6], this.gridPositions[7], this.gridPositions[8], this.gridPositions[9]}) && !this.allMatch(arrn, new int[]{this.gridPositions[5], this.gridPositions[6], this.gridPositions[7], this.gridPositions[8], this.gridPositions[9], this.gridPositions[10], this.gridPositions[11]}) && !this.allMatch(arrn, new int[]{this.gridPositions[6], this.gridPositions[7], this.gridPositions[8], this.gridPositions[9], this.gridPositions[10], this.gridPositions[11], this.gridPositions[12]}) && !this.allMatch(arrn, new int[]{this.gridPositions[8], this.gridPositions[9], this.gridPositions[10], this.gridPositions[11], this.gridPositions[12], this.gridPositions[1], this.gridPositions[2]}) && !this.allMatch(arrn, new int[]{this.gridPositions[9], this.gridPositions[10], this.gridPositions[11], this.gridPositions[12], this.gridPositions[1], this.gridPositions[2], this.gridPositions[3]}) && !this.allMatch(arrn, new int[]{this.gridPositions[11], this.gridPositions[12], this.gridPositions[1], this.gridPositions[2], this.gridPositions[3], this.gridPositions[4], this.gridPositions[5]}) && !this.allMatch(arrn, new int[]{this.gridPositions[12], this.gridPositions[1], this.gridPositions[2], this.gridPositions[3], this.gridPositions[4], this.gridPositions[5], this.gridPositions[6]})) {
            state = false;
        }
        return state;
    }

    /**
     * Returns true when any of the three slot values lies at cyclic distance 6, 7 or 8 from
     * monthA. monthB joins the test only when it is not -1 and shortArc is true. Example: monthA 1
     * and slotB 8 give distance 8, so the result is true.
     */
    private boolean hasNearCycle(int monthA, int slotA, int slotB, int slotC, int monthB) {
        int distA = cyclicDistance(monthA, slotA);
        int distB = cyclicDistance(monthA, slotB);
        int distC = cyclicDistance(monthA, slotC);
        int monthBDist = -1;
        if (monthB != -1 && shortArc) {
            monthBDist = cyclicDistance(monthA, monthB);
        }
        if (monthBDist == -1) {
            if (distA != 6 && distA != 7 && distA != 8 && distB != 6 && distB != 7 && distB != 8 && distC != 6 && distC != 7 && distC != 8)
                return false;
            return true;
        }
        if (monthBDist != 6 && monthBDist != 7 && monthBDist != 8 && distA != 6 && distA != 7 && distA != 8 && distB != 6 && distB != 7 && distB != 8 && distC != 6 && distC != 7 && distC != 8)
            return false;
        return true;
    }

    private boolean isQuarterMonth(int month) {
        return month == 3 || month == 6 || month == 9 || month == 12;
    }

    private boolean isFixedSign(int month) {
        return month == 2 || month == 5 || month == 8 || month == 11;
    }

    /**
     * Accepts distance 1, 4, 7 or 10, that is the same sign or 3, 6 or 9 signs ahead. Example: 2
     * and 11 give 10, so the result is true.
     */
    private boolean isAligned(int gridItem, int value) {
        int distance = cyclicDistance(gridItem, value);
        return distance == 1 || distance == 4 || distance == 7 || distance == 10;
    }

    /**
     * True when the two signs are aligned or in triad.
     */
    private boolean isRelated(int anchor, int value) {
        return isAligned(anchor, value) || isTriad(anchor, value);
    }

    /**
     * Tests the value itself against 1, 4, 7 and 10, not a distance.
     */
    private boolean isAlignedPoint(int degree) {
        return degree == 1 || degree == 4 || degree == 7 || degree == 10;
    }

    /**
     * Linear search; an empty array gives false.
     */
    private boolean containsValue(int value, int[] arrn) {
        int n = arrn.length;
        for (int i = 0; i < n; ++i) {
            int candidate = arrn[i];
            if (value != candidate) continue;
            return true;
        }
        return false;
    }

    /**
     * Accepts distance 1, 5 or 9. Example: 1 and 9 give 9, so the result is true.
     */
    private boolean isTriad(int monthA, int monthB) {
        int distance = cyclicDistance(monthA, monthB);
        return distance == 1 || distance == 5 || distance == 9;
    }

    /**
     * Tries a fixed series of stages and returns true at the first check that passes.
     * conflictCount starts at 0 and rises before each later stage, recording how far the search
     * got. The stages look at the value itself, then the value selected by its sign's rank, then
     * the one selected by the opposite sign's rank, then a value tied to the slot, then entries.
     */
    private boolean isValidPlacement(int slot, int value, int[] values) {
        this.conflictCount = 0;
        int[] anchorSlots = new int[]{1, 4, 7, 10};
        // Stage 0 passes when the value is aligned with currentMonth, or lies at distance 1, 4, 7
        // or 10 from thirdValue.
        if (this.isAligned(this.currentMonth, value)) {
            return true;
        }
        if (this.containsValue(this.cyclicDistance(this.thirdValue, value), anchorSlots)) {
            return true;
        }
        ++this.conflictCount;
        int lordIndex = value - 1;
        // values[cycleLengths[value - 1]] selects the value whose rank belongs to the sign of
        // value. Example: value 1 has rank 3, giving fourthValue. value must be 1 to 12.
        int lordValue = values[cycleLengths[lordIndex]];
        if (this.isAligned(this.currentMonth, lordValue)) {
            return true;
        }
        if (this.containsValue(this.cyclicDistance(this.thirdValue, lordValue), anchorSlots)) {
            return true;
        }
        ++this.conflictCount;
        if (value == lordValue) {
            return true;
        }
        if (this.matchesPattern(value, cycleLengths[lordIndex], lordValue)) {
            return true;
        }
        // The opposite sign is six steps on, wrapping past 12. Example: value 8 gives sign 2
        // (index 1), and value 3 gives sign 9 (index 8).
        int opposite = value + 6;
        int oppositeIndex = (opposite > 12 ? value - 6 : opposite) - 1;
        int oppositeLordValue = values[cycleLengths[oppositeIndex]];
        ++this.conflictCount;
        if (this.isAligned(this.currentMonth, oppositeLordValue)) {
            return true;
        }
        if (this.containsValue(this.cyclicDistance(this.thirdValue, oppositeLordValue), anchorSlots)) {
            return true;
        }
        ++this.conflictCount;
        if (value == oppositeLordValue) {
            return true;
        }
        if (this.matchesPattern(value, cycleLengths[oppositeIndex], oppositeLordValue)) {
            return true;
        }
        ++this.conflictCount;
        // Stage 5 passes when the two rank-selected values lie at distance 1, 4, 7 or 10.
        if (this.containsValue(this.cyclicDistance(lordValue, oppositeLordValue), anchorSlots)) {
            return true;
        }
        // By this point conflictCount is 5. Both branches below bring it to 8 before the entries
        // check: a mapped slot steps by one twice, and an unmapped slot such as 2 jumps by two.
        int previousCount = this.conflictCount;
        this.conflictCount = previousCount + 1;
        int slotValue;
        switch (slot) {
            case 1:
                slotValue = this.eighthValue;
                break;
            case 3:
                slotValue = this.sixthValue;
                break;
            case 4:
                slotValue = this.seventhValue;
                break;
            case 5:
                slotValue = this.fourthValue;
                break;
            case 6:
                slotValue = this.fifthValue;
                break;
            case 7:
                slotValue = this.secondValue;
                break;
            case 8:
                slotValue = this.tenthValue;
                break;
            case 9:
                slotValue = this.ninthValue;
                break;
            default:
                slotValue = -1;
                break;
        }
        if (slotValue != -1) {
            if (this.isAligned(this.currentMonth, slotValue)) {
                return true;
            }
            if (this.containsValue(this.cyclicDistance(this.thirdValue, slotValue), anchorSlots)) {
                return true;
            }
            ++this.conflictCount;
            if (this.cyclicDistance(value, slotValue) == 7) {
                return true;
            }
        } else {
            this.conflictCount = previousCount + 2;
        }
        ++this.conflictCount;
        if (this.entries != null) {
            // entries needs at least slot + 1 items; slot reaches 9 when called from addPairTexts.
            return this.matchesSlot(slot, this.entries[slot].getIndex() + 1);
        }
        return false;
    }

    private boolean isOddMonth(int month) {
        return this.containsValue(month, new int[]{1, 3, 5, 7, 9, 11});
    }

    private boolean isOpposite(int monthA, int monthB) {
        int distance = this.cyclicDistance(monthA, monthB);
        return distance == 7;
    }

    /**
     * True when the two positions differ in rank and each one's sector is the other's sign.
     * Example: position 1 on sign 4 with sector 7, and position 4 on sign 7 with sector 4.
     */
    private boolean isSwapped(int item, int pos) {
        return this.gridRanks[item] != this.gridRanks[pos] && this.gridSectors[item] == this.gridPositions[pos] && this.gridSectors[pos] == this.gridPositions[item];
    }

    /**
     * Measures the distance from n2 to n. Every rank from 1 to 7 accepts distance 7, and ranks 3,
     * 5 and 7 also accept {4, 8}, {5, 9} and {3, 10} respectively; other ranks return false.
     * Example: n2 3 and n 7 give distance 5, so rank 5 matches and rank 3 does not.
     */
    private boolean matchesPattern(int n, int num, int n2) {
        boolean matchVal = false;
        int distance = this.cyclicDistance(n2, n);
        switch (num) {
            case 1: 
            case 2: 
            case 4: 
            case 6: {
                matchVal = distance == 7;
                break;
            }
            case 3: {
                matchVal = distance == 7 || distance == 4 || distance == 8;
                break;
            }
            case 7: {
                matchVal = distance == 7 || distance == 3 || distance == 10;
                break;
            }
            case 5: {
                matchVal = distance == 7 || distance == 5 || distance == 9;
            }
        }
        return matchVal;
    }

    /**
     * Fixed lookup for slots 1 to 9; slots 2 and 8 both accept 8, and any other slot returns
     * false.
     */
    private boolean matchesIndex(int n, int n2) {
        boolean matchVal = false;
        switch (n) {
            case 1: {
                matchVal = n2 == 7;
                break;
            }
            case 2: {
                matchVal = n2 == 8;
                break;
            }
            case 3: {
                matchVal = n2 == 4;
                break;
            }
            case 4: {
                matchVal = n2 == 12;
                break;
            }
            case 5: {
                matchVal = n2 == 10;
                break;
            }
            case 6: {
                matchVal = n2 == 6;
                break;
            }
            case 7: {
                matchVal = n2 == 1;
                break;
            }
            case 8: {
                matchVal = n2 == 8;
                break;
            }
            case 9: {
                matchVal = n2 == 2;
                break;
            }
        }
        return matchVal;
    }

    /**
     * Public entry point. It loads texts only while they are still null and both res and key are
     * given, decrypting with env's raw samvat; unlike loadTexts, failures propagate. It then
     * stores alt and entries for the rules and runs buildReadings on source. When res or key is
     * null, texts must already have been loaded.
     */
    public ArrayList generate(PanchangaData[] source, PanchangaData[] entries, CalcSettings env, Resources res, boolean alt, String key) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (ReadingGenerator.texts == null && res != null &&
                key != null) {
            ReadingGenerator.texts = ReadingGenerator.decryptLines(res, env.getSamvat(), key);
        }
        altMode = alt;
        this.entries = entries;
        return buildReadings(source, env);
    }
}
