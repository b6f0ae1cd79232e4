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
public class AvkahadaFragmentTest {
    /** Janma rashi of the Moon at 273.4 deg and its lord, lagna, and planet labels in the lagna groups. */
    @Test
    public void showsFiveSectionsOfTheChart() throws Exception {
        HoroscopeActivity a = startWithChart();
        open(a, R.id.navAvkahada);
        List<String> t = texts(a.findViewById(R.id.main_frame));
        assertEquals("Capricorn", t.get(t.indexOf("Janma Rashi") + 1));
        assertEquals("Sa", t.get(t.indexOf("Rashi Lord") + 1));
        // Moon at 273.4 deg lies in Uttara Ashadha (266.67 - 280.00), the first section's fifth row
        assertEquals("Uttara Ashadha", t.get(t.indexOf("Janma Nakshatra") + 1));
        String lagna = t.get(t.indexOf("Lagna") + 1);
        // Libra lagna: benefics Mercury, Venus, Saturn; yogakaraka Saturn
        assertEquals("Libra", lagna);
        assertEquals("Sa", t.get(t.indexOf("Yogakaraka") + 1));
        assertEquals("Me, Ve, Sa", t.get(t.indexOf("Benefics (Favourable Planets)") + 1));
        assertTrue(t.contains("Ghata Rashi"));
    }
}
