package ephemeris;

/**
 * Sums one VSOP87 power series: t^power · Σ A·cos(B + C·t), rows {A, B, C}.
 */
final class Vsop {
    private Vsop() {
    }

    static double sum(double[][] terms, double t, int power) {
        double s = 0.0D;
        for (double[] term : terms) {
            s += term[0] * Math.cos(term[1] + term[2] * t);
        }
        return s * Math.pow(t, power);
    }
}
