/*
 * Stand-in for Play Billing's client (billing service: not rebuilt here). The store knows a
 * product's details only once a test has handed them to it (addSkuDetails). A purchase opens the
 * store's purchase screen for a result; that screen answers cancelled unless a test's own call
 * answers it paid (pay), with the purchase JSON and its signature as the store returns them.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    /** The store's purchase screen. */
    public static final String ACTION_PURCHASE = "com.android.billingclient.PURCHASE";
    /** The extras of a paid answer. */
    public static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    public interface SkuDetailsResponseListener {
        void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
    }

    private static final Map<String, SkuDetails> catalog = new ConcurrentHashMap<>();

    /** The store learns a product's details (the JSON the store holds for it). */
    public static void addSkuDetails(String json) throws Exception {
        SkuDetails details = new SkuDetails(json);
        catalog.put(details.getSku(), details);
    }

    /** Answers, on the main thread, with the details of those products the store knows. */
    public void querySkuDetailsAsync(List<String> skus, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : skus) {
            if (catalog.containsKey(sku)) {
                found.add(catalog.get(sku));
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onSkuDetailsResponse(OK, found));
    }

    /** Opens the store's purchase screen for the product; its answer comes back to the activity. */
    public void launchBillingFlow(Activity activity, SkuDetails skuDetails, String developerPayload, int requestCode) {
        Intent intent = new Intent(ACTION_PURCHASE)
                .putExtra("productId", skuDetails.getSku())
                .putExtra("packageName", activity.getPackageName())
                .putExtra("developerPayload", developerPayload);
        // Replies through startActivityForResult, so the answer reaches the activity's
        // onActivityResult; Play Billing's launchBillingFlow reports purchases to the client's
        // PurchasesUpdatedListener instead.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The purchase screen's answer when the buyer paid: the purchase JSON the store writes for the
     * product of that screen, and its signature (here a digest of that JSON: no store key exists).
     */
    public static Intent pay(Intent purchaseScreen) throws Exception {
        JSONObject purchase = new JSONObject()
                .put("orderId", "GPA." + UUID.randomUUID())
                .put("packageName", purchaseScreen.getStringExtra("packageName"))
                .put("productId", purchaseScreen.getStringExtra("productId"))
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("developerPayload", purchaseScreen.getStringExtra("developerPayload"))
                .put("purchaseToken", UUID.randomUUID().toString());
        String json = purchase.toString();
        // The signature is a SHA-256 digest of the JSON, unlike Google Play, which signs purchase
        // data with the developer's RSA key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
        return new Intent()
                .putExtra(PURCHASE_DATA, json)
                .putExtra(DATA_SIGNATURE, Base64.encodeToString(digest, Base64.NO_WRAP));
    }
}
