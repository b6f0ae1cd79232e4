package app.horoscope.ui;

import static app.horoscope.ui.DrawerScreens.*;
import static org.junit.Assert.*;

import androidx.recyclerview.widget.RecyclerView;
import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import com.gartalia.jyotisha.activity.HoroscopeActivityTest;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import app.astro.util.ChartRecord;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YogasFragmentTest {
    /**
     * D-1 of the chart: Libra lagna, Saturn in Capricorn (own sign, 4th house) -> Sasa; Sun in
     * Taurus with Jupiter in Gemini (2nd from the Sun) -> Vesi; Jupiter 6th from the Moon
     * (Capricorn) -> no Gaja Kesari. The seven planets stand in houses 4 to 9, inside the window of
     * houses 3 to 9 -> Ardha Chandra.
     */
    @Test
    public void listsYogasWhoseConditionsHold() throws Exception {
        HoroscopeActivity a = startWithChart();
        open(a, R.id.navYogas);
        RecyclerView list = a.findViewById(R.id.textArea);
        Field f = list.getAdapter().getClass().getDeclaredField("items");
        f.setAccessible(true);
        List<String> names = new ArrayList<>();
        for (Object o : (List<?>) f.get(list.getAdapter())) names.add(((ChartRecord) o).getPrimary());
        assertTrue(names.toString(), names.contains("Sasa Yoga") && names.contains("Vesi Yoga"));
        assertTrue(names.toString(), names.contains("Ardha Chandra Yoga"));
        assertFalse(names.contains("Gaja Kesari Yoga"));
        // each reading is as tall as its text: several share the screen
        HoroscopeActivityTest.layOut(a);
        assertTrue(list.getChildCount() > 2);
        assertTrue(list.getChildAt(0).getHeight() < list.getHeight() / 2);
    }
}
