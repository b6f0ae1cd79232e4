package lanvomex;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import app.astro.util.AstroHelpers;
import app.astro.util.PrefsStore;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.PanchangaData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The chart of 15 March 2024, 10:30 at +05:30, Bengaluru (77°35'E, 12°59'N), default settings
 * (Lahiri, true node) against figures from the npm package astronomy-engine: geometric geocentric
 * longitudes, mean ecliptic and equinox of date; Rahu the osculating node; the ascendant from the
 * apparent sidereal time; Lahiri 23°51'25.53" at J2000 plus general precession (24.1952°).
 */
@RunWith(RobolectricTestRunner.class)
public class ChartPositionsTest {
    private static final double ARC_MINUTE = 1.0 / 60.0;
    private static final double LAHIRI = 24.1952;

    private Context context;

    @Before
    public void storeCheckFlags() {
        context = RuntimeEnvironment.getApplication();
        PrefsStore.putPrefInt(context, "A1B2C3D4", 1);
        PrefsStore.putPrefInt(context, "V1S2H3V4S5", 1);
    }

    @Test
    public void chartAgreesWithReferenceEphemeris() {
        CalcSettings settings = AstroHelpers.loadChartSettings(context);
        BirthData birth = new BirthData(15, 2, 2024, 10, 30, 0, 0, 5, 30, 1);
        PanchangaData[] chart = Panchanga.computeAllEntries(birth, true, settings);
        // entry 0 keeps the (negative) ayanamsa the chart was built with
        double ayanamsa = -chart[0].getDuration();
        assertEquals(LAHIRI, ayanamsa, 0.1 * ARC_MINUTE);

        // index: Asc, Sun, Moon, Mars, Mercury, Jupiter, Venus, Saturn, Rahu, Ketu, Uranus, Neptune, Pluto
        double[] tropical = {62.9367, 355.1103, 60.9942, 323.9573, 9.4213, 43.9197, 334.0950, 341.6459,
                15.7593, 195.7593, 50.0623, 357.2847, 301.5641};
        for (int i = 0; i <= 12; i++) {
            double tolerance = i == 2 ? 3 * ARC_MINUTE : i == 8 || i == 9 ? 2 * ARC_MINUTE : ARC_MINUTE;
            double sidereal = chart[i].getWeight();
            assertEquals("tropical " + i, 0.0, arc(sidereal + ayanamsa, tropical[i]), tolerance);
            assertEquals("sidereal " + i, 0.0, arc(sidereal, tropical[i] - LAHIRI), tolerance);
            assertEquals("sign " + i, (int) (((tropical[i] - LAHIRI + 360) % 360) / 30), chart[i].getIndex());
        }
    }

    private static double arc(double a, double b) {
        double d = ((a - b) % 360 + 540) % 360 - 180;
        return d;
    }
}
