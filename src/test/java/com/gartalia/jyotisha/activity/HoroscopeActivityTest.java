/*
 * Drives the horoscope screen under Robolectric from the first chart through editing, saving,
 * exporting, importing and voice input. Each test starts the activity, opens the birth-data editor
 * from a toolbar item, fills it and confirms it, then hands the editor's result back to the
 * screen. Each step follows one rhythm: a click or a delivered result, then settle() to run queued
 * main-looper work, then reads of table rows, pager pages or dialogs. position() turns the chart
 * table's sign and d:m:s cells into one longitude, which near() compares with the reference
 * values. The nested provider serves a temporary directory as a document tree for the folder and
 * file pickers.
 */
package com.gartalia.jyotisha.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.canvas.BarChartView;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.astro.util.PrefsStore;
import app.chart2.AstroConstants;

/**
 * Horoscope screen from the app's own joins. Births are entered in the editor; reference
 * positions come from astronomy-engine (Lahiri ayanamsa, apparent of date):
 * 15 Aug 1990 10:30:00 AM +05:30, 80E17 13N05: Sun Cancer 28:23.9, Moon Taurus 18:56.0, Asc Libra 4:22.0;
 * 2 Mar 1975 07:15:00 PM +05:30, 77E35 12N59: Sun Aquarius 17:50.5, Moon Libra 20:01.6, Asc Virgo 0:06.9.
 */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeActivityTest {

    @Before
    public void behindChecks() {
        // Written to the app's preference file before each test, so every screen built afterwards
        // reads these values; commit() writes them synchronously, so they are stored before the
        // activity is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.gartalia.vedicastrology.pref", 0).edit()
                .putInt("A1B2C3D4", 1).putInt("V1S2H3V4S5", 1).putInt("dVoiceCmdHelp", 1)
                // the key of the place database, stored by the home screen at start
                .putString("dHashing", "JyotishApp").commit();
    }

    /**
     * Runs 30 rounds of 200 ms of simulated main-looper time plus 20 ms of real sleep: about 6 s
     * of posted and delayed UI work, with real time between rounds for work on other threads to
     * post back.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    static HoroscopeActivity start() throws Exception {
        // setup() takes the activity through create, start, resume and visible before its first
        // chart is read.
        HoroscopeActivity a = Robolectric.buildActivity(HoroscopeActivity.class).setup().get();
        settle();
        return a;
    }

    /** Opens the editor from the toolbar item and returns it with the intent that started it. */
    static Object[] editor(HoroscopeActivity a, int menuId) throws Exception {
        // The toolbar item makes the screen start the editor; the captured intent builds the
        // editor, so it sees exactly the extras the screen sent.
        shadowOf(a).clickMenuItem(menuId);
        Intent edit = shadowOf(a).getNextStartedActivity();
        AstrologyDialogActivity ed = Robolectric.buildActivity(AstrologyDialogActivity.class, edit).setup().get();
        settle();
        // Callers read index 0 as the request intent, which ok() needs to route the result, and
        // index 1 as the editor activity.
        return new Object[]{edit, ed};
    }

    static void set(Activity ed, int id, String v) {
        ((EditText) ed.findViewById(id)).setText(v);
    }

    /**
     * The day spinner is zero-based, hence day - 1; the month goes in as its index unchanged, so 7
     * gives Aug in the header and 2 gives Mar. The am flag is checked for a morning hour. All
     * three sign toggles are checked and every birth uses the same 5 h 30 min zone.
     */
    static void fill(Activity ed, int day, int month, int year, int h, int m, boolean am, String place,
                     int lonD, int lonM, int latD, int latM) {
        ((Spinner) ed.findViewById(R.id.spinner_myday_day)).setSelection(day - 1);
        ((Spinner) ed.findViewById(R.id.monthSpinner)).setSelection(month);
        set(ed, R.id.yearEdit, "" + year);
        set(ed, R.id.hourEdit, "" + h);
        set(ed, R.id.minuteEdit, "" + m);
        set(ed, R.id.secondEdit, "0");
        ((ToggleButton) ed.findViewById(R.id.amPmToggle)).setChecked(am);
        set(ed, R.id.placeInput, place);
        set(ed, R.id.textLongDeg, "" + lonD);
        set(ed, R.id.textLongMin, "" + lonM);
        set(ed, R.id.textLatDeg, "" + latD);
        set(ed, R.id.textLatMin, "" + latM);
        ((ToggleButton) ed.findViewById(R.id.toggleEW)).setChecked(true);
        ((ToggleButton) ed.findViewById(R.id.toggleNS)).setChecked(true);
        ((ToggleButton) ed.findViewById(R.id.toggleUTC)).setChecked(true);
        set(ed, R.id.textUTCDeg, "5");
        set(ed, R.id.textUTCMin, "30");
    }

    /**
     * The RESULT_OK check stops the test here if the editor rejected its input. Otherwise the
     * editor's result intent is delivered to the screen against the original request, as
     * onActivityResult would receive it.
     */
    static void ok(HoroscopeActivity a, Object[] e) throws Exception {
        Activity ed = (Activity) e[1];
        ed.findViewById(R.id.okButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(ed).getResultCode());
        shadowOf(a).receiveResult((Intent) e[0], Activity.RESULT_OK, shadowOf(ed).getResultIntent());
        settle();
    }

    /**
     * Enters the first reference birth of the class comment; month index 7 is August.
     */
    static void birth1990(HoroscopeActivity a) throws Exception {
        Object[] e = editor(a, R.id.edit_horoscope);
        fill((Activity) e[1], 15, 7, 1990, 10, 30, true, "Chennai", 80, 17, 13, 5);
        ok(a, e);
    }

    /** Longitude in degrees of the Kundli table row whose label starts with name. */
    static double position(HoroscopeActivity a, String name) {
        // The label and value tables are parallel: row i of one describes row i of the other, and
        // row 0 of each is skipped.
        TableLayout labels = a.findViewById(R.id.jathakamTableLabels);
        TableLayout values = a.findViewById(R.id.jathakamTableValues);
        for (int i = 1; i < labels.getChildCount(); i++) {
            String label = ((TextView) ((TableRow) labels.getChildAt(i)).getChildAt(0)).getText().toString();
            if (!label.startsWith(name)) continue;
            TableRow row = (TableRow) values.getChildAt(i);
            // Column 0 holds degrees:minutes:seconds within the sign and column 1 holds the sign
            // name, looked up in the rashi name list to get the sign's index.
            String[] dms = ((TextView) row.getChildAt(0)).getText().toString().split(":");
            int sign = Arrays.asList(AstroConstants.rashiNames).indexOf(((TextView) row.getChildAt(1)).getText().toString());
            assertTrue(label, sign >= 0);
            // For example, Cancer is index 3 and 28:23:54 gives 90 + 28 + 23/60 + 54/3600 =
            // 118.398 degrees.
            return sign * 30 + Integer.parseInt(dms[0]) + Integer.parseInt(dms[1]) / 60.0 + Integer.parseInt(dms[2]) / 3600.0;
        }
        // Reached only when no label starts with the name; when several do, the first one wins.
        throw new AssertionError("no row " + name);
    }

    static void near(double expected, double actual) {
        // The tolerance is 1.2/60 = 0.02 degrees, which is 1.2 arcminutes either way.
        assertEquals(expected, actual, 1.2 / 60);
    }

    /**
     * Gives each visible TextView's text followed by " | " in depth-first order. The asserts then
     * look for runs such as "Weekday | Wednesday".
     */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // A hidden view ends the walk for its whole subtree, so text on hidden pages or rows never
        // shows up in the result.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    /**
     * Switches the pager page, lets its content load, then lays the window out so pages and lists
     * that create children during layout have them before their text is read.
     */
    static String tab(HoroscopeActivity a, int index) throws Exception {
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(index);
        settle();
        layOut(a);
        return texts(a.findViewById(R.id.viewPager));
    }

    /** Lays the screen out at 1080 x 1920 px, a phone's window. */
    public static void layOut(Activity a) {
        View root = a.getWindow().getDecorView();
        // EXACTLY specs force the full size whatever the views ask for, so every page and list
        // gets the same space on each run.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void chartForBirthAndItsFiveTabs() throws Exception {
        // Each later read depends on the preceding editor result having been delivered and
        // settled.
        HoroscopeActivity a = start();
        // the chart for now is drawn on opening
        assertTrue(texts(a.findViewById(R.id.viewPager)).contains("Planetary Positions for Rashi (D-1)"));
        // After the edit the header shows the new date, and the table holds the new positions.
        birth1990(a);
        assertTrue(((TextView) a.findViewById(R.id.header_text)).getText().toString().contains("15-Aug-1990"));
        near(3 * 30 + 28 + 23.9 / 60, position(a, "Sun"));
        near(1 * 30 + 18 + 56.0 / 60, position(a, "Moon"));
        near(6 * 30 + 4 + 22.0 / 60, position(a, "Ascendant"));
        // Taken from the pager before the switch; the same RecyclerView is then asked for its item
        // count once tab 1 is shown.
        RecyclerView dasha = (RecyclerView) ((ViewGroup) a.findViewById(R.id.viewPager)).findViewById(R.id.recyclerView);
        tab(a, 1);
        assertTrue(dasha.getAdapter().getItemCount() > 5);
        assertTrue(tab(a, 2).contains("Shadbala"));
        // The options table must have more than 10 rows once the strength tab is open.
        assertTrue(((ViewGroup) a.findViewById(R.id.namesTable_ChartOptions)).getChildCount() > 10);
        // rank 1 is the largest strength ratio, the top of the bar chart's scale
        BarChartView bars = a.findViewById(R.id.barChart);
        // Reads the chart's private data array and scale maximum by reflection. Row 2 holds the
        // strength ratios and row 1 their ranks, in columns 0 to 6.
        java.lang.reflect.Field data = BarChartView.class.getDeclaredField("data"), top = BarChartView.class.getDeclaredField("maxValue");
        data.setAccessible(true);
        top.setAccessible(true);
        String[][] bar = (String[][]) data.get(bars);
        int best = 0;
        // The scan keeps the first column with the largest ratio, so ties go to the lower column.
        // That column must be ranked "1", and its ratio must equal the scale maximum exactly.
        for (int p = 1; p < 7; p++) if (Double.parseDouble(bar[2][p]) > Double.parseDouble(bar[2][best])) best = p;
        assertEquals("1", bar[1][best]);
        assertEquals(Double.parseDouble(bar[2][best]), top.getDouble(bars), 0);
        String ashtaka = tab(a, 3);
        assertEquals("Sarvashtakavarga for (D-1)", ((TextView) a.findViewById(R.id.titleView)).getText().toString());
        // The twelve sign totals add up to the last figure: 27+37+27+29+26+18+33+21+31+29+29+30 =
        // 337.
        assertTrue(ashtaka.contains("Tot | 27 | 37 | 27 | 29 | 26 | 18 | 33 | 21 | 31 | 29 | 29 | 30 | 337 |"));
        // 15 Aug 1990 was a Wednesday; Chennai sunrise 05:56:28 by astronomy-engine
        String panchanga = tab(a, 4);
        // Sunrise is matched only to the minute; the seconds are left open.
        assertTrue(panchanga.contains("Weekday | Wednesday") && panchanga.contains("Sunrise ** | 05:56:"));

        // a second birth gives other values
        tab(a, 0);
        // Back on the first page, the editor is opened again for the second reference birth: month
        // index 2 is March, and hour 7 with am false is evening.
        Object[] e = editor(a, R.id.edit_horoscope);
        fill((Activity) e[1], 2, 2, 1975, 7, 15, false, "Bengaluru", 77, 35, 12, 59);
        ok(a, e);
        // The new positions must match the second reference chart, which shows the first result
        // was replaced and not reused.
        near(10 * 30 + 17 + 50.5 / 60, position(a, "Sun"));
        near(6 * 30 + 20 + 1.6 / 60, position(a, "Moon"));
        near(5 * 30 + 0 + 6.9 / 60, position(a, "Ascendant"));
    }

    static String lastMessage() {
        // Casts the latest dialog to AlertDialog, so it fails if the newest dialog is of another
        // kind or if no dialog was shown.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        return shadowOf(d).getMessage().toString();
    }

    @Test
    public void editorChecksPlaceSearchAndHorary() throws Exception {
        // Stored as 0 so the editor shows its daylight-saving help when it opens, as the message
        // check below requires.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.gartalia.vedicastrology.pref", 0).edit()
                .putInt("ShowDstHelpDialog", 0).commit();
        HoroscopeActivity a = start();
        Object[] e = editor(a, R.id.edit_horoscope);
        AstrologyDialogActivity ed = (AstrologyDialogActivity) e[1];
        assertTrue(lastMessage().contains("daylight saving"));
        // Dismissed so that lastMessage() afterwards reads the editor's own validation dialogs.
        ShadowDialog.getLatestDialog().dismiss();
        // place search offers places as you type; picking one fills coordinates and zone
        AutoCompleteTextView place = ed.findViewById(R.id.placeInput);
        set(ed, R.id.textUTCDeg, "0");
        // The zone was cleared to 0 just before, so reading 5 after the pick shows the pick wrote
        // the zone.
        place.setText("Chenna");
        settle();
        assertTrue(place.getAdapter().getCount() > 0);
        String first = place.getAdapter().getItem(0).toString();
        assertTrue(first, first.startsWith("Chennai"));
        // A new ListView holding the field's adapter stands in for the drop-down's list, and the
        // field's item listener is fired for row 0.
        android.widget.ListView popup = new android.widget.ListView(ed);
        popup.setAdapter(place.getAdapter());
        place.getOnItemClickListener().onItemClick(popup, place, 0, 0);
        settle();
        assertEquals("13", ((EditText) ed.findViewById(R.id.textLatDeg)).getText().toString());
        assertEquals("80", ((EditText) ed.findViewById(R.id.textLongDeg)).getText().toString());
        assertEquals(5, Integer.parseInt(((EditText) ed.findViewById(R.id.textUTCDeg)).getText().toString()));
        // out-of-range minute, then an empty place: the editor's own messages, no result
        set(ed, R.id.minuteEdit, "75");
        // Minute 75 is outside 0..59, so the click shows a message and gives no result.
        ed.findViewById(R.id.okButton).performClick();
        assertEquals("Enter a valid minute between 0 and 59.", lastMessage());
        // The editor stays open after a rejected entry, so the same instance is used for the next
        // check.
        assertTrue(!ed.isFinishing());
        set(ed, R.id.minuteEdit, "30");
        place.setText("");
        // With every other field valid again, the empty place alone is rejected.
        ed.findViewById(R.id.okButton).performClick();
        assertEquals("Enter a valid place.", lastMessage());
        // Cancel leaves RESULT_CANCELED, so the screen is handed nothing.
        ed.findViewById(R.id.cancelButton).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ed).getResultCode());

        // KP horary: the number is checked, then shown with the chart
        e = editor(a, R.id.kph_horoscope);
        // The horary item opens the same editor class with a number field. 300 is above the
        // accepted 1..249, while 108 passes and appears in the header.
        ed = (AstrologyDialogActivity) e[1];
        set(ed, R.id.horaryEdit, "300");
        ed.findViewById(R.id.okButton).performClick();
        assertEquals("Enter Horary number between 1 and 249.", lastMessage());
        set(ed, R.id.horaryEdit, "108");
        ok(a, e);
        assertTrue(((TextView) a.findViewById(R.id.header_text)).getText().toString().contains("(KP: 108)"));
    }

    /** A folder of plain files served as a document tree, standing in for the system folder picker. */
    public static class Folder extends ContentProvider {
        /**
         * Set by a test before the provider is registered; file() and query() resolve every
         * document against it.
         */
        static File dir;

        /**
         * The document id "root" maps to the directory itself, and any other id to a file of that
         * name directly inside it, with no nesting.
         */
        static File file(Uri uri) {
            String id = DocumentsContract.getDocumentId(uri);
            return id.equals("root") ? dir : new File(dir, id);
        }

        @Override public boolean onCreate() { return true; }

        /**
         * A path ending in "/children" lists the whole directory; otherwise the one document is
         * described. Files that do not exist are skipped, so the cursor can be empty.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            File[] files = uri.getPath().endsWith("/children") ? dir.listFiles() : new File[]{file(uri)};
            for (File f : files) {
                if (!f.exists()) continue;
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String col = projection[i];
                    // Only id, display name and MIME type are filled, and other requested columns
                    // are null. The directory reports "root" as its id, and each file reports its
                    // name.
                    row[i] = col.equals(DocumentsContract.Document.COLUMN_DOCUMENT_ID) ? (f.equals(dir) ? "root" : f.getName())
                            : col.equals(DocumentsContract.Document.COLUMN_DISPLAY_NAME) ? f.getName()
                            : col.equals(DocumentsContract.Document.COLUMN_MIME_TYPE) ? (f.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : "text/plain")
                            : null;
                }
                c.addRow(row);
            }
            return c;
        }

        /**
         * Answers every call as document creation: it returns a child URI under the parent tree
         * named by the display name plus ".txt". The file itself appears only when openFile()
         * opens it for writing.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Uri parent = extras.getParcelable("uri");
            String name = extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME) + ".txt";
            Bundle out = new Bundle();
            out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(parent, name));
            return out;
        }

        /**
         * parseMode turns the caller's mode string into open flags, so a write mode can create the
         * file while a read of a missing file throws FileNotFoundException.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        /**
         * The remaining operations do nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Presses the positive button of the newest AlertDialog, which then runs its own click
     * handling.
     */
    static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Continues the open dialog and answers the picture chooser it starts with the picked file. */
    static void pickPicture(HoroscopeActivity a, Intent picked) {
        // Confirming the dialog starts the picture chooser. Idling lets it start, and the picked
        // URI is delivered against that started intent.
        clickOk();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saveOpenDeleteExportImport() throws Exception {
        // The chart saved under a name must come back from storage with the same positions after
        // another birth has replaced it.
        HoroscopeActivity a = start();
        birth1990(a);
        double sun = position(a, "Sun");
        shadowOf(a).clickMenuItem(R.id.save_chart);
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.editText)).setText("Ravi Kumar");
        clickOk();
        settle();
        assertNotNull(PrefsStore.getChartValue(a, "Ravi Kumar"));

        // another birth, then the saved chart is opened again through the picker
        Object[] e = editor(a, R.id.edit_horoscope);
        fill((Activity) e[1], 2, 2, 1975, 7, 15, false, "Bengaluru", 77, 35, 12, 59);
        ok(a, e);
        // The two Suns differ by more than 1 degree, so the exact match later shows the saved
        // chart was reloaded and not left over.
        assertNotEquals(sun, position(a, "Sun"), 1.0);
        shadowOf(a).clickMenuItem(R.id.open_chart);
        Intent open = shadowOf(a).getNextStartedActivity();
        OpenChartActivity picker = Robolectric.buildActivity(OpenChartActivity.class, open).setup().get();
        settle();
        ((EditText) picker.findViewById(R.id.editText)).setText("kum");
        // The filter text is part of the saved name in lower case, and it must leave exactly one
        // row.
        settle();
        RecyclerView list = picker.findViewById(R.id.listView);
        // Spec 0 is UNSPECIFIED with size 0. Measuring and laying out at 1000 x 1000 makes the
        // RecyclerView create and bind its rows before they are read or clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("Ravi Kumar"));
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        // Clicking the row sets the picker's result, which is then handed to the screen against
        // the intent that opened the picker.
        list.getChildAt(0).findViewById(R.id.rowLayout).performClick();
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        settle();
        // A 1e-9 tolerance: the reloaded Sun must match the saved one exactly.
        assertEquals(sun, position(a, "Sun"), 1e-9);

        // export all charts to a chosen folder
        Folder.dir = Files.createTempDirectory("charts").toFile();
        // Registered under the authority used in every URI below, and only after dir is set, since
        // each query and open reads it.
        Robolectric.setupContentProvider(Folder.class, "horo.docs");
        shadowOf(a).clickMenuItem(R.id.export_chart1);
        clickOk();
        settle();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        // The folder picker is answered with the tree URI of the "root" document, so the export is
        // written into Folder.dir.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildTreeDocumentUri("horo.docs", "root")));
        settle();
        File exported = new File(Folder.dir, "JyotishAppCharts.txt");
        // The export creates a file that starts with the saved name, ":::", then its record, whose
        // month is the zero-based 7.
        assertTrue(new String(Files.readAllBytes(exported.toPath())).startsWith("Ravi Kumar:::15#7#1990#10#30#"));
        assertEquals(a.getString(R.string.export_charts_text4), lastMessage());

        // a profile picture for the open chart and a wallpaper for the drawer, picked in the folder
        File picture = new File(Folder.dir, "photo.png");
        // A 120 x 90 PNG is written into the folder so openFile() can serve it when the screen
        // reads the picked URI.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picked = new Intent().setData(DocumentsContract.buildDocumentUriUsingTree(DocumentsContract.buildTreeDocumentUri("horo.docs", "root"), "photo.png"));
        ImageView photo = a.findViewById(R.id.userPhotoView);
        Drawable avatar = photo.getDrawable();
        // Tapping the photo opens a dialog; pickPicture() confirms it and answers the chooser.
        photo.performClick();
        pickPicture(a, picked);
        assertTrue(texts(a.getWindow().getDecorView()).contains("Profile picture updated."));
        // The image view must hold a different Drawable afterwards, which shows the picked picture
        // replaced the old one.
        assertNotSame(avatar, photo.getDrawable());
        View header = ((NavigationView) a.findViewById(R.id.navigationView)).getHeaderView(0);
        Drawable wallpaper = header.getBackground();
        // Tapping the drawer header asks through its own message first, then takes the same picked
        // file as wallpaper.
        header.performClick();
        assertEquals(a.getString(R.string.user_photo_msg6), lastMessage());
        pickPicture(a, picked);
        assertTrue(texts(a.getWindow().getDecorView()).contains("Wallpaper updated."));
        assertNotSame(wallpaper, header.getBackground());

        // delete through the picker
        open = new Intent(a, OpenChartActivity.class);
        // A fresh picker is built from a plain intent, because only its delete action is used
        // here.
        picker = Robolectric.buildActivity(OpenChartActivity.class, open).setup().get();
        settle();
        list = picker.findViewById(R.id.listView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The icon in the first row asks for confirmation, and clickOk() confirms the delete.
        list.getChildAt(0).findViewById(R.id.iconView).performClick();
        clickOk();
        settle();
        assertNull(PrefsStore.getChartValue(a, "Ravi Kumar"));

        // import the exported file back
        shadowOf(a).clickMenuItem(R.id.import_chart1);
        // Import asks first as well. It then starts a chooser whose EXTRA_INTENT holds the
        // ACTION_OPEN_DOCUMENT request.
        clickOk();
        settle();
        pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The exported file is returned as the picked document, so the deleted chart comes back
        // from it.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUriUsingTree(DocumentsContract.buildTreeDocumentUri("horo.docs", "root"), "JyotishAppCharts.txt")));
        settle();
        assertNotNull(PrefsStore.getChartValue(a, "Ravi Kumar"));
        assertEquals(a.getString(R.string.import_charts_text2), lastMessage());
    }

    @Test
    public void voiceDateChangesTheChartDate() throws Exception {
        HoroscopeActivity a = start();
        birth1990(a);
        // The voice item starts speech recognition. Its result is faked as a single recognized
        // phrase in EXTRA_RESULTS.
        shadowOf(a).clickMenuItem(R.id.voice_horoscope);
        settle();
        Intent listen = shadowOf(a).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        ArrayList<String> heard = new ArrayList<>();
        heard.add("date 2nd march 1975 7:15 pm");
        shadowOf(a).receiveResult(listen, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        settle();
        String header = ((TextView) a.findViewById(R.id.header_text)).getText().toString();
        // The spoken date and time replace the chart's date: the day is zero-padded, and the pm
        // hour shows as 07:15.
        assertTrue(header, header.contains("02-Mar-1975 07:15"));
    }
}
