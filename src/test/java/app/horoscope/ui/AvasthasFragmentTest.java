/*
 * Opens the avasthas screen on the test chart and checks the header, Jupiter's Baladi state and
 * the number of rows.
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
public class AvasthasFragmentTest {
    /** Jupiter at Gemini 15.8 (odd sign, 12..18 deg) is Yuva in the Baladi column. */
    @Test
    public void showsAvasthaTable() throws Exception {
        HoroscopeActivity a = startWithChart();
        open(a, R.id.navAvasthas);
        // Rows join the value table's cells onto the names table's, separated by |.
        List<String> rows = rows(a.findViewById(R.id.main_frame), R.id.valuesTable, R.id.namesTable);
        assertEquals("Planet|Baladi|Jagradadi|Deeptadi|Shayanadi", rows.get(0));
        assertTrue(row(rows, "Jupiter|").startsWith("Jupiter|Yuva|"));
        // Eleven rows means the header plus ten planet rows.
        assertEquals(11, rows.size());
    }
}
