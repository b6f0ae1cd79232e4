/*
 * Tests the app's start path and home screen under Robolectric, sharing the application's
 * preference file across screens. The launcher intent starts the splash, which waits before
 * opening the home screen. Every home tile is then clicked on a freshly built home, and the screen
 * it opens is checked. Preference-backed counters decide which start shows the theme hint and
 * which the nodes dialog. A separate test drives the editor's place field from typed text to a
 * tapped suggestion that fills coordinates.
 */
package com.gartalia.jyotisha.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gartalia.jyotisha.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start: launcher -> splash -> home menu, every tile, rate and share, the
 * nodes dialog from the fifth start with the theme hint, and the place database offered by the
 * birth-data editor's place field.
 */
@RunWith(RobolectricTestRunner.class)
public class JyotishAppActivityTest {
    /**
     * The one application instance for the test, so preferences written here are the ones every
     * built activity reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void behindChecks() {
        // Each test starts from these two values; counters written by earlier starts within a test
        // stay in the file.
        prefs = app.getSharedPreferences("com.gartalia.vedicastrology.pref", 0);
        prefs.edit().putInt("A1B2C3D4", 1).putInt("V1S2H3V4S5", 1).commit();
    }

    /** What a tap on a row of the drop-down does: the row's text goes in, the field's item listener runs. */
    static void tapSuggestion(AutoCompleteTextView place, int row) throws InterruptedException {
        // Builds the row's view and puts the item's text into the field, as a real tap would, then
        // fires the field's item listener with the row as both position and id.
        android.widget.ListView list = new android.widget.ListView(place.getContext());
        list.setAdapter(place.getAdapter());
        View item = place.getAdapter().getView(row, null, list);
        place.setText(String.valueOf(place.getAdapter().getItem(row)));
        place.getOnItemClickListener().onItemClick(list, item, row, row);
        settle();
    }

    /**
     * Runs 30 rounds of 200 ms of simulated main-looper time, each followed by 20 ms of real
     * sleep.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /**
     * Flattens the menu table row by row, so a tile's index is its row times the row width plus
     * its column.
     */
    private static List<View> tiles(JyotishAppActivity home) {
        TableLayout table = home.findViewById(R.id.menuTable);
        List<View> out = new ArrayList<>();
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) out.add(row.getChildAt(c));
        }
        return out;
    }

    /**
     * Joins the text of every TextView under the view depth-first, with no separators and no
     * visibility check.
     */
    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private JyotishAppActivity startHome() throws InterruptedException {
        // The "Animate" extra is set as the splash sets it; each call counts as one more start of
        // the home screen.
        JyotishAppActivity home = Robolectric.buildActivity(JyotishAppActivity.class,
                new Intent(app, JyotishAppActivity.class).putExtra("Animate", true)).setup().get();
        settle();
        return home;
    }

    @Test
    public void launcherSplashHomeMenuAndEveryTile() throws Exception {
        // Theme option 1 makes the splash set night mode, as the UiModeManager check shows.
        prefs.edit().putInt("dThemesOption", 1).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        UiModeManager ui = (UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE);
        assertEquals(UiModeManager.MODE_NIGHT_YES, shadowOf(ui).getApplicationNightMode());
        assertEquals(1, prefs.getInt("SPLASH_DISPLAYED", 0));
        // Nothing starts at first; the home screen is opened only after 1500 ms of looper time.
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(JyotishAppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("Animate", false));
        assertTrue(splash.get().isFinishing());

        JyotishAppActivity home = startHome();
        FrameLayout header = home.findViewById(R.id.menuContainer);
        assertEquals("Vedic Astrology", text(header));
        List<View> tiles = tiles(home);
        assertEquals(15, tiles.size());
        Class<?>[] screens = {HoroscopeActivity.class, PanchangaActivity.class, GocharaActivity.class,
                HoroscopeMatchingActivity.class, PanchangaMonthActivity.class, EphemerisActivity.class,
                NotificationsActivity.class, AyanamsaActivity.class, WidgetActivity.class, SettingsNewActivity.class,
                AddPlacesActivity.class, AboutActivity.class};
        // Maps tests to tiles: tiles 0 to 11 open the twelve listed screens in order, and the last
        // entry, tile 14, opens SubscribePreActivity. Tiles 12 and 13 are checked separately as
        // rate and share.
        int[] tileOf = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 14};
        for (int i = 0; i < tileOf.length; i++) {
            View tile = tiles.get(tileOf[i]);
            assertTrue(tile.performClick());
            // The zoom animation must be set right after the click, before settling runs the
            // opening of the screen.
            assertNotNull("zoom animation on tile " + i, tile.getAnimation());
            settle();
            Intent opened = shadowOf(app).getNextStartedActivity();
            Class<?> want = i < 12 ? screens[i] : SubscribePreActivity.class;
            assertEquals(want.getName(), opened.getComponent().getClassName());
            // Each pass clicks a tile on a newly built home screen, whose tiles are read again.
            home = Robolectric.buildActivity(JyotishAppActivity.class).setup().get();
            tiles = tiles(home);
        }
        tiles.get(12).performClick();
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.gartalia.jyotisha", rate.getDataString());
        // Share goes through a chooser, and the shared text is in the wrapped intent's EXTRA_TEXT.
        tiles.get(13).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=com.gartalia.jyotisha",
                shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fifthStartShowsNodesDialogAndThemeHintOnce() throws Exception {
        // Counts starts: the first shows no dialog, the second shows the theme hint, the third and
        // fourth show nothing, and the fifth shows the nodes dialog without the hint.
        startHome();
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        JyotishAppActivity second = startHome();
        assertTrue("theme hint", text(second.getWindow().getDecorView()).contains(app.getString(R.string.themes_msg2)));
        startHome();
        startHome();
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        JyotishAppActivity fifth = startHome();
        assertFalse(text(fifth.getWindow().getDecorView()).contains(app.getString(R.string.themes_msg2)));
        AlertDialog nodes = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(nodes.isShowing());
        RadioButton mean = nodes.findViewById(R.id.radioButton);
        assertEquals("Mean nodes", mean.getText().toString()); // stored as 1, the mean node
        mean.setChecked(true);
        nodes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Confirming stores the chosen node option and sets the message counter to -1. After the
        // dialogs are reset, a sixth start shows none.
        assertEquals(1, prefs.getInt("dNodesOption", 0));
        assertEquals(-1, prefs.getInt("NodesMsgCount", 0));
        ShadowDialog.reset();
        startHome();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void editorPlaceFieldOffersPlacesAsYouType() throws Exception {
        startHome();
        // Opens the editor directly with its date-change action, a 16-value birth array and a
        // starting place, without going through the horoscope screen.
        Intent edit = new Intent(app, AstrologyDialogActivity.class)
                .setAction("GartaLia_CHANGE_HORO_DATE")
                .putExtra("ASTROLOGY_DATA", new int[]{15, 2, 2024, 10, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0})
                .putExtra("ASTROLOGY_PLACE", "Bengaluru");
        AstrologyDialogActivity ed = Robolectric.buildActivity(AstrologyDialogActivity.class, edit).setup().get();
        AutoCompleteTextView place = ed.findViewById(R.id.placeInput);
        place.requestFocus();
        place.setText("Pun");
        settle();
        ListAdapter offered = place.getAdapter();
        // "Pun" matches exactly one place in the database.
        assertEquals(1, offered.getCount());
        assertEquals("Pune, Maharashtra, India", offered.getItem(0));
        place.setText("Chen");
        settle();
        assertEquals("Chennai, Tamil Nadu, India", offered.getItem(0));
        tapSuggestion(place, 0);
        // Chennai 13.0827 N, 80.2707 E
        assertEquals("80", ((EditText) ed.findViewById(R.id.textLongDeg)).getText().toString());
        // Minutes are truncated, not rounded: 0.2707 x 60 = 16.24 gives 16, and 0.0827 x 60 = 4.96
        // gives 4.
        assertEquals("16", ((EditText) ed.findViewById(R.id.textLongMin)).getText().toString());
        assertEquals("13", ((EditText) ed.findViewById(R.id.textLatDeg)).getText().toString());
        assertEquals("4", ((EditText) ed.findViewById(R.id.textLatMin)).getText().toString());
        // A northern latitude leaves the N/S toggle checked.
        assertTrue(((ToggleButton) ed.findViewById(R.id.toggleNS)).isChecked());
    }
}
