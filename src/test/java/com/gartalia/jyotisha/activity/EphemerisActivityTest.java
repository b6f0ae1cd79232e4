/*
 * Opens EphemerisActivity, moves it to the tested month with editDate and checks the first two day
 * rows: a sunrise time in each and twelve body columns against REF, turned back into degrees by
 * degrees. It then taps the first day for a chart dialog, unticks the first checkbox of the
 * column-options dialog to check the stored option string and the header, and steps to the next
 * month. The dates table and the body table share row numbers, with row 0 of the body table as its
 * header.
 */
package com.gartalia.jyotisha.activity;

import static com.gartalia.jyotisha.activity.PanchangaActivityTest.editDate;
import static com.gartalia.jyotisha.activity.PanchangaActivityTest.settle;
import static com.gartalia.jyotisha.activity.PanchangaActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TextView;

import com.gartalia.jyotisha.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Ephemeris of March 2024 at Bengaluru (+05:30) against astronomy-engine (apparent geocentric
 * longitudes less nutation, less the mean Lahiri ayanamsa: 23°15'00.658" true on 1956-03-21 less
 * that day's nutation, carried by the IAU 2006 precession) at the Vedic sunrise the row shows.
 */
@RunWith(RobolectricTestRunner.class)
public class EphemerisActivityTest {
    /**
     * Kept in sign order, so a sign's index times 30 is where that sign starts in degrees.
     */
    private static final String[] SIGNS = {"Ar", "Ta", "Ge", "Cn", "Le", "Vi", "Li", "Sc", "Sg", "Cp", "Aq", "Pi"};
    // Sun, Moon, Mars, Mercury, Jupiter, Venus, Saturn, Rahu (osculating node), Ketu, Uranus, Neptune, Pluto.
    private static final double[][] REF = {
            {316.7442, 196.8705, 288.7609, 318.2230, 17.1279, 292.3589, 315.7244, 351.8106, 171.8106, 25.3871, 332.5522, 277.0236},
            {317.7472, 209.1455, 289.5351, 320.1213, 17.2994, 293.5963, 315.8465, 351.8403, 171.8403, 25.4159, 332.5889, 277.0498}};

    @Before
    public void behindChecks() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.gartalia.vedicastrology.pref", 0).edit()
                .putInt("A1B2C3D4", 1).putInt("V1S2H3V4S5", 1).putInt("ShowDstHelpDialog", 1).commit();
    }

    /** "16:45:15 (C) [Aq-Shat]" as sidereal degrees. */
    private static double degrees(String cell) {
        // For "16:45:15 (C) [Aq-Shat]", Aq is index 10, so the result is 300 + 16 + 45/60 +
        // 15/3600 ≈ 316.7542°. An abbreviation not in SIGNS gives index -1 and a value 30° short.
        Matcher m = Pattern.compile("(\\d+):(\\d+):(\\d+)[^\\[]*\\[(\\w\\w)-").matcher(cell);
        assertTrue(cell, m.find());
        return java.util.Arrays.asList(SIGNS).indexOf(m.group(4)) * 30 + Integer.parseInt(m.group(1))
                + Integer.parseInt(m.group(2)) / 60.0 + Integer.parseInt(m.group(3)) / 3600.0;
    }

    @Test
    public void monthTableAgreesWithReference() throws Exception {
        EphemerisActivity a = Robolectric.buildActivity(EphemerisActivity.class).setup().get();
        settle();
        editDate(a, R.id.edit_ephemeris, "GartaLia_CHANGE_EPHE_DATE", 1, 2, 2024);
        assertEquals("Month: Mar-2024 (Sunrise Time)", ((TextView) a.findViewById(R.id.EphemerisMonth)).getText().toString());
        TableLayout dates = a.findViewById(R.id.tltable), table = a.findViewById(R.id.tlHeader);
        // The row index equals the day because row 0 of the body table is the header.
        for (int day = 1; day <= 2; day++) {
            assertTrue(texts(dates.getChildAt(day)).startsWith("0" + day));
            ViewGroup row = (ViewGroup) table.getChildAt(day);
            // Vedic sunrise (Sun's centre on the horizon) by the reference: 06:38:53, 06:38:20.
            assertTrue(texts(row), texts(row).contains(day == 1 ? "06:38:5" : "06:38:2"));
            for (int p = 0; p < 12; p++) {
                double got = degrees(((TextView) row.getChildAt(p)).getText().toString());
                // Limits are in degrees: 1/60 is one arcminute and 2.5/60 two and a half, so a
                // reading of 316.7542 against 316.7442 is 0.6' off and passes.
                double limit = p == 7 || p == 8 ? 2.5 / 60 : 1.0 / 60;   // mean-element node vs osculating one
                assertTrue("day " + day + " column " + p + ": " + got, Math.abs(got - REF[day - 1][p]) < limit);
            }
        }

        // A row tap opens that day's chart at sunrise: the rising degree is the Sun's.
        dates.getChildAt(1).performClick();
        settle();
        // The tap on the first day's row opens the chart as a dialog, read through ShadowDialog.
        String chart = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(chart, chart.contains("01-Mar-2024") && chart.contains("Moon 16:52") && chart.contains("Ascendant 16:44"));
        // Dismissed before the options are opened, so only one dialog shows.
        ShadowDialog.getLatestDialog().dismiss();

        // Column options: unticking the Sun stores the flags and drops the Sun's column.
        shadowOf(a).clickMenuItem(R.id.ephe_settings1);
        // The dialog is taken before settling; its first checkbox in depth-first order is the one
        // unticked.
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        settle();
        firstCheckBox(options.getWindow().getDecorView()).performClick();
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Only the start of the stored option string is checked.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("com.gartalia.vedicastrology.pref", 0)
                .getString("dEphemerisOption", "").startsWith("1#0#1#"));
        assertTrue(texts(table.getChildAt(0)), texts(table.getChildAt(0)).startsWith("Moon"));

        a.findViewById(R.id.nextDate).performClick();
        settle();
        // The next-date button here moves by a whole month.
        assertEquals("Month: Apr-2024 (Sunrise Time)", ((TextView) a.findViewById(R.id.EphemerisMonth)).getText().toString());
        assertTrue(texts(dates.getChildAt(1)).startsWith("01 (Mon)"));
    }

    private static CheckBox firstCheckBox(android.view.View v) {
        // Depth-first search; returns null when the tree holds no CheckBox.
        if (v instanceof CheckBox) return (CheckBox) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CheckBox c = firstCheckBox(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        return null;
    }
}
