/*
 * Checks the varga table: each planet row holds one cell per division chart, with the columns
 * headed D-1, D-9, D-2 in that order.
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
public class ShodashaVargaFragmentTest {
    /** Mars at Aquarius 24.4: D-1 sign 11, D-9 the 8th navamsa from Libra = Taurus (2). */
    @Test
    public void showsSignInEachVarga() throws Exception {
        HoroscopeActivity a = startWithChart();
        open(a, R.id.navShodasha);
        List<String> rows = rows(a.findViewById(R.id.main_frame), R.id.valuesTable, R.id.namesTable);
        assertTrue(rows.get(0).startsWith("Planet|D-1|D-9|D-2"));
        String[] mars = row(rows, "Mars").split("\\|");
        // Each cell gives the sign number followed by the degrees in parentheses, so Mars' D-1
        // cell starts '11 (24:'; index 2 is the D-9 column.
        assertTrue(mars[1], mars[1].startsWith("11 (24:"));
        assertTrue(mars[2], mars[2].startsWith("2 ("));
    }
}
