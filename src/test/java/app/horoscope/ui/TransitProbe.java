package app.horoscope.ui;

import static app.horoscope.ui.DrawerScreens.*;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TransitProbe {
    @Test
    public void probe() throws Exception {
        ShadowLog.stream = System.out;
        HoroscopeActivity a = startWithChart();
        System.out.println("DLG0 " + dialogTexts());
        open(a, R.id.navTransit);
        System.out.println("TEXTS " + texts(a.findViewById(R.id.main_frame)));
        System.out.println("DLG " + dialogTexts());
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        android.content.Intent i = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("INTENT " + i + " " + (i == null ? null : i.getExtras()));
        if (i != null && i.getExtras() != null) for (String k : i.getExtras().keySet()) System.out.println(k + "=" + i.getExtras().get(k));
    }
}
