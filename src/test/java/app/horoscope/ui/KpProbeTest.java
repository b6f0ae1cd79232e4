package app.horoscope.ui;

import static app.horoscope.ui.DrawerScreens.*;

import app.chart2.PanchangaData;
import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KpProbeTest {
    static double jd(PanchangaData p) throws Exception { java.lang.reflect.Method m = PanchangaData.class.getDeclaredMethod("getMoonset"); m.setAccessible(true); return (Double) m.invoke(p); }
    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        RuntimeEnvironment.getApplication().getSharedPreferences("com.gartalia.vedicastrology.pref", 0).edit()
                .putInt("A1B2C3D4", 1).putInt("V1S2H3V4S5", 1).commit();
        HoroscopeActivity a = org.robolectric.Robolectric.buildActivity(HoroscopeActivity.class).setup().get();
        idle();
        System.out.println("PREF " + app.astro.util.PrefsStore.getPrefInt(a, "dKpBhavaCusp"));
        try { open(a, R.id.navKPbasic); } catch (Throwable t) { System.out.println("THROWN " + t); }
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) System.out.println("DLG " + texts(d.getWindow().getDecorView()));
        System.out.println("DIALOG " + dialogTexts());
        System.out.println("TEXTS " + texts(a.findViewById(R.id.main_frame)));
        PanchangaData[] c = a.getCuspArray();
        if (c != null) {
            PanchangaData p = c[0];
            System.out.println("ASC w=" + p.getWeight() + " mc=" + p.getSunrise() + " dur=" + p.getDuration() + " jd=" + jd(p) + " lon=" + p.getMoonrise() + " lat=" + p.getSunset() + " prec=" + p.getPrecision());
            for (PanchangaData q : c) System.out.println("P " + q.getType() + " " + q.getWeight() + " idx=" + q.getIndex() + " cnt=" + q.getCount());
        }
        if (a.getAnalysisResult() != null) System.out.println("CUSPS " + java.util.Arrays.toString(a.getAnalysisResult().getStarts()));
    }
}
