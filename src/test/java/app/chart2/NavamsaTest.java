package app.chart2;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import app.astro.util.AstroHelpers;
import app.astro.util.PrefsStore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Navamsha (division 0 of Almanac.computePlanetPosition): each sign's nine parts of 3°20' start
 * from Aries, Capricorn, Libra or Cancer for fiery, earthy, airy and watery signs.
 */
@RunWith(RobolectricTestRunner.class)
public class NavamsaTest {
    private Context context;

    @Before
    public void storeCheckFlags() {
        context = RuntimeEnvironment.getApplication();
        PrefsStore.putPrefInt(context, "A1B2C3D4", 1);
        PrefsStore.putPrefInt(context, "V1S2H3V4S5", 1);
    }

    @Test
    public void navamshaSignOfLongitude() {
        CalcSettings settings = AstroHelpers.loadChartSettings(context);
        // Cancer 10°30': 4th part from Cancer = Libra (sign 7)
        assertEquals(7, navamsha(100.5, settings));
        // Taurus 25°: 8th part from Capricorn = Leo (sign 5)
        assertEquals(5, navamsha(55.0, settings));
        // Aries 1°: 1st part = Aries
        assertEquals(1, navamsha(1.0, settings));
        // Pisces 29°: 9th part from Cancer = Pisces
        assertEquals(12, navamsha(359.0, settings));
    }

    private static int navamsha(double longitude, CalcSettings settings) {
        PanchangaData planet = new PanchangaData(1, (int) (longitude / 30), (int) (longitude * 6 / 80), "", false, longitude);
        return Almanac.computePlanetPosition(planet, 0, settings).getIndex();
    }
}
