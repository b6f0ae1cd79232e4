package app.horoscope.ui;

import static app.horoscope.ui.DrawerScreens.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import app.astro.util.PrefsStore;
import app.chart2.BirthData;
import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * KP tab 0 for the chart of DrawerScreens (15 May 1990 12:00, Bengaluru; the app reads it as
 * JD 2448027.0 UT). Reference cusps: an independent Placidus computation (node script with
 * astronomy-engine's apparent sidereal time and true obliquity, semi-arc iteration) minus the
 * app's KP Old ayanamsa 23.6322.
 */
@RunWith(RobolectricTestRunner.class)
public class KPChartFragmentTest {
    private static final double[] PLACIDUS = {195.8509, 225.1077, 254.3123, 284.4885, 315.9636, 347.1211,
            15.8509, 45.1077, 74.3123, 104.4885, 135.9636, 167.1211};

    /** Opens drawer "KP basic" and shows tab i; returns that tab's view. */
    static View kpTab(HoroscopeActivity a, int i) throws Exception {
        open(a, R.id.navKPbasic);
        find(a.getWindow().getDecorView(), ViewPager.class).setCurrentItem(i);
        idle();
        Class<?>[] tabs = {KPChartFragment.class, DashaFragment2.class, KpSignificatorFragment.class,
                KpAspectFragment.class, NakshatraNadiFragment.class, FourStepFragment.class};
        Fragment host = a.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        for (Fragment f : host.getChildFragmentManager().getFragments())
            if (tabs[i].isInstance(f)) return f.getView();
        throw new AssertionError("no tab " + i);
    }

    @Test
    public void cuspsArePlacidusAndSubLordFollowsVimshottari() throws Exception {
        HoroscopeActivity a = startWithChart();
        View v = kpTab(a, 0);
        double[] cusps = a.getAnalysisResult().getStarts();
        for (int i = 0; i < 12; i++) assertEquals("cusp " + (i + 1), PLACIDUS[i], cusps[i], 1 / 60.0);
        v.findViewById(R.id.radioBhavaKP2).performClick();
        idle();
        List<String> rows = rows(v, R.id.labelTable, R.id.valueTable);
        assertEquals("Bhava|RL|NL|SL|SSL|Cusp|Rashi|Nakshatra|Paada", rows.get(0));
        // Cusp 1 at 195.8509 = Libra 15:51: Swati (Rahu), 551.05' into it; the Vimshottari split
        // from Rahu (120, 106.67, 126.67, 113.33, 46.67 ...) puts it in Venus' sub (513.33-646.67),
        // and 37.7' into that sub lies in its Moon part (28.89-40.0).
        assertTrue(rows.get(1), rows.get(1).startsWith("1|Ve|Ra|Ve|Mo|"));
    }

    @Test
    public void ayanamsaSpinnerMovesCusps() throws Exception {
        HoroscopeActivity a = startWithChart();
        View v = kpTab(a, 0);
        double asc = a.getCuspArray()[0].getWeight(), aya = a.getCuspArray()[0].getDuration();
        Spinner sp = v.findViewById(R.id.spKpAyanamsha);
        sp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        sp.setSelection(1);
        idle();
        assertEquals(1, PrefsStore.getPrefInt(a, "dKPAyanamsha"));
        double asc2 = a.getCuspArray()[0].getWeight(), aya2 = a.getCuspArray()[0].getDuration();
        assertNotEquals(aya, aya2, 1e-6);
        assertEquals(asc + (aya2 - aya), asc2, 1e-6);
        assertEquals(asc2, a.getAnalysisResult().getStarts()[0], 1e-9);
    }

    @Test
    public void horaryNumberPutsAscendantOnItsDivision() throws Exception {
        HoroscopeActivity a = startWithChart();
        BirthData b = new BirthData(15, 4, 1990, 12, 0, 1, 5, 30, 0);
        b.setHoraryNumber(10);
        a.generateHoroscope(b);
        idle();
        kpTab(a, 0);
        // Division 10 starts Bharani (13:20): Ashwini's nine subs end at 0:46:40, 3:00, 3:40,
        // 4:46:40, 5:33:20, 7:33:20, 9:20, 11:26:40 and 13:20.
        assertEquals(13 + 20 / 60.0, a.getCuspArray()[0].getWeight(), 1e-6);
        assertEquals(13 + 20 / 60.0, a.getAnalysisResult().getStarts()[0], 1e-6);
    }
}
