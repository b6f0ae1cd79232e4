/*
 * Checks the KP Vimshottari table on the test chart, then drills into a mahadasha and back.
 * Clicking a period shows the previous-level bar and that period's rows. The back button hides the
 * bar and restores the mahadasha list.
 */
package app.horoscope.ui;

import static app.horoscope.ui.DrawerScreens.*;
import static app.horoscope.ui.KPChartFragmentTest.kpTab;
import static org.junit.Assert.*;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashaFragment2Test {
    /**
     * KP Moon 273.528 lies 6.861 of 13.333 deg into Uttara Ashadha (Sun): 6 * 0.4854 = 2.91 years
     * of Sun are left after 15 May 1990, to 13 Apr 1993; then Moon's 10 years.
     */
    @Test
    public void vimshottariFromKpMoonWithDrillDown() throws Exception {
        HoroscopeActivity a = startWithChart();
        View v = kpTab(a, 1);
        String all = String.join("|", texts(v));
        // Sun's row starts 13-Apr-1987, six years, its full term, before the 1993 end. The first
        // row is therefore the whole period containing birth.
        assertTrue(all, all.contains("Mahadasha|Start Date|End Date|Sun|13-Apr-1987|13-Apr-1993|Moon|13-Apr-1993|13-Apr-2003"));
        RecyclerView list = v.findViewById(R.id.recyclerView);
        // Position 2 must open the Moon period, as the check after the click confirms.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(View.VISIBLE, v.findViewById(R.id.previousLayout).getVisibility());
        assertTrue(String.join("|", texts(v)).contains("Moon|13-Apr-1993|"));
        v.findViewById(R.id.dashaBackButton).performClick();
        idle();
        assertEquals(View.GONE, v.findViewById(R.id.previousLayout).getVisibility());
        // After going back, the Sun row shows its full period again.
        assertTrue(String.join("|", texts(v)).contains("Sun|13-Apr-1987|13-Apr-1993"));
    }
}
