package app.chart2;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import app.astro.util.AstroHelpers;
import app.astro.util.PrefsStore;
import lanvomex.DayInfo;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Moon at 50° sidereal: Rohini (40°-53°20'), ruled by the Moon, three quarters traversed, so the
 * Moon dasha has 2.5 of its 10 years left and the lords follow Mars, Rahu, Jupiter, ...
 */
@RunWith(RobolectricTestRunner.class)
public class VimshottariDashaTest {
    private static final double DAY = 86400000.0;

    private Context context;

    @Before
    public void storeCheckFlags() {
        context = RuntimeEnvironment.getApplication();
        PrefsStore.putPrefInt(context, "A1B2C3D4", 1);
        PrefsStore.putPrefInt(context, "V1S2H3V4S5", 1);
    }

    @Test
    public void sequenceAndBalanceFromMoonNakshatra() {
        CalcSettings settings = AstroHelpers.loadChartSettings(context);
        settings.setTimeZone(DateTimeZone.UTC);
        assertEquals(365.25, settings.getAyanamsa(), 0.0);
        PanchangaData moon = new PanchangaData(2, 1, (int) (50.0 * 6 / 80), "20:00:00", false, 50.0);
        long birth = new DateTime(2000, 1, 1, 0, 0, DateTimeZone.UTC).getMillis();

        DayInfo[] periods = PlanetaryPeriods.buildNinefoldPeriods(moon, birth, settings);

        String[] lords = {"Moon", "Mars", "Rahu", "Jupiter", "Saturn", "Mercury", "Ketu", "Venus", "Sun"};
        int[] years = {10, 7, 18, 16, 19, 17, 7, 20, 6};
        for (int i = 0; i < 9; i++) {
            assertEquals(lords[i], periods[i].getNotes());
            assertEquals(years[i], periods[i].getDurations()[0]);
        }
        // balance of the Moon dasha at birth: 2.5 years of 365.25 days
        assertEquals(2.5 * 365.25, (periods[1].getTimestamp() - birth) / DAY, 1.0 / 1440);
        // Mars dasha then lasts 7 years
        assertEquals(7 * 365.25, (periods[2].getTimestamp() - periods[1].getTimestamp()) / DAY, 1.0 / 1440);
    }
}
