package com.gartalia.jyotisha.activity;

import static com.gartalia.jyotisha.activity.PanchangaActivityTest.settle;
import static com.gartalia.jyotisha.activity.PanchangaActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.gartalia.jyotisha.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Gochara for janma "Libra - Swati" on 15 March 2024 10:00 +05:30, checked by hand from the Moon
 * astronomy-engine gives (Lahiri): Moon 6°31' Taurus in Krittika till 16:09, Taurus till 17 March
 * 04:21; Jupiter in Aries, Saturn in Aquarius. Krittika is the 16th nakshatra from Swati (Naidhana,
 * bad), Rohini the 17th (Mitra, good); Taurus is the 8th sign from Libra (no Chandra-Bala,
 * Chandrashtama); Jupiter 7th (Guru-Bala), Saturn 5th (no Sade-Sati).
 */
@RunWith(RobolectricTestRunner.class)
public class GocharaActivityTest {
    @Before
    public void behindChecks() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.gartalia.vedicastrology.pref", 0).edit()
                .putInt("A1B2C3D4", 1).putInt("V1S2H3V4S5", 1).putInt("ShowDstHelpDialog", 1).commit();
    }

    @Test
    public void taraAndChandraBalaCheckByHand() throws Exception {
        GocharaActivity a = Robolectric.buildActivity(GocharaActivity.class).setup().get();
        settle();
        shadowOf(a).clickMenuItem(R.id.edit_gochara);
        Intent edit = shadowOf(a).getNextStartedActivity();
        Activity ed = Robolectric.buildActivity(AstrologyDialogActivity.class, edit).setup().get();
        ((Spinner) ed.findViewById(R.id.spinner_myday_day)).setSelection(14);
        ((Spinner) ed.findViewById(R.id.monthSpinner)).setSelection(2);
        ((EditText) ed.findViewById(R.id.yearEdit)).setText("2024");
        ((EditText) ed.findViewById(R.id.hourEdit)).setText("10");
        ((EditText) ed.findViewById(R.id.minuteEdit)).setText("0");
        ((EditText) ed.findViewById(R.id.secondEdit)).setText("0");
        ((ToggleButton) ed.findViewById(R.id.amPmToggle)).setChecked(true);
        ((EditText) ed.findViewById(R.id.textUTCDeg)).setText("5");
        ((EditText) ed.findViewById(R.id.textUTCMin)).setText("30");
        ((ToggleButton) ed.findViewById(R.id.toggleUTC)).setChecked(true);
        settle();
        ed.findViewById(R.id.okButton).performClick();
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, shadowOf(ed).getResultIntent());
        settle();
        // The janma rashi - nakshatra is chosen by touch (programmatic selections are ignored).
        Spinner rashi = a.findViewById(R.id.rashiSpinner);
        long now = SystemClock.uptimeMillis();
        rashi.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        rashi.setSelection(20);
        settle();
        assertEquals(20, RuntimeEnvironment.getApplication().getSharedPreferences("com.gartalia.vedicastrology.pref", 0)
                .getInt("DEFAULT_RASHI_NAKSHATRA", 0));
        String page = texts(a.getWindow().getDecorView());
        assertTrue(page, page.contains("Date: 15-Mar-2024 10:00:00 AM") && page.contains("Moon 6:30"));
        assertTrue(page, page.contains("Tara-Bala | Bad (Naidhana/Vadha Tara)  (Till 15-Mar-2024 04:0"));
        assertTrue(page, page.contains("Good (Mitra Tara)"));
        assertTrue(page, page.contains("Chandra-Bala | Bad  (Till 17-Mar-2024 04:2"));
        assertTrue(page, page.contains("Chandrashtama | Yes (Bad)"));
        assertTrue(page, page.contains("Guru-Bala | Yes (Good)") && page.contains("Saturn Sade-Sati | No (Good)"));
        assertTrue(page, page.contains("Nakshatra | Krittika (Taurus)"));
        // the vedha table: every row laid out, one under another, none as tall as the screen
        HoroscopeActivityTest.layOut(a);
        RecyclerView vedha = a.findViewById(R.id.bala_recycler_view);
        assertEquals(vedha.getAdapter().getItemCount(), vedha.getChildCount());
        for (int i = 1; i < vedha.getChildCount(); i++) {
            assertTrue(vedha.getChildAt(i).getTop() >= vedha.getChildAt(i - 1).getBottom());
            assertTrue(vedha.getChildAt(i).getHeight() < a.getWindow().getDecorView().getHeight() / 3);
        }

        // A day on the Moon is in Rohini: Mitra Tara, still the 8th sign.
        a.findViewById(R.id.nextDate).performClick();
        settle();
        page = texts(a.getWindow().getDecorView());
        assertTrue(page, page.contains("Date: 16-Mar-2024 10:00:00 AM") && page.contains("Tara-Bala | Good (Mitra Tara)"));
        assertTrue(page, page.contains("Chandrashtama | Yes (Bad)"));
    }
}
