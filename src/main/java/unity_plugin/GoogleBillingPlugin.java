/*
 * Implemented by the game. GoogleBillingPayment calls getInventory with the queried product
 * details, the five-argument buyItem once the API accepts a receipt, and the four-argument buyItem
 * with USER_CANCELED when no purchase came back.
 */
package unity_plugin;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import generalClass.GameSDK;

import java.util.List;

/**
 * The game's side of a store purchase: the product details the store knows, and each purchase
 * that the server has accepted.
 */
public interface GoogleBillingPlugin {
    void getInventory(List<SkuDetails> list);

    String buyItem(int BILLING_RESPONSE_RESULT_OK, String s, String s1, Purchase p, GameSDK gameSDK);

    String buyItem(int BILLING_RESPONSE_RESULT_OK, String s, String s1, GameSDK gameSDK);
}
