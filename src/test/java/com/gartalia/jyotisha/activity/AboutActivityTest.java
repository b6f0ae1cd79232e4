/*
 * Presses the home screen's About tile, builds the activity that tap asked for, checks its three
 * list rows by their joined texts, and taps the web-page row to check the view intent it sends.
 * settle runs the main looper between steps; text and withText read views through the same
 * depth-first flattening.
 */
package com.gartalia.jyotisha.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.gartalia.jyotisha.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tile "About" opens the about rows; the web-page row opens the site in a browser. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aboutRowsAndWebPage() throws Exception {
        // The flags are stored before the home activity is built, so its first reads already see
        // them.
        app.getSharedPreferences("com.gartalia.vedicastrology.pref", 0).edit()
                .putInt("A1B2C3D4", 1).putInt("V1S2H3V4S5", 1).commit();
        JyotishAppActivity home = Robolectric.buildActivity(JyotishAppActivity.class).setup().get();
        settle();
        assertTrue(withText(home.findViewById(R.id.menuTable), "About").performClick());
        settle();
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the shadow and the activity is built by hand below.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, opened).setup().get();
        RecyclerView list = about.findViewById(R.id.recycler_view);
        assertEquals(3, list.getChildCount());
        // text joins a row's labels with no separator, hence the title followed directly by its
        // value.
        assertEquals("App" + app.getString(R.string.app_name), text(list.getChildAt(0)));
        assertTrue(text(list.getChildAt(1)).startsWith("Version10.0"));
        assertEquals("Web pagehttps://app-site.example/home", text(list.getChildAt(2)));
        list.getChildAt(2).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://app-site.example/home", web.getDataString());
    }

    private static void settle() throws InterruptedException {
        // Thirty rounds of 200 ms advance the looper 6 s in all, with short real sleeps for
        // background work.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /**
     * A TextView's own text is returned as is; a group concatenates its children's texts
     * depth-first.
     */
    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The tile (a direct child of a menu row) whose texts read exactly t. */
    private static View withText(ViewGroup table, String t) {
        for (int r = 0; r < table.getChildCount(); r++) {
            // Every child of the table is cast to ViewGroup; when no tile matches, the search
            // fails with an AssertionError naming it.
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) if (t.equals(text(row.getChildAt(c)))) return row.getChildAt(c);
        }
        throw new AssertionError("no tile " + t);
    }
}
