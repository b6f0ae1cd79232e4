/*
 * Tests the yearly transit list of the Notifications screen for Jupiter in 2024 and 2025, reusing
 * the settle, texts and date-editor helpers of PanchangaActivityTest. The test picks planet index
 * 5 and sets the year through the shared date editor. It then compares the listed events with the
 * reference arrays, steps one year forward and compares again. check pairs each row of the events
 * table with the row at the same index in the dates table. It counts only rows whose event text
 * starts with "Planet ", and it accepts dates that are one day off.
 */
package com.gartalia.jyotisha.activity;

import static com.gartalia.jyotisha.activity.PanchangaActivityTest.editDate;
import static com.gartalia.jyotisha.activity.PanchangaActivityTest.settle;
import static com.gartalia.jyotisha.activity.PanchangaActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.gartalia.jyotisha.R;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Yearly transits of Jupiter against astronomy-engine (Lahiri sidereal, sampled as the app does at
 * 23:59 +05:30 each day; combust within 11° of the Sun).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {
    /**
     * Each entry is an ISO date, a space and then the event phrase from character 11. For example,
     * in "2024-05-01 enters rashi Taurus" the date is 2024-05-01 and the phrase is "enters rashi
     * Taurus".
     */
    private static final String[] Y2024 = {"2024-02-03 enters nakshatra Bharani", "2024-04-17 enters nakshatra Krittika",
            "2024-05-01 enters rashi Taurus", "2024-05-03 becomes combust", "2024-06-03 comes out of combust",
            "2024-06-13 enters nakshatra Rohini", "2024-08-20 enters nakshatra Mrigashira",
            "2024-10-09 direct to retrograde", "2024-11-28 enters nakshatra Rohini"};
    private static final String[] Y2025 = {"2025-02-04 retrograde to direct", "2025-04-10 enters nakshatra Mrigashira",
            "2025-05-14 enters rashi Gemini", "2025-06-09 becomes combust", "2025-06-13 enters nakshatra Ardra",
            "2025-07-10 comes out of combust", "2025-08-13 enters nakshatra Punarvasu", "2025-10-18 enters rashi Cancer",
            "2025-11-11 direct to retrograde", "2025-12-05 enters rashi Gemini"};

    @Before
    public void behindChecks() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.gartalia.vedicastrology.pref", 0).edit()
                .putInt("A1B2C3D4", 1).putInt("V1S2H3V4S5", 1).putInt("ShowDstHelpDialog", 1).commit();
    }

    private static void check(NotificationsActivity a, String[] expected) {
        // Both tables are read by the same child index, so row i of the dates table must hold the
        // date of row i of the events table.
        TableLayout events = a.findViewById(R.id.namesTable), dates = a.findViewById(R.id.valuesTable);
        List<String> got = new ArrayList<>();
        for (int i = 0; i < events.getChildCount(); i++) {
            String event = texts(events.getChildAt(i));
            // Rows that do not start with "Planet " are skipped. Each kept row becomes the shown
            // date, a space and the event text.
            if (event.startsWith("Planet ")) got.add(texts(dates.getChildAt(i)) + " " + event);
        }
        // The count must match exactly before any row is compared, and the failure message lists
        // every collected row.
        assertEquals(got.toString(), expected.length, got.size());
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);
        for (int i = 0; i < expected.length; i++) {
            // The first 11 characters of a collected row are the shown date, as in "01-May-2024".
            // Locale.US fixes the English month abbreviation that MMM parses.
            LocalDate day = LocalDate.parse(got.get(i).substring(0, 11), f);
            long off = Math.abs(day.toEpochDay() - LocalDate.parse(expected[i].substring(0, 10)).toEpochDay());
            // A shown 02-May-2024 passes against 2024-05-01, but 03-May-2024 fails. The event
            // phrase only has to appear somewhere in the row.
            assertTrue(got.get(i) + " vs " + expected[i], off <= 1 && got.get(i).contains(expected[i].substring(11)));
        }
    }

    @Test
    public void jupiterYearAgreesWithReference() throws Exception {
        NotificationsActivity a = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        settle();
        ((Spinner) a.findViewById(R.id.planetSpinner)).setSelection(5);
        settle();
        // The day argument 1 is ignored when the editor disables its day spinner. Month 0 is
        // January, because the month spinner index starts at zero.
        editDate(a, R.id.edit_gochara_year, "GartaLia_CHANGE_GOCHARAY_DATE", 1, 0, 2024);
        assertEquals("Gochara of Jupiter for the year 2024:", ((TextView) a.findViewById(R.id.gocharaTitleText)).getText().toString());
        check(a, Y2024);
        // The next-date button moves one whole year here, as the "Year: 2025" assertion shows.
        a.findViewById(R.id.nextDate).performClick();
        settle();
        assertEquals("Year: 2025", ((TextView) a.findViewById(R.id.yearText)).getText().toString());
        check(a, Y2025);
    }
}
