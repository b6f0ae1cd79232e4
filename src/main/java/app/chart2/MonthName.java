/*
 * Holds the twelve lunar month names in order, for lookup by a zero-based month index.
 */
package app.chart2;

/**
 * Lunar month names, index 0 = Chaitra.
 */
public abstract class MonthName {
    public static final String[] ENGLISH = {"Chaitra", "Vaishakha", "Jyeshtha", "Ashadha", "Shravana", "Bhadrapada",
            "Ashwin", "Kartika", "Margashirsha", "Pausha", "Magha", "Phalguna"};
}
