package app.horoscope.ui;

import static app.horoscope.ui.DrawerScreens.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import com.gartalia.jyotisha.activity.HoroscopeActivityTest;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VarshaphalaFragmentTest {
    /**
     * Natal Sun 0:40:47 Taurus (15 May 1990 12:00 UT). Reference (astronomy-engine, Lahiri): the
     * sidereal Sun returns there on 15 May 2030 17:58 UT and 16 May 2031 00:10 UT. Muntha = natal
     * ascendant 15:45 Libra + one sign a year (40 years: Aquarius).
     */
    @Test
    public void annualChartStartsAtSolarReturn() throws Exception {
        HoroscopeActivity a = startWithChart();
        open(a, R.id.navVarsha);
        a.findViewById(R.id.yearButton).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.year)).setText("2030");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        List<String> t = texts(a.findViewById(R.id.main_frame));
        String start = t.stream().filter(x -> x.startsWith("15-May-2030 ")).findFirst().get();
        int minutes = 12 * 60 + Integer.parseInt(start.substring(12, 14)) * 60 + Integer.parseInt(start.substring(15, 17));
        assertEquals(17 * 60 + 58, minutes, 8); // PM, zone 00:00
        List<String> rows = rows(a.findViewById(R.id.main_frame), R.id.labels, R.id.values);
        assertTrue(row(rows, "Su").contains("|0:40:4"));
        assertTrue(row(rows, "Muntha").contains("|15:45:37|Aquarius|"));
        for (int tab : new int[]{R.id.radioNavamsa, R.id.radioBhava, R.id.radioOthers}) {
            a.findViewById(tab).performClick();
            idle();
            assertTrue(rows(a.findViewById(R.id.main_frame), R.id.labels, R.id.values).size() > 10);
        }
        a.findViewById(R.id.nextTransitButton).performClick();
        idle();
        assertTrue(texts(a.findViewById(R.id.main_frame)).toString().contains("16-May-2031 12:"));
        controlsOnThePage(a);
        // the North and East chart styles have pages of their own
        for (int style = 1; style <= 2; style++) {
            org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("com.gartalia.vedicastrology.pref", 0)
                    .edit().putInt("dChartType", style).commit();
            HoroscopeActivity b = startWithChart();
            open(b, R.id.navVarsha);
            controlsOnThePage(b);
        }
    }

    /** The year and chart controls, the Mudda dasha list and the date have a height (the page
     *  scrolls to them), and each label sits beside its values. */
    private static void controlsOnThePage(HoroscopeActivity a) {
        HoroscopeActivityTest.layOut(a);
        for (int id : new int[]{R.id.yearButton, R.id.prevTransitButton, R.id.nextTransitButton, R.id.radioTajaka,
                R.id.tajaka_recyclerview, R.id.chart_caption})
            assertTrue(a.getResources().getResourceEntryName(id), a.findViewById(id).getHeight() > 0);
        int[] labels = new int[2], values = new int[2];
        a.findViewById(R.id.labels).getLocationInWindow(labels);
        a.findViewById(R.id.values).getLocationInWindow(values);
        assertEquals(labels[1], values[1]);
        assertTrue(labels[0] < values[0]);
    }
}
