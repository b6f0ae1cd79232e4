/*
 * Checks the month grid of the Panchanga month screen for March 2024, using the day-screen
 * helpers. The grid has six week rows of seven cells with Sunday first. In each cell, child 0 is
 * the moon icon, child 1 the day number and child 2 the tithi number. The test compares every
 * March day's number, tithi and icon, then taps one day to read its details. It then steps to
 * April and checks where 1 April falls. Finally it accepts the options dialog and checks that the
 * choice is saved.
 */
package com.gartalia.jyotisha.activity;

import static com.gartalia.jyotisha.activity.PanchangaActivityTest.editDate;
import static com.gartalia.jyotisha.activity.PanchangaActivityTest.near;
import static com.gartalia.jyotisha.activity.PanchangaActivityTest.settle;
import static com.gartalia.jyotisha.activity.PanchangaActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartalia.jyotisha.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Month Panchanga of March 2024 at Bengaluru (+05:30) against astronomy-engine: 1 March is a
 * Friday, the tithi at sunrise of each day, new moon 10 March 14:31, full moon 25 March 12:31.
 */
@RunWith(RobolectricTestRunner.class)
public class PanchangaMonthActivityTest {
    /**
     * Six rows of seven cells give grid indexes 0 to 41.
     */
    private static final int[] ROWS = {R.id.week1Row, R.id.week2Row, R.id.week3Row, R.id.week4Row, R.id.week5Row, R.id.week6Row};
    // Tithi (1..30) at sunrise of 1..31 March 2024 from the reference.
    private static final String TITHIS = "21 21 22 23 24 26 27 28 29 30 1 2 4 5 6 7 8 9 10 11 12 13 13 14 15 16 17 18 19 20 21";

    @Before
    public void behindChecks() {
        // Also sets "PanchangaMonthTip" to 1, beside the three keys the other screen tests write.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.gartalia.vedicastrology.pref", 0).edit()
                .putInt("A1B2C3D4", 1).putInt("V1S2H3V4S5", 1).putInt("ShowDstHelpDialog", 1)
                .putInt("PanchangaMonthTip", 1).commit();
    }

    private static ViewGroup cell(PanchangaMonthActivity a, int i) {
        // Index i maps to row i / 7 and column i % 7. For example, index 19 is the third row,
        // column 5, which holds 15 March.
        return (ViewGroup) ((ViewGroup) a.findViewById(ROWS[i / 7])).getChildAt(i % 7);
    }

    @Test
    public void monthCalendarAgreesWithReference() throws Exception {
        PanchangaMonthActivity a = Robolectric.buildActivity(PanchangaMonthActivity.class).setup().get();
        settle();
        // This screen's editor uses its own action string. Day 1 and month index 2 select March
        // 2024.
        editDate(a, R.id.edit_pmonth, "GartaLia_CHANGE_EPHE_DATE", 1, 2, 2024);
        assertEquals("Month: Mar-2024 (Sunrise Time)", ((TextView) a.findViewById(R.id.monthTitle)).getText().toString());
        // Sunday is the first column: 1 March 2024 (Friday) is the sixth cell.
        assertEquals("", ((TextView) cell(a, 4).getChildAt(1)).getText().toString());
        StringBuilder tithis = new StringBuilder();
        for (int d = 1; d <= 31; d++) {
            // Day d sits at index d + 4. So 31 March is at index 35, row 5, column 0, a Sunday.
            ViewGroup c = cell(a, d + 4);
            assertEquals(String.valueOf(d), ((TextView) c.getChildAt(1)).getText().toString());
            // The tithis are collected into one space-separated string and compared once, so a
            // failure shows the whole month against TITHIS.
            tithis.append(d > 1 ? " " : "").append(((TextView) c.getChildAt(2)).getText());
            boolean icon = ((ImageView) c.getChildAt(0)).getVisibility() == View.VISIBLE;
            // The icon must be visible on 10 and 25 March only, the new and full moon days.
            assertEquals("moon icon on " + d, d == 10 || d == 25, icon);
        }
        assertEquals(TITHIS, tithis.toString());
        // Index 14 is 10 March, which takes the filled circle. Index 29 is 25 March, which takes
        // the outline circle.
        assertEquals(R.drawable.ic_circle_fill, shadowOf(((ImageView) cell(a, 14).getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_circle, shadowOf(((ImageView) cell(a, 29).getChildAt(0)).getDrawable()).getCreatedFromResId());

        // A tapped day shows its details.
        cell(a, 19).performClick();
        settle();
        String details = texts(a.findViewById(R.id.panchangaList));
        // The details list for the tapped cell must show the same date and tithi as the day screen
        // gives for 15 March.
        assertTrue(details, details.contains("15-Mar-2024 | Friday") && details.contains("Tithi | Shukla-Shashthi"));
        near(details, "Krittika", 16, 8);

        a.findViewById(R.id.nextDate).performClick();
        settle();
        // The next-date button moves a whole month on this screen.
        assertEquals("Month: Apr-2024 (Sunrise Time)", ((TextView) a.findViewById(R.id.monthTitle)).getText().toString());
        // 1 April 2024 is a Monday: second cell.
        assertEquals("1", ((TextView) cell(a, 1).getChildAt(1)).getText().toString());

        // Options dialog: OK stores the choice.
        shadowOf(a).clickMenuItem(R.id.pmonth_settings1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing OK without changing anything stores the dialog's current choices.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        String saved = a.getSharedPreferences("com.gartalia.vedicastrology.pref", 0).getString("dPanchangaOption6", null);
        assertNotNull(saved);
        // The options are saved under dPanchangaOption6 as a '#'-separated string, and only its
        // first two fields are checked.
        assertTrue(saved, saved.startsWith("1#1#"));
    }
}
