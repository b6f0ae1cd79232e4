/*
 * Checks the Mrityu Bhaga table for the shared chart, reading rows that join the name column with
 * the value columns. It then changes the first option spinner and checks both the stored
 * preference and the redrawn Moon value.
 */
package app.horoscope.ui;

import static app.horoscope.ui.DrawerScreens.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.widget.Spinner;
import app.astro.util.PrefsStore;
import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MrityuBhagaFragmentTest {
    /** Mars in Aquarius: MB 11; Moon in Capricorn: 20 (first table), 25 (second table, option 1). */
    @Test
    public void showsMrityuBhagaAndRedrawsOnOption() throws Exception {
        HoroscopeActivity a = startWithChart();
        open(a, R.id.navMrityuBhaga);
        android.view.View f = a.findViewById(R.id.main_frame);
        List<String> rows = rows(f, R.id.firstColumnTable_MrityuBhaga, R.id.valueTable_MrityuBhaga);
        // Rows are looked up by name plus '|', so only a first cell that is exactly Mars matches;
        // the last cell holds the sign abbreviation.
        assertTrue(row(rows, "Mars|").startsWith("Mars|11.0|"));
        assertTrue(row(rows, "Mars|").endsWith("|Aq"));
        assertTrue(row(rows, "Moon|").startsWith("Moon|20.0|"));
        Spinner sp = f.findViewById(R.id.spMbOption1);
        // A touch is dispatched before setSelection, as a user would touch the spinner before
        // choosing an entry.
        sp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        sp.setSelection(1);
        idle();
        assertEquals(1, PrefsStore.getPrefInt(a, "dMrityuBhaga1"));
        rows = rows(f, R.id.firstColumnTable_MrityuBhaga, R.id.valueTable_MrityuBhaga);
        assertTrue(row(rows, "Moon|").startsWith("Moon|25.0|"));
    }
}
