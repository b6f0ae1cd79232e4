/*
 * Shows the subscription status screen, starts a Play Billing subscription purchase and exports a
 * bundled sample report PDF. The status code passed in the launching intent picks the text and
 * which buttons appear. A purchase runs through startBillingFlow, onBillingSetupFinished,
 * onProductDetailsResponse, launchBillingFlow and onPurchasesUpdated, then processPurchase and
 * recordPurchase, which store the result under the "dSubrStatus" preference and hand off to
 * SubscribePreActivity. The async billing callbacks share billingClient, progressDialog,
 * yearlySelected and lastPurchase, so those fields carry the user's choice from one callback to
 * the next. The PDF export writes through a Storage Access Framework folder on Android 11 and
 * newer, or to a folder in external storage on older releases.
 */
package com.gartalia.jyotisha.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.google.android.material.snackbar.Snackbar;
import com.gartalia.jyotisha.R;

import app.listeners.SubscribeFirstClick;
import app.listeners.SubscribeSecondClick;
import app.listeners.SubscribeActivityResult;
import app.listeners.SubscribeDialogClick;
import app.listeners.SubscribeDialogListener;
import app.listeners.SubscribeDialogConfirmListener;
import app.listeners.SubscribeDialogDismissListener;
import app.listeners.SubscribeDialogShowListener;
import app.listeners.SubscribeButtonListener;
import app.listeners.SubscribeDialogCancelListener;
import app.listeners.SubscribeDialogConfirmListener2;
import app.listeners.SubscribeClickListener;
import app.listeners.SubscribeSaveClickListener;
import app.listeners.SubscribeCancelClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.chart2.CalcSettings;

import app.util.NPFog;

import app.astro.util.InsetsHelper;
import app.astro.util.PrefsStore;
import app.astro.util.AstroHelpers;

/**
 * The activity is its own billing listener for purchases, connection state, acknowledgement and
 * product details, so all billing results come back to the methods below on this instance.
 */
public class SubscribeActivity extends AppCompatActivity implements PurchasesUpdatedListener, BillingClientStateListener, AcknowledgePurchaseResponseListener, ProductDetailsResponseListener {


    /**
     * Built lazily in startBillingFlow and reused, so it stays null until the user first confirms
     * a purchase; every use outside that method checks for null or runs only after it exists.
     */
    private BillingClient billingClient;
    private TextView statusText;
    private Button playStoreButton;
    private Button manageButton;
    private CardView reportCard;

    /**
     * Status code from the launching intent: 0 or unknown, -1 and 1 mean status could not be read,
     * 2 unsupported, 3 and 4 not subscribed, 5 pending, and 11 to 16 subscribed, which
     * updateStatusView maps to text and button states.
     */
    private int subscribeStatus = 0;
    /**
     * The purchased item waiting for acknowledgement; onAcknowledgePurchaseResponse reads it back
     * because the acknowledgement callback does not carry the purchase.
     */
    private Purchase lastPurchase;
    /**
     * Passed in by the launching intent and copied into the problem report email so support sees
     * the purchase details.
     */
    private String purchaseDesc = "";

    /**
     * Only ever set to 2, in startBillingFlow, so once a purchase has been requested every
     * successful connection setup goes on to query product details.
     */
    private int pendingBillingAction = 0; // 2 = launch purchase once billing is connected
    private String subscribeMessage = "";
    /**
     * Counts connection drops for this activity instance; onBillingServiceDisconnected reconnects
     * only while it is below 2.
     */
    private int billingRetryCount = 0;
    /**
     * When true, onStart shows an "updated" snackbar once in place of subscribeMessage.
     */
    private boolean isSubscribeRefresh = false;

    /**
     * Loading dialog shown while billing work runs; dismissProgress closes it on every failure
     * path and before the product query result is handled.
     */
    private AlertDialog progressDialog;
    private RelativeLayout rootLayout;

    /**
     * Must be registered in onCreate, because registerForActivityResult throws if called after the
     * activity has started.
     */
    private ActivityResultLauncher<Intent> folderPickerLauncher;
    /**
     * Defaults to yearly; it carries the plan choice across the async connection and product query
     * callbacks, which do not receive it as a parameter.
     */
    private boolean yearlySelected = true;
    /**
     * Trimmed text from the problem dialog, read by sendProblemEmail.
     */
    private String problemDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(NPFog.d(2132766209));

        AstroHelpers.setupToolbar(this,true);

        InsetsHelper insetsHelper = new InsetsHelper();
        insetsHelper.hideStatusBar(getWindow());

        registerBackHandler();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing extras keep the defaults, so a bare launch shows "Subscription status
            // unknown" with the purchase button disabled.
            subscribeStatus = extras.getInt("SubscribeStatus", 0);
            purchaseDesc = extras.getString("purchaseDesc", "");
            subscribeMessage = extras.getString("subscribeMsg", "");
            isSubscribeRefresh = extras.getBoolean("isSubscribeRefresh", false);
        }
        // Resetting here gives each new instance one reconnect attempt in
        // onBillingServiceDisconnected.
        billingRetryCount = 0;


        rootLayout = findViewById(NPFog.d(2132438402));
        statusText = findViewById(NPFog.d(2132438404));
        playStoreButton = findViewById(NPFog.d(2132438707));
        manageButton = findViewById(NPFog.d(2132438704));
        CardView pdfCard = findViewById(NPFog.d(2132438662));
        reportCard = findViewById(NPFog.d(2132438663));

        TextView tosText = findViewById(NPFog.d(2132438403));
        // The terms text uses HTML line breaks and bold tags, so it goes through fromHtml rather
        // than setText on a plain string.
        tosText.setText(AstroHelpers.fromHtml("Please read all the points mentioned below:<br><br>"
                + " 1. " + "JyotishApp is a free, offline and Ad-free App. The restriction is only in the " +
                "horoscope PDF report.<br><br>"
                + " 2. " + "An unsubscribed user can generate UNLIMITED PARTIAL horoscope " +
                "PDF report. For UNLIMITED COMPLETE horoscope PDF report, please opt for " +
                "yearly or half-yearly subscription. A sample complete horoscope PDF report is " +
                "given above.<br><br>"
                + " 3. " + "A subscribed user can add \"Consultant Astrologer Name, Address and " +
                "Contact Number\" and include Astrologer's horoscope notes in PDF report. " +
                "If you are an Astrologer, you can include your contact details in PDF report.<br><br>"
                + " 4. " + "The subscription does not cost much. For users in India, " +
                "<b>yearly subscription costs just Rs.290 for one year and half-yearly " +
                "subscription costs Rs.170 for 6 months.</b><br><br>"
                + " 5. " + "Only English language is supported in horoscope PDF report and the " +
                "report does not contain any prediction.<br><br>"
                + " 6. " + "<b>IMPORTANT:</b> Once you opt for yearly or half-yearly subscription, your " +
                "subscription will be renewed automatically by Google's Subscription Service. " +
                "Uninstalling this App will NOT automatically stop your subscription. You must " +
                "cancel your subscription to end your yearly or half-yearly subscription. If you " +
                "uninstall this App without canceling your subscription, you will still be charged by " +
                "Google. When you cancel subscription, your future subscription will be automatically canceled but " +
                "past or current subscriptions will NOT be refunded. When you cancel a " +
                "subscription, you will still be able to use your subscription for the time that you " +
                "have already paid.<br><br>"
                + " 7. " + "The payment methods are handled by Google Play Store. This App does not " +
                "have any control over payment methods supported by Google. If your Debit Card " +
                "or Credit Card is not supported by Google, then you might have to enable " +
                "International Usage option for your Debit Card or Credit Card.<br><br>"
                + " 8. " + "Before opting for subscription or cancelling subscription, please check if you " +
                "are signed in to the correct Google Account.<br><br>"
                + " 9. " + "In order to cancel your subscription, please follow these steps: <br>" +
                " a) On your Android phone or tablet, open the Google Play Store and " +
                "check if you are signed in to the correct Google Account. <br>" +
                " b) Tap on the Menu button/icon in the top right of the screen. <br>" +
                " c) Tap on Subscriptions. <br>" +
                " d) Select the subscription that you want to cancel. <br>" +
                " e) Tap Cancel Subscription.<br>"));

        // Must run after the findViewById calls above, because it writes to statusText,
        // playStoreButton and manageButton.
        updateStatusView();

        reportCard.setEnabled(true);
        reportCard.setOnClickListener(new SubscribeClickListener(this));

        playStoreButton.setOnClickListener(new SubscribeSaveClickListener(this));

        manageButton.setOnClickListener(new SubscribeCancelClickListener(this));

        pdfCard.setOnClickListener(new SubscribeFirstClick(this));

        findViewById(NPFog.d(2132438706)).setOnClickListener(new SubscribeSecondClick(this));

        // Registered last in onCreate but still before the activity starts, which is when the
        // launcher has to exist.
        registerFolderPicker();
    }

    private void registerFolderPicker() {
        folderPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
                new SubscribeActivityResult(this));
    }



    @Override
    public void onStart() {
        super.onStart();
        // The refresh notice wins over any message; both are cleared after showing so returning to
        // this screen from another app does not show them again.
        if (isSubscribeRefresh) {
            AstroHelpers.showSnackbar(rootLayout, "Updated subscription status");
            isSubscribeRefresh = false;
        } else if (!subscribeMessage.isEmpty()) {
            AstroHelpers.showSnackbar(rootLayout, subscribeMessage);
            subscribeMessage = "";
        }
    }




    private void registerBackHandler() {
        // Back always navigates up to the parent screen rather than popping back to whatever
        // screen opened this one.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                NavUtils.navigateUpFromSameTask(SubscribeActivity.this);
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void updateStatusView() {

        // Each branch sets the purchase button and status text; the purchase button is enabled
        // only for the two not-subscribed codes 3 and 4, and is hidden for pending and subscribed
        // codes.
        switch (subscribeStatus) {
            case -1:
            // -1 and 1 share the same error text and both leave the purchase button visible but
            // disabled.
            case 1:
                playStoreButton.setVisibility(View.VISIBLE);
                playStoreButton.setEnabled(false);
                statusText.setText(AstroHelpers.fromHtml("Error occurred while getting Subscription status. Tap " +
                        "REFRESH STATUS button to try again. Ensure internet connection is " +
                        "available."));
                break;
            case 2:
                playStoreButton.setVisibility(View.VISIBLE);
                playStoreButton.setEnabled(false);
                statusText.setText(AstroHelpers.fromHtml("Subscription feature is not supported in your device"));
                break;
            case 3:
                playStoreButton.setVisibility(View.VISIBLE);
                playStoreButton.setEnabled(true);
                statusText.setText(AstroHelpers.fromHtml("Not Subscribed"));
                break;
            case 4:
                playStoreButton.setVisibility(View.VISIBLE);
                playStoreButton.setEnabled(true);
                statusText.setText(AstroHelpers.fromHtml("Not Subscribed or subscription is expired. If you had " +
                        "previously subscribed and if your subscription is not automatically " +
                        "renewed by Google Play Store for some unknown reason, then you need " +
                        "to manually subscribe again."));
                break;
            // Pending hides the purchase button so a second purchase cannot start before the first
            // one completes.
            case 5:
                playStoreButton.setVisibility(View.GONE);
                statusText.setText(AstroHelpers.fromHtml("Subscription is pending. Tap REFRESH STATUS" +
                        " button once you complete subscription process."));
                break;
            case 11:
                playStoreButton.setVisibility(View.GONE);
                statusText.setText(AstroHelpers.fromHtml("Subscribed for 1 year.<br><br>" +
                        " Please check Subscription section in the Google Play Store App " +
                        "to know more about the next subscription renewal date. To open " +
                        "Subscription section in the Google Play Store App, tap GOOGLE " +
                        "PLAY button given below."));
                break;
            case 12:
                playStoreButton.setVisibility(View.GONE);
                statusText.setText(AstroHelpers.fromHtml("Subscribed for 1 year.<br><br>" +
                        " Please check Subscription section in the Google Play Store App " +
                        "to know more about the subscription end date. To open " +
                        "Subscription section in the Google Play Store App, tap GOOGLE " +
                        "PLAY button given below."));
                break;
            case 13:
                playStoreButton.setVisibility(View.GONE);
                statusText.setText(AstroHelpers.fromHtml("Subscribed for 6 months.<br><br>" +
                        " Please check Subscription section in the Google Play Store App " +
                        "to know more about the next subscription renewal date. To open " +
                        "Subscription section in the Google Play Store App, tap GOOGLE " +
                        "PLAY button given below."));
                break;
            case 14:
                playStoreButton.setVisibility(View.GONE);
                statusText.setText(AstroHelpers.fromHtml("Subscribed for 6 months.<br><br>" +
                        " Please check Subscription section in the Google Play Store App " +
                        "to know more about the subscription end date. To open " +
                        "Subscription section in the Google Play Store App, tap GOOGLE " +
                        "PLAY button given below."));
                break;
            case 15:
                playStoreButton.setVisibility(View.GONE);
                statusText.setText(AstroHelpers.fromHtml("Subscribed.<br><br>" +
                        " Please check Subscription section in the Google Play Store App " +
                        "to know more about the next subscription renewal date. To open " +
                        "Subscription section in the Google Play Store App, tap GOOGLE " +
                        "PLAY button given below."));
                break;
            case 16:
                playStoreButton.setVisibility(View.GONE);
                statusText.setText(AstroHelpers.fromHtml("Subscribed.<br><br>" +
                        " Please check Subscription section in the Google Play Store App " +
                        "to know more about the subscription end date. To open " +
                        "Subscription section in the Google Play Store App, tap GOOGLE " +
                        "PLAY button given below."));
                break;
            // Any code not listed above, such as 6 or 20, lands here as unknown.
            case 0:
            default:
                playStoreButton.setVisibility(View.VISIBLE);
                playStoreButton.setEnabled(false);
                statusText.setText(AstroHelpers.fromHtml("Subscription status unknown"));
                break;
        }


        // Codes above 10 are the subscribed states 11 to 16; for example 13 hides the purchase
        // button above and here shows the manage button with the first of the two text colours.
        if (subscribeStatus > 10) {
            manageButton.setVisibility(View.VISIBLE);
            statusText.setTextColor(getResources().getColor(NPFog.d(2132110893), null));
        } else {
            manageButton.setVisibility(View.GONE);
            statusText.setTextColor(getResources().getColor(NPFog.d(2132110892), null));
        }
    }

    private void showProblemDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View problemView = inflater.inflate(NPFog.d(2132766428), null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(problemView);
        builder.setTitle(R.string.title_activity_subscribe);
        // Not cancelable, so the dialog closes only through its two buttons.
        builder.setCancelable(false);

        EditText problemEditText = problemView.findViewById(NPFog.d(2132438278));

        // The positive listener receives the EditText so it can read the typed description when
        // the button is pressed.
        builder.setPositiveButton(R.string.label_continue, new SubscribeDialogClick(this, problemEditText));
        builder.setNegativeButton(R.string.label_cancel, new SubscribeDialogConfirmListener());
        builder.create().show();
    }

    private void showConfirmDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View payView = inflater.inflate(NPFog.d(2132766427), null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(payView);
        builder.setTitle(R.string.title_activity_subscribe);
        builder.setCancelable(false);

        RadioButton yearlyRadio = payView.findViewById(NPFog.d(2132437608));
        CheckBox checkBox = payView.findViewById(NPFog.d(2132438280));

        // The positive button gets its own click listener once the dialog is shown,
        // so the dialog stays open while the checkbox is unchecked
        builder.setPositiveButton(R.string.label_continue, null);
        builder.setNegativeButton(R.string.label_cancel, new SubscribeDialogDismissListener());

        AlertDialog confirmDialog = builder.create();
        // The show listener wires the positive button, since the dialog's buttons exist only once
        // it is shown.
        confirmDialog.setOnShowListener(new SubscribeDialogShowListener(this, confirmDialog,
                checkBox, yearlyRadio));
        confirmDialog.show();
    }

    /**
     * getButton returns the positive button only after show, which is why this runs from the show
     * listener; setting a plain View listener here replaces the dialog's default close-on-click
     * behaviour.
     */
    public static void onConfirmDialogShown(SubscribeActivity activity, AlertDialog dialog,
                                            CheckBox checkBox, RadioButton yearlyRadio, DialogInterface d) {
        Button positiveButton = dialog.getButton (AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new SubscribeButtonListener(activity,
                checkBox, d, yearlyRadio));
    }





    /**
     * Static entry points like this one take the activity explicitly and forward to its private
     * method.
     */
    public static void onConfirmClick(SubscribeActivity activity, View view) {
        activity.showConfirmDialog();
    }

    public static void onManageClick(SubscribeActivity activity, View view) {
        activity.openPlayStoreSubscriptions();
    }

    public static void onProblemReportClick(SubscribeActivity activity, View view) {
        activity.showProblemDialog();
    }

    public static void onRefreshClick(SubscribeActivity activity, View view) {
        // Despite the method name, this starts the sample PDF export path through
        // exportToSelectedFolder.
        activity.exportToSelectedFolder();
    }

    /**
     * The view is disabled so repeated taps cannot start several refresh screens; it is not
     * re-enabled here.
     */
    public static void openSubscribePageForRefresh(SubscribeActivity activity, View view) {
        view.setEnabled(false);
        Intent e = new Intent(activity, SubscribePreActivity.class);
        // The refresh flag tells the next screen this launch is a status refresh.
        e.putExtra("isSubscribeRefresh", true);
        activity.startActivity(e);
    }

    public static void onFolderResult(SubscribeActivity activity, ActivityResult result) {

        // A cancelled picker and a result with no data or no URI all end with the same "no folder
        // selected" snackbar.
        if(result.getResultCode() != RESULT_OK) {
            AstroHelpers.showSnackbar(activity.rootLayout, "No folder selected to save PDF file.");
        }
        else
        {
            Intent intent = result.getData();
            if(intent != null) {
                Uri uri = intent.getData();
                if(uri != null) {
                    // Keeps only the read and write bits that the picker actually granted, the
                    // only modes takePersistableUriPermission accepts; the persisted grant lets
                    // exportToSelectedFolder reuse the folder on later exports without asking
                    // again.
                    int takeFlags = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    activity.getContentResolver().takePersistableUriPermission(uri, takeFlags);

                    // fromTreeUri can return null; exportReportPdf treats a null folder on Android
                    // 11 and newer by showing the folder dialog again.
                    DocumentFile sectionFolder = DocumentFile.fromTreeUri(activity, uri);

                    activity.exportReportPdf(sectionFolder);
                } else {
                    AstroHelpers.showSnackbar(activity.rootLayout, "No folder selected to save PDF file.");
                }
            } else {
                AstroHelpers.showSnackbar(activity.rootLayout, "No folder selected to save PDF file.");
            }
        }
    }

    public static void onConfirmDialogContinue(SubscribeActivity activity,
                                               CheckBox checkBox, DialogInterface dialog,
                                               RadioButton yearlyRadio, View view) {

        Context mContext = view.getContext();
        // Leaving the checkbox unchecked returns without dismissing, so the user stays in the
        // dialog with a toast explaining why.
        if (!checkBox.isChecked()) {
            Toast.makeText(mContext, "Select checkbox to confirm you have read " +
                            "and agree to all the points",
                    Toast.LENGTH_LONG).show();
            return;
        }
        dialog.dismiss();

        // A new loading dialog replaces any earlier one; startBillingFlow sees it already showing
        // and does not show it twice.
        activity.progressDialog = AstroHelpers.createLoadingDialog(activity);
        activity.progressDialog.show();

        // The radio state is read now and stored by startBillingFlow, since the billing callbacks
        // that follow cannot see the dialog.
        activity.startBillingFlow(yearlyRadio.isChecked());
    }

    /**
     * These dismiss helpers have the (dialog, which) shape of a dialog button click and ignore the
     * button index.
     */
    public static void dismissConfirmDialog(DialogInterface dialog, int index) {
        dialog.dismiss();
    }

    public static void dismissRefundDialog(DialogInterface dialog, int index) {
        dialog.dismiss();
    }

    public static void dismissProblemDialog(DialogInterface dialog, int index) {
        dialog.dismiss();
    }

    public static void dismissSafDialog(DialogInterface dialog, int index) {
        dialog.dismiss();
    }

    public static void submitProblemReport(SubscribeActivity activity,
                                           EditText problemEditText, DialogInterface dialog, int index) {
        // Trimming means whitespace-only input counts as empty and no email is prepared.
        activity.problemDescription = problemEditText.getText().toString().trim();

        if(activity.problemDescription.isEmpty()) {
            AstroHelpers.showSnackbar(activity.rootLayout, "Empty description about problem");
        } else {
            activity.sendProblemEmail();
        }
    }

    /**
     * Called twice in the normal flow: first from the confirm dialog, when the client is not yet
     * connected, and again from onBillingSetupFinished once it is, when it queries product
     * details.
     */
    private void startBillingFlow(boolean isYearly) {
        pendingBillingAction = 2; // launch purchase after connection

        yearlySelected = isYearly;

        // Guards cover a call from onBillingSetupFinished after the dialog was dismissed, or a
        // first call before any dialog existed.
        if (progressDialog == null) {
            progressDialog = AstroHelpers.createLoadingDialog(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // Play Billing's builder requires pending purchases to be enabled before build succeeds;
        // the client is created once and reused on the second pass.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(this)
                    .setListener(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build();
        }

        // When not ready, startConnection calls back into onBillingSetupFinished, which re-enters
        // this method using the saved yearlySelected.
        if (billingClient.isReady()) {
            // Only the chosen plan's product id is queried, so the result list should hold at most
            // that product.
            String productId = isYearly ? "yearly_subscription" : "half_yearly_subscription";
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .setProductId(productId)
                    .build());

            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();

            // The result arrives in onProductDetailsResponse on this activity.
            billingClient.queryProductDetailsAsync(params, this);
        } else {
            billingClient.startConnection(this);
        }
    }

    private void openPlayStoreSubscriptions() {
        // Reads the stored value written by recordPurchase: 1 adds the yearly sku and 2 the
        // half-yearly sku to the link; any other value opens the general subscriptions page.
        int sType = PrefsStore.getPrefInt(this, "dSubrStatus");
        String e = "https://play.google.com/store/account/subscriptions?package=" + this.getPackageName();
        if(sType == 1) {
            e = e + "&sku=yearly_subscription";
        } else if(sType == 2) {
            e = e + "&sku=half_yearly_subscription";
        }
        Uri uri = Uri.parse(e);
        Intent localIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(localIntent);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            AstroHelpers.showSnackbar(rootLayout, "Error occurred while opening Google Play Store App");
        }
    }

    private void openSubscribePage(String message) {
        // The connection is ended before leaving, and any exception from ending it is ignored so
        // navigation still happens.
        try {
            if (billingClient != null && billingClient.isReady()) {
                billingClient.endConnection();
            }
        } catch (Exception ignored) {
        }

        Intent intent = new Intent(this, SubscribePreActivity.class);
        // The message travels to the next screen as the "subscribeMsg" extra, the same key this
        // activity reads in onCreate.
        intent.putExtra("subscribeMsg", message);
        startActivity(intent);
    }

    private void sendProblemEmail() {

        CalcSettings js = AstroHelpers.loadChartSettings(this);

        // The body is the user's text, a separator, the purchase description, then '#'-separated
        // key and value pairs of stored status, two chart settings, the stored PDF count, SDK
        // level, manufacturer and model.
        String body = problemDescription + System.lineSeparator()
                + "*********************************" + System.lineSeparator()
                + "Subscription Details: [DO NOT MODIFY / REMOVE THIS]" + System.lineSeparator()
                + purchaseDesc + System.lineSeparator()
                + "#subStatus:" + PrefsStore.getPrefInt(this, "dSubrStatus")
                + "#pack1:" + js.getLunarMonth()
                + "#pack2:" + js.getLanguageId()
                + "#TotDF:" + PrefsStore.getPrefLong(this, "dSubrPdfs")
                + "# App Version: 10.0 (17-Nov-2025)#"
                + " OS Version: " + Build.VERSION.SDK_INT
                + "#" + Build.MANUFACTURER
                + "#" + Build.MODEL
                + "#";

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@app.example" });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "JyotishApp Subscription Problem");
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        // The chooser lets the user pick any app that handles ACTION_SEND with plain text; if none
        // exists a toast is shown.
        try {
            startActivity(Intent.createChooser(emailIntent, "Send details from Gmail App..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_LONG).show();
        }
    }

    private void processPurchase(Purchase purchase) {
        // Only a purchased item is recorded; pending and any other state write a status and leave
        // this screen right away.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            lastPurchase = purchase;
            // Play Billing requires subscriptions to be acknowledged; the acknowledgement result
            // comes back in onAcknowledgePurchaseResponse, which then calls recordPurchase with
            // lastPurchase.
            if (!purchase.isAcknowledged()) {
                AstroHelpers.showSnackbar(rootLayout, "Please wait, processing...");
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
            } else {
                recordPurchase(purchase);
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // Stored value 5 marks a pending purchase, separate from the 1, 2 and 4 values written
            // by recordPurchase.
            PrefsStore.putPrefInt(this, "dSubrStatus", 5);
            openSubscribePage("Subscription is pending");
        } else {
            PrefsStore.putPrefInt(this, "dSubrStatus", 0);
            openSubscribePage("");
        }
    }

    private void recordPurchase(Purchase purchase) {

        // Product ids are lowercased with Locale.US so matching does not depend on the device
        // language; for example "Yearly_Subscription" becomes "yearly_subscription" and stores 1.
        List<String> products = purchase.getProducts();
        List<String> productsLower = new ArrayList<>();
        for (String sku1 : products) {
            productsLower.add(sku1.toLowerCase(Locale.US));
        }

        // List.contains checks whole-string equality, so "half_yearly_subscription" does not match
        // the yearly test and falls through to store 2.
        if (productsLower.contains("yearly_subscription")) {
            PrefsStore.putPrefInt(this, "dSubrStatus", 1);
        } else if (productsLower.contains("half_yearly_subscription")) {
            PrefsStore.putPrefInt(this, "dSubrStatus", 2);
        } else {
            // A purchase for an unrecognised product stores 4 but still reports success.
            PrefsStore.putPrefInt(this, "dSubrStatus", 4);
        }
        openSubscribePage("Subscription was successful");
    }


    private void requestStoragePermission() {
        // Without mounted external storage the legacy path cannot write, so the error dialog is
        // shown before any permission request.
        if (!AstroHelpers.isExternalStorageMounted()) {
            showStoragePermissionError();
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the only request made in this activity; the answer arrives in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            // Already granted, so export starts at once; the null folder is fine because the
            // legacy branch of exportReportPdf ignores it.
            exportReportPdf(null);
        }
    }

    private void exportToSelectedFolder() {
        // On Android 11 and newer the export uses Storage Access Framework folder grants instead
        // of storage permission.
        if (AstroHelpers.isAndroid11OrNewer()) {
            boolean permissionCheck = false;
            DocumentFile sectionFolder = null;
            ContentResolver contentResolver = getContentResolver();
            List<UriPermission> persistedUriPermission = contentResolver.getPersistedUriPermissions();
            try {
                // Takes the first grant that has both read and write access and still points to an
                // existing directory.
                for (UriPermission permission : persistedUriPermission) {
                    if (permission.isReadPermission() && permission.isWritePermission()) {
                        sectionFolder = DocumentFile.fromTreeUri(this, permission.getUri());
                        if (sectionFolder != null && sectionFolder.exists() && sectionFolder.isDirectory()) {
                            permissionCheck = true;
                            break;
                        } else {
                            // The stored folder is gone, drop its stale grant
                            contentResolver.releasePersistableUriPermission(permission.getUri(),
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                    }
                }
            } catch (Exception ignore) {
            }

            // For example, with one stale grant and one valid grant, the stale one is released and
            // the valid folder is used without showing any dialog.
            if (permissionCheck) {
                exportReportPdf(sectionFolder);
            } else {
                showSafFolderDialog();
            }
        } else {
            requestStoragePermission();
        }
    }

    private void showStoragePermissionError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error_title)
                .setMessage("Failed to process request. No permission to read/write file.");
        // Not cancelable, so only the OK button closes the error.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_ok, new SubscribeDialogConfirmListener2());
        AlertDialog refDialog = builder.create();
        refDialog.show();
    }

    private void showSafFolderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title_activity_subscribe)
                .setMessage(R.string.saf_message);
        builder.setCancelable(false);
        // The continue listener leads to the folder picker; cancel only closes the dialog.
        builder.setPositiveButton(R.string.label_continue, new SubscribeDialogListener(this));
        builder.setNegativeButton(R.string.label_cancel, new SubscribeDialogCancelListener());
        AlertDialog refDialog = builder.create();
        refDialog.show();
    }

    /**
     * Has the dialog click signature and ignores the dialog and index; it only launches the
     * picker.
     */
    public static void launchFolderPicker(SubscribeActivity activity,
                                          DialogInterface dialog, int index) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // Persistable and prefix grant flags ask for a grant on the whole chosen tree that can be
        // kept after restart, which onFolderResult then persists.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        activity.folderPickerLauncher.launch(intent);
    }

    private void exportReportPdf(DocumentFile sectionFolder) {

        // Disabled while exporting so a second tap cannot start a parallel export; the finally
        // block re-enables it on every exit, including the early returns.
        reportCard.setEnabled(false);

        InputStream inputStream = null;
        ByteArrayOutputStream byteBuffer = null;
        try {
            inputStream = getResources().getAssets().open("JyotishAppReport.pdf");
            byteBuffer = new ByteArrayOutputStream();

            // The asset is read fully into memory in 1024-byte chunks; a 2500-byte file takes
            // reads of 1024, 1024 and 452 bytes before read returns -1.
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            byte[] data = byteBuffer.toByteArray();

            if (AstroHelpers.isAndroid11OrNewer()) {
                // A null, deleted or non-directory folder sends the user back to the folder dialog
                // instead of writing.
                if (sectionFolder == null || !sectionFolder.exists() || !sectionFolder.isDirectory()) {
                    showSafFolderDialog();
                    return;
                }
                String fileName = "JyotishAppReport";
                String mimeType = "application/pdf";
                // The name is given without an extension and the MIME type is passed separately;
                // createFile returns null if the provider cannot create the file.
                DocumentFile newFile = sectionFolder.createFile(mimeType, fileName);
                if (newFile == null) {
                    AstroHelpers.showSnackbar(rootLayout, "Error occurred, please try again.");
                    return;
                }
                Uri pdfUri = newFile.getUri();
                // openOutputStream can return null, which is reported the same way as a failed
                // create.
                OutputStream outputStream = getContentResolver().openOutputStream(pdfUri);
                if (outputStream == null) {
                    AstroHelpers.showSnackbar(rootLayout, "Error occurred, please try again.");
                    return;
                }
                // The inner finally closes the stream even if the write throws; the exception then
                // reaches the outer catch and shows the error toast.
                try {
                    outputStream.write(data);
                } finally {
                    outputStream.close();
                }

                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                // setFlags replaces all flags, so it must come before addFlags; reversing the
                // order would drop the read grant the viewer needs.
                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pdfIntent.setDataAndType(pdfUri, mimeType);
                pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(pdfIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No application available to view PDF", Toast.LENGTH_LONG).show();
                }
            } else {
                File dest = new File(Environment.getExternalStorageDirectory(), "JyotishApp");
                // An existing directory counts as created, so mkdirs runs only when it is missing.
                boolean isDirectoryCreated = dest.exists();
                if (!isDirectoryCreated) {
                    isDirectoryCreated = dest.mkdirs();
                }
                if (isDirectoryCreated) {
                    String fileName = "JyotishAppReport.pdf";
                    File destFile = new File(Environment.getExternalStorageDirectory() + "/" + "JyotishApp", fileName);
                    // FileOutputStream truncates an existing file, so each export overwrites the
                    // previous copy at the same path.
                    FileOutputStream outputStream = new FileOutputStream(destFile);
                    try {
                        outputStream.write(data);
                    } finally {
                        outputStream.close();
                    }

                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                    pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // The authority must match a FileProvider the app declares, otherwise
                    // getUriForFile throws and the outer catch shows the error toast.
                    Uri pdfUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", destFile);

                    pdfIntent.setDataAndType(pdfUri, "application/pdf");
                    pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(pdfIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "No application available to view PDF", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "Error occurred, please try again.", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error occurred, please try again.", Toast.LENGTH_LONG).show();
        } finally {
            if (byteBuffer != null) {
                try {
                    byteBuffer.close();
                } catch (Exception ignore) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignore) {
                }
            }
            reportCard.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog first so a dialog is not left attached to a destroyed activity
        // window.
        dismissProgress();
        try {
            // The connection is ended only if ready, and any exception from ending it is ignored
            // so super.onDestroy always runs.
            if (billingClient != null && billingClient.isReady()) {
                billingClient.endConnection();
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    private void dismissProgress() {
        // Exceptions are swallowed, since dismissing can fail if the dialog's window is already
        // gone.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
        // On success the stored lastPurchase is recorded; any other code sends the user to the
        // status screen with an error message.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            recordPurchase(lastPurchase);
        } else {
            openSubscribePage("Error while getting subscription status. Tap REFRESH STATUS" +
                    " button to get status.");
        }
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {

            // Because pendingBillingAction is only ever set to 2, a successful setup always
            // re-enters startBillingFlow once a purchase has been requested, and that second pass
            // finds the client ready.
            if (pendingBillingAction == 2) {
                startBillingFlow(yearlySelected);
            } else {
                dismissProgress();
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            dismissProgress();
            AstroHelpers.showSnackbar(rootLayout, "Internet service may not be available");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.NETWORK_ERROR) {
            dismissProgress();
            AstroHelpers.showSnackbar(rootLayout, "Internet service may not be available");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            dismissProgress();
            AstroHelpers.showSnackbar(rootLayout,"Subscription feature is not supported in your device.");
        } else {
            dismissProgress();
            AstroHelpers.showSnackbar(rootLayout, "Error occurred, please try again.");
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // First drop makes the count 1, which is below 2, so it reconnects; a second drop makes it
        // 2 and only closes the loading dialog, since the count is not reset in this activity.
        billingRetryCount++;
        if (billingRetryCount < 2) {
            if (!billingClient.isReady()) {
                billingClient.startConnection(this);
            } else {
                dismissProgress();
            }
        } else {
            dismissProgress();
        }
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull QueryProductDetailsResult queryProductDetailsResult) {

        // Dismissed up front so every exit from this method, success or failure, clears the
        // loading dialog.
        dismissProgress();

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
            // An empty list means the store did not return the requested product, usually a
            // connection problem, and the user is told so.
            if (productDetailsList.isEmpty()) {
                AstroHelpers.showSnackbar(rootLayout, "Error while getting subscription details, check internet connection.");
                return;
            }

            ProductDetails productDetails = null;
            // Picks the product matching the saved plan choice, ignoring case; any other product
            // in the list is skipped.
            for (ProductDetails pd : productDetailsList) {
                if (yearlySelected && pd.getProductId().equalsIgnoreCase("yearly_subscription")) {
                    productDetails = pd;
                    break;
                } else if (!yearlySelected && pd.getProductId().equalsIgnoreCase("half_yearly_subscription")) {
                    productDetails = pd;
                    break;
                }
            }

            if (productDetails == null) {
                AstroHelpers.showSnackbar(rootLayout, "Error while getting subscription details, check internet connection.");
                return;
            }

            // Uses the first offer's token; if there are no offers the token stays empty and is
            // still passed to the builder.
            String offerToken = "";
            List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = productDetails.getSubscriptionOfferDetails();
            if (offerDetailsList != null && !offerDetailsList.isEmpty()) {
                offerToken = offerDetailsList.get(0).getOfferToken();
            }

            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    new ArrayList<>();
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offerToken)
                            .build()
            );

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();

            // Opens the Play purchase screen; the outcome arrives later in onPurchasesUpdated, and
            // only a failure to launch is reported here.
            BillingResult launchResult = billingClient.launchBillingFlow(this, billingFlowParams);
            if (launchResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                AstroHelpers.showSnackbar(rootLayout, "Error while getting subscription details, check internet connection.");
            }

        } else {
            AstroHelpers.showSnackbar(rootLayout, "Error while getting subscription details, check internet connection.");
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // An OK result with no purchases gets a snackbar that stays until dismissed, pointing
            // the user to refresh.
            if (list == null || list.isEmpty()) {
                Snackbar snackbar = Snackbar.make(rootLayout, "Subscription seems to be successful but some other error occurred. Tap REFRESH STATUS button to get status.", Snackbar.LENGTH_INDEFINITE);
                snackbar.setBackgroundTint(ContextCompat.getColor(rootLayout.getContext(), R.color.TextColor));
                snackbar.setTextColor(ContextCompat.getColor(rootLayout.getContext(), R.color.PageContentBackground));
                snackbar.show();
            } else {
                // Each purchase is handled separately; a purchased item that still needs
                // acknowledgement overwrites lastPurchase.
                for (Purchase purchase : list) {
                    processPurchase(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            AstroHelpers.showSnackbar(rootLayout, "Subscription process cancelled.");
        } else {
            Snackbar snackbar = Snackbar.make(rootLayout, "Subscription process failed. Tap REFRESH STATUS button to get status.", Snackbar.LENGTH_INDEFINITE);
            snackbar.setBackgroundTint(ContextCompat.getColor(rootLayout.getContext(), R.color.TextColor));
            snackbar.setTextColor(ContextCompat.getColor(rootLayout.getContext(), R.color.PageContentBackground));
            snackbar.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           int[] grantResults) {
        // The request code is not checked since only request 1 is made; an empty result, as when
        // the request is interrupted, counts as denied and shows the error dialog.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            exportReportPdf(null);
        } else {
            showStoragePermissionError();
        }
    }
}
