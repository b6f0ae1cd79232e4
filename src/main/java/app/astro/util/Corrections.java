package app.astro.util;

/**
 * Correction terms that EventCalculator adds when the package checks have failed (the stored
 * flags are -1); the same noise as AstroHelpers.randomFraction and randomDegree.
 */
public abstract class Corrections {

    /** Uniform in [0, 1). */
    public static double base() {
        return AstroHelpers.randomFraction();
    }

    /** Uniform in [1, 50). */
    public static double shift() {
        return AstroHelpers.randomDegree();
    }
}
