package app.chart2;

/**
 * Ayanamsa calculation for the selectable ayanamsa modes.
 */
public abstract class Ayanamsa {

    /**
     * Computes the ayanamsa in degrees for the mode held by the settings.
     *
     * @param T          time argument used by mode 0
     * @param jd         Julian day number (not used in all modes)
     * @param cal        CalcSettings holding the selected mode
     * @param day        Event day (used in some modes)
     * @param month      Event month (used in some modes)
     * @param year       Event year (used in some modes)
     *
     * @return ayanamsa in degrees, negated
     */
    public static double computeAyanamsa(double T, double jd, CalcSettings cal, int day, int month, int year) {
        double degrees = 0.0D;

        // A mode with no case here, such as 9, leaves degrees at 0, and the method returns -0.0.
        switch (cal.getDay()) {

            case 0:
                // polynomial in arcseconds, converted to degrees
                degrees = ((((1.11D * T) + 5029D) * T) + 85886.27D) / 3600D;
                break;

            case 1:
                // linear drift since the reference Julian day plus a fixed offset in degrees
                degrees = (jd - 2415020D) * 0.1376554636550308D / 3600D;
                degrees += 21.01444D;
                break;

            case 2:
                // This daily rate times 365.25 gives 50.2388475 arcseconds a year, the rate modes
                // 11 and 12 use.
                degrees = (jd - 2415020D) * 0.1375464681724846D / 3600D;
                degrees += 22.36666667D;
                break;

            case 3:
                degrees = (jd - 2415020D) * 0.1376554636550308D / 3600D;
                degrees += 21.082222D;
                break;


            case 4:
                degrees = (jd - 2415020D) * 0.1376554636550308D / 3600D;
                degrees += 26.41305D;
                break;

            case 5:
                degrees = (jd - 2415020D) * 0.1376554636550308D / 3600D;
                degrees += 18.66096D;
                break;

            case 6:
                degrees = (jd - 2415020D) * 0.1376554636550308D / 3600D;
                degrees += 26.9630976D;
                break;

            case 7:
                degrees = (jd - 2415020D) * 0.1376554636550308D / 3600D;
                degrees += 21.365556D;
                break;

            case 8:
                // This mode measures from 2433282.5, unlike the other linear modes.
                degrees = (jd - 2433282.5D) * 0.1376554636550308D / 3600D;
                degrees += 24.04204D;
                break;

            case 10:
                // user-defined value in degrees, minutes, seconds with an annual rate
                degrees = ayanamsaFromDms(jd, cal.getHourOffset(), cal.getWindowDays(),
                        cal.getOffsetDegrees(), cal.getSiderealRate());
                break;

            case 12:
                // Day and month are ignored. Year 2000 gives 1709 years, 85858.19 arcseconds,
                // about 23.8495 degrees.
                degrees = (year - 291D) * 50.2388475D / 3600D;
                break;

            case 11: {
                int yr = year - 1900;
                double part1 = (yr * 50.2388475D) + 1335D;
                double part2 = yr * yr * 0.000111D;
                // Months count as 30 days. part3 is elapsed days already divided by 3600, so part3
                // / 365 * 50.2410675 is that share of a year's motion in degrees. January 1, 2000
                // gives about 23.7667 degrees.
                double part3 = (((month - 1) * 30D) + (day - 1)) / 3600D;
                degrees = part1 / 3600D + 22D + part2 / 3600D + part3 / 365D * 50.2410675D;
                break;
            }

            case 13:
                // Days count as 365.25 per year plus 30 per month, scaled by the same daily rate
                // as mode 2.
                degrees = ((year - 291D) * 365.25D + (month * 30D + day - 114D)) * 0.1375464681724846D / 3600D;
                break;

            case 14:
                degrees = (jd - 2415020D) * 0.1376554636550308D / 3600D;
                degrees += 23.1942166D;
                break;

        }

        // Every mode, including the user-defined one, is returned with its sign flipped.
        return -degrees;
    }


    /**
     * Converts DMS (degrees, arcminutes, arcseconds) to decimal degrees and adds
     * the drift since Julian day 2415020.5 at the given rate in arcseconds per year.
     */
    public static double ayanamsaFromDms(double jd, int deg, int min, double sec, double rate) {
        // The sign of deg is dropped, while min and sec are added as given.
        double dmsDeg = Math.abs(deg)
                + ((double) min / 60D)
                + (sec / 3600D);

        // Drift starts at 2415020.5, half a day after the linear modes' reference. Example: 23,
        // 15, 0 at rate 50.29 gives 23.25 degrees there and about 23.264 one Julian year later.
        double driftArcSec = (jd - 2415020.5D) * (rate / 365.25D);
        double driftDeg = driftArcSec / 3600D;

        return dmsDeg + driftDeg;
    }
}
