/*
 * Drives the day Panchanga screen for 15 March 2024. It checks the day values, the hora page, a
 * Gowri tab, one-day steps and the refusal of a step past 2099. The static helpers are shared by
 * the other screen tests. editDate opens the date editor from a menu item, fills it and hands its
 * result back to the caller. texts flattens the visible text of a view tree, and clock and near
 * pull a 12-hour time that follows a label and compare it within three minutes. Every UI action is
 * followed by settle so the screen can finish its work before the text is read.
 */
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
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Day Panchanga from its screen: the editor sets 15 March 2024 at Bengaluru (+05:30); values are
 * checked against astronomy-engine (sunrise 06:27, sunset 18:30, tithi 6 till 22:10, nakshatra 3
 * Krittika till 16:08, yoga 1 Vishkambha till 19:45, Lahiri); then the hora page and the day steps.
 */
@RunWith(RobolectricTestRunner.class)
public class PanchangaActivityTest {

    /**
     * Writes 1 under three keys in the app's preference file before each test. The screens read
     * their settings from this same file.
     */
    @Before
    public void behindChecks() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.gartalia.vedicastrology.pref", 0).edit()
                .putInt("A1B2C3D4", 1).putInt("V1S2H3V4S5", 1).putInt("ShowDstHelpDialog", 1).commit();
    }

    /**
     * Advances the main looper clock 40 times by 200 ms, which is 8 simulated seconds. The 20 ms
     * real sleep in each round gives work running off the main thread time to post back before the
     * next round.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /**
     * Joins the texts in depth-first order with " | ". Only newlines are replaced, so runs of
     * spaces stay, which the "Day Hora  |" and "Custom  (" matches depend on.
     */
    static String texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return String.join(" | ", out).replace("\n", " ");
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view drops its whole subtree, so text on inactive pages or rows is not
        // collected.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Opens the editor from the menu, enters the date there and hands its answer back. */
    static void editDate(Activity a, int menuId, String action, int day, int month, int year) throws Exception {
        // The menu click must start the editor activity. Its intent action is checked so that a
        // wrong menu id fails at once.
        shadowOf(a).clickMenuItem(menuId);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(action, edit.getAction());
        Activity ed = Robolectric.buildActivity(AstrologyDialogActivity.class, edit).setup().get();
        Spinner daySpinner = ed.findViewById(R.id.spinner_myday_day);
        // Editors that disable the day spinner, such as year-only ones, leave the day unchanged.
        if (daySpinner.isEnabled()) daySpinner.setSelection(day - 1);
        ((Spinner) ed.findViewById(R.id.monthSpinner)).setSelection(month);
        ((EditText) ed.findViewById(R.id.yearEdit)).setText(String.valueOf(year));
        ((EditText) ed.findViewById(R.id.textUTCDeg)).setText("5");
        ((EditText) ed.findViewById(R.id.textUTCMin)).setText("30");
        ((ToggleButton) ed.findViewById(R.id.toggleUTC)).setChecked(true);
        settle();
        // OK must give RESULT_OK. The result intent is then passed to the calling screen as if
        // startActivityForResult had returned, and the screen recomputes in the final settle.
        ed.findViewById(R.id.okButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(ed).getResultCode());
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, shadowOf(ed).getResultIntent());
        settle();
    }

    /** Minutes of the day of the first "hh:mm AM/PM" after label in text. */
    static int clock(String text, String label) {
        // Matches a two-digit hour and minute, optional seconds and AM/PM. The search starts at
        // the label's index, so it finds the first time after the label. A missing label gives
        // index -1, and find then throws instead of failing the assertion.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d\\d):(\\d\\d)(:\\d\\d)? ([AP]M)").matcher(text);
        assertTrue(label, m.find(text.indexOf(label)));
        // "10:11 PM" gives (10 % 12 + 12) * 60 + 11 = 1331 minutes. "12:05 AM" gives 0 * 60 + 5 =
        // 5, and "12:30 PM" gives 12 * 60 + 30 = 750.
        return (Integer.parseInt(m.group(1)) % 12 + (m.group(4).equals("PM") ? 12 : 0)) * 60 + Integer.parseInt(m.group(2));
    }

    static void near(String text, String label, int hour, int minute) {
        int got = clock(text, label);
        // Accepts up to three minutes either way. For 22:11 the range 22:08 to 22:14 passes, and
        // the failure message shows the time found as hour:minute.
        assertTrue(label + " at " + got / 60 + ":" + got % 60, Math.abs(got - (hour * 60 + minute)) <= 3);
    }

    @Test
    public void dayPanchangaAgreesWithReference() throws Exception {
        PanchangaActivity a = Robolectric.buildActivity(PanchangaActivity.class).setup().get();
        settle();
        // Month index 2 is March.
        editDate(a, R.id.edit_panchanga, "GartaLia_CHANGE_PANCHANGA_DATE", 15, 2, 2024);
        View pager = a.findViewById(R.id.viewPager_Panchanga);
        String day = texts(pager);
        assertTrue(day, day.contains("Date: 15-Mar-2024") && day.contains("Friday"));
        near(day, "Sunrise **", 6, 27);
        near(day, "Sunset", 18, 30);
        assertTrue(day.contains("Tithi | Shukla-Shashthi"));
        near(day, "Shukla-Shashthi", 22, 11);
        assertTrue(day.contains("Nakshatra | Krittika"));
        near(day, "Krittika", 16, 8);
        assertTrue(day.contains("Yoga | Vishkumbha"));
        near(day, "Vishkumbha", 19, 45);

        // Hora page: first day hora is the weekday's lord (Friday: Venus) from the Vedic sunrise
        // (Sun's centre on the horizon, 06:30:25 by the reference), which the day divisions use.
        ((TabLayout) a.findViewById(R.id.tabLayout_Panchanga)).getTabAt(2).select();
        settle();
        String hora = texts(pager);
        assertTrue(hora, hora.contains("Day Hora  | Venus | 06:30 AM - 07:30 AM | Mercury"));

        ((TabLayout) a.findViewById(R.id.tabLayout_Panchanga)).getTabAt(0).select();
        settle();
        // Each next or previous click moves one day. So 15 goes to 16 March, and two steps back
        // give 14 March.
        a.findViewById(R.id.nextDate).performClick();
        settle();
        day = texts(pager);
        assertTrue(day, day.contains("Date: 16-Mar-2024") && day.contains("Saturday") && day.contains("Tithi | Shukla-Saptami"));
        near(day, "Rohini", 16, 6);
        a.findViewById(R.id.previousDate).performClick();
        settle();
        a.findViewById(R.id.previousDate).performClick();
        settle();
        day = texts(pager);
        assertTrue(day, day.contains("Date: 14-Mar-2024") && day.contains("Thursday"));
        ((TabLayout) a.findViewById(R.id.tabLayout_Panchanga)).getTabAt(4).select();
        settle();
        assertTrue(texts(pager).contains("Day Gowri Panchangam"));

        // A step past 2099 is refused and undone, so the day before can still be reached.
        ((TabLayout) a.findViewById(R.id.tabLayout_Panchanga)).getTabAt(0).select();
        // Month index 11 with day 31 sets 31 December 2099, the last accepted day.
        editDate(a, R.id.edit_panchanga, "GartaLia_CHANGE_PANCHANGA_DATE", 31, 11, 2099);
        a.findViewById(R.id.nextDate).performClick();
        settle();
        assertEquals("Enter a valid year between 1601 and 2099.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Stepping back after the refused step lands on 30 December, which shows the date stayed
        // at 31 December instead of moving into 2100.
        a.findViewById(R.id.previousDate).performClick();
        settle();
        assertTrue(texts(pager).contains("Date: 30-Dec-2099"));
    }
}
