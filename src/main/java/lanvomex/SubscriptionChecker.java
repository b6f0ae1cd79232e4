/*
 * Checks the device's subscription purchases through the Android billing client and stores the
 * outcome in preferences. checkSubscription decides whether a query is due, then builds a
 * BillingClient with this object as listener and connects. onBillingSetupFinished queries SUBS
 * purchases, and onQueryPurchasesResponse writes a status code under "dSubrStatus" and the query
 * time under "LastSubQueried" before closing the connection. The billingClient and retryCount
 * fields are shared by these callbacks, so a new due check replaces the client and resets the
 * retry count.
 */
package lanvomex;

import android.content.Context;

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
import java.util.concurrent.TimeUnit;

import app.chart2.CalcSettings;
import app.astro.util.AstroHelpers;
import app.astro.util.PrefsStore;

public class SubscriptionChecker  implements BillingClientStateListener, PurchasesUpdatedListener, PurchasesResponseListener {
    private CalcSettings config;
    private Context context; private int retryCount=0;
    private BillingClient billingClient;
    public SubscriptionChecker(Context c,CalcSettings config){
        this.context=c;
        this.config=config;
    }

    // dSubrStatus: 1 yearly, 2 half-yearly, 4 any other active subscription
    private void updateStatusFromProducts(List<String> products) {
        // Product ids are compared in lower case, and yearly takes precedence when a purchase
        // lists both yearly and half-yearly products.
        ArrayList<String> lowerCaseProducts = new ArrayList<String>();
        for (String product : products) {
            lowerCaseProducts.add(product.toLowerCase(Locale.US));
        }
        if (lowerCaseProducts.contains("yearly_subscription")) {
            PrefsStore.putPrefInt(context,"dSubrStatus",1);
        } else if (lowerCaseProducts.contains("half_yearly_subscription")) {
            PrefsStore.putPrefInt(context,"dSubrStatus",2);
        } else {
            PrefsStore.putPrefInt(context,"dSubrStatus",4);
        }
    }

    //This checking Validity of subscriptions
    public void checkSubscription(){

         // A query is considered only when isChartSupported fails or while AppSubChecked reads 0.
         // That flag is set to 1 on the first pass, so later calls depend on isChartSupported
         // alone.
         int subscriptionChecked = PrefsStore.getPrefInt(context,"AppSubChecked");
         if (!AstroHelpers.isChartSupported(config) || subscriptionChecked == 0) {
             if (subscriptionChecked == 0) {
                 PrefsStore.putPrefInt(context,"AppSubChecked", 1);
             }
             long lastVerified = PrefsStore.getPrefLong(context,"LastSubQueried");

             // Starting at 4 makes a LastSubQueried of 0 count as overdue, and Math.abs counts a
             // clock set back as elapsed time. toDays truncates, so 3.9 days gives 3 and no query,
             // while 4.1 days gives 4 and a query.
             long numDaysSinceLastVerified = 4;
             if (lastVerified != 0) {
                 numDaysSinceLastVerified =  TimeUnit.MILLISECONDS.toDays(Math.abs(System.currentTimeMillis() - lastVerified));
             }

             // Query subscriptions only when more than 3 days have passed since the last query.
             if (numDaysSinceLastVerified > 3) {
                 retryCount=0;
                 // Each due check builds a fresh client, with this object receiving both purchase
                 // updates and connection events.
                 billingClient = BillingClient.newBuilder(context).setListener((PurchasesUpdatedListener) this).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
                 billingClient.startConnection((BillingClientStateListener) this);
             }
         }
    }


    @Override
    public void onBillingServiceDisconnected() {
        // Retry the connection a limited number of times.
        if(++retryCount <2 && !this.billingClient.isReady()){
            // retryCount is pre-incremented, so only the first disconnect after checkSubscription
            // reconnects (1 < 2); a second disconnect makes it 2 and stops.
            this.billingClient.startConnection((BillingClientStateListener) this);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Only a successful setup leads to a query; otherwise the connection is closed and nothing
        // is written to preferences.
        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
            // Passing this as the response listener routes the result to onQueryPurchasesResponse.
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams
                    .newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build(),this);   // query Purchases asynchronously
        } else {
            if(this.billingClient.isReady()){
                this.billingClient.endConnection();
            }
        }
    }

    /**
     * Purchase updates are ignored; the status comes only from the query response.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult1, List<Purchase> purchaseList) {
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
        // A failed query leaves both dSubrStatus and LastSubQueried unchanged, so the next due
        // check queries again.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            PrefsStore.putPrefLong(this.context, "LastSubQueried", System.currentTimeMillis());
            if (purchaseList.isEmpty()) {
                PrefsStore.putPrefInt(context, "dSubrStatus", 0);
            } else {
                // Each purchase overwrites dSubrStatus, so with several purchases the last one in
                // the list decides. An acknowledged purchase gives 1, 2 or 4 from its products, an
                // unacknowledged one gives 0, pending gives 5, and any other state gives 0.
                for (Purchase purchase : purchaseList) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (purchase.isAcknowledged()) {
                            updateStatusFromProducts(purchase.getProducts());
                        } else {
                            PrefsStore.putPrefInt(context,"dSubrStatus", 0);
                        }
                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        PrefsStore.putPrefInt(context,"dSubrStatus",  5);
                    } else {
                        PrefsStore.putPrefInt(context,"dSubrStatus",  0);
                    }
                }
            }
        }
        // The connection is closed after every response, whether or not it succeeded.
        if (this.billingClient.isReady()) {
            this.billingClient.endConnection();
        }
    }
}
