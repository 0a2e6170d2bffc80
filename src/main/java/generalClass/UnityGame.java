/*
 * Gives the Unity side its entry points, each forwarding to the shared GameSDK singleton. The
 * setters store the context, activity, billing payment, product and game info on GameSDK, and the
 * later calls read them back, so the setters must run before start, startStatistic, clickSDKItem
 * or startGoogleBilling. Every flow that answers the game first stores its IPlugin on GameSDK, so
 * the answer reaches the callback passed last.
 */
package generalClass;

import SDKList.GoogleProduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import backprocess.Recharge;

import com.syvinia.loginsdk.LoginActivity;

import googlePlayCustom.GoogleBillingPayment;

import java.util.HashMap;

import unity_plugin.GoogleBillingPlugin;
import unity_plugin.IPlugin;

public class UnityGame {
    private final GameSDK gameSDK = GameSDK.getInstance();
    private String base64EncodedPublicKey;

    public void setGoogleBillingPayment(GoogleBillingPayment googleBillingPayment) {
        gameSDK.setGoogleBillingPayment(googleBillingPayment);
    }

    public GoogleBillingPayment getGoogleBillingPayment() {
        return gameSDK.getGoogleBillingPayment();
    }

    public void setContext(Context context) {
        gameSDK.setContext(context);
    }

    public void setActivity(Activity activity) {
        gameSDK.setActivity(activity);
    }

    public void setBase64EncodedPublicKey(String base64EncodedPublicKey) {
        this.base64EncodedPublicKey = base64EncodedPublicKey;
    }

    public void onCreateChecking() {
        // Resends the receipts that earlier purchases saved and the API has not yet settled.
        Recharge.getInstance().restartTransaction(gameSDK.getContext());
    }

    public void startStatistic(Intent intent, String from, IPlugin iPlugin) {
        Log.d("DEBUG_MSG", "startStatistic from " + from);
        gameSDK.setIPlugin(iPlugin);
        // Records the first launch and the adid in the client store before the settings are
        // requested.
        gameSDK.getStatistic().start(gameSDK);
        gameSDK.isSettingEnable(new HashMap<String, String>(), iPlugin);
    }

    public void initFBSDK() {
        gameSDK.getMGOFacebook().initFBSdk(gameSDK.getActivity());
    }

    public void start(IPlugin iPlugin) {
        gameSDK.setIPlugin(iPlugin);
        Intent intent = new Intent(gameSDK.getContext(), LoginActivity.class);
        // a visitor kept from an earlier login goes straight to the visitor screen
        if ("visitor".equals(gameSDK.getSaveData("source"))) {
            intent.putExtra("from", "direct");
        }
        gameSDK.getContext().startActivity(intent);
    }

    public void changeAcc(IPlugin iPlugin) {
        gameSDK.setIPlugin(iPlugin);
        // Unlike start, this never adds the "from" extra, so even a saved visitor sees the normal
        // login screen.
        gameSDK.getContext().startActivity(new Intent(gameSDK.getContext(), LoginActivity.class));
    }

    /** Opens the page of the settings' pref item with this id once the settings come. */
    public void clickSDKItem(String id) {
        // A fresh Layout each time, so an earlier clicked item is never reused; it must be on
        // GameSDK before the settings request is sent.
        Layout layout = new Layout();
        layout.setGameSDK(gameSDK);
        layout.setPrefId(id);
        gameSDK.setLayout(layout);
        gameSDK.isSettingEnable(new HashMap<String, String>());
    }

    public void setGoogleProduct(GoogleProduct googleProduct) {
        gameSDK.setGoogleProduct(googleProduct);
    }

    public void setGameInfo(GameInfo gameInfo) {
        gameSDK.setGameInfo(gameInfo);
    }

    public void startGoogleBilling(GoogleBillingPlugin googleBillingPlugin) {
        // Relies on setGoogleBillingPayment having been called, as getGoogleBillingPayment returns
        // only what was stored.
        gameSDK.getGoogleBillingPayment().startBilling(gameSDK, googleBillingPlugin);
    }

    // true when the result belongs to a Facebook login or share
    public boolean onFacebookActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        return gameSDK.getMGOFacebook().onActivityResult(requestCode, resultCode, data);
    }
}
