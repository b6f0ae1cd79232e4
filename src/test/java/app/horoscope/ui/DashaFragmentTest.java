package app.horoscope.ui;

import static app.horoscope.ui.DrawerScreens.*;
import static org.junit.Assert.*;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import com.google.android.material.tabs.TabLayout;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashaFragmentTest {
    /**
     * Long press on the first mahadasha (Sun, from 28-Apr-1987) opens the transit dialog for its
     * start. Reference (astronomy-engine, Lahiri) at 28 Apr 1987 15:57:33 UT: Sun Aries 14.163,
     * Moon Aries 21.241.
     */
    @Test
    public void periodLongPressShowsTransitAtPeriodStart() throws Exception {
        HoroscopeActivity a = startWithChart();
        TabLayout tabs = find(a.getWindow().getDecorView(), TabLayout.class);
        for (int i = 0; i < tabs.getTabCount(); i++)
            if ("Dasha".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        idle();
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView rv = find(a.findViewById(R.id.main_frame), RecyclerView.class);
        assertEquals("Sun", ((android.widget.TextView) rv.getChildAt(1).findViewById(R.id.nameView)).getText().toString());
        rv.getChildAt(1).performLongClick();
        idle();
        List<String> t = dialogTexts();
        assertTrue(t.toString(), t.contains("28-Apr-1987 03:57:33 PM"));
        assertTrue(t.contains("14:09:34") && t.contains("21:14:29"));
        // Planet names fill the fixed first column, their values the scrolling table beside it.
        View d = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(row(rows(d, R.id.labelTable, R.id.valueTable), "Sun (PK)|").startsWith("Sun (PK)|14:09:34|"));
    }
}
