package app.astro;

import ephemeris.SunSeries;
import lanvomex.Panchanga;

/**
 * Positions the planet series do not cover: Pluto (Meeus, Astronomical Algorithms ch. 37, valid
 * 1885-2099) and the search for the moment the ascendant reaches a degree.
 */
public class Ephemeris {
    private static final int PLUTO = 9;
    private static final int SPEED_FLAG = 256;

    /**
     * Rows: multipliers of J, S, P, then longitude, latitude (degrees) and radius (AU) sine and
     * cosine coefficients.
     */
    private static final double[][] PLUTO_TERMS = {
            {0, 0, 1, -19.799805, 19.850055, -5.452852, -14.974862, 6.6865439, 6.8951812},
            {0, 0, 2, 0.897144, -4.954829, 3.527812, 1.67279, -1.1827535, -0.0332538},
            {0, 0, 3, 0.611149, 1.211027, -1.050748, 0.327647, 0.1593179, -0.143889},
            {0, 0, 4, -0.341243, -0.189585, 0.17869, -0.292153, -0.0018444, 0.048322},
            {0, 0, 5, 0.129287, -0.034992, 0.01865, 0.10034, -0.0065977, -0.0085431},
            {0, 0, 6, -0.038164, 0.030893, -0.030697, -0.025823, 0.0031174, -0.0006032},
            {0, 1, -1, 0.020442, -0.009987, 0.004878, 0.011248, -0.0005794, 0.0022161},
            {0, 1, 0, -0.004063, -0.005071, 0.000226, -0.000064, 0.0004601, 0.0004032},
            {0, 1, 1, -0.006016, -0.003336, 0.00203, -0.000836, -0.0001729, 0.0000234},
            {0, 1, 2, -0.003956, 0.003039, 0.000069, -0.000604, -0.0000415, 0.0000702},
            {0, 1, 3, -0.000667, 0.003572, -0.000247, -0.000567, 0.0000239, 0.0000723},
            {0, 2, -2, 0.001276, 0.000501, -0.000057, 0.000001, 0.0000067, -0.0000067},
            {0, 2, -1, 0.001152, -0.000917, -0.000122, 0.000175, 0.0001034, -0.0000451},
            {0, 2, 0, 0.00063, -0.001277, -0.000049, -0.000164, -0.0000129, 0.0000504},
            {1, -1, 0, 0.002571, -0.000459, -0.000197, 0.000199, 0.000048, -0.0000231},
            {1, -1, 1, 0.000899, -0.001449, -0.000025, 0.000217, 0.0000002, -0.0000441},
            {1, 0, -3, -0.001016, 0.001043, 0.000589, -0.000248, -0.0003359, 0.0000265},
            {1, 0, -2, -0.002343, -0.001012, -0.000269, 0.000711, 0.0007856, -0.0007832},
            {1, 0, -1, 0.007042, 0.000788, 0.000185, 0.000193, 0.0000036, 0.0045763},
            {1, 0, 0, 0.001199, -0.000338, 0.000315, 0.000807, 0.0008663, 0.0008547},
            {1, 0, 1, 0.000418, -0.000067, -0.00013, -0.000043, -0.0000809, -0.0000769},
            {1, 0, 2, 0.00012, -0.000274, 0.000005, 0.000003, 0.0000263, -0.0000144},
            {1, 0, 3, -0.00006, -0.000159, 0.000002, 0.000017, -0.0000126, 0.0000032},
            {1, 0, 4, -0.000082, -0.000029, 0.000002, 0.000005, -0.0000035, -0.0000016},
            {1, 1, -3, -0.000036, -0.000029, 0.000002, 0.000003, -0.0000019, -0.0000004},
            {1, 1, -2, -0.00004, 0.000007, 0.000003, 0.000001, -0.0000015, 0.0000008},
            {1, 1, -1, -0.000014, 0.000022, 0.000002, -0.000001, -0.0000004, 0.0000012},
            {1, 1, 0, 0.000004, 0.000013, 0.000001, -0.000001, 0.0000005, 0.0000006},
            {1, 1, 1, 0.000005, 0.000002, 0, -0.000001, 0.0000003, 0.0000001},
            {1, 1, 3, -0.000001, 0, 0, 0, 0.0000006, -0.0000002},
            {2, 0, -6, 0.000002, 0, 0, -0.000002, 0.0000002, 0.0000002},
            {2, 0, -5, -0.000004, 0.000005, 0.000002, 0.000002, -0.0000002, -0.0000002},
            {2, 0, -4, 0.000004, -0.000007, -0.000007, 0, 0.0000014, 0.0000013},
            {2, 0, -3, 0.000014, 0.000024, 0.00001, -0.000008, -0.0000063, 0.0000013},
            {2, 0, -2, -0.000049, -0.000034, -0.000003, 0.00002, 0.0000136, -0.0000236},
            {2, 0, -1, 0.000163, -0.000048, 0.000006, 0.000005, 0.0000273, 0.0001065},
            {2, 0, 0, 0.000009, -0.000024, 0.000014, 0.000017, 0.0000251, 0.0000149},
            {2, 0, 1, -0.000004, 0.000001, -0.000002, 0, -0.0000025, -0.0000009},
            {2, 0, 2, -0.000003, 0.000001, 0, 0, 0.0000009, -0.0000002},
            {2, 0, 3, 0.000001, 0.000003, 0, 0, -0.0000008, 0.0000007},
            {3, 0, -2, -0.000003, -0.000001, 0, 0.000001, 0.0000002, -0.000001},
            {3, 0, -1, 0.000005, -0.000003, 0, 0, 0.0000019, 0.0000035},
            {3, 0, 0, 0, 0, 0.000001, 0, 0.000001, 0.0000003}
    };

    public Ephemeris() {
    }

    /**
     * tjd is a Julian day in TT; only ipl 9 (Pluto) is known. On success xx[0] is the geocentric
     * tropical longitude of date (degrees), xx[1] the latitude (degrees, J2000 ecliptic), xx[2] the
     * distance (AU) and, with flag 256, xx[3] the speed in longitude (degrees/day); iflag is
     * returned. Otherwise −1 is returned and serr tells why.
     */
    public int calculate(double tjd, int ipl, int iflag, double[] xx, StringBuffer serr) {
        if (ipl != PLUTO) {
            serr.append("body ").append(ipl).append(" not supported");
            return -1;
        }
        double[] now = plutoGeocentric(tjd);
        xx[0] = now[0];
        xx[1] = now[1];
        xx[2] = now[2];
        if ((iflag & SPEED_FLAG) != 0) {
            double speed = plutoGeocentric(tjd + 0.5D)[0] - plutoGeocentric(tjd - 0.5D)[0];
            if (speed > 180.0D) {
                speed -= 360.0D;
            } else if (speed < -180.0D) {
                speed += 360.0D;
            }
            xx[3] = speed;
        }
        return iflag;
    }

    /**
     * Returns the Julian day (UT) when the ascendant of params next reaches its target degree
     * (backwards: last reached it), kept at or before the crossing by one minute.
     */
    public double findTransit(SearchParams params, double jdUT, boolean backwards) {
        double limit = backwards ? jdUT - 3.0D : jdUT + 3.0D;
        double jd = new RootFinder(this).findSolution(params, jdUT, backwards, limit);
        return backwards ? jd + 1.0D / 1440.0D : jd - 1.0D / 1440.0D;
    }

    /**
     * {longitude of date, latitude, distance} of Pluto as seen from the Earth, no light time.
     */
    private static double[] plutoGeocentric(double tjd) {
        double t = (tjd - 2451545.0D) / 36525.0D;
        double j = 34.35D + 3034.9057D * t;
        double s = 50.08D + 1222.1138D * t;
        double p = 238.96D + 144.96D * t;
        double l = 0.0D;
        double b = 0.0D;
        double r = 0.0D;
        for (double[] row : PLUTO_TERMS) {
            double a = Math.toRadians(row[0] * j + row[1] * s + row[2] * p);
            double sin = Math.sin(a);
            double cos = Math.cos(a);
            l += row[3] * sin + row[4] * cos;
            b += row[5] * sin + row[6] * cos;
            r += row[7] * sin + row[8] * cos;
        }
        // J2000 longitude plus the general precession in longitude gives the equinox of date.
        l += 238.958116D + 144.96D * t + (5029.0966D * t + 1.11113D * t * t) / 3600.0D;
        double[] pluto = {Math.toRadians(l), Math.toRadians(b - 3.908239D), r + 40.7241346D};
        double tau = t / 10.0D;
        double[] earth = {
                SunSeries.l0(tau) + SunSeries.l1(tau) + SunSeries.l2(tau) + SunSeries.l3(tau) + SunSeries.l4(tau) + SunSeries.l5(tau),
                SunSeries.b0(tau) + SunSeries.b1(tau) + SunSeries.b2(tau) + SunSeries.b3(tau) + SunSeries.b4(tau) + SunSeries.b5(tau),
                SunSeries.r0(tau) + SunSeries.r1(tau) + SunSeries.r2(tau) + SunSeries.r3(tau) + SunSeries.r4(tau) + SunSeries.r5(tau)};
        double x = pluto[2] * Math.cos(pluto[1]) * Math.cos(pluto[0]) - earth[2] * Math.cos(earth[1]) * Math.cos(earth[0]);
        double y = pluto[2] * Math.cos(pluto[1]) * Math.sin(pluto[0]) - earth[2] * Math.cos(earth[1]) * Math.sin(earth[0]);
        double z = pluto[2] * Math.sin(pluto[1]) - earth[2] * Math.sin(earth[1]);
        return new double[]{Panchanga.toNormalizedDegrees(Panchanga.longitudeSeenFrom(pluto, earth)),
                Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y))), Math.sqrt(x * x + y * y + z * z)};
    }
}
