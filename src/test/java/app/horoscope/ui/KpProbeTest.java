package app.horoscope.ui;

import static app.horoscope.ui.DrawerScreens.*;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KpProbeTest {
    @Test
    public void probe() throws Exception {
        HoroscopeActivity a = startWithChart();
        open(a, R.id.navKPbasic);
        ViewPager vp = find(a.getWindow().getDecorView(), ViewPager.class);
        for (int i = 0; i < 6; i++) {
            vp.setCurrentItem(i);
            idle();
            Fragment tabs = a.getSupportFragmentManager().findFragmentById(R.id.main_frame);
            for (Fragment f : tabs.getChildFragmentManager().getFragments())
                if (f.isResumed() && f.getView() != null && f.getClass().getSimpleName().equals(new String[]{"KPChartFragment","DashaFragment2","KpSignificatorFragment","KpAspectFragment","NakshatraNadiFragment","FourStepFragment"}[i]))
                    System.out.println("PAGE " + i + " " + f.getClass().getSimpleName() + " " + texts(f.getView()));
            System.out.println("DIALOG " + i + " " + dialogTexts());
        }
    }
}
