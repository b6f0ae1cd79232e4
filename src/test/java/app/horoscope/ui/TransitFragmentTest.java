package app.horoscope.ui;

import static app.horoscope.ui.DrawerScreens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import androidx.activity.result.ActivityResult;
import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransitFragmentTest {
    /**
     * Date set to 10 Mar 2024 10:00 IST through the editor's result, then ">" steps one day (the
     * default unit). Reference (astronomy-engine, Lahiri) for 11 Mar 2024 04:30 UT: Sun
     * Aquarius 26.903, Moon Pisces 8.451. RL is the sign lord, NL the nakshatra's Vimshottari lord.
     */
    @Test
    public void steppedTransitMatchesReference() throws Exception {
        HoroscopeActivity a = startWithChart();
        open(a, R.id.navTransit);
        TransitFragment f = (TransitFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        Intent data = new Intent().putExtra("ASTROLOGY_PLACE", "Bengaluru")
                .putExtra("ASTROLOGY_DATA", new int[]{10, 2, 2024, 10, 0, 0, 5, 30, 1, 77, 35, 0, 12, 59, 0, 0});
        TransitFragment.onPlaceResult(f, new ActivityResult(Activity.RESULT_OK, data));
        idle();
        a.findViewById(R.id.nextDate).performClick();
        idle();
        assertTrue(texts(a.findViewById(R.id.main_frame)).contains("11-Mar-2024 10:00:00 AM"));
        List<String> rows = rows(a.findViewById(R.id.main_frame), R.id.labelTable, R.id.valueTable);
        String[] sun = row(rows, "Sun").split("\\|"), moon = row(rows, "Moon").split("\\|");
        assertEquals("Aq", sun[2]);
        assertEquals(26.903, deg(sun[1]), 0.02);
        assertEquals("Pi", moon[2]);
        assertEquals(8.451, deg(moon[1]), 0.05);
        // Sun in Purva Bhadrapada (Jupiter's) in Saturn's sign; Moon in Uttara Bhadrapada (Saturn's) in Jupiter's
        assertEquals("Sa|Ju", sun[5] + "|" + sun[6]);
        assertEquals("Ju", moon[5]);
        assertEquals("Sa", moon[6]);
    }

    private static double deg(String dms) {
        String[] p = dms.split(":");
        return Integer.parseInt(p[0]) + Integer.parseInt(p[1]) / 60.0 + Integer.parseInt(p[2]) / 3600.0;
    }
}
