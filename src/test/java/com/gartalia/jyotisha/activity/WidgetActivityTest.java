/*
 * Checks that the home screen's Widgets tile opens WidgetActivity with Chart and Panchanga tabs,
 * and that selecting a tab moves the pager. withText and tapHomeTile are package-visible and are
 * also used by SubscribeActivityTest. tapHomeTile builds the home activity, finds the tile by its
 * visible text, clicks its clickable ancestor and polls for the intent that the click starts.
 */
package com.gartalia.jyotisha.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gartalia.jyotisha.R;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home tile "Widgets" opens the Widgets page with its Chart and Panchanga tabs. */
@RunWith(RobolectricTestRunner.class)
public class WidgetActivityTest {

    /**
     * Commits the same two preference flags as the other tests, before each test.
     */
    @Before
    public void behindChecks() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.gartalia.vedicastrology.pref", 0).edit()
                .putInt("A1B2C3D4", 1).putInt("V1S2H3V4S5", 1).commit();
    }

    /**
     * Searches depth first from v, children in index order, for the first TextView whose text
     * equals text exactly. Returns null if no view matches.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the home tile showing text and returns the screen it starts. */
    static Intent tapHomeTile(String text) throws InterruptedException {
        JyotishAppActivity home = Robolectric.buildActivity(JyotishAppActivity.class).setup().get();
        View v = withText(home.getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        Intent next = null;
        // Polls up to 20 rounds of 200 ms looper time plus 20 ms sleep to catch a start that is
        // delayed or posted from another thread. Returns null if nothing starts in about 4 s of
        // looper time.
        for (int i = 0; i < 20 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            next = shadowOf(home).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void widgetsTileShowsBothTabs() throws Exception {
        Intent next = tapHomeTile("Widgets");
        assertEquals(WidgetActivity.class.getName(), next.getComponent().getClassName());
        WidgetActivity page = Robolectric.buildActivity(WidgetActivity.class, next).setup().get();
        TabLayout tabs = page.findViewById(R.id.tabLayout_Widget);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Chart", tabs.getTabAt(0).getText().toString());
        assertEquals("Panchanga", tabs.getTabAt(1).getText().toString());
        ViewPager pager = page.findViewById(R.id.viewPager_Widget);
        // The first pager page must show the chart widget title string.
        assertTrue(withText(pager, page.getString(R.string.widget_page_chart_title)) != null);
        tabs.getTabAt(1).select();
        // idle lets the tab-selection listener move the pager before its position is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }
}
