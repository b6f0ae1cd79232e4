/*
 * Drives the subscription screens under Robolectric through taps, dialogs and direct listener
 * calls, then checks the status text, buttons, started intents and stored preference that result.
 * Each test opens SubscribeActivity either from the home tile through SubscribePreActivity or
 * directly with a SubscribeStatus extra through statusScreen. settle lets queued main-looper work
 * and callbacks posted from other threads land before the assertions run. A successful purchase is
 * fed by hand to onPurchasesUpdated and onQueryPurchasesResponse, so the chain of started intents
 * from SubscribeActivity to SubscribePreActivity and back can be followed one step at a time.
 * PickedFolder answers the document-tree queries and create calls, so the sample PDF is written to
 * a registered byte stream that the test can inspect.
 */
package com.gartalia.jyotisha.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.gartalia.jyotisha.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.astro.util.PrefsStore;

/**
 * The subscription screens with the real billing library, which answers "unavailable" under
 * Robolectric (an unpaid user). Only the tests' own calls feed the listeners other answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {
    /**
     * Purchase JSON in the form Purchase parses: one yearly_subscription product with
     * purchaseState 0, already acknowledged and auto-renewing. It is package-visible, so other
     * tests in this package can reuse it.
     */
    static final String YEARLY = "{\"orderId\":\"GPA.1\",\"packageName\":\"com.gartalia.jyotisha\",\"productId\":"
            + "\"yearly_subscription\",\"purchaseState\":0,\"purchaseToken\":\"tok\",\"acknowledged\":true,\"autoRenewing\":true}";
    /**
     * A BillingResult with response code OK, handed to the listener methods so that they see a
     * successful response.
     */
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

    /**
     * Runs before each test and writes two integer flags into the app's preference file. It uses
     * commit rather than apply, so the values are on disk before any activity is built.
     */
    @Before
    public void behindChecks() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.gartalia.vedicastrology.pref", 0).edit()
                .putInt("A1B2C3D4", 1).putInt("V1S2H3V4S5", 1).commit();
    }

    /**
     * Advances the paused main looper by 200 ms ten times, about 2 s of looper time in all,
     * sleeping 20 ms of real time between rounds so that work posted by other threads can reach
     * the looper.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /**
     * Builds SubscribeActivity with the given SubscribeStatus extra and takes it through setup
     * (create, start, resume), skipping the connecting screen.
     */
    private static SubscribeActivity statusScreen(int status) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SubscribeActivity.class).putExtra("SubscribeStatus", status);
        return Robolectric.buildActivity(SubscribeActivity.class, i).setup().get();
    }

    /**
     * Returns the text of the view with this id, which must be a TextView present in the
     * activity's layout.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void subscribeTileShowsTheUnpaidStatus() throws Exception {
        // Follows the real path: home tile, then the connecting screen, then the status intent
        // that screen starts.
        Intent pre = WidgetActivityTest.tapHomeTile("Subscribe");
        assertEquals(SubscribePreActivity.class.getName(), pre.getComponent().getClassName());
        SubscribePreActivity connecting = Robolectric.buildActivity(SubscribePreActivity.class, pre).setup().get();
        // Without settle the connecting screen would not yet have its billing answer, and
        // getNextStartedActivity could return null.
        settle();
        Intent status = shadowOf(connecting).getNextStartedActivity();
        assertEquals(-1, status.getIntExtra("SubscribeStatus", 0)); // BILLING_UNAVAILABLE
        SubscribeActivity screen = Robolectric.buildActivity(SubscribeActivity.class, status).setup().get();
        assertTrue(text(screen, R.id.statusText).startsWith("Error occurred while getting Subscription status."));
        assertFalse(screen.findViewById(R.id.playStoreButton).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.manageButton).getVisibility());
    }

    @Test
    public void planNeedsTheTickThenStartsThePurchaseFlowWhichFindsNoBilling() throws Exception {
        // Status 3 opens the screen in its not-subscribed state.
        SubscribeActivity screen = statusScreen(3);
        assertEquals("Not Subscribed", text(screen, R.id.statusText));
        screen.findViewById(R.id.playStoreButton).performClick();
        // idle runs the posted work, so the plan dialog exists before getLatestAlertDialog reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog plans = ShadowAlertDialog.getLatestAlertDialog();
        // The first positive click, with the agreement box unticked, only shows a toast and leaves
        // the dialog open.
        plans.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Select checkbox to confirm you have read and agree to all the points", ShadowToast.getTextOfLatestToast());
        assertTrue(plans.isShowing());
        ((CheckBox) plans.findViewById(R.id.checkBox_Subscribe)).setChecked(true);
        plans.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once the box is ticked the purchase flow starts, and settle waits until its error text
        // has been added to the window.
        settle();
        assertFalse(plans.isShowing());
        assertNotNull("billing unavailable reported",
                WidgetActivityTest.withText(screen.getWindow().getDecorView(), "Error occurred, please try again."));
    }

    @Test
    public void acknowledgedYearlyPurchaseIsStoredAndShownAsSubscribed() throws Exception {
        Purchase yearly = new Purchase(YEARLY, "sig");
        SubscribeActivity screen = statusScreen(3);
        // Handing the purchase straight to the purchase listener makes the screen store
        // dSubrStatus = 1 and start SubscribePreActivity with a success message.
        screen.onPurchasesUpdated(OK, Collections.singletonList(yearly));
        assertEquals(1, PrefsStore.getPrefInt(screen, "dSubrStatus"));
        Intent pre = shadowOf(screen).getNextStartedActivity();
        assertEquals("Subscription was successful", pre.getStringExtra("subscribeMsg"));

        // The connecting screen is only created, and the test delivers the purchase list itself
        // through onQueryPurchasesResponse.
        SubscribePreActivity reading = Robolectric.buildActivity(SubscribePreActivity.class, pre).create().get();
        reading.onQueryPurchasesResponse(OK, Collections.singletonList(yearly));
        Intent status = shadowOf(reading).getNextStartedActivity();
        // For this yearly purchase the connecting screen passes status 11, and the status screen
        // then shows a one-year subscription.
        assertEquals(11, status.getIntExtra("SubscribeStatus", 0));
        SubscribeActivity subscribed = Robolectric.buildActivity(SubscribeActivity.class, status).setup().get();
        assertTrue(text(subscribed, R.id.statusText).startsWith("Subscribed for 1 year."));
        // Manage opens the Play Store subscriptions page with the package and the product id as
        // query parameters.
        subscribed.findViewById(R.id.manageButton).performClick();
        assertEquals("https://play.google.com/store/account/subscriptions?package=com.gartalia.jyotisha&sku=yearly_subscription",
                shadowOf(subscribed).getNextStartedActivity().getDataString());
    }

    @Test
    public void problemReportStartsAnEmail() {
        // Status -1 opens the error state; clicking pdfCard opens the problem-report dialog with a
        // text field.
        SubscribeActivity screen = statusScreen(-1);
        screen.findViewById(R.id.pdfCard).performClick();
        AlertDialog problem = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) problem.findViewById(R.id.problemEditText)).setText("Paid but not shown");
        problem.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent carries the email intent inside EXTRA_INTENT, as a chooser does, so
        // the email is read from that extra.
        Intent email = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"support@app.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The typed problem text must open the body; anything appended after it is not checked.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("Paid but not shown"));
    }

    /** A folder the user picks in the system's folder picker. */
    public static class PickedFolder extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns one row for any document. The MIME type column reads as a directory and every
         * other requested column reads "root", so the picked tree passes as a folder.
         */
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = DocumentsContract.Document.COLUMN_MIME_TYPE.equals(columns[i]) ? DocumentsContract.Document.MIME_TYPE_DIR : "root";
            }
            c.addRow(row);
            return c;
        }
        /**
         * Answers every provider call, document creation included, with a document URI built under
         * the tree URI from EXTRA_URI, using the display name as the document id. For example, the
         * name JyotishAppReport gives the same URI the test registered its output stream for.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            Uri parent = extras.getParcelable(DocumentsContract.EXTRA_URI);
            out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(parent,
                    extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME)));
            return out;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void samplePdfIsSavedToTheChosenFolderAndOpened() throws Exception {
        // Registering PickedFolder under the authority picked.folder lets DocumentsContract calls
        // on the tree URI reach it.
        ProviderInfo info = new ProviderInfo();
        info.authority = "picked.folder";
        Robolectric.buildContentProvider(PickedFolder.class).create(info);
        Uri tree = DocumentsContract.buildTreeDocumentUri("picked.folder", "root");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Bytes the app writes to the JyotishAppReport document under the tree are collected in
        // saved instead of a file.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerOutputStream(DocumentsContract.buildDocumentUriUsingTree(tree, "JyotishAppReport"), saved);

        SubscribeActivity screen = statusScreen(3);
        screen.findViewById(R.id.reportCard).performClick();
        // Confirming the dialog launches the folder picker for a result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // Returns the tree URI with read and write grant flags, the way the system picker would.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        shadowOf(Looper.getMainLooper()).idle();

        // The saved bytes must match the bundled asset exactly. available() is taken as the
        // asset's full length, and the read count confirms it.
        InputStream asset = screen.getAssets().open("JyotishAppReport.pdf");
        byte[] expected = new byte[asset.available()];
        assertEquals(expected.length, asset.read(expected));
        assertArrayEquals(expected, saved.toByteArray());
        assertTrue(new String(expected, 0, 8, "US-ASCII").startsWith("%PDF-"));
        // the complete report: the astrologer's details and the later pages, no subscription footer
        File pdf = File.createTempFile("JyotishAppReport", ".pdf");
        Files.write(pdf.toPath(), saved.toByteArray());
        // Text extraction needs a pdftotext executable on the PATH. Its output is read in full
        // before waitFor, so the process cannot stall on a full pipe.
        Process text = new ProcessBuilder("pdftotext", "-layout", pdf.getPath(), "-").start();
        String report = new String(text.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, text.waitFor());
        assertTrue(report.contains("Consultant Astrologer:") && report.contains("Shadbala Details") && report.contains("Yogini Dasha"));
        assertFalse(report.contains("UNLIMITED COMPLETE"));
        // After saving, the screen opens the new document with a PDF view intent on that same
        // document URI.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(tree, "JyotishAppReport"), open.getData());
    }
}
