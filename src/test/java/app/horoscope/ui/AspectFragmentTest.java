/*
 * Opens the aspect screen on the test chart and reads its split table as rows of cells joined by
 * |. It then switches to KP4 and changes the bhava system spinner. The new choice must be stored
 * and must change the table.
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
public class AspectFragmentTest {
    /** Saturn 271.5 and Moon 273.4 are conjunct (shown from the planet behind); the bhava system choice is stored and redraws KP4. */
    @Test
    public void showsAspectsAndStoresBhavaSystem() throws Exception {
        HoroscopeActivity a = startWithChart();
        open(a, R.id.navAspect);
        android.view.View f = a.findViewById(R.id.main_frame);
        List<String> rows = rows(f, R.id.firstColumnTable, R.id.otherColumnsTable);
        assertTrue(rows.get(0).startsWith("Planet|Sun ("));
        // The third cell of Saturn's row, its entry in the second planet column, must start with
        // Conj.
        assertTrue(row(rows, "Saturn"), row(rows, "Saturn").split("\\|")[2].startsWith("Conj"));
        f.findViewById(R.id.radioKP4).performClick();
        idle();
        // The KP4 rows are kept to compare with the table after the spinner change.
        List<String> kp4 = rows(f, R.id.firstColumnTable, R.id.otherColumnsTable);
        Spinner sp = f.findViewById(R.id.spBhavaAspect);
        sp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        sp.setSelection(1);
        idle();
        // Spinner index 1 is what gets stored as the bhava system.
        assertEquals(1, PrefsStore.getPrefInt(a, "dAspectBhavaSystem"));
        assertNotEquals(kp4, rows(f, R.id.firstColumnTable, R.id.otherColumnsTable));
    }
}
