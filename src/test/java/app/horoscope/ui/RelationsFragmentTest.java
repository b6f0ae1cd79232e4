package app.horoscope.ui;

import static app.horoscope.ui.DrawerScreens.*;
import static org.junit.Assert.*;


import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RelationsFragmentTest {
    /**
     * Natural: Sun-Moon FR, Sun-Venus EN. Temporal: Mars (Aquarius) is 2nd from Moon (Capricorn) = FR;
     * compound Moon-Mars = natural NE + temporal FR = FR. Header row carries planet labels.
     */
    @Test
    public void showsThreeFriendshipTables() throws Exception {
        HoroscopeActivity a = startWithChart();
        open(a, R.id.navRelations);
        android.view.View f = a.findViewById(R.id.main_frame);
        List<String> compound = rows(f, R.id.leftTableBottom, R.id.leftTableTop);
        List<String> natural = rows(f, R.id.midTableBottom, R.id.midTableTop);
        List<String> temporal = rows(f, R.id.rightTableBottom, R.id.rightTableTop);
        assertEquals("Planet|Su|Mo|Ma|Me|Ju|Ve|Sa|Ra|Ke", natural.get(0));
        assertEquals("Sun|--|FR|FR|NE|FR|EN|EN|EN|EN", natural.get(1));
        assertEquals("FR", row(temporal, "Moon|").split("\\|")[3]);
        assertEquals("FR", row(compound, "Moon|").split("\\|")[3]);
    }
}
