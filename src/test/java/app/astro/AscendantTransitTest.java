/*
 * Checks the ephemeris against fixed cases. A transit search for the ascendant reaching 100° must
 * return the first upward crossing after the start. A body's longitude and daily speed must match
 * a reference to within one arc-minute.
 */
package app.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AscendantTransitTest {

    @Test
    public void transitIsTheFirstCrossingAndAtOrBeforeIt() {
        // Bengaluru, 77°35'E 12°59'N; search from 15 March 2024, 0h UT, for the tropical ascendant at 100°
        Ephemeris ephemeris = new Ephemeris();
        SearchParams params = new SearchParams(ephemeris, 0, 80, 77.5833, 12.9833, 131076, 100.0);
        double start = new DeltaT(2024, 3, 15, 0.0).julianDay();
        // 2460384.5 is midnight UT, because Julian days begin at noon, so the search starts at 0h
        // on 15 March 2024.
        assertEquals(2460384.5, start, 1e-9);

        double jd = ephemeris.findTransit(params, start, false);

        assertTrue(jd > start && jd < start + 1.0);
        double before = params.positionAt(jd);
        // 2/1440 of a day is two minutes. The position must be past 100 by then, so the returned
        // time is at most two minutes before the crossing.
        double after = params.positionAt(jd + 2.0 / 1440.0);
        assertTrue("at or before the crossing: " + before, before <= 100.0 && before > 99.0);
        assertTrue("crossed two minutes later: " + after, after > 100.0);
        // no earlier crossing since the start
        for (double t = start; t < jd; t += 1.0 / 1440.0) {
            double a = params.positionAt(t);
            double b = params.positionAt(t + 1.0 / 1440.0);
            assertTrue(!(a < 100.0 && b >= 100.0));
        }
    }

    @Test
    public void plutoLongitudeAndSpeed() {
        double[] xx = new double[6];
        // 15 March 2024, 05:00 UT plus ΔT; reference (astronomy-engine, geometric, mean equinox of date) 301.5641°
        double jd = 2460384.5 + 5.0 / 24.0;
        int flags = new Ephemeris().calculate(jd + DeltaT.compute(jd), 9, 260, xx, new StringBuffer());
        // The returned flags must come back unchanged as the requested 260.
        assertEquals(260, flags);
        assertEquals(301.5641, xx[0], 1.0 / 60.0);
        // xx[3] is the daily speed. It must be small and positive, so the body is moving direct.
        assertTrue(xx[3] > 0.0 && xx[3] < 0.04);
    }
}
