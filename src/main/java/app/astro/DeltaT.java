/*
 * Converts a Gregorian date and UT hour into a Julian day, and gives ΔT in days for a Julian day.
 * It turns the day into a decimal year, then evaluates the polynomial for that year's range in
 * seconds. The four static aliases all forward to compute.
 */
package app.astro;

import app.chart2.Almanac;

/**
 * ΔT = TT − UT from the Espenak–Meeus polynomials (NASA, 2006), returned in days so that callers
 * add it straight to a Julian day. The instance form turns a Gregorian calendar date and UT hour
 * into a Julian day.
 */
public class DeltaT {
    private final double julianDay;

    /**
     * Subtracting 0.5 moves the noon day number back to the preceding midnight before the hour
     * fraction is added. For example, hour 18 gives noon − 0.5 + 0.75, which is 6 hours after
     * noon.
     */
    public DeltaT(int year, int month, int day, double hour) {
        // Almanac.julianDay gives the day number at noon.
        this.julianDay = Almanac.julianDay(day, month, year) - 0.5D + hour / 24.0D;
    }

    public DeltaT(double julianDay) {
        this.julianDay = julianDay;
    }

    public double julianDay() {
        return julianDay;
    }

    /**
     * ΔT in days for a Julian day (UT).
     */
    public static double compute(double jd) {
        // Uses 365.25-day years counted from J2000.0. For example, jd 2451545 gives y 2000.0,
        // which falls in the 1986–2005 range with t 0: that is 63.86 s, or about 0.000739 days.
        return seconds(2000.0D + (jd - 2451545.0D) / 365.25D) / 86400.0D;
    }

    public static double estimate(double jd) {
        return compute(jd);
    }

    public static double inDays(double jd) {
        return compute(jd);
    }

    public static double correction(double jd) {
        return compute(jd);
    }

    public static double deltaT(double jd) {
        return compute(jd);
    }

    /**
     * ΔT in seconds for a decimal year.
     */
    private static double seconds(double y) {
        double t;
        // Outside −500..2150 one parabola centred on 1820 is used, so every finite jd gets a
        // value. For example, y 2150 gives t 3.3 and 328.48 s.
        if (y < -500.0D || y >= 2150.0D) {
            t = (y - 1820.0D) / 100.0D;
            return -20.0D + 32.0D * t * t;
        }
        if (y < 500.0D) {
            t = y / 100.0D;
            return 10583.6D + t * (-1014.41D + t * (33.78311D + t * (-5.952053D + t * (-0.1798452D + t * (0.022174192D + t * 0.0090316521D)))));
        }
        if (y < 1600.0D) {
            t = (y - 1000.0D) / 100.0D;
            return 1574.2D + t * (-556.01D + t * (71.23472D + t * (0.319781D + t * (-0.8503463D + t * (-0.005050998D + t * 0.0083572073D)))));
        }
        if (y < 1700.0D) {
            t = y - 1600.0D;
            return 120.0D + t * (-0.9808D + t * (-0.01532D + t / 7129.0D));
        }
        if (y < 1800.0D) {
            t = y - 1700.0D;
            return 8.83D + t * (0.1603D + t * (-0.0059285D + t * (0.00013336D - t / 1174000.0D)));
        }
        if (y < 1860.0D) {
            t = y - 1800.0D;
            return 13.72D + t * (-0.332447D + t * (0.0068612D + t * (0.0041116D + t * (-0.00037436D + t * (0.0000121272D + t * (-0.0000001699D + t * 0.000000000875D))))));
        }
        if (y < 1900.0D) {
            t = y - 1860.0D;
            return 7.62D + t * (0.5737D + t * (-0.251754D + t * (0.01680668D + t * (-0.0004473624D + t / 233174.0D))));
        }
        if (y < 1920.0D) {
            t = y - 1900.0D;
            return -2.79D + t * (1.494119D + t * (-0.0598939D + t * (0.0061966D - t * 0.000197D)));
        }
        if (y < 1941.0D) {
            t = y - 1920.0D;
            return 21.20D + t * (0.84493D + t * (-0.0761D + t * 0.0020936D));
        }
        // t is counted from 1950 even though this range starts at 1941, so t runs from −9 to 11
        // here.
        if (y < 1961.0D) {
            t = y - 1950.0D;
            return 29.07D + t * (0.407D + t * (-1.0D / 233.0D + t / 2547.0D));
        }
        if (y < 1986.0D) {
            t = y - 1975.0D;
            return 45.45D + t * (1.067D + t * (-1.0D / 260.0D - t / 718.0D));
        }
        if (y < 2005.0D) {
            t = y - 2000.0D;
            return 63.86D + t * (0.3345D + t * (-0.060374D + t * (0.0017275D + t * (0.000651814D + t * 0.00002373599D))));
        }
        if (y < 2050.0D) {
            t = y - 2000.0D;
            return 62.92D + t * (0.32217D + t * 0.005589D);
        }
        // From 2050 to 2150 the 1820 parabola is reduced by a term that shrinks to zero at 2150,
        // so the result joins the outer branch there without a jump.
        t = (y - 1820.0D) / 100.0D;
        return -20.0D + 32.0D * t * t - 0.5628D * (2150.0D - y);
    }
}
