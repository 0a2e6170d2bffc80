/*
 * Stand-in for Play Billing's purchase (billing service: not rebuilt here): built from the
 * purchase JSON and its signature, as the store returns them.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    /**
     * Gives the raw JSON value, 0 for a purchase, unlike Play Billing's PurchaseState.PURCHASED.
     */
    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }
}
