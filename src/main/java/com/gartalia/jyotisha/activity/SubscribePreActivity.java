/*
 * Checks the user's existing Play Billing subscriptions and hands the outcome to SubscribeActivity
 * as a status code plus a text trail. onCreate builds a BillingClient, onStart connects it, and
 * onBillingSetupFinished confirms subscription support before calling queryPurchasesAsync.
 * onQueryPurchasesResponse passes each purchase to handlePurchase, which either acknowledges it
 * first (finishing in onAcknowledgePurchaseResponse) or records the plan directly through
 * updateSubscriptionStatus. Outcomes are reported through launchSubscribeActivity, which reads the
 * shared fields subscribeStatus, purchaseDesc, subscribeMsg and subscribeRefresh, so those must be
 * set before it runs; the plan kind is also saved in the dSubrStatus preference.
 */
package com.gartalia.jyotisha.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.NPFog;

import app.astro.util.InsetsHelper;
import app.astro.util.PrefsStore;
import app.astro.util.AstroHelpers;

/**
 * Acts as its own listener for connection, purchase query, acknowledgement and purchase updates,
 * so every billing callback lands in this instance and works on its fields.
 */
public class SubscribePreActivity extends AppCompatActivity
        implements PurchasesUpdatedListener, BillingClientStateListener, AcknowledgePurchaseResponseListener,
        PurchasesResponseListener {
    private BillingClient billingClient;
    /**
     * Holds the purchase awaiting acknowledgement, because onAcknowledgePurchaseResponse receives
     * only a BillingResult and reads the purchase from here.
     */
    private Purchase pendingPurchase;
    /**
     * Code sent to SubscribeActivity: 0 at start, 1 when the service or network is unavailable or
     * reconnecting gave up, 2 when subscriptions are unsupported, 3 or 4 when no purchase is
     * active, 5 for a pending purchase, 11 to 16 for an active plan, -1 for other errors.
     */
    private int subscribeStatus = 0;
    /**
     * Text trail of purchase JSON, reset to "queryPurchases: " when a query succeeds and extended
     * with "[1: ...]" per handled purchase and "[2:(Acknowledge) ...]" per acknowledgement.
     */
    private String purchaseDesc = "";
    /**
     * This and subscribeRefresh are read from the starting intent in onCreate and passed back
     * unchanged to SubscribeActivity.
     */
    private String subscribeMsg = "";
    private boolean subscribeRefresh = false;
    /**
     * Counts disconnects since onCreate; the second one stops reconnecting.
     */
    private int nconnAttempt = 0;

    /**
     * Routes one purchase by its state: purchased ones are acknowledged or recorded, pending ones
     * report status 5, and any other state clears dSubrStatus and reports 3 or 4.
     */
    private void handlePurchase(Purchase purchase) {
        purchaseDesc += "[1: " + purchase.getOriginalJson() + "] ";
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            pendingPurchase = purchase;
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                // Asynchronous, so the return leaves reporting to onAcknowledgePurchaseResponse,
                // which records the plan or sets -1 and then launches SubscribeActivity.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
                return;
            }

            // Already acknowledged purchases skip the round trip and are recorded at once.
            updateSubscriptionStatus(purchase);

            launchSubscribeActivity();
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            subscribeStatus = 5;
            PrefsStore.putPrefInt(this, "dSubrStatus", subscribeStatus);
            launchSubscribeActivity();
        } else {
            PrefsStore.putPrefInt(this, "dSubrStatus", 0);
            // No active purchase: status 3 when the dSubrPdfs preference is zero, otherwise 4; an
            // empty query result uses the same rule.
            if (PrefsStore.getPrefLong(this, "dSubrPdfs") == 0) {
                subscribeStatus = 3;
            } else {
                subscribeStatus = 4;
            }
            launchSubscribeActivity();
        }
    }

    private void setupBackHandler() {
        // Back goes to the declared parent activity through up navigation; the callback is tied to
        // this activity's lifecycle.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                NavUtils.navigateUpFromSameTask(SubscribePreActivity.this);
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Starts SubscribeActivity with the current status and texts; this activity is not finished
     * here.
     */
    private void launchSubscribeActivity() {
        Intent mServiceIntent = new Intent(this, SubscribeActivity.class);
        mServiceIntent.putExtra("SubscribeStatus", subscribeStatus);
        mServiceIntent.putExtra("purchaseDesc", purchaseDesc);
        mServiceIntent.putExtra("subscribeMsg", subscribeMsg);
        mServiceIntent.putExtra("isSubscribeRefresh", subscribeRefresh);
        startActivity(mServiceIntent);
    }

    /**
     * Maps product IDs to a plan: yearly gives dSubrStatus 1 and status 11 or 12, half-yearly
     * gives 2 and 13 or 14, anything else gives 4 and 15 or 16, the lower number when
     * auto-renewing.
     */
    private void updateSubscriptionStatus(Purchase purchase) {
        List<String> pns = purchase.getProducts();
        List<String> prodNames = new ArrayList<>();
        for (String pn : pns) {
            // Lower-casing with Locale.US makes the match case-insensitive and independent of the
            // device locale.
            prodNames.add(pn.toLowerCase(Locale.US));
        }

        // contains compares whole strings, so half_yearly_subscription never matches here; for
        // example products [Yearly_Subscription] with auto-renew on give dSubrStatus 1 and status
        // 11.
        if (prodNames.contains("yearly_subscription")) {
            PrefsStore.putPrefInt(this, "dSubrStatus", 1);
            if (purchase.isAutoRenewing()) {
                subscribeStatus = 11;
            } else {
                subscribeStatus = 12;
            }
        } else if (prodNames.contains("half_yearly_subscription")) {
            PrefsStore.putPrefInt(this, "dSubrStatus", 2);
            if (purchase.isAutoRenewing()) {
                subscribeStatus = 13;
            } else {
                subscribeStatus = 14;
            }
        } else {
            PrefsStore.putPrefInt(this, "dSubrStatus", 4);
            if (purchase.isAutoRenewing()) {
                subscribeStatus = 15;
            } else {
                subscribeStatus = 16;
            }
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        purchaseDesc += "[2:(Acknowledge) " + pendingPurchase.getOriginalJson() + "] ";
        // On success the acknowledged purchase is recorded as a plan; a failure reports -1 and
        // leaves dSubrStatus unchanged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            updateSubscriptionStatus(pendingPurchase);
        } else {
            subscribeStatus = -1;
        }

        launchSubscribeActivity();
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Retry the connection once before reporting the service as unavailable
        nconnAttempt++;
        // Example: the first disconnect makes the count 1 and reconnects if needed; the second
        // makes it 2 and reports status 1.
        if (nconnAttempt > 1) {
            subscribeStatus = 1;
            launchSubscribeActivity();
            return;
        }

        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        } else {
            // A client that already reports ready is not reconnected and status 0 is sent.
            subscribeStatus = 0;
            launchSubscribeActivity();
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // A working connection is not enough: subscriptions must also be supported, or status
            // 2 is reported.
            BillingResult ssResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
            if (ssResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // The answer arrives in onQueryPurchasesResponse, since this instance is the
                // listener.
                billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                        this);
            } else {
                subscribeStatus = 2;
                launchSubscribeActivity();
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            // Service and network failures share status 1, the same code a failed reconnect uses.
            subscribeStatus = 1;
            launchSubscribeActivity();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.NETWORK_ERROR) {
            subscribeStatus = 1;
            launchSubscribeActivity();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            subscribeStatus = 2;
            launchSubscribeActivity();
        } else {
            // Any other setup response code reports -1.
            subscribeStatus = -1;
            launchSubscribeActivity();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NPFog.d(2132766223));
        AstroHelpers.setupToolbar(this, true);

        InsetsHelper insetsHelper = new InsetsHelper();
        insetsHelper.hideStatusBar(getWindow());

        // Extras are optional; without them the message stays empty and refresh stays false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            subscribeMsg = extras.getString("subscribeMsg", "");
            subscribeRefresh = extras.getBoolean("isSubscribeRefresh", false);
        }

        // Reset so each new instance gets its own single reconnect.
        nconnAttempt = 0;
        subscribeStatus = 0;
        setupBackHandler();
        // Only built here; the connection begins in onStart. The library requires pending
        // purchases to be enabled on the builder.
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts().build())
                .build();
    }

    @Override
    protected void onDestroy() {
        // endConnection is called only on a ready client.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // A successful query restarts the text trail, dropping anything recorded before.
            purchaseDesc = "queryPurchases: ";
            if (list.isEmpty()) {
                PrefsStore.putPrefInt(this, "dSubrStatus", 0);
                if (PrefsStore.getPrefLong(this, "dSubrPdfs") == 0) {
                    subscribeStatus = 3;
                } else {
                    subscribeStatus = 4;
                }
                launchSubscribeActivity();
            } else {
                // Each returned subscription purchase is handled in turn.
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            }
        } else {
            subscribeStatus = -1;
            launchSubscribeActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // Reset on every start, so returning to this activity begins a fresh check.
            subscribeStatus = 0;
            // Builds a client only if none exists; onCreate normally builds it first.
            if (billingClient == null) {
                billingClient = BillingClient.newBuilder(this)
                        .setListener(this)
                        .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                                .enableOneTimeProducts().build())
                        .build();
            }

            // A ready client is not reconnected, so no new query starts from this call.
            if (!billingClient.isReady()) {
                billingClient.startConnection(this);
            }

        } catch (Exception ex) {
            // A failure here only sets -1; SubscribeActivity is not launched from this path.
            subscribeStatus = -1;
        }
    }
}
