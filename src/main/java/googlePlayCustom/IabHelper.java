/*
 * Handles one purchase at a time on the store connection. querySkuDetails forwards to the
 * asynchronous product query, launchPurchaseFlow remembers the listener and opens the purchase
 * screen under RC_REQUEST, and handleActivityResult, which the activity must call from its
 * onActivityResult, turns the screen's answer into a Purchase and hands it to that listener
 * exactly once.
 */
package googlePlayCustom;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

import org.json.JSONException;

/**
 * The store connection of a purchase: asks the store for product details, opens its purchase
 * screen and reads the purchase from the screen's answer (which comes back to the activity's
 * onActivityResult).
 */
public class IabHelper {
    public static final int RC_REQUEST = 10001;

    /** Called with the purchase, or null when the store did not answer paid. */
    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(Purchase purchase);
    }

    private BillingClient billingClient = new BillingClient();
    private OnPurchaseFinishedListener purchaseListener;

    public void querySkuDetails(List<String> skus, BillingClient.SkuDetailsResponseListener listener) {
        billingClient.querySkuDetailsAsync(skus, listener);
    }

    public void launchPurchaseFlow(Activity activity, SkuDetails skuDetails, String payload, OnPurchaseFinishedListener listener) {
        // A second launch before the first answer replaces the listener, so only the latest caller
        // hears back.
        purchaseListener = listener;
        billingClient.launchBillingFlow(activity, skuDetails, payload, RC_REQUEST);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // False lets the activity pass other request codes on, and it also ignores an answer that
        // arrives after delivery or after dispose.
        if (requestCode != RC_REQUEST || purchaseListener == null) {
            return false;
        }
        OnPurchaseFinishedListener listener = purchaseListener;
        // Cleared before the callback, so a repeated answer is not delivered twice and the
        // listener may start a new purchase from inside onPurchaseFinished.
        purchaseListener = null;
        Purchase purchase = null;
        // A result other than RESULT_OK, or purchase data that fails to parse, reaches the
        // listener as null.
        if (resultCode == Activity.RESULT_OK) {
            try {
                purchase = new Purchase(data.getStringExtra(BillingClient.PURCHASE_DATA), data.getStringExtra(BillingClient.DATA_SIGNATURE));
            } catch (JSONException e) {
                Log.d("DEBUG_MSG", "purchase data unreadable : " + e.toString());
            }
        }
        Log.d("DEBUG_MSG", "purchase result : " + resultCode + " " + purchase);
        listener.onPurchaseFinished(purchase);
        return true;
    }

    public void dispose() {
        purchaseListener = null;
        // Once disposed, the helper must not be queried or launched again, since it no longer has
        // a client.
        billingClient = null;
    }
}
