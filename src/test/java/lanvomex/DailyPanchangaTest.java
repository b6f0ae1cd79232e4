package lanvomex;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import app.astro.util.AstroHelpers;
import app.astro.util.PrefsStore;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The daily panchanga of 15 March 2024 at Bengaluru (77°35'E, 12°59'N, +05:30) against
 * astronomy-engine: sunrise 06:26:59.8 (upper limb, standard refraction) and the day's start, the
 * Sun's centre on the geometric horizon, 06:30:25.4; at sunrise the Moon is 63.7° ahead of the Sun
 * (tithi index 5, Shukla Shashthi) and at 34.5° sidereal (Lahiri), nakshatra index 2 (Krittika).
 */
@RunWith(RobolectricTestRunner.class)
public class DailyPanchangaTest {

    @Test
    public void sunriseTithiAndNakshatraAgreeWithReference() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsStore.putPrefInt(context, "A1B2C3D4", 1);
        PrefsStore.putPrefInt(context, "V1S2H3V4S5", 1);
        CalcSettings settings = AstroHelpers.loadChartSettings(context);
        BirthData day = new BirthData(15, 2, 2024, 10, 30, 0, 0, 5, 30, 1);

        DayDetails details = DayCalculator.calculate(day, settings, false);

        long dayStart = new DateTime(2024, 3, 15, 6, 30, 25, 400, DateTimeZone.forOffsetHoursMinutes(5, 30)).getMillis();
        assertEquals(dayStart, details.getDayStart(), 60000L);
        LocalTime sunrise = LocalTime.parse(details.getPradosh(), DateTimeFormat.forPattern("hh:mm:ss a").withLocale(java.util.Locale.US));
        assertEquals(new LocalTime(6, 26, 59, 800).getMillisOfDay(), sunrise.getMillisOfDay(), 60000L);
        assertEquals(5, details.getTithiIndex());
        assertEquals(2, (int) (details.getLongitude() * 6.0 / 80.0));
    }
}
