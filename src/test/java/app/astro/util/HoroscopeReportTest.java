/*
 * Drives the horoscope screen end to end under Robolectric and saves a PDF report into a folder
 * served by a test documents provider. The file is then read with the external pdftotext and
 * pdfinfo tools. setUp stores the preference flags, creates a fresh temporary folder in the static
 * field the provider reads, and registers the provider under test.documents. savePdf performs the
 * UI steps in order, idling the main looper after each. It registers the output stream for the
 * expected file before the final button is pressed. The tests then check the report text, page
 * count, stored PDF counter, and the open and share intents.
 */
package app.astro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;
import android.widget.EditText;
import android.widget.RadioButton;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.AstrologyDialogActivity;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Save PDF as a user runs it on Android 11+: a chart entered through Edit, drawer "Save PDF",
 * the folder picker (answered with a folder of FolderProvider), the astrologer dialog, the report
 * written through pdf.PdfWriter and read back with pdftotext/pdfinfo, then open and share.
 */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeReportTest {
    /**
     * Static so the provider, which Robolectric instantiates, can reach it. setUp replaces it for
     * each test.
     */
    private static File folder;
    private Context context;

    /** The picked folder's side: a documents provider over a temporary folder. */
    public static class FolderProvider extends DocumentsProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns one root with no rows, because the test builds the picker's answer itself.
         */
        @Override public Cursor queryRoots(String[] projection) { return new MatrixCursor(new String[]{"root_id"}); }
        @Override public Cursor queryChildDocuments(String parent, String[] projection, String sort) { return new MatrixCursor(projection); }
        @Override public Cursor queryDocument(String id, String[] projection) {
            // The id root maps to the folder itself and any other id to a file of that name inside
            // it. A missing file is not a directory, so it reports application/pdf.
            File f = id.equals("root") ? folder : new File(folder, id);
            MatrixCursor c = new MatrixCursor(projection);
            // Every document claims it can create children and be written, so create and write
            // calls on the tree are allowed.
            c.newRow().add(Document.COLUMN_DOCUMENT_ID, id).add(Document.COLUMN_DISPLAY_NAME, f.getName())
                    .add(Document.COLUMN_MIME_TYPE, f.isDirectory() ? Document.MIME_TYPE_DIR : "application/pdf")
                    .add(Document.COLUMN_FLAGS, Document.FLAG_DIR_SUPPORTS_CREATE | Document.FLAG_SUPPORTS_WRITE);
            return c;
        }
        /**
         * Every id is a child of root and of no other parent, which matches the flat folder.
         */
        @Override public boolean isChildDocument(String parent, String id) { return parent.equals("root"); }
        /**
         * The new document's id is the given name plus .pdf. Passing Asha_Rao yields Asha_Rao.pdf,
         * the id under which savePdf registers its stream.
         */
        @Override public String createDocument(String parent, String mimeType, String name) { return name + ".pdf"; }
        @Override public ParcelFileDescriptor openDocument(String id, String mode, CancellationSignal s) throws FileNotFoundException {
            throw new FileNotFoundException(id); // streams are registered with the shadow resolver
        }
    }

    @Before
    public void setUp() throws IOException {
        context = org.robolectric.RuntimeEnvironment.getApplication();
        // Both flags are stored before any activity is built, so the app reads them from its first
        // start.
        PrefsStore.putPrefInt(context, "A1B2C3D4", 1);
        PrefsStore.putPrefInt(context, "V1S2H3V4S5", 1);
        // Each test gets a new temporary folder, so a report left by an earlier test can't satisfy
        // the file checks.
        folder = Files.createTempDirectory("Horoscopes").toFile();
        ProviderInfo info = new ProviderInfo();
        info.authority = "test.documents";
        info.exported = true;
        info.grantUriPermissions = true;
        // MANAGE_DOCUMENTS guards the provider as documents providers are declared.
        // grantUriPermissions lets the picked tree's read and write grants apply.
        info.readPermission = info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(FolderProvider.class).create(info);
    }

    private static Uri document(String id) {
        // Builds a document URI inside the root tree, the form the app derives from the picked
        // tree, so it can be compared with the URIs the app opens and shares.
        return DocumentsContract.buildDocumentUriUsingTree(DocumentsContract.buildTreeDocumentUri("test.documents", "root"), id);
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            // Each round advances the main looper by 200 ms, then sleeps 20 ms of real time so
            // background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 600 rounds, that is 120 s of looper time and about 12 s of real sleep,
        // then fails if the condition still doesn't hold.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) idle(1);
        assertTrue(done.getAsBoolean());
    }

    private static AlertDialog dialog() {
        // Returns the most recently shown dialog. Each step of the flow reads the dialog the
        // previous step opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) throws InterruptedException {
        dialog.getButton(button).performClick();
        idle(2);
    }

    /** Enters 15 Aug 1985 10:30 PM, Pune, through Edit, then runs Save PDF; returns the activity. */
    private HoroscopeActivity savePdf(String name, boolean subscriber) throws Exception {
        HoroscopeActivity host = Robolectric.buildActivity(HoroscopeActivity.class).setup().get();
        waitFor(host::isHoroscopeReady);
        // Kept so the wait below can require a new result object, not just a ready flag, after the
        // edit.
        Object first = host.getHoroscopeResult();
        ((androidx.appcompat.widget.Toolbar) host.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.edit_horoscope, 0);
        Intent edit = shadowOf(host).getNextStartedActivityForResult().intent;
        // The editor is built from the Edit request's own intent. The spinner indices that follow
        // are zero-based: 14 is the 15th and 7 is August.
        AstrologyDialogActivity editor = Robolectric.buildActivity(AstrologyDialogActivity.class, edit).setup().get();
        ((android.widget.Spinner) editor.findViewById(R.id.spinner_myday_day)).setSelection(14);
        ((android.widget.Spinner) editor.findViewById(R.id.monthSpinner)).setSelection(7);
        // Ids are looked up by name. The values give UTC offset 5:30, longitude 73°51' and
        // latitude 18°31'.
        String[][] fields = {{"yearEdit", "1985"}, {"hourEdit", "10"}, {"minuteEdit", "30"}, {"textUTCDeg", "5"},
                {"textUTCMin", "30"}, {"placeInput", "Pune"}, {"textLongDeg", "73"}, {"textLongMin", "51"},
                {"textLatDeg", "18"}, {"textLatMin", "31"}};
        for (String[] f : fields)
            ((EditText) editor.findViewById(context.getResources().getIdentifier(f[0], "id", context.getPackageName()))).setText(f[1]);
        // The toggle starts at the half of the day the clock shows; unchecked is PM.
        ((android.widget.ToggleButton) editor.findViewById(R.id.amPmToggle)).setChecked(false);
        // Lets queued UI work settle before OK reads the fields.
        idle(2);
        editor.findViewById(R.id.okButton).performClick();
        // The editor's result intent is handed to the host as the result of the Edit request that
        // started it.
        shadowOf(host).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitFor(() -> host.isHoroscopeReady() && host.getHoroscopeResult() != first);

        ((NavigationView) host.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.navPDF, 0);
        idle(2);
        // The first dialog asks the user to choose a folder, and its positive button starts the
        // tree picker.
        press(dialog(), AlertDialog.BUTTON_POSITIVE); // Continue: choose a folder
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // Answers the picker with the provider's root tree, granting read and write as a real
        // picker would.
        Intent picked = new Intent().setData(DocumentsContract.buildTreeDocumentUri("test.documents", "root"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, picked);
        idle(2);
        // Only unsubscribed users get an extra dialog before the form, and its negative button
        // carries on.
        if (!subscriber) press(dialog(), AlertDialog.BUTTON_NEGATIVE); // "Continue" unsubscribed
        AlertDialog form = dialog();
        ((EditText) form.findViewById(R.id.editName)).setText(name);
        // Astrologer, phone and address are filled only for subscribers. Each clear button is
        // pressed before its field's value is typed.
        if (subscriber) {
            form.findViewById(R.id.clrButton_Horoscope).performClick();
            ((EditText) form.findViewById(R.id.editAstrologer)).setText("A. Astrologer");
            form.findViewById(R.id.clrButton_Horoscope2).performClick();
            ((EditText) form.findViewById(R.id.editPhone)).setText("98450 12345");
            form.findViewById(R.id.clrButton).performClick();
            ((EditText) form.findViewById(R.id.editAddress)).setText("Main Road (North), Pune");
        }
        // Spaces become underscores, so Asha Rao is saved as Asha_Rao.pdf.
        File pdf = new File(folder, name.replace(' ', '_') + ".pdf");
        // The shadow resolver hands this stream to the app when it opens the document for writing,
        // so the report bytes land in the temporary folder. It must be registered before the save
        // is confirmed.
        shadowOf(host.getContentResolver()).registerOutputStreamSupplier(document(pdf.getName()), () -> {
            try { return new FileOutputStream(pdf); } catch (FileNotFoundException e) { throw new AssertionError(e); }
        });
        press(form, AlertDialog.BUTTON_POSITIVE);
        // Saving is finished once the next dialog offers the open option.
        waitFor(() -> dialog().findViewById(R.id.openRadio) != null);
        return host;
    }

    private static String run(String... cmd) throws Exception {
        // Merging stderr into stdout lets one read drain the process and puts any error text into
        // the failure message.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waitFor, so a full pipe can't block the tool.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A nonzero exit code fails the test with the tool's output as the message.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    @Test
    public void unsubscribedUserGetsTheShortReport() throws Exception {
        savePdf("Asha Rao", false);
        File pdf = new File(folder, "Asha_Rao.pdf");
        String text = run("pdftotext", "-layout", pdf.getPath(), "-");
        for (String s : new String[]{"Name: Asha Rao", "15-Aug-1985", "Pune", "73 E 51", "Planetary Positions",
                "Rashi (D-1)", "Navamsa (D-9)", "Bhava", "Vimshottari", "UNLIMITED COMPLETE horoscope PDF report"})
            assertTrue(s, text.contains(s));
        // (?s) lets .* span the layout's line breaks.
        assertTrue(text.matches("(?s).*Sun Sign\\s+Cancer\\s.*")); // Sun 29 deg Cancer (Lahiri), not the weekday
        // The unsubscribed report is exactly four pages.
        assertTrue(run("pdfinfo", pdf.getPath()).matches("(?s).*Pages:\\s+4\\s.*"));
        // An unsubscribed save leaves the counter at 0, while a subscriber's save raises it to 1.
        assertEquals(0, PrefsStore.getPrefLong(context, "dSubrPdfs"));
    }

    @Test
    public void subscriberGetsTheFullReportWithTheAstrologer() throws Exception {
        // Stored before savePdf so the flow takes the subscriber path, with no extra dialog and
        // the astrologer fields.
        PrefsStore.putPrefInt(context, "dSubrStatus", 1);
        savePdf("Asha Rao", true);
        File pdf = new File(folder, "Asha_Rao.pdf");
        String text = run("pdftotext", "-layout", pdf.getPath(), "-");
        for (String s : new String[]{"Consultant Astrologer: A. Astrologer", "Contact Number: 98450 12345",
                "Main Road (North), Pune", "Yogini Dasha", "Shadbala"})
            assertTrue(s, text.contains(s));
        // The upgrade notice printed in the short report must be absent.
        assertTrue(!text.contains("UNLIMITED COMPLETE"));
        // KP bhava 1 at 5 deg Aries (Ashwini): sign lord Ma, star lord Ke (not the nakshatra's name)
        assertTrue(text.matches("(?s).*Placidus Bhava details.*?\\n\\s+1\\s+Ma Ke \\w\\w \\w\\w\\s.*"));
        // Keeps only the number after Pages: in pdfinfo's output.
        int pages = Integer.parseInt(run("pdfinfo", pdf.getPath()).replaceAll("(?s).*Pages:\\s+(\\d+).*", "$1"));
        assertTrue("pages: " + pages, pages > 20);
        assertEquals(1, PrefsStore.getPrefLong(context, "dSubrPdfs"));
    }

    @Test
    public void savedPdfIsOpenedAndShared() throws Exception {
        HoroscopeActivity host = savePdf("Asha Rao", false);
        Uri file = document("Asha_Rao.pdf");
        AlertDialog saved = dialog();
        ((RadioButton) saved.findViewById(R.id.openRadio)).setChecked(true);
        // With Open selected, the positive button starts a view intent for the saved document.
        saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(file, view.getData());
        assertEquals("application/pdf", view.getType());
        // The dialog stays open after the view intent starts, so the same dialog is reused for
        // sharing.
        assertTrue(saved.isShowing());
        ((RadioButton) saved.findViewById(R.id.shareRadio)).setChecked(true);
        saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Share starts a chooser, and the send intent is the chooser's EXTRA_INTENT.
        Intent send = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(file, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared stream is a content URI from the provider, not a file path.
        assertEquals("content", file.getScheme());
    }
}
