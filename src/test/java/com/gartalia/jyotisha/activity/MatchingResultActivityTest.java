package com.gartalia.jyotisha.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gartalia.jyotisha.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Ashta-kuta result from the matching screen: both births are typed into the editor (Bengaluru,
 * +05:30), Match opens the result. Moon positions from astronomy-engine with Lahiri ayanamsa:
 * 12 May 1990 09:30 AM 233.2 deg (Scorpio, Jyeshtha), 27 Aug 1992 10:00 PM 124.8 (Leo, Magha),
 * 25 Mar 1991 05:30 PM 99.9 (Cancer, Pushya), 14 Nov 1993 10:00 PM 219.4 (Scorpio, Anuradha),
 * each at least 4.8 deg inside its nakshatra.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchingResultActivityTest {

    @Before
    public void behindChecks() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.gartalia.vedicastrology.pref", 0).edit()
                .putInt("A1B2C3D4", 1).putInt("V1S2H3V4S5", 1).putInt("ShowDstHelpDialog", 1).commit();
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    static String texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return String.join(" | ", out).replaceAll("\\s+", " ");
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Taps the side's edit button, types the birth into the editor and hands its answer back. */
    static void enterBirth(Activity m, int button, int day, int month, int year, int hour, int minute, boolean am) throws Exception {
        m.findViewById(button).performClick();
        Intent edit = shadowOf(m).getNextStartedActivity();
        assertEquals("GartaLia_CHANGE_HORO_DATE", edit.getAction());
        Activity ed = Robolectric.buildActivity(AstrologyDialogActivity.class, edit).setup().get();
        ((Spinner) ed.findViewById(R.id.spinner_myday_day)).setSelection(day - 1);
        ((Spinner) ed.findViewById(R.id.monthSpinner)).setSelection(month);
        ((EditText) ed.findViewById(R.id.yearEdit)).setText(String.valueOf(year));
        ((EditText) ed.findViewById(R.id.hourEdit)).setText(String.valueOf(hour));
        ((EditText) ed.findViewById(R.id.minuteEdit)).setText(String.valueOf(minute));
        ((EditText) ed.findViewById(R.id.secondEdit)).setText("0");
        ((ToggleButton) ed.findViewById(R.id.amPmToggle)).setChecked(am);
        ((EditText) ed.findViewById(R.id.textUTCDeg)).setText("5");
        ((EditText) ed.findViewById(R.id.textUTCMin)).setText("30");
        ((ToggleButton) ed.findViewById(R.id.toggleUTC)).setChecked(true);
        settle();
        ed.findViewById(R.id.okButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(ed).getResultCode());
        shadowOf(m).receiveResult(edit, Activity.RESULT_OK, shadowOf(ed).getResultIntent());
        settle();
    }

    /** Taps Match on the input screen and opens the result screen it starts. */
    static MatchingResultActivity match(Activity m) throws Exception {
        m.findViewById(R.id.mainView5).performClick();
        Intent next = shadowOf(m).getNextStartedActivity();
        MatchingResultActivity r = Robolectric.buildActivity(MatchingResultActivity.class, next).setup().get();
        settle();
        return r;
    }

    static MatchingResultActivity pairOne() throws Exception {
        Activity m = Robolectric.buildActivity(HoroscopeMatchingActivity.class).setup().get();
        enterBirth(m, R.id.mainView, 12, 4, 1990, 9, 30, true);
        enterBirth(m, R.id.mainView3, 27, 7, 1992, 10, 0, false);
        assertTrue(texts(m.findViewById(R.id.boyInfoView)).startsWith("12-May-1990 09:30"));
        return match(m);
    }

    @Test
    public void scoresAgreeWithHandComputation() throws Exception {
        // Boy Scorpio/Jyeshtha: Brahmin, Deer, Rakshasa, Adi, lord Mars. Girl Leo/Magha:
        // Kshatriya, Rat, Rakshasa, Antya, lord Sun. Varna 1 (Brahmin >= Kshatriya); Vashya 0
        // (Scorpio rules Cancer, Leo rules Libra); Tara 3 (Jyeshtha is the 9th from Magha, Magha
        // the 20th from Jyeshtha: remainders 0 and 2, both good); Yoni Deer-Rat 2; Maitri 5 (Sun
        // and Mars friends both ways); Gana 6 (both Rakshasa); Bhakoot 7 (Scorpio 4th from Leo);
        // Nadi 8. Total 32: Excellent.
        MatchingResultActivity r = pairOne();
        String summary = texts(r.findViewById(R.id.boyDetailsList));
        assertTrue(summary, summary.contains("Boy | Scorpio - Jyeshtha | Girl | Leo - Magha | Ashta Kuta Score | 32 ( Out of 36 ) | Conclusion | Excellent"));
        assertEquals(kutas(1, 0, 3, 2, 5, 6, 7, 8, 32), scores(r));

        // Boy Cancer/Pushya: Brahmin, Sheep, Deva, Madhya, lord Moon. Girl Scorpio/Anuradha:
        // Brahmin, Deer, Deva, Madhya, lord Mars. Varna 1; Vashya 2 (each sign rules the other);
        // Tara 3 (19th and 10th: remainders 1 and 1); Yoni Sheep-Deer 2; Maitri 4 (Mars friend
        // of Moon, Moon neutral to Mars); Gana 6; Bhakoot 0 (9th/5th); Nadi 0 (both Madhya).
        // Total 18, Poor for the nadi dosha.
        Activity m = Robolectric.buildActivity(HoroscopeMatchingActivity.class).setup().get();
        enterBirth(m, R.id.mainView, 25, 2, 1991, 5, 30, false);
        enterBirth(m, R.id.mainView3, 14, 10, 1993, 10, 0, false);
        r = match(m);
        summary = texts(r.findViewById(R.id.boyDetailsList));
        assertTrue(summary, summary.contains("Boy | Cancer - Pushya | Girl | Scorpio - Anuradha | Ashta Kuta Score | 18 ( Out of 36 )"));
        assertTrue(summary, summary.contains("Poor (Union is not Recommended because of zero Nadi Kuta score)"));
        assertEquals(kutas(1, 2, 3, 2, 4, 6, 0, 0, 18), scores(r));
    }

    private static String kutas(int... s) {
        StringBuilder b = new StringBuilder();
        int[] max = {1, 2, 3, 4, 5, 6, 7, 8, 36};
        for (int i = 0; i < 9; i++) b.append(s[i]).append(" ( Out of ").append(max[i]).append(" ) ");
        return b.toString().trim();
    }

    private static String scores(Activity r) {
        StringBuilder b = new StringBuilder();
        for (String t : texts(r.findViewById(R.id.girlDetailsList)).split(" \\| ")) {
            if (t.contains("Out of")) b.append(t).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void chartsAndTablesShowBothBirths() throws Exception {
        MatchingResultActivity r = pairOne();
        // Chart cell 8 is Scorpio (boy's Moon), cell 5 Leo (girl's Moon).
        assertTrue(texts(r.findViewById(R.id.cell_8)).contains("Moon"));
        assertTrue(texts(r.findViewById(R.id.valuesTable)).contains("Moon"));
        assertTrue(texts(r.findViewById(R.id.namesTable)).contains("Scorpio | Jyeshtha"));
        r.findViewById(R.id.radioRashiG1).performClick();
        settle();
        assertTrue(texts(r.findViewById(R.id.cell_5)).contains("Moon"));
        // Choosing the girl's chart also turns the table to her planets.
        assertTrue(texts(r.findViewById(R.id.namesTable)).contains("Leo | Magha"));
        r.findViewById(R.id.radioNavamsaG2).performClick();
        settle();
        // Her Moon at Leo 4 deg 47.5 min: navamsa longitude 4.79 x 9 = 43.1 deg, Taurus, Rohini pada 1.
        assertTrue(texts(r.findViewById(R.id.namesTable)), texts(r.findViewById(R.id.namesTable)).contains("Taurus | Rohini | 1"));
    }

    @Test
    public void missingEntryGetsTheScreensMessage() throws Exception {
        int[] birth = {12, 4, 1990, 9, 30, 0, 5, 30, 1, 77, 35, 0, 12, 59, 0, 0};
        Intent noGirl = new Intent(RuntimeEnvironment.getApplication(), MatchingResultActivity.class).putExtra("BoyDetails", birth);
        Robolectric.buildActivity(MatchingResultActivity.class, noGirl).setup();
        settle();
        assertEquals("Error occurred while processing request", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Intent noBoy = new Intent(RuntimeEnvironment.getApplication(), MatchingResultActivity.class).putExtra("GirlDetails", birth);
        Robolectric.buildActivity(MatchingResultActivity.class, noBoy).setup();
        settle();
        assertEquals("Error occurred while processing request", ShadowToast.getTextOfLatestToast());
    }
}
