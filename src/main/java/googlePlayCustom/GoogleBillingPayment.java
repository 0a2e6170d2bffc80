/*
 * Runs a store purchase across three asynchronous steps, each one started from the callback of the
 * one before. startBilling asks the store for the product's details and price, sendTransaction
 * registers the order with the API and opens the purchase screen, and sendReceipt saves the
 * store's receipt and sends it. All the order data travels through GameSDK and its client store,
 * not through fields here. The promo list answers whether a product is an "as" promo.
 */
package googlePlayCustom;

import SDKList.Promo;

import android.util.Log;

import backprocess.Recharge;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.syvinia.api.Networking;
import com.syvinia.api.SdkApi;

import generalClass.GameSDK;
import generalClass.MgoConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unity_plugin.GoogleBillingPlugin;

/**
 * A store purchase: the product's price from the store, the transaction sent to the API
 * (interface 18), the store's purchase screen, then the receipt saved and sent (interface 9).
 */
public class GoogleBillingPayment {
    // ready before any activity result reaches it (MainActivity.onActivityResult)
    private IabHelper iabHelper = new IabHelper();
    /**
     * Replaced as a whole by setPromosCode, never merged.
     */
    private LinkedList<Promo> promos = new LinkedList<Promo>();

    public IabHelper getIabHelper() {
        return iabHelper;
    }

    public void setIabHelper(IabHelper iabHelper) {
        this.iabHelper = iabHelper;
    }

    public void setPromosCode(LinkedList<Promo> promos) {
        this.promos = promos;
    }

    public LinkedList<Promo> getPromosCode() {
        return promos;
    }

    // a promo of type "as" for this product
    public boolean isAsProduct(String productId) {
        for (Promo promo : promos) {
            // A product counts only when both its id and the type "as" match; an id listed under
            // any other type gives false.
            if (productId.equals(promo.getId()) && "as".equals(promo.getType())) {
                return true;
            }
        }
        return false;
    }

    public void startBilling(final GameSDK gameSDK, final GoogleBillingPlugin plugin) {
        iabHelper.querySkuDetails(Collections.singletonList(gameSDK.getProductId()), new BillingClient.SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> list) {
                // The game gets every detail the store returned, even when the wanted product is
                // not among them.
                plugin.getInventory(list);
                for (SkuDetails skuDetails : list) {
                    if (skuDetails.getSku().equals(gameSDK.getProductId())) {
                        // The store's price text, so it can be stored as the order's amount.
                        gameSDK.setPrice(skuDetails.getPrice());
                        sendTransaction(gameSDK, skuDetails, plugin);
                        // Only the first match is bought.
                        return;
                    }
                }
                // No buyItem call follows here, so the game is never told the purchase did not
                // start.
                Log.d("DEBUG_MSG", "product unknown to the store : " + gameSDK.getProductId());
            }
        });
    }

    // interface 18; on status 0 the purchase screen opens
    private void sendTransaction(final GameSDK gameSDK, final SkuDetails skuDetails, final GoogleBillingPlugin plugin) {
        new Networking().execute(MgoConfig.apiUrl, SdkApi.getTransInfo(gameSDK.getContext()), MgoConfig.timeout, new Networking.Callback() {
            @Override
            public void onResponse(String response) {
                Log.d("DEBUG_MSG", "transaction response : " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // A non-zero status ends the flow with no callback to the game; a response
                    // without "status" throws and lands in the catch below.
                    if (json.getInt("status") != 0) {
                        return;
                    }
                    // what the receipt (SdkApi.getFinishTransInfo) reads back from the store
                    gameSDK.setSaveInClient("RoleId", gameSDK.getRoleId());
                    gameSDK.setSaveInClient("ServerId", gameSDK.getServerId());
                    gameSDK.setSaveInClient("ProductId", gameSDK.getProductId());
                    gameSDK.setSaveInClient("amount", gameSDK.getPrice());
                    gameSDK.setSaveInClient("Gamepoint", gameSDK.getGamepoint());
                    gameSDK.setSaveInClient("TransactionNumber", gameSDK.getTransactionNumber());
                    gameSDK.setSaveInClient("platformOrderId", json.optString("platformOrderId"));
                    // Everything the receipt needs is stored before the screen opens, because it
                    // is read back only when the purchase finishes. The transaction number rides
                    // along as the purchase's payload.
                    iabHelper.launchPurchaseFlow(gameSDK.getActivity(), skuDetails, gameSDK.getTransactionNumber(), new IabHelper.OnPurchaseFinishedListener() {
                        @Override
                        public void onPurchaseFinished(Purchase purchase) {
                            if (purchase == null) {
                                // A null purchase, meaning cancelled, declined or unreadable, goes
                                // to the four-argument buyItem as USER_CANCELED with no purchase.
                                plugin.buyItem(BillingClient.USER_CANCELED, skuDetails.getSku(), "cancel", gameSDK);
                            } else {
                                sendReceipt(gameSDK, skuDetails.getSku(), purchase, plugin);
                            }
                        }
                    });
                } catch (JSONException e) {
                    Log.d("DEBUG_MSG", "transaction fail : " + e.toString());
                }
            }
        });
    }

    // interface 9: the receipt is kept until the API accepts it or refuses it for good
    private void sendReceipt(final GameSDK gameSDK, final String productId, final Purchase purchase, final GoogleBillingPlugin plugin) {
        HashMap<String, String> receipt = SdkApi.getFinishTransInfo(gameSDK.getContext(), productId, purchase);
        // Saved before it is sent, so a crash or a lost answer leaves the receipt for
        // restartTransaction to resend at the next start.
        Recharge.getInstance().saveTransaction(receipt);
        new Networking().execute(MgoConfig.apiUrl, receipt, MgoConfig.timeout, new Networking.Callback() {
            @Override
            public void onResponse(String response) {
                Log.d("DEBUG_MSG", "receipt response : " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    int status = json.getInt("status");
                    if (status == 0) {
                        // The receipt is dropped, by its signature, before the game is told, so an
                        // accepted purchase is never resent.
                        Recharge.getInstance().clearTransaction(purchase.getSignature(), false);
                        plugin.buyItem(BillingClient.OK, productId, json.optString("msg"), purchase, gameSDK);
                    } else if (MgoConfig.isRemovedFailReceipt(status)) {
                        // A refused receipt is dropped without telling the game; any other status
                        // leaves it saved for the next start.
                        Recharge.getInstance().clearTransaction(purchase.getSignature(), false);
                    }
                } catch (JSONException e) {
                    Log.d("DEBUG_MSG", "receipt kept for the next start : " + e.toString());
                }
            }
        });
    }
}
