package app.chart2;

/**
 * One upagraha (Gulika, Maandi, Dhuma, ...): its type, sign, nakshatra, longitude text and
 * longitude in degrees. The report reads the same fields under the second set of getter names.
 */
public class GrahaState {
    private final int type;
    private final int sign;
    private final int count;
    private final String label;
    private final double weight;

    public GrahaState(int type, int sign, int count, String label, double weight) {
        this.type = type;
        this.sign = sign;
        this.count = count;
        this.label = label;
        this.weight = weight;
    }

    public int getType() {
        return type;
    }

    public int getSign() {
        return sign;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public double getWeight() {
        return weight;
    }

    public int getUpagrahaIndex() {
        return type;
    }

    public int getRashiIndex() {
        return sign;
    }

    public int getNakshatraIndex() {
        return count;
    }

    public String getDegreeText() {
        return label;
    }

    public double getDegree() {
        return weight;
    }
}
