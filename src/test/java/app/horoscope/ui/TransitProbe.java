package app.horoscope.ui;

import static app.horoscope.ui.DrawerScreens.*;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransitProbe {
    @Test
    public void probe() throws Exception {
        HoroscopeActivity a = startWithChart();
        open(a, R.id.navTransit);
        System.out.println("TRANSIT " + texts(a.findViewById(R.id.main_frame)));
        System.out.println("DLG " + dialogTexts());
        open(a, R.id.navVarsha);
        idle();
        System.out.println("VARSHA " + texts(a.findViewById(R.id.main_frame)));
        System.out.println("DLG " + dialogTexts());
        report();
        open(a, R.id.navYogas);
        idle();
        System.out.println("YOGAS " + texts(a.findViewById(R.id.main_frame)));
        System.out.println("DLG " + dialogTexts());
        report();
    }

    static void report() throws Exception {
        android.app.Dialog dd = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (!(dd instanceof android.app.AlertDialog) || !dd.isShowing()) return;
        android.app.AlertDialog d = (android.app.AlertDialog) dd;
        if (d.getButton(android.content.DialogInterface.BUTTON_POSITIVE) == null) return;
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); idle();
        android.content.Intent i = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (i != null && i.getParcelableExtra(android.content.Intent.EXTRA_INTENT) != null) System.out.println("REPORT " + ((android.content.Intent) i.getParcelableExtra(android.content.Intent.EXTRA_INTENT)).getStringExtra(android.content.Intent.EXTRA_TEXT).replace("#", "\n"));
    }

    @Test
    public void dasha() throws Exception {
        HoroscopeActivity a = startWithChart();
        TabLayout tabs = find(a.getWindow().getDecorView(), TabLayout.class);
        for (int i = 0; i < tabs.getTabCount(); i++) if ("Dasha".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        idle();
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView rv = find(a.findViewById(R.id.main_frame), RecyclerView.class);
        System.out.println("DASHA " + texts(a.findViewById(R.id.main_frame)));
        rv.getChildAt(1).performLongClick();
        idle();
        System.out.println("PDLG " + dialogTexts());
    }
}
