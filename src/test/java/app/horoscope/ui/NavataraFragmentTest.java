/*
 * Checks the Navatara table: its rows are the taras in order, and its three columns are the three
 * rounds, with each tara's lord repeating across the rounds.
 */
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
public class NavataraFragmentTest {
    /** Moon in Uttara Ashadha (Sun's star): Janma = Su, Sampat = Mo ... Parama Mitra = Ve in the three rounds. */
    @Test
    public void countsTarasFromMoonsNakshatra() throws Exception {
        HoroscopeActivity a = startWithChart();
        open(a, R.id.navNavatara);
        List<String> rows = rows(a.findViewById(R.id.main_frame), R.id.bhava_outer, R.id.bhava_base);
        assertEquals("Janma|Su|Su|Su", rows.get(0));
        assertEquals("Sampat|Mo|Mo|Mo", rows.get(1));
        // Parama Mitra is the ninth tara, so it sits at index 8; counting Vimshottari lords from
        // Sun (Su Mo Ma Ra Ju Sa Me Ke Ve) gives Venus ninth.
        assertEquals("Parama Mitra|Ve|Ve|Ve", rows.get(8));
    }
}
