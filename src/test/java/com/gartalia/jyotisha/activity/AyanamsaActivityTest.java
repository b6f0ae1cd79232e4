/*
 * Stores the flags and a custom ayanamsa in preferences, opens AyanamsaActivity, sets its date
 * through editDate and reads values from the page's joined texts with seconds. Lahiri and the
 * custom entry are compared with fixed values in arcseconds, then the next-date button checks
 * Lahiri's growth over one day.
 */
package com.gartalia.jyotisha.activity;

import static com.gartalia.jyotisha.activity.PanchangaActivityTest.editDate;
import static com.gartalia.jyotisha.activity.PanchangaActivityTest.settle;
import static com.gartalia.jyotisha.activity.PanchangaActivityTest.texts;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.gartalia.jyotisha.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Lahiri on 1 January 2000 against the value derived from its definition: 23°15'00.658" true on
 * 1956-03-21 0h TT, less that day's nutation (16.81"), carried by the IAU 2006 general precession:
 * mean 23°51'25.36" (true 23°51'11.32", the often printed 23°51'11").
 */
@RunWith(RobolectricTestRunner.class)
public class AyanamsaActivityTest {
    @Before
    public void behindChecks() {
        // The custom entry named Mine starts at 23°00'00" and moves 50.2388475" a year; the test
        // finds it by "(Mine)" at list position 10.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.gartalia.vedicastrology.pref", 0).edit()
                .putInt("A1B2C3D4", 1).putInt("V1S2H3V4S5", 1).putInt("ShowDstHelpDialog", 1)
                .putString("dCustomAyanamsaName", "Mine").putString("dCustomAyanamsaDegree", "23")
                .putString("dCustomAyanamsaMinute", "0").putString("dCustomAyanamsaSecond", "0")
                .putString("dCustomAyanamsaPrec", "50.2388475").commit();
    }

    private static double seconds(String text, String name) {
        // The pattern finds the name, skips to the next " | " separator and reads the d:m:s there
        // as arcseconds: "23:51:25.36" gives 23 × 3600 + 51 × 60 + 25.36 = 85885.36.
        Matcher m = Pattern.compile(Pattern.quote(name) + "[^|]*\\| (\\d+):(\\d+):([\\d.]+)").matcher(text);
        assertTrue(text, m.find());
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }

    @Test
    public void lahiriAgreesWithDefinition() throws Exception {
        AyanamsaActivity a = Robolectric.buildActivity(AyanamsaActivity.class).setup().get();
        settle();
        editDate(a, R.id.edit_ayanamsa, "GartaLia_CHANGE_MYDAY_DATE", 1, 0, 2000);
        RecyclerView list = a.findViewById(R.id.panchangaList);
        String page = texts(a.getWindow().getDecorView());
        assertTrue(page, page.contains("Date: 01-Jan-2000"));
        double lahiri = seconds(page, "Lahiri (Chitrapaksha)");
        // Allows 3" either way.
        assertTrue(page, Math.abs(lahiri - (23 * 3600 + 51 * 60 + 25.36)) < 3);

        // Custom (#10) from the settings: 23°00'00" at 1900-01-01 0h UT, 50.2388475"/yr, i.e.
        // 36524.6 days × 50.2388475/365.25 = 5023.8" later: 24°23'43.8".
        list.scrollToPosition(10);
        settle();
        // Only the list's texts are read here, after scrolling and settling so row 10 is bound.
        page = texts(list);
        assertTrue(page, page.contains("(Mine)"));
        assertTrue(page, Math.abs(seconds(page, "(Mine)") - (24 * 3600 + 23 * 60 + 43.8)) < 2);

        // One day on: Lahiri grows by 50.3"/365.25 = 0.14".
        a.findViewById(R.id.nextDate).performClick();
        list.scrollToPosition(0);
        settle();
        page = texts(a.getWindow().getDecorView());
        assertTrue(page, page.contains("Date: 02-Jan-2000"));
        // The daily change must be 0.14" within 0.02", so both readings must carry fractional
        // seconds.
        assertTrue(page, Math.abs(seconds(page, "Lahiri (Chitrapaksha)") - lahiri - 0.14) < 0.02);
    }
}
