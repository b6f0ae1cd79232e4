package app.astro;

import lanvomex.Panchanga;

/**
 * The tropical ascendant at a place as the searched position, for Ephemeris.findTransit. Times
 * are Julian days in UT.
 */
public class SearchParams extends SearchStrategy {
    /**
     * Used for both speed limits: no faster ascendant is expected below the polar circles, so a
     * step sized with it does not pass the target.
     */
    private static final double SPEED_LIMIT = 3600.0D;
    private final double longitude;
    private final double latitude;
    private final double targetDegrees;

    /**
     * longitude is east-positive, latitude north-positive, targetDegrees 0..360. object (0, the
     * ascendant), houseSystem and flags are kept as given by the caller.
     */
    public SearchParams(Ephemeris ephemeris, int object, int houseSystem, double longitude, double latitude,
                        int flags, double targetDegrees) {
        this.ephemeris = ephemeris;
        this.longitude = longitude;
        this.latitude = latitude;
        this.targetDegrees = targetDegrees;
        this.wrapsAround = true;
        this.period = 360.0D;
    }

    public double target() {
        return targetDegrees;
    }

    protected double positionAt(double time) {
        double deltaT = DeltaT.deltaT(time);
        // Panchanga takes the longitude west-positive.
        return Panchanga.computeAscendantDegree(time + deltaT, 0.0D, -longitude, latitude, deltaT);
    }

    /**
     * Degrees per day, from positions 1 minute apart on either side.
     */
    protected double speedAt(double time) {
        double step = 1.0D / 1440.0D;
        double diff = positionAt(time + step) - positionAt(time - step);
        if (diff < 0.0D) {
            diff += 360.0D;
        }
        return diff / (2.0D * step);
    }

    protected double minLimit() {
        return SPEED_LIMIT;
    }

    protected double maxLimit() {
        return SPEED_LIMIT;
    }

    /**
     * The time to move one degree at the given speed, in days.
     */
    protected double distanceOf(double speed) {
        return 1.0D / speed;
    }
}
