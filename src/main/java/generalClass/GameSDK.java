/*
 * A process-wide singleton that joins the login screens, the SDK's HTTP API, a client store and
 * the purchase data. Screens register through setContext, setActivity and setFragment. GameSDK is
 * the click listener of their buttons: it posts the matching API interface and hands the answer
 * back to the fragment by reflection. The flow then moves to the next screen, or into the game
 * through IPlugin using the uid, account, source and token in the store. Purchase getters read the
 * GoogleProduct, GameInfo and price set before them.
 */
package generalClass;

import SDKList.GoogleProduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backprocess.BatchProcess;
import backprocess.Recharge;

import channel.MGOFacebook;

import com.syvinia.api.Networking;
import com.syvinia.loginsdk.LibraryGameActivity;
import com.syvinia.loginsdk.gamone.VisitorLoginFragmentGameone;
import com.syvinia.loginsdk.hundle.VisitorLoginFragmentHundle;

import google.Google;

import googlePlayCustom.GoogleBillingPayment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import statistic.Statistic;

import unity_plugin.IPlugin;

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

    /**
     * Every store call goes through it, so nothing can be read or saved until setContext is
     * called.
     */
    private Context context;
    /**
     * redirectToFragment casts it, so it has to be a FragmentActivity.
     */
    private Activity activity;
    /**
     * The form that the next click or social login answers; each request captures it when sent, so
     * a later setFragment does not redirect an answer already on its way.
     */
    private Fragment fragment;
    private Button button;
    private TextView statusMessage;
    private Layout layout = new Layout();
    /**
     * Starts as this object; screen changes go through getRedirect, so setRedirect can hand them
     * to another GameSDK.
     */
    private GameSDK redirect = this;
    private IPlugin iPlugin;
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

    /** Goes on into the game with the account of the last answer kept in the client store. */
    public Callback getCallback() {
        // The lambda reads the store only when next() runs, so it sees a login saved just before.
        return () -> getIPlugin().onResult(getSaveData("uid"), getSaveData("account"), getSaveData("source"), getSaveData("token"), context);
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
        // Using the application context gives every activity the same store, with all values kept
        // as strings.
        return context.getApplicationContext().getSharedPreferences("GameSDK", Context.MODE_PRIVATE);
    }

    public String getSaveData(String key) {
        // A missing key reads as an empty string, which is how onClick finds that no visitor id
        // exists yet.
        return getSaveData(key, "");
    }

    public String getSaveData(String key, String defaultValue) {
        return store().getString(key, defaultValue);
    }

    public void setSaveInClient(String key, String value) {
        // commit writes at once, so a value read right after, such as vistorId in onClick, is
        // already there.
        store().edit().putString(key, value).commit();
    }

    public void setSaveInClient(JSONObject response) {
        Iterator<String> keys = response.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns every value into text: for {"status":0,"uid":"42"} the store gets
            // status "0" and uid "42".
            setSaveInClient(key, response.optString(key));
        }
    }

    public String getMessage(String key) {
        return context.getString(MResource.getStringIdentifier(context, key, "string"));
    }

    public String getTimeStamp() {
        // Seconds since the epoch as text: 1700000000123 ms gives "1700000000".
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

    /**
     * These getters read the product and game info set earlier; without setGoogleProduct or
     * setGameInfo they throw NullPointerException.
     */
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
        // The param map is posted as it is, without the userFrom and appDate that post() adds.
        new Networking().execute(MgoConfig.apiUrl, param, MgoConfig.timeout, new Networking.Callback() {
            @Override
            public void onResponse(String response) {
                Log.d("DEBUG_MSG", "sendToAsync response : " + response);
                // -1 marks an answer that could not be read, and it is tested like any other
                // status below.
                int status = -1;
                try {
                    status = new JSONObject(response).getInt("status");
                } catch (JSONException e) {
                    Log.d("DEBUG_MSG", "sendToAsync fail : " + e.toString());
                }
                // A status 0, or one that MgoConfig.isRemovedFailReceipt accepts, hands the
                // receipt's signature to Recharge.clearTransaction; any other status calls
                // BatchProcess.finish() here.
                if (status == 0 || MgoConfig.isRemovedFailReceipt(status)) {
                    Recharge.getInstance().clearTransaction(param.get("signature"), true);
                } else {
                    BatchProcess.getInstance().finish();
                }
            }
        });
    }

    // ---- settings and screens
    // API interfaces: 1 visitor registration, 2 account login, 3 social login, 4 change password,
    // 5 upgrade (bind a visitor to an account), 20 settings.

    private void post(HashMap<String, String> param, Networking.Callback callback) {
        // Every other API call carries the user source and the request time in seconds; these
        // overwrite any keys of the same name the caller set.
        param.put("userFrom", getUserFrom());
        param.put("appDate", getTimeStamp());
        Log.d("DEBUG_MSG", "post interface " + param.get("interface"));
        new Networking().execute(MgoConfig.apiUrl, param, MgoConfig.timeout, callback);
    }

    public void isSettingEnable(HashMap<String, String> postParam) {
        isSettingEnable(postParam, null);
    }

    /** init, when given, hears whether the settings came (SDK init success) or not. */
    void isSettingEnable(HashMap<String, String> postParam, final IPlugin init) {
        // The interface number is set here, so callers give only their own fields.
        postParam.put("interface", "20");
        post(postParam, response -> {
            try {
                // When the answer cannot be parsed as a JSON object, or the settings cannot be
                // read from it, the JSONException ends in the catch.
                getMgoConfig().setSettings(new JSONObject(response));
            } catch (JSONException e) {
                Log.d("DEBUG_MSG", "isSettingEnable : no settings " + e.toString());
                // An onResult() with no arguments is how init hears that the settings failed.
                if (init != null) init.onResult();
                return;
            }
            // The settings are applied only after they are stored; init then hears the saved
            // login, which is empty strings on a first run.
            getMgoConfig().renderSetting();
            if (init != null) init.onResult(getSaveData("uid"), getSaveData("account"), getSaveData("source"), getSaveData("token"), context);
        });
    }

    /**
     * replace plus addToBackStack under one tag lets Back restore the previous screen; commit runs
     * later and throws IllegalStateException after the activity has saved its state.
     */
    public void redirectToFragment(Fragment fragment, int containerId, String tag) {
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag).addToBackStack(tag).commit();
    }

    /** Opens the page the layout holds (direct: asked for straight from the game, opened once). */
    public void redirectToLibraryGameActivity(boolean direct) {
        Log.d("DEBUG_MSG", "open page " + layout.getUrl() + " direct " + direct);
        layout.setPrefId(null);
        // The page address reaches LibraryGameActivity as its url extra.
        activity.startActivity(new Intent(activity, LibraryGameActivity.class).putExtra("url", layout.getUrl()));
    }

    /** Logs in at the API with an account of another service (source as in MgoConfig.source). */
    public void socialLogin(String source, String socialId, String accessToken) {
        // Captured now, so the answer reaches the screen that was current when the login began.
        final Fragment target = fragment;
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("interface", "3");
        param.put("source", source);
        param.put("socialId", socialId);
        param.put("accessToken", accessToken);
        post(param, response -> onAnswer(target, "social", response));
    }

    @Override
    public void onClick(View v) {
        // The request is chosen by the button's resource entry name, so the layout ids have to be
        // exactly the case names below.
        final String button = v.getResources().getResourceEntryName(v.getId());
        final Fragment target = fragment;
        HashMap<String, String> param = new HashMap<String, String>();
        switch (button) {
            case "inGameVistor":
                // The visitor id is made once and kept, so later visitor clicks on this device
                // send the same id.
                if (getSaveData("vistorId").isEmpty()) {
                    // Two digests, one of a random UUID and one of the current seconds, are joined
                    // and cut to MgoConfig.vistorIdLength characters.
                    setSaveInClient("vistorId", (md5(UUID.randomUUID().toString()) + md5(getTimeStamp())).substring(0, MgoConfig.vistorIdLength));
                }
                param.put("interface", "1");
                param.put("vistorId", getSaveData("vistorId"));
                break;
            case "btnAccountLogin":
                param.put("interface", "2");
                param.put("account", field(target, "getAccount"));
                param.put("password", field(target, "getPassword"));
                break;
            case "changePassword":
                param.put("interface", "4");
                // The change-password form has to offer these four getters; a missing one sends an
                // empty string.
                param.put("account", field(target, "getNormalAcc"));
                param.put("oldPassword", field(target, "getOldPassword"));
                param.put("newPassword", field(target, "getNewPassword"));
                param.put("repeatNewPassword", field(target, "getRepeatNewPassword"));
                break;
            case "btnUpgrade":
                param.put("interface", "5");
                // The visitor's stored token goes with the new account, under MgoConfig.source[1].
                param.put("token", getSaveData("token"));
                param.put("account", field(target, "getAccount"));
                param.put("password", field(target, "getPassword"));
                param.put("source", MgoConfig.source[1]);
                break;
        }
        post(param, response -> onAnswer(target, button, response));
    }

    /** The text a form fragment holds, read through its getter. */
    private String field(Fragment form, String getter) {
        try {
            // getMethod finds only public methods; any failure, a null form included, gives an
            // empty string.
            return (String) form.getClass().getMethod(getter).invoke(form);
        } catch (Exception e) {
            return "";
        }
    }

    /** Hands the answer to the screen that asked; on success the flow goes on. */
    private void onAnswer(Fragment target, String button, String response) {
        try {
            JSONObject json = new JSONObject(response);
            // isSuccess runs first, so the form shows the message and saves a status 0 answer
            // before getCallback reads the store.
            target.getClass().getMethod("isSuccess", JSONObject.class).invoke(target, json);
            // A non-zero status, or any password change, stops here and leaves the user on the
            // form.
            if (json.getInt("status") != 0 || "changePassword".equals(button)) {
                return;
            }
            if ("inGameVistor".equals(button)) {
                // layoutNum 0 picks the Gameone screen, and any other value picks the Hundle one.
                Fragment visitor = MgoConfig.layoutNum == 0 ? new VisitorLoginFragmentGameone() : new VisitorLoginFragmentHundle();
                redirect.redirectToFragment(visitor, MResource.getIdByName(context, "id", "content_frame"), visitor.getClass().getSimpleName());
            } else {
                // The login activity closes, then the game hears the account from the store.
                target.getActivity().finish();
                redirect.getCallback().next();
            }
        } catch (Exception e) {
            // Any failure is only logged and the screen stays as it is: an answer that is not
            // JSON, a form without isSuccess, or an exception thrown inside it.
            Log.d("DEBUG_MSG", "answer of " + button + " : " + e.toString());
        }
    }
}
