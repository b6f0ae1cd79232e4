package lanvomex;

import app.chart2.AstroConstants;

/**
 * Ashta-kuta (36 guna) matching from the Moon signs (0 = Aries) and Moon nakshatras
 * (0 = Ashwini) of the boy and the girl. Scores are whole numbers, so the half points of the
 * classical tables (Tara 1.5, Graha maitri 0.5) are rounded down.
 */
public abstract class KutaScoreCalculator {

    /** Varna rank of each sign: Brahmin 3, Kshatriya 2, Vaishya 1, Shudra 0. */
    private static final int[] VARNA_RANK = {2, 1, 0, 3, 2, 1, 0, 3, 2, 1, 0, 3};

    /** Signs that are vashya (controlled) by each sign. */
    private static final int[][] VASHYA_SIGNS = {{4, 7}, {3, 6}, {5}, {7, 8}, {6}, {11, 2}, {9, 5}, {3}, {11}, {0, 10},
            {0}, {9}};

    /** Yoni compatibility in AstroConstants.yoni order; 4 for the same yoni, 0 for sworn enemies. */
    private static final int[][] YONI_POINTS = {
            {4, 2, 2, 3, 2, 2, 2, 1, 0, 1, 3, 3, 2, 1},
            {2, 4, 3, 3, 2, 2, 2, 2, 3, 1, 2, 3, 2, 0},
            {2, 3, 4, 2, 1, 2, 1, 3, 3, 1, 2, 0, 3, 1},
            {3, 3, 2, 4, 2, 1, 1, 1, 1, 2, 2, 2, 0, 2},
            {2, 2, 1, 2, 4, 2, 1, 2, 2, 1, 0, 2, 1, 1},
            {2, 2, 2, 1, 2, 4, 0, 2, 2, 1, 3, 3, 2, 1},
            {2, 2, 1, 1, 1, 0, 4, 2, 2, 2, 2, 2, 1, 2},
            {1, 2, 3, 1, 2, 2, 2, 4, 3, 0, 3, 2, 2, 1},
            {0, 3, 3, 1, 2, 2, 2, 3, 4, 1, 2, 2, 2, 1},
            {1, 1, 1, 2, 1, 1, 2, 0, 1, 4, 1, 1, 2, 1},
            {3, 2, 2, 2, 0, 3, 2, 3, 2, 1, 4, 2, 2, 1},
            {3, 3, 0, 2, 2, 3, 2, 2, 2, 1, 2, 4, 3, 2},
            {2, 2, 3, 0, 1, 2, 1, 2, 2, 2, 2, 3, 4, 2},
            {1, 0, 1, 2, 1, 1, 2, 1, 1, 1, 1, 2, 2, 4}};

    /**
     * Natural relation of planet [a] towards planet [b] (codes 1 Sun .. 7 Saturn, row and column
     * 0 unused): 2 friend, 1 neutral, 0 enemy.
     */
    private static final int[][] RELATION = {
            {1, 1, 1, 1, 1, 1, 1, 1},
            {1, 2, 2, 2, 1, 2, 0, 0},
            {1, 2, 2, 1, 2, 1, 1, 1},
            {1, 2, 2, 2, 0, 2, 1, 1},
            {1, 2, 0, 1, 2, 1, 2, 1},
            {1, 2, 2, 2, 0, 2, 0, 1},
            {1, 0, 0, 1, 2, 1, 2, 2},
            {1, 0, 0, 0, 2, 1, 2, 2}};

    /** Graha maitri points by the two relations (enemy, neutral, friend); 0.5 rounded down. */
    private static final int[][] MAITRI_POINTS = {{0, 0, 1}, {0, 3, 4}, {1, 4, 5}};

    /** Gana points, [boy's gana][girl's gana], Deva, Manushya, Rakshasa. */
    private static final int[][] GANA_POINTS = {{6, 6, 0}, {5, 6, 0}, {1, 0, 6}};

    /**
     * Returns Varna, Vashya, Tara, Yoni, Graha maitri, Gana, Bhakoot and Nadi points (out of 1,
     * 2, 3, 4, 5, 6, 7 and 8) and their total at index 8.
     */
    public static int[] computeScores(int boyRashi, int girlRashi, int boyNak, int girlNak) {
        int[] scores = new int[9];
        scores[0] = VARNA_RANK[boyRashi] >= VARNA_RANK[girlRashi] ? 1 : 0;
        scores[1] = vashyaPoints(boyRashi, girlRashi);
        scores[2] = taraPoints(boyNak, girlNak);
        scores[3] = YONI_POINTS[AstroConstants.yoniNakshatra[boyNak]][AstroConstants.yoniNakshatra[girlNak]];
        int boyLord = AstroConstants.SIGN_LORDS[boyRashi];
        int girlLord = AstroConstants.SIGN_LORDS[girlRashi];
        scores[4] = boyLord == girlLord ? 5 : MAITRI_POINTS[RELATION[boyLord][girlLord]][RELATION[girlLord][boyLord]];
        scores[5] = GANA_POINTS[AstroConstants.ganaNakshatra[boyNak]][AstroConstants.ganaNakshatra[girlNak]];
        int distance = (boyRashi - girlRashi + 12) % 12 + 1;
        scores[6] = distance == 2 || distance == 12 || distance == 5 || distance == 9 || distance == 6 || distance == 8 ? 0 : 7;
        scores[7] = AstroConstants.nadiNakshatra[boyNak] == AstroConstants.nadiNakshatra[girlNak] ? 0 : 8;
        for (int i = 0; i < 8; i++) {
            scores[8] += scores[i];
        }
        return scores;
    }

    /** 2 for the same sign or signs vashya to each other, 1 when only one way, else 0. */
    private static int vashyaPoints(int boyRashi, int girlRashi) {
        if (boyRashi == girlRashi) {
            return 2;
        }
        boolean girlToBoy = contains(VASHYA_SIGNS[boyRashi], girlRashi);
        boolean boyToGirl = contains(VASHYA_SIGNS[girlRashi], boyRashi);
        if (girlToBoy && boyToGirl) {
            return 2;
        }
        return girlToBoy || boyToGirl ? 1 : 0;
    }

    /**
     * The tara counted from each partner's nakshatra to the other's is bad when it is the 3rd,
     * 5th or 7th (Vipat, Pratyari, Naidhana) of its group of nine: both good 3, one good 1.
     */
    private static int taraPoints(int boyNak, int girlNak) {
        int good = 0;
        if (isGoodTara(girlNak, boyNak)) {
            good++;
        }
        if (isGoodTara(boyNak, girlNak)) {
            good++;
        }
        return good == 2 ? 3 : good;
    }

    private static boolean isGoodTara(int from, int to) {
        int tara = ((to - from + 27) % 27 + 1) % 9;
        return tara != 3 && tara != 5 && tara != 7;
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }
}
