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
public class KpSignificatorFragmentTest {
    /**
     * Sun 30.77 sits in house 7 (cusps 15.85..45.11), in Krittika (its own star); Sun rules Leo,
     * the sign of cusp 11 (135.96): levels A-D = 7, 7, 11, 11. Houses tab names planets by label.
     */
    @Test
    public void levelTables() throws Exception {
        View v = kpTab(startWithChart(), 2);
        List<String> rows = rows(v, R.id.houseTable, R.id.planetTable);
        assertEquals("Planet|Level-A|Level-B|Level-C|Level-D", rows.get(0));
        assertEquals("Sun|7|7|11|11", rows.get(1));
        v.findViewById(R.id.radioKP2).performClick();
        idle();
        rows = rows(v, R.id.houseTable, R.id.planetTable);
        assertEquals("House|Level-1|Level-2|Level-3|Level-4", rows.get(0));
        // House 7 (Aries cusp, lord Mars): Sun, Moon and Saturn are in stars of its occupant Sun;
        // no planet is in a star of Mars.
        assertEquals("7|Su, Mo, Sa|Su|-|Ma", rows.get(7));
    }
}
