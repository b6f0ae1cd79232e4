package app.horoscope.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import app.chart2.BirthData;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import com.google.android.material.navigation.NavigationView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared steps of the drawer-screen tests: start HoroscopeActivity behind the package checks,
 * compute the chart of 15 May 1990 12:00 UT at Bengaluru (as the edit dialog does, through
 * generateHoroscope), and open a drawer entry the way the NavigationView does.
 * Reference positions (astronomy-engine, Lahiri 23.72): Moon 273.4 (Capricorn, Uttara Ashadha,
 * 12.5 deg/day), Mars 324.6 (Aquarius 24.6), Jupiter 75.8 (Gemini 15.8), Saturn 271.5, Mercury
 * retrograde; ascendant by hand (LST 8.78 h, latitude 12 59 N) 220.6 tropical = Libra 16.9.
 */
final class DrawerScreens {
    private DrawerScreens() {}

    static HoroscopeActivity startWithChart() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.gartalia.vedicastrology.pref", 0).edit()
                .putInt("A1B2C3D4", 1).putInt("V1S2H3V4S5", 1).commit();
        HoroscopeActivity a = Robolectric.buildActivity(HoroscopeActivity.class).setup().get();
        idle();
        a.generateHoroscope(new BirthData(15, 4, 1990, 12, 0, 1, 0, 0, 0));
        idle();
        return a;
    }

    static void open(HoroscopeActivity a, int navId) throws Exception {
        NavigationView nav = find(a.getWindow().getDecorView(), NavigationView.class);
        a.onNavigationItemSelected(nav.getMenu().findItem(navId));
        idle();
    }

    static void idle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for half a second: a snackbar (2.75 s) is still on screen after it. */
    static void brief() {
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Rows of a split table: first-column table + value table, as plain text joined by '|'. */
    static List<String> rows(View root, int firstColumnId, int valuesId) {
        TableLayout first = root.findViewById(firstColumnId), values = root.findViewById(valuesId);
        List<String> out = new ArrayList<>();
        for (int r = 0; r < values.getChildCount(); r++) {
            StringBuilder b = new StringBuilder(cells((TableRow) first.getChildAt(r)));
            b.append('|').append(cells((TableRow) values.getChildAt(r)));
            out.add(b.toString());
        }
        return out;
    }

    static String row(List<String> rows, String start) {
        for (String r : rows) if (r.startsWith(start)) return r;
        throw new AssertionError("no row " + start + " in " + rows);
    }

    private static String cells(TableRow row) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (i > 0) b.append('|');
            b.append(((TextView) row.getChildAt(i)).getText().toString().replace('\n', ' '));
        }
        return b.toString();
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : new ArrayList<>();
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString().replace('\n', ' '));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
    }

    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}
