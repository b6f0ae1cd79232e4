/*
 * Acts as the device's launcher for a manual run under Robolectric: start launches the activity
 * the launcher intent names, then replays each tap from the tap property. settle runs the main
 * looper and swaps in the newest activity any step started, so the current activity is passed in
 * and returned as a local value rather than kept in a field. report prints the visible texts of
 * that activity and of a showing dialog, and draws the activity into a PNG numbered by the shot
 * counter. act carries out one tap, looking inside a showing dialog first.
 */
package com.gartalia.jyotisha;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): plays the host's part. Starts the activity that the manifest's
 * MAIN/LAUNCHER intent resolves to, lets the splash delay pass, prints the screen then on top and
 * saves a PNG of it under target/screens/. -Dtap="A|B" taps the views showing those texts in turn
 * ("menu:Title" picks a toolbar menu item, "set:idName=value" fills an EditText or picks a Spinner
 * position) and reports each next screen the same way. -DbehindChecks=true first stores the
 * package-check flags as a test's own setup does; -Dzone=Asia/Kolkata sets the device's time zone.
 * Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The one Robolectric application; its shadow records the activities each step asks to start,
     * which settle reads back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts reports so each picture gets its own name: the first screen is saved as 0-Name.png
     * and the screen after the first tap as 1-Name.png.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        if (System.getProperty("zone") != null) {
            // Both the JDK and Joda default zones are set before any activity exists, so code
            // reading either one sees the chosen zone from the first screen on. An unknown ID
            // gives GMT from TimeZone but makes Joda's forID throw.
            java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(System.getProperty("zone")));
            org.joda.time.DateTimeZone.setDefault(org.joda.time.DateTimeZone.forID(System.getProperty("zone")));
        }
        if (Boolean.getBoolean("behindChecks")) {
            // commit stores synchronously, so the values are already there when the launched
            // activity first reads its preferences.
            app.getSharedPreferences("com.gartalia.vedicastrology.pref", 0).edit()
                    .putInt("A1B2C3D4", 1).putInt("V1S2H3V4S5", 1).commit();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String name = launch.getComponent().getClassName();
        Class<? extends Activity> cls;
        try {
            // asSubclass throws ClassCastException if the class is not an Activity; only a missing
            // class is reported and skipped.
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher " + name + " is left out of the build (README, Left out): nothing to start.");
            return;
        }
        // setup drives the activity to the resumed state; settle then lets a splash delay run out
        // and picks up whatever the splash starts.
        Activity top = settle(Robolectric.buildActivity(cls, launch).setup().get());
        report(top);
        String taps = System.getProperty("tap", "");
        // An empty property gives no taps; otherwise the text is split on a literal bar, escaped
        // because split takes a regular expression, so "A|B" gives two taps, each trimmed before
        // use.
        for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\|")) {
            System.out.println("\n>> " + tap);
            if (!act(top, tap.trim())) System.out.println("   (nothing to tap for \"" + tap + "\")");
            // Settling after each tap makes an activity started by that tap the one the next tap
            // and report work on.
            top = settle(top);
            report(top);
        }
    }

    /** Runs the main looper and background work, and follows each activity that was started. */
    private Activity settle(Activity top) throws Exception {
        // Forty rounds of 500 ms advance the clock 20 s in all, enough for timed posts such as a
        // splash delay; the 50 ms real sleep gives background threads time to post back. Each
        // round takes at most one started intent, and the last one built is returned.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) continue;
            // An intent without a component, such as a browser view, is printed and skipped,
            // leaving top unchanged.
            if (next.getComponent() == null) {
                System.out.println("   started outside the app: " + next);
                continue;
            }
            try {
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                top = Robolectric.buildActivity(c, next).setup().get();
            } catch (ClassNotFoundException e) {
                System.out.println("   " + next.getComponent().getClassName() + " is left out of the build (README)");
            }
        }
        return top;
    }

    private boolean act(Activity top, String tap) {
        View root = top.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // While a dialog shows, text and set taps search only inside it; menu taps still search
        // the activity's window.
        if (dialog != null && dialog.isShowing()) root = dialog.getWindow().getDecorView();
        if (tap.startsWith("set:")) {
            // Splitting with limit 2 keeps later equals signs in the value: "set:note=a=b" puts
            // "a=b" into the view with id note. A Spinner value must parse as an integer position.
            String[] kv = tap.substring(4).split("=", 2);
            View v = root.findViewById(app.getResources().getIdentifier(kv[0], "id", app.getPackageName()));
            if (v instanceof EditText) ((EditText) v).setText(kv[1]);
            else if (v instanceof Spinner) ((Spinner) v).setSelection(Integer.parseInt(kv[1]));
            return v != null;
        }
        if (tap.startsWith("menu:")) {
            // The first Toolbar in depth-first order is used, and titles are compared ignoring
            // case.
            Toolbar bar = find(top.getWindow().getDecorView(), Toolbar.class);
            if (bar == null) return false;
            for (int i = 0; i < bar.getMenu().size(); i++)
                if (tap.substring(5).equalsIgnoreCase(String.valueOf(bar.getMenu().getItem(i).getTitle())))
                    return bar.getMenu().performIdentifierAction(bar.getMenu().getItem(i).getItemId(), 0);
            return false;
        }
        // The match ignores case and surrounding spaces of the shown text, or uses the content
        // description. Outside a list, labels are often not clickable themselves, so the search
        // climbs to the first clickable ancestor; no match at all returns false.
        View v = withText(root, tap);
        // A row of a list is picked through its AdapterView, as a finger's tap would.
        for (View row = v; row != null && row.getParent() instanceof View; row = (View) row.getParent())
            if (row.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                return list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v != null && v.performClick();
    }

    private void report(Activity top) throws Exception {
        System.out.println("== Screen: " + top.getClass().getSimpleName() + "  title: " + top.getTitle());
        List<String> texts = new ArrayList<>();
        collect(top.getWindow().getDecorView(), texts);
        System.out.println("   texts: " + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // The same list is reused for the dialog's texts, so it is cleared first.
            texts.clear();
            collect(dialog.getWindow().getDecorView(), texts);
            System.out.println("   dialog: " + texts);
        }
        View root = top.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 1080×1920 before drawing, so every
        // picture has that size; only the activity's window is drawn, so a showing dialog appears
        // in the printed texts but not in the PNG.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap b = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The path is relative to the working directory; mkdirs creates target/screens when it is
        // missing.
        File out = new File("target/screens/" + (shot++) + "-" + top.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("   picture: " + out);
    }

    private static void collect(View v, List<String> texts) {
        // An invisible or gone view hides its whole subtree; empty texts are skipped, and texts
        // come in depth-first order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
    }

    private static View withText(View v, String text) {
        // Returns the first match in depth-first order among visible views only.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim())) return v;
        if (text.equalsIgnoreCase(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private static <T> T find(View v, Class<T> type) {
        // Unlike withText, this search does not check visibility.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}
