/*
 * The abstract contract that RootFinder drives. Subclasses supply the target value, position,
 * speed, rate limits and the speed-to-distance conversion. They can set wrapsAround, with a period
 * that defaults to 360, for circular quantities. The base class supplies an exact-match target
 * test, crossing detection, the next-time prediction in interpolate, and a time-adjust hook.
 */
package app.astro;

import java.io.Serializable;

public abstract class SearchStrategy implements Serializable {

    protected boolean wrapsAround = false;
    Ephemeris ephemeris;
    protected double period = 360;
    public abstract double target();


    protected abstract double positionAt(double time);
    /**
     * The default test is exact floating-point equality between the sample and the target.
     */
    protected boolean hitsTarget(double bla, double lng) {
        return (lng == bla);
    }

    /**
     * d1 means the earlier sample was at or above the target, and d2 means the value moved upward.
     * A crossing is either falling to at-or-below, or rising to at-or-above. With wrapping, four
     * more cases catch passes over the seam, where one sample is above 90% of the period and the
     * other below 20. Example with period 360: lng 5, dPos 350, target 2 and d2 false match the
     * first wrap case.
     */
    protected boolean crossesTarget (double bla,
                                     double lng, double dPos,
                                     boolean d1, boolean d2)
    {
        return ((d1 && (dPos <= bla) && !d2) ||
                (!d1 && (dPos >= bla) && d2) ||
                (wrapsAround &&
                 ((bla < lng && dPos > period* 0.90 &&
                   lng < 20 && !d2) ||
                  (bla > lng && dPos < 20 &&
                   lng > period * 0.90 && d2) ||
                  (bla > dPos && dPos > period * 0.90 &&
                   lng < 20 && !d2) ||
                  (bla < dPos && dPos < 20 &&
                   lng > period * 0.90 && d2)
                  )));
    }



    protected abstract double speedAt(double time);
    protected abstract double minLimit();
    protected abstract double maxLimit();

    /**
     * Predicts the next time from the distance to the target divided by a rate limit. With
     * wrapping, the shorter of lng - vis and period - lng + vis is divided by each limit's
     * magnitude, and the smaller time is used, subtracted when insp3 is true. Example: lng 365,
     * vis 10 and period 360 give min(355, 5) = 5; limits 0.5 and 1 give times 10 and 5, so 5 is
     * used.
     */
    protected double interpolate(double time, double lng, double vis,
                            double insp, double insp2, boolean insp3)
    {
        if (wrapsAround)
        {
            double ldelt = lng - vis;
            double d1 = Math.min(ldelt, period - lng + vis) / Math.abs(insp2);
            double d2 = Math.min(ldelt, period - lng + vis) / Math.abs(insp);

            return insp3 ? time - Math.min(d1, d2) : time + Math.min(d1, d2);
        }
        else
        {
            // Without wrapping, the signed times are kept. When insp3 is true, only a negative
            // time is accepted; otherwise only a positive one is accepted. When both times are
            // unusable, code 3072 is thrown, and d1 (from insp2) is preferred whenever it
            // qualifies. Example: vis 10, lng 4, insp2 2 and insp -1 give d1 3 and d2 -6, so the
            // result is time + 3 when insp3 is false.
            double ldelt = vis - lng;
            double d1 = ldelt / insp2;
            double d2 = ldelt / insp;

            if (insp3)
            {
                if ((d1 >= 0) && (d2 >= 0))
                {
                   throw new SearchException(time, 3072, -1, "No Gochara.");
                }
                else if (d1 >= 0)
                    return time + d2;
                else
                    return time + d1;
            }

            if ((d1 <= 0) && (d2 <= 0))
            {
                throw new SearchException(time, 3072, -1, "No Gochara.");
            }
            else if (d1 <= 0)
                return time + d2;
            else
                return time + d1;
        }
    }

    /**
     * Hook for moving the start time before a search; the default returns it unchanged.
     */
    double adjustTime(double time, boolean d) { return time; }
    protected abstract double distanceOf(double bla);



}
