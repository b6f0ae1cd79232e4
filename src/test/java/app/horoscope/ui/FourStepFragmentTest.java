/*
 * Checks the sixth KP tab's significator cards for the DrawerScreens chart by flattening every
 * visible text under the tab into one '|'-joined string and looking for runs of consecutive card
 * texts in it.
 */
package app.horoscope.ui;

import static app.horoscope.ui.DrawerScreens.*;
import static app.horoscope.ui.KPChartFragmentTest.kpTab;
import static org.junit.Assert.*;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FourStepFragmentTest {
    /** Sun: own star, sub lord Rahu (see NakshatraNadiFragmentTest); Rahu 286.64 is in Shravana (Moon). */
    @Test
    public void nineSignificatorCards() throws Exception {
        // Index 5 selects FourStepFragment in kpTab's list of tab classes.
        View v = kpTab(startWithChart(), 5);
        String all = String.join("|", texts(v));
        assertTrue(all, all.contains("Planet|Su+: 7,11|Star Lord of Planet|Su: 7,11|Sub Lord of Planet|Ra|Star Lord of Sub Lord|Mo: 3|Planet|Mo"));
        assertTrue(all, all.contains("Planet|Ke*: 10 (Mo: 3)|"));
    }
}
