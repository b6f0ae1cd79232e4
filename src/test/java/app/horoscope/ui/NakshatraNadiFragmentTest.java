/*
 * Checks the Nakshatra Nadi tab (index 4) for the shared chart. Its cards list the Sun's star, sub
 * and sub-sub lords with their houses, and the switch stores option 1 and shows a table in place
 * of the cards.
 */
package app.horoscope.ui;

import static app.horoscope.ui.DrawerScreens.*;
import static app.horoscope.ui.KPChartFragmentTest.kpTab;
import static org.junit.Assert.*;

import android.view.View;
import app.astro.util.PrefsStore;
import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NakshatraNadiFragmentTest {
    /**
     * Sun 30.77: Krittika (Sun), 246.2' in, past Sun 40 + Moon 66.67 + Mars 46.67 into Rahu's sub
     * (153.3-273.3); 92.9' into that 120' sub, Rahu's parts (Ra 18, Ju 16, Sa 19, Me 17, Ke 7,
     * Ve 20) put it in Venus (77-97).
     */
    @Test
    public void cardsAndTableSwitch() throws Exception {
        HoroscopeActivity a = startWithChart();
        View v = kpTab(a, 4);
        String cards = String.join("|", texts(v));
        assertTrue(cards, cards.contains("Planet|Su+: 7,11|Star Lord|Su: 7,11|Sub Lord|Ra: 3,4,5,10|Sub Sub Lord|Ve: 1,6,8"));
        // The switch state is persisted as dKpNadiOption before the table is checked.
        v.findViewById(R.id.nadiSwitch).performClick();
        idle();
        assertEquals(1, PrefsStore.getPrefInt(a, "dKpNadiOption"));
        assertEquals(View.VISIBLE, v.findViewById(R.id.cvTable).getVisibility());
        List<String> rows = rows(v, R.id.crossLayout, R.id.rotatedLayout);
        // The cross and rotated layouts give ten rows; index 0 comes before the Sun's row, whose
        // first cell begins 'Su '.
        assertEquals(10, rows.size());
        assertTrue(rows.get(1), rows.get(1).startsWith("Su "));
    }
}
