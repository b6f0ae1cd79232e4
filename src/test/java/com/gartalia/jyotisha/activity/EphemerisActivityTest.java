package com.gartalia.jyotisha.activity;

import static com.gartalia.jyotisha.activity.PanchangaActivityTest.editDate;
import static com.gartalia.jyotisha.activity.PanchangaActivityTest.settle;
import static com.gartalia.jyotisha.activity.PanchangaActivityTest.texts;

import android.view.ViewGroup;
import android.widget.TableLayout;

import com.gartalia.jyotisha.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EphemerisActivityTest {
    @Before
    public void behindChecks() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.gartalia.vedicastrology.pref", 0).edit()
                .putInt("A1B2C3D4", 1).putInt("V1S2H3V4S5", 1).putInt("ShowDstHelpDialog", 1).commit();
    }

    @Test
    public void dump() throws Exception {
        EphemerisActivity a = Robolectric.buildActivity(EphemerisActivity.class).setup().get();
        settle();
        editDate(a, R.id.edit_ephemeris, "GartaLia_CHANGE_EPHE_DATE", 1, 2, 2024);
        TableLayout left = a.findViewById(R.id.tltable), right = a.findViewById(R.id.tlHeader);
        System.out.println("MONTH " + texts(a.findViewById(R.id.EphemerisMonth)) + " | " + texts(a.findViewById(R.id.EphemerisTimeZone)));
        for (int i = 0; i < 5; i++)
            System.out.println("ROW " + texts(left.getChildAt(i)) + " || " + texts(right.getChildAt(i)));
    }
}
