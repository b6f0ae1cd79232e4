/*
 * Freezes Joda time at MOMENT before each test and releases it afterwards, so the horoscope, the
 * Panchanga screen and the widget rows are all computed for the same instant. addWidget binds a
 * fresh id and leaves the setup activity through OK or Cancel. rowsOf builds the list service's
 * factory for that id, and row inflates one row so the test can read its text.
 */
package com.gartalia.jyotisha.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.AstroChartWidgetConfigureActivity;
import com.gartalia.jyotisha.activity.AstroChartWidgetEastActivity;
import com.gartalia.jyotisha.activity.AstroChartWidgetNorthActivity;
import com.gartalia.jyotisha.activity.AstroPanchangaWidgetActivity;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import com.gartalia.jyotisha.activity.PanchangaActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.chart2.AstroConstants;
import app.chart2.PanchangaData;

/**
 * The host's part through ShadowAppWidgetManager: a widget id is bound to the provider, its setup
 * screen is run (OK, then the dialog's button), and the rows its RemoteViewsService gives are
 * compared with the Horoscope and Panchanga screens opened at the same (fixed) moment.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenWidgetsTest {
    /**
     * Fixed instant in epoch milliseconds that every test computes for.
     */
    private static final long MOMENT = 1710497400000L; // 15-Mar-2024 10:10 UTC
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
    /**
     * Widget ids start at 40 and increase with each widget added. JUnit makes a new instance for
     * each test, so each test starts again at 40.
     */
    private int nextId = 40;

    @Before
    public void behindChecks() {
        ctx.getSharedPreferences("com.gartalia.vedicastrology.pref", 0).edit()
                .putInt("A1B2C3D4", 1).putInt("V1S2H3V4S5", 1).commit();
        // Until freeClock runs, Joda's current time is MOMENT.
        DateTimeUtils.setCurrentMillisFixed(MOMENT);
    }

    @After
    public void freeClock() {
        // Restores the system clock, so a fixed time does not carry into later tests in the same
        // JVM.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /**
     * Twice as long as settle in SubscribeActivityTest: 20 rounds of 200 ms looper time, each
     * followed by a 20 ms real sleep.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /** Binds a new id to the provider and runs its setup screen; returns the id. */
    private int addWidget(Class<? extends AppWidgetProvider> provider, Class<? extends Activity> setup, boolean ok) {
        int id = nextId++;
        ShadowAppWidgetManager host = shadowOf(manager);
        host.bindAppWidgetId(id, new ComponentName(ctx, provider));
        // The configure intent carries the widget id in EXTRA_APPWIDGET_ID, the way a launcher
        // starts a setup screen.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        Activity screen = Robolectric.buildActivity(setup, configure).setup().get();
        if (ok) {
            screen.findViewById(R.id.widgetOkButton).performClick();
            // OK opens a confirmation dialog whose positive button completes the setup. The result
            // intent must then name the same id.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        } else {
            // Cancel gives RESULT_CANCELED without showing any dialog.
            screen.findViewById(R.id.widgetCancelButton).performClick();
            assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        }
        // Both paths finish the setup screen.
        assertTrue(screen.isFinishing());
        return id;
    }

    private RemoteViewsService.RemoteViewsFactory rowsOf(Class<? extends RemoteViewsService> service, int id) {
        Intent adapter = new Intent(ctx, service).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // setupService creates the service and onGetViewFactory returns the factory for this id.
        // onCreate is then called before any row is read.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(service).onGetViewFactory(adapter);
        rows.onCreate();
        return rows;
    }

    private View row(RemoteViewsService.RemoteViewsFactory rows, int i) {
        // Inflates the RemoteViews for position i against a fresh FrameLayout, so its views can be
        // searched like ordinary ones.
        return rows.getViewAt(i).apply(ctx, new FrameLayout(ctx));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void chartWidgetsShowTheHoroscopeChartOfNowAndReloadOnTap() throws Exception {
        HoroscopeActivity horoscope = Robolectric.buildActivity(HoroscopeActivity.class).setup().get();
        // Sleeps and idles the looper until the horoscope reports ready, for at most 600 rounds of
        // 100 ms.
        for (int i = 0; i < 600 && !horoscope.isHoroscopeReady(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The expected widget header is the date text, the GMT offset and the place name, joined
        // by " | ".
        String header = horoscope.getChartData().getDateText() + " | GMT" + horoscope.getChartData().getOffsetString() + " | Bengaluru";
        List<String> planets = new ArrayList<>();
        PanchangaData[] events = horoscope.getHoroscopeResult().getInputEvents();
        // For each planet label, the expected row prefix is the label, the sign name and a
        // trailing separator; the text after that prefix is not compared.
        for (int i = 0; i < AstroConstants.PLANET_LABELS.length; i++) {
            PanchangaData p = events[i];
            if (p.getType() < 12) { // points from 12 on are labelled by the horoscope only
                planets.add(p.getLabel().trim() + " | " + AstroConstants.SIGN_NAMES[p.getIndex()] + " | ");
            }
        }
        // Each entry holds the provider, its setup activity, its list service and the id of the
        // ImageView that holds that style's chart.
        Object[][] kinds = {
                {AstroChartWidget.class, AstroChartWidgetConfigureActivity.class, SouthWidgetService.class, R.id.southChartWidget},
                {AstroChartWidgetEast.class, AstroChartWidgetEastActivity.class, EastWidgetService.class, R.id.eastChartWidget},
                {AstroChartWidgetNorth.class, AstroChartWidgetNorthActivity.class, NorthWidgetService.class, R.id.northChartWidget}};
        for (Object[] kind : kinds) {
            @SuppressWarnings("unchecked")
            int id = addWidget((Class<? extends AppWidgetProvider>) kind[0], (Class<? extends Activity>) kind[1], true);
            // getViewFor is non-null only if the setup screen pushed RemoteViews for this id.
            View shown = shadowOf(manager).getViewFor(id);
            assertNotNull("widget pushed by its setup screen", shown);
            @SuppressWarnings("unchecked")
            RemoteViewsService.RemoteViewsFactory rows = rowsOf((Class<? extends RemoteViewsService>) kind[2], id);
            // Row 0 holds the header and the chart image. Row 2 names the Rashi list, and the
            // planet rows follow from row 3 in the same order as planets.
            View top = row(rows, 0);
            assertEquals(kind[0].toString(), header, text(top, R.id.astro_widget_date));
            BitmapDrawable chart = (BitmapDrawable) ((ImageView) top.findViewById((Integer) kind[3])).getDrawable();
            // A bitmap wider than 100 px shows that the chart was actually drawn.
            assertTrue(chart.getBitmap().getWidth() > 100);
            assertEquals("Rashi (D-1)", text(row(rows, 2), R.id.item_description));
            for (int i = 0; i < planets.size(); i++) {
                String line = text(row(rows, 3 + i), R.id.item_description);
                assertTrue(kind[0] + ": " + line + " / " + planets.get(i), line.startsWith(planets.get(i)));
            }
            int d9 = 3 + planets.size();
            while (!text(row(rows, d9), R.id.item_description).equals("Navamsha (D-9)")) d9++;
            assertTrue("D-9 lines", rows.getCount() > d9 + 9);

            // A tap is the provider's own broadcast; it pushes the widget again and the list
            // reloads for the new present moment.
            DateTimeUtils.setCurrentMillisFixed(MOMENT + 3600000L);
            // The clock is one hour (3,600,000 ms) past MOMENT when the update broadcast arrives,
            // so the reloaded header must differ from the first one while still ending with the
            // place name.
            ctx.sendBroadcast(new Intent(ctx, (Class<?>) kind[0]).setAction("WIDGET_ACTION_UPDATE_CHART")
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
            settle();
            // Calling onDataSetChanged by hand makes the factory rebuild its rows for the new
            // time.
            rows.onDataSetChanged();
            String later = text(row(rows, 0), R.id.astro_widget_date);
            assertTrue(later, !later.equals(header) && later.endsWith(" | Bengaluru"));
            // Resets the clock, so the next widget kind is compared with the same header.
            DateTimeUtils.setCurrentMillisFixed(MOMENT);
        }
    }

    @Test
    public void panchangaWidgetRowsMatchThePanchangaScreen() throws Exception {
        PanchangaActivity screen = Robolectric.buildActivity(PanchangaActivity.class).setup().get();
        settle();
        List<String> shown = new ArrayList<>();
        // Every non-empty text in the Panchanga pager is joined into one string, and each widget
        // value must appear somewhere in it.
        collect(screen.findViewById(R.id.viewPager_Panchanga), shown);
        String day = String.join(" | ", shown);

        int id = addWidget(AstroPanchangaWidget.class, AstroPanchangaWidgetActivity.class, true);
        assertNotNull(shadowOf(manager).getViewFor(id));
        RemoteViewsService.RemoteViewsFactory rows = rowsOf(PanchangaWidgetService.class, id);
        // Sixteen rows, named in the order below, with Dur Muhurta appearing twice.
        assertEquals(16, rows.getCount());
        String[] names = {"Vaara", "Tithi", "Nakshatra", "Yoga", "Karana", "Hora", "Sunrise", "Sunset", "Vedic Sunrise",
                "Vedic Sunset", "Abhijit Muhurta", "Rahu Kala", "Yamaganda Kala", "Gulika Kala", "Dur Muhurta", "Dur Muhurta"};
        for (int i = 0; i < 16; i++) {
            View r = row(rows, i);
            assertEquals(names[i], text(r, R.id.item_name));
            // Only the first line of each description is compared.
            String value = text(r, R.id.item_description).split("\n")[0].trim();
            // Row 5 (Hora) and values of "--" are not looked up in the screen text.
            if (i != 5 && !value.equals("--")) {
                assertTrue(names[i] + ": " + value + " in " + day, day.contains(value));
            }
        }
    }

    @Test
    public void cancelOnTheSetupScreenLeavesNoWidget() {
        // A cancelled setup must leave no RemoteViews for its id, even though the id was bound.
        int south = addWidget(AstroChartWidget.class, AstroChartWidgetConfigureActivity.class, false);
        int panchanga = addWidget(AstroPanchangaWidget.class, AstroPanchangaWidgetActivity.class, false);
        assertNull(shadowOf(manager).getViewFor(south));
        assertNull(shadowOf(manager).getViewFor(panchanga));
    }

    /**
     * Collects every non-empty TextView text under v depth first, each parent before its children.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }
}
