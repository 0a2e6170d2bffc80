package generalClass;

import SDKList.GoogleProduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import backprocess.Recharge;

import googlePlayCustom.GoogleBillingPayment;

import unity_plugin.GoogleBillingPlugin;
import unity_plugin.IPlugin;

// SKELETON: to be completed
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
        Recharge.getInstance().restartTransaction(gameSDK.getContext());
    }

    public void startStatistic(Intent intent, String from, IPlugin iPlugin) {
    }

    public void initFBSDK() {
    }

    public void start(IPlugin iPlugin) {
    }

    public void changeAcc(IPlugin iPlugin) {
    }

    public void clickSDKItem(String id) {
    }

    public void setGoogleProduct(GoogleProduct googleProduct) {
        gameSDK.setGoogleProduct(googleProduct);
    }

    public void setGameInfo(GameInfo gameInfo) {
        gameSDK.setGameInfo(gameInfo);
    }

    public void startGoogleBilling(GoogleBillingPlugin googleBillingPlugin) {
        gameSDK.getGoogleBillingPayment().startBilling(gameSDK, googleBillingPlugin);
    }

    public boolean onFacebookActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        return false;
    }
}
