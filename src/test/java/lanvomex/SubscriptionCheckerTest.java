/*
 * Drives the subscription re-check through its stored preferences. Starting the home activity runs
 * the first check. Each later check builds a fresh SubscriptionChecker, lets the main looper run
 * whatever it posted, and looks at whether a billing client was created. Query answers are then
 * passed straight to the checker's purchases callback to see which status code and timestamp it
 * stores. Every step shares one application context, so each preference written by one step is
 * read by the next, and the assertions depend on the steps running in this order.
 */
package lanvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.gartalia.jyotisha.activity.JyotishAppActivity;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.astro.util.AstroHelpers;
import app.astro.util.PrefsStore;

/**
 * The background re-check from the home screen: the first start queries once; later only a stored
 * subscription is re-checked, and at most every three days. The real billing answers
 * "unavailable"; the query answers below are the test's own calls.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionCheckerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * A successful billing result for the purchases callback, so each simulated answer below is
     * judged only by the purchase list it carries.
     */
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

    @Before
    public void behindChecks() {
        // Writes the two flags into the preference file before any activity or checker reads them;
        // commit writes synchronously, so the first read already sees them.
        ctx.getSharedPreferences("com.gartalia.vedicastrology.pref", 0).edit()
                .putInt("A1B2C3D4", 1).putInt("V1S2H3V4S5", 1).commit();
    }

    /** Runs a check and tells whether it asked the billing service. */
    private SubscriptionChecker check() {
        SubscriptionChecker checker = new SubscriptionChecker(ctx, AstroHelpers.loadChartSettings(ctx));
        checker.checkSubscription();
        // Runs the tasks the check posted to the main looper, so the billing client field reflects
        // the finished check.
        shadowOf(Looper.getMainLooper()).idle();
        return checker;
    }

    private static boolean queried(SubscriptionChecker checker) {
        // A created billing client is taken as the sign that a query was attempted.
        return ReflectionHelpers.getField(checker, "billingClient") != null;
    }

    private static Purchase purchase(String product, int state, boolean acknowledged) throws Exception {
        // Builds the purchase JSON that the Purchase constructor parses; token and signature are
        // fixed because only product, state and acknowledgement matter here.
        return new Purchase("{\"productId\":\"" + product + "\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"tok\",\"acknowledged\":" + acknowledged + "}", "sig");
    }

    @Test
    public void homeScreenChecksOnceThenOnlyASubscriptionEveryThreeDays() throws Exception {
        Robolectric.buildActivity(JyotishAppActivity.class).setup();
        assertEquals(1, PrefsStore.getPrefInt(ctx, "AppSubChecked"));
        assertEquals(0, PrefsStore.getPrefLong(ctx, "LastSubQueried")); // billing unavailable: retried later
        assertEquals(0, PrefsStore.getPrefInt(ctx, "dSubrStatus"));

        assertTrue("unsubscribed: no further check", !queried(check()));

        PrefsStore.putPrefInt(ctx, "dSubrStatus", 1);
        // Exactly three days since the last query is not yet due; the four days set below are.
        PrefsStore.putPrefLong(ctx, "LastSubQueried", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3));
        assertTrue("checked 3 days ago", !queried(check()));
        PrefsStore.putPrefLong(ctx, "LastSubQueried", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4));
        SubscriptionChecker checker = check();
        assertTrue(queried(checker));

        // Expected codes: an acknowledged half-yearly purchase in state 0 stores 2 and refreshes
        // the query time; state 4 stores 5; an unacknowledged state-0 purchase and an empty list
        // both store 0.
        checker.onQueryPurchasesResponse(OK, Collections.singletonList(purchase("half_yearly_subscription", 0, true)));
        assertEquals(2, PrefsStore.getPrefInt(ctx, "dSubrStatus"));
        assertTrue(System.currentTimeMillis() - PrefsStore.getPrefLong(ctx, "LastSubQueried") < 60000);
        checker.onQueryPurchasesResponse(OK, Collections.singletonList(purchase("yearly_subscription", 4, false)));
        assertEquals(5, PrefsStore.getPrefInt(ctx, "dSubrStatus"));
        checker.onQueryPurchasesResponse(OK, Collections.singletonList(purchase("yearly_subscription", 0, false)));
        assertEquals(0, PrefsStore.getPrefInt(ctx, "dSubrStatus"));
        checker.onQueryPurchasesResponse(OK, Collections.emptyList());
        assertEquals(0, PrefsStore.getPrefInt(ctx, "dSubrStatus"));
    }
}
