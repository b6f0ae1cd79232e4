/*
 * Checks the daily-motion table on the drawer's speed screen for the shared chart, finding rows by
 * planet name.
 */
package app.horoscope.ui;

import static app.horoscope.ui.DrawerScreens.*;
import static org.junit.Assert.*;


import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlanetSpeedFragmentTest {
    /** Moon about 12.4 deg/day direct; Mercury retrograde (astronomy-engine: -0.10 deg/day). */
    @Test
    public void listsDailyMotion() throws Exception {
        HoroscopeActivity a = startWithChart();
        open(a, R.id.navSpeed);
        List<String> rows = rows(a.findViewById(R.id.main_frame), R.id.speed_outer, R.id.speed_base);
        String moon = row(rows, "Moon|");
        // Only the degree part '+12:' of the Moon's speed is checked, so the minutes may differ
        // from the 12.4 reference; the last cell gives the direction of motion.
        assertTrue(moon, moon.contains("|+12:") && moon.endsWith("|Direct"));
        assertTrue(row(rows, "Mercury|").endsWith("|Retrograde"));
    }
}
