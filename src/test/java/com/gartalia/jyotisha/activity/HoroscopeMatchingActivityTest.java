/*
 * Tests the matching input screen: saved charts are picked for each side through the chart list,
 * shown on screen, then matched. The pick helper opens the list from a side's button, clicks the
 * row carrying the chart's name and delivers the list's result back. Records are stored directly
 * through PrefsStore in the format the horoscope screen saves. Settling, text gathering and the
 * match step itself are shared with the result screen's tests.
 */
package com.gartalia.jyotisha.activity;

import static com.gartalia.jyotisha.activity.MatchingResultActivityTest.settle;
import static com.gartalia.jyotisha.activity.MatchingResultActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartalia.jyotisha.R;

import app.astro.util.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Matching input: a saved chart picked for each side through the chart list. */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeMatchingActivityTest {

    @Before
    public void behindChecks() {
        // Written before each test so the screens read these values; commit() stores them
        // synchronously.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.gartalia.vedicastrology.pref", 0).edit()
                .putInt("A1B2C3D4", 1).putInt("V1S2H3V4S5", 1).commit();
    }

    /** Taps the side's Open Chart button, picks the named chart in the list and hands it back. */
    private static void pick(Activity m, int button, String name) throws Exception {
        // The side's button starts the chart list. The list is built from that intent, so its
        // result matches the request sent.
        m.findViewById(button).performClick();
        Intent open = shadowOf(m).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(OpenChartActivity.class, open).setup().get();
        // Waits in real time before settling, so the list is filled before its rows are searched.
        Thread.sleep(400);
        settle();
        View row = find(list.findViewById(R.id.listView), name);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(m).receiveResult(open, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        settle();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly. It
     * returns null when none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void savedChartsCanBePickedForEitherSide() throws Exception {
        // The controller is kept so the screen can later be taken through pause, stop, restart and
        // resume.
        org.robolectric.android.controller.ActivityController<HoroscopeMatchingActivity> screen =
                Robolectric.buildActivity(HoroscopeMatchingActivity.class).setup();
        Activity m = screen.get();
        // With no charts saved, the button opens nothing and shows a message instead, whose OK is
        // pressed.
        m.findViewById(R.id.mainView2).performClick();
        assertNull(shadowOf(m).getNextStartedActivity());
        assertEquals("No Horoscope is saved.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Records as the horoscope screen saves them: day#month(0-11)#year#hour#minute#AM0/PM1#
        // zone h#zone m#zone sign#place#lon#lon'#E0/W1#lat#lat'#N0/S1#second#horary.
        PrefsStore.putChart(m, "Ravi", "25#2#1991#5#30#1#5#30#1#Bengaluru#77#35#0#12#59#0#0#0");
        // Month index 2 in the first record shows as Mar, and hour 5 with minute 30 shows as
        // 05:30.
        PrefsStore.putChart(m, "Sita", "14#10#1993#10#0#1#5#30#1#Mysuru#76#39#0#12#18#0#0#0");
        pick(m, R.id.mainView2, "Ravi");
        pick(m, R.id.mainView4, "Sita");
        assertEquals("Name: Ravi", texts(m.findViewById(R.id.boyNameView)));
        assertTrue(texts(m.findViewById(R.id.boyInfoView)).startsWith("25-Mar-1991 05:30"));
        assertEquals("Name: Sita", texts(m.findViewById(R.id.girlNameView)));
        // The second record's longitude 76, 39 with flag 0 shows as "76 E 39".
        assertTrue(texts(m.findViewById(R.id.girlExtraView)).contains("76 E 39"));

        // Runs the match from this screen and returns the result activity for the check below.
        MatchingResultActivity r = MatchingResultActivityTest.match(m);
        // The nadi-dosha pair of MatchingResultActivityTest (Mysuru moves the Moon by seconds).
        assertTrue(texts(r.findViewById(R.id.boyDetailsList)).startsWith("Boy | Cancer - Pushya | Girl | Scorpio - Anuradha | Ashta Kuta Score | 18"));
        // Back from the result, Match can be tapped again.
        screen.pause().stop().restart().start().resume();
        // The Match button must be enabled again after the screen goes through the full lifecycle
        // back to resumed.
        assertTrue(m.findViewById(R.id.mainView5).isEnabled());
    }
}
