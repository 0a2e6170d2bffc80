package generalClass;

import SDKList.GoogleProduct;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import backprocess.BatchProcess;
import backprocess.Recharge;

import channel.MGOFacebook;

import com.syvinia.api.Networking;

import google.Google;

import googlePlayCustom.GoogleBillingPayment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import statistic.Statistic;

import unity_plugin.IPlugin;

// SKELETON: to be completed
public class GameSDK implements View.OnClickListener {
    private static class Holder {
        static final GameSDK INSTANCE = new GameSDK();
    }

    public static GameSDK getInstance() {
        return Holder.INSTANCE;
    }

    /** What the login goes on with once a screen lets it: into the game. */
    public interface Callback {
        void next();
    }

    private Context context;
    private Activity activity;
    private Fragment fragment;
    private Button button;
    private TextView statusMessage;
    private Layout layout = new Layout();
    private GameSDK redirect = this;
    private IPlugin iPlugin;
    private Callback callback;
    private final MgoConfig mgoConfig = new MgoConfig();
    private final Statistic statistic = new Statistic();
    private final MGOFacebook mgoFacebook = new MGOFacebook();
    private final Google google = new Google();
    private GoogleBillingPayment googleBillingPayment;
    private GoogleProduct googleProduct;
    private GameInfo gameInfo;
    private String price = "";

    public static String md5(String s) {
        return com.syvinia.api.SdkApi.md5(s);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public void setStatusMessage(TextView statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public Layout getLayout() {
        return layout;
    }

    public void setRedirect(GameSDK redirect) {
        this.redirect = redirect;
    }

    public GameSDK getRedirect() {
        return redirect;
    }

    public void setIPlugin(IPlugin iPlugin) {
        this.iPlugin = iPlugin;
    }

    public IPlugin getIPlugin() {
        return iPlugin;
    }

    public Callback getCallback() {
        return callback;
    }

    public MgoConfig getMgoConfig() {
        return mgoConfig;
    }

    public Statistic getStatistic() {
        return statistic;
    }

    public MGOFacebook getMGOFacebook() {
        return mgoFacebook;
    }

    public Google getGoogle() {
        return google;
    }

    public void setGoogleBillingPayment(GoogleBillingPayment googleBillingPayment) {
        this.googleBillingPayment = googleBillingPayment;
    }

    public GoogleBillingPayment getGoogleBillingPayment() {
        return googleBillingPayment;
    }

    // ---- client store

    private SharedPreferences store() {
        return context.getApplicationContext().getSharedPreferences("GameSDK", Context.MODE_PRIVATE);
    }

    public String getSaveData(String key) {
        return getSaveData(key, "");
    }

    public String getSaveData(String key, String defaultValue) {
        return store().getString(key, defaultValue);
    }

    public void setSaveInClient(String key, String value) {
        store().edit().putString(key, value).commit();
    }

    public void setSaveInClient(JSONObject response) {
    }

    public String getMessage(String key) {
        return context.getString(MResource.getStringIdentifier(context, key, "string"));
    }

    public String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public String getUserFrom() {
        return MgoConfig.userFrom;
    }

    // ---- purchase

    public void setGoogleProduct(GoogleProduct googleProduct) {
        this.googleProduct = googleProduct;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTransactionNumber() {
        return googleProduct.getTransactionNumber();
    }

    public String getProductId() {
        return googleProduct.getId()[0];
    }

    public String getGamepoint() {
        return String.valueOf(googleProduct.getGamepoint());
    }

    public String getPrice() {
        return price;
    }

    public String getRoleId() {
        return gameInfo.getRoleId();
    }

    public String getServerId() {
        return gameInfo.getServerId();
    }

    public boolean isAsProduct(String productId) {
        return googleBillingPayment.isAsProduct(productId);
    }

    // resends a saved receipt (interface 9); the batch goes on with the next one
    public void sendToAsync(final HashMap<String, String> param) {
        new Networking().execute(MgoConfig.apiUrl, param, MgoConfig.timeout, new Networking.Callback() {
            @Override
            public void onResponse(String response) {
                Log.d("DEBUG_MSG", "sendToAsync response : " + response);
                int status = -1;
                try {
                    status = new JSONObject(response).getInt("status");
                } catch (JSONException e) {
                    Log.d("DEBUG_MSG", "sendToAsync fail : " + e.toString());
                }
                if (status == 0 || MgoConfig.isRemovedFailReceipt(status)) {
                    Recharge.getInstance().clearTransaction(param.get("signature"), true);
                } else {
                    BatchProcess.getInstance().finish();
                }
            }
        });
    }

    // ---- settings and screens

    public void isSettingEnable(HashMap<String, String> postParam) {
    }

    public void redirectToFragment(Fragment fragment, int containerId, String tag) {
    }

    public void redirectToLibraryGameActivity(boolean direct) {
    }

    /** Logs in at the API with an account of another service (source as in MgoConfig.source). */
    public void socialLogin(String source, String socialId, String accessToken) {
    }

    @Override
    public void onClick(View v) {
    }
}
