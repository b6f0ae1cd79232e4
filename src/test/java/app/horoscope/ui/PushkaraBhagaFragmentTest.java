/*
 * Checks the Pushkara Bhaga table for the shared chart, then sets the first option spinner to
 * entry 1. That choice must be stored as dPushkaraBhaga1 and must redraw the table.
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
public class PushkaraBhagaFragmentTest {
    /** Pushkara bhaga of Aquarius is 19 deg, of Capricorn 14; the second table puts Aquarius at 24. */
    @Test
    public void showsPushkaraBhagaAndRedrawsOnOption() throws Exception {
        HoroscopeActivity a = startWithChart();
        open(a, R.id.navPushkaraBhaga);
        android.view.View f = a.findViewById(R.id.main_frame);
        List<String> rows = rows(f, R.id.labelTable_PushkaraBhaga, R.id.valueTable_PushkaraBhaga);
        String mars = row(rows, "Mars|");
        // The regex skips exactly one cell after the name, so the bhaga is the third cell; the
        // Mars row must also end with the Aquarius abbreviation.
        assertTrue(mars, mars.matches("Mars\\|[^|]*\\|19.0\\|.*") && mars.endsWith("|Aq"));
        assertTrue(row(rows, "Moon|").matches("Moon\\|[^|]*\\|14.0\\|.*"));
        Spinner sp = f.findViewById(R.id.spPbOption1);
        sp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        sp.setSelection(1);
        idle();
        assertEquals(1, PrefsStore.getPrefInt(a, "dPushkaraBhaga1"));
        rows = rows(f, R.id.labelTable_PushkaraBhaga, R.id.valueTable_PushkaraBhaga);
        // Only Mars is checked after the change: with the second table, Aquarius gives 24 in place
        // of 19.
        assertTrue(row(rows, "Mars|").matches("Mars\\|[^|]*\\|24.0\\|.*"));
    }
}
