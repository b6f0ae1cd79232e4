package lanvomex;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Two matches worked out by hand from the ashta-kuta tables. */
public class KutaScoreCalculatorTest {

    @Test
    public void sameNadiGivesNadiDosha() {
        // Boy: Aries, Ashwini (Kshatriya, Deva, Horse, Adi). Girl: Gemini, Ardra (Shudra,
        // Manushya, Dog, Adi). Tara: 23rd from Ardra is Pratyari (bad), 6th from Ashwini is
        // Sadhana (good) -> 1. Mars/Mercury: enemy and neutral -> 0. Gemini is 3rd from Aries -> 7.
        int[] scores = KutaScoreCalculator.computeScores(0, 2, 0, 5);
        assertArrayEquals(new int[]{1, 0, 1, 2, 0, 6, 7, 0, 17}, scores);
    }

    @Test
    public void fiveNineSignsLoseBhakoot() {
        // Boy: Taurus, Rohini (Vaishya, Manushya, Serpent, Antya). Girl: Virgo, Hasta (Vaishya,
        // Deva, Buffalo, Adi). Taras 19th and 10th are both Janma (good) -> 3. Venus and Mercury
        // are mutual friends -> 5. Virgo is 5th from Taurus -> 0.
        int[] scores = KutaScoreCalculator.computeScores(1, 5, 3, 12);
        assertArrayEquals(new int[]{1, 0, 3, 1, 5, 5, 0, 8, 23}, scores);
    }
}
