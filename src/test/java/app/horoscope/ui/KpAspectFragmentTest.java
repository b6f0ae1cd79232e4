package app.horoscope.ui;

import static app.horoscope.ui.DrawerScreens.*;
import static app.horoscope.ui.KPChartFragmentTest.kpTab;
import static org.junit.Assert.*;

import android.view.View;
import com.gartalia.jyotisha.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KpAspectFragmentTest {
    /** KP Moon 273.53 and Saturn 271.61 are conjunct (1.91 deg apart); the Cusps tab heads columns with cusp 1 at 195.85. */
    @Test
    public void planetAndCuspAspects() throws Exception {
        View v = kpTab(startWithChart(), 3);
        List<String> rows = rows(v, R.id.firstColumnTable, R.id.otherColumnsTable);
        assertTrue(rows.get(0), rows.get(0).startsWith("Planet|Sun (30.77)|Moon (273.53)"));
        // An aspect is listed in the row of the planet behind: Saturn's row, Moon's column.
        assertTrue(row(rows, "Saturn"), row(rows, "Saturn").split("\\|")[2].startsWith("Conj (1.91"));
        v.findViewById(R.id.radioKP4).performClick();
        idle();
        rows = rows(v, R.id.firstColumnTable, R.id.otherColumnsTable);
        assertTrue(rows.get(0), rows.get(0).startsWith("Planet|1 (195.85)|2 (225.11)"));
    }
}
