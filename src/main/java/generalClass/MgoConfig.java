/*
 * Holds SDK-wide constants and turns the server's settings JSON into state used across the SDK.
 * setSettings stores the JSON, then renderSetting drives it through the login or web layout,
 * social-login visibility and the pref list, AppsFlyer conversion filters, and in-game settings.
 * That order matters: initPrefSetting reads the pref list filled by initSettingParameter, and
 * filterInGameSetting reads the adapter that initPrefSetting builds. The query methods then answer
 * from the stored conversion data, the pref adapter, and the static tag and receipt tables. Most
 * collaborators are reached through the GameSDK singleton.
 */
package generalClass;

import SDKList.PrefList;
import SDKList.Promo;

import android.util.Log;

import com.syvinia.preferences.PrefAdapter;

import icf.Json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MgoConfig {
    public static String apiUrl = "https://sdk.studio.example/service/game/V2/landing.php";
    public static final String apiKey = "";
    public static final String googlePublicKey = "";
    public static final String base64Key = "";
    public static final String facebookAppId = "";
    public static final String wechatAppdId = "";
    public static final String linkSenderId = "";
    public static final String appsFlyerId = "";
    public static final String gameID = "";
    public static final String ggOauthId = "";

    public static final int timeout = 15000;
    public static final int retryTime = 3;
    public static final double rechargeTimeInterval = 10 ;
    public static final int vistorIdLength = 40 ;
    public static int layoutNum = 0 ;
    public static final String userFrom = "android" ;
    /**
     * Error codes for which isRemovedFailReceipt returns true.
     */
    public static final int[] receiptStatus = {1,1002,22};
    public static final String[] source = {"","","gg"};
    public static final String[] clearAdidSource = {"","","",};
    public static final String[] clearAdidActivity = {"RegisterActivity" };

    /**
     * Two-level lookup built once in the static block: first by category (share, invite, login,
     * purchase), then by channel or login source, giving the AppsFlyer event name.
     */
    private static final Map<String, HashMap<String,String>> appsFlyerTags;
    static {
        HashMap<String, String> shareTags = new HashMap<String, String>();
        HashMap<String, String> inviteTags = new HashMap<String, String>();
        HashMap<String, String> loginTags = new HashMap<String, String>();
        HashMap<String, String> purchaseTags = new HashMap<String, String>();


        shareTags.put("facebook", "fb_share");
        shareTags.put("line", "line_share");
        shareTags.put("iMessage", "iMessage_share");

        inviteTags.put("facebook", "fb_invite");
        inviteTags.put("line", "line_invite");
        inviteTags.put("iMessage", "iMessage_invite");

        loginTags.put("", "fb_login");
        loginTags.put("", "go_login");
        loginTags.put("google", "gg_login");
        loginTags.put("visitor", "visitor_login");

        purchaseTags.put("", "fb_purchase");
        purchaseTags.put("", "go_purchase");
        purchaseTags.put("google", "gg_purchase");
        purchaseTags.put("visitor", "visitor_purchase");

        appsFlyerTags = new HashMap<>();
        appsFlyerTags.put("share", shareTags);
        appsFlyerTags.put("invite", inviteTags);
        appsFlyerTags.put("login", loginTags);
        appsFlyerTags.put("purchase", purchaseTags);
    }

    /**
     * Makes the onSetting callback fire at most once per instance, however often renderSetting
     * runs.
     */
    private boolean isReturnSetting = false;
    /**
     * Filled by filterAppsflyerConversion without clearing, so repeated renders add duplicates,
     * which the membership check ignores.
     */
    private ArrayList<String> conversionLogExtra =  new ArrayList<String>();
    private Map<String, Object> conversionWebLog =  new HashMap<String, Object>();
    private String conversionUrl = "";
    private ArrayList prefArray = new ArrayList();
    private PrefAdapter prefAdapter;
    private JSONObject settings = new JSONObject();

    public void setSettings(JSONObject json) {
        this.settings = json;
    }

    public JSONObject getSettings() {
        return this.settings;
    }

    /**
     * True when "agreementUrl" is absent or JSON null, so the default empty JSONObject gives true.
     */
    public boolean isSettingNull() {
        return getSettings().isNull("agreementUrl");
    }

    public String getConversionUrl() {
        return conversionUrl;
    }

    public boolean isFirstLaunch() {
        return getGameSDK().getStatistic().getFirstRun();
    }

    public GameSDK getGameSDK() {
        return GameSDK.getInstance();
    }

    /**
     * Reads whatever setSettings last stored; the steps must stay in this order because of the
     * data each one hands to the next.
     */
    public void renderSetting() {
        JSONObject settingJson = getSettings();

        renderInLogin( settingJson );

        initSettingParameter( settingJson );
        initPrefSetting();
        filterAppsflyerConversion( settingJson );
        filterInGameSetting( settingJson );
    }

    public ArrayList getPrefArray() {
        return prefArray;
    }

    /**
     * getBoolean, getString and getJSONArray throw JSONException for a missing or mistyped key,
     * which aborts before any Facebook or Google update and leaves prefArray unchanged.
     * getJSONArray never returns null, so the null check always passes.
     */
    private void initSettingParameter(JSONObject json) {
        try {
            Boolean loginfb = json.getBoolean("forceFacebookHidden");
            String fbInviteUrl = json.getString("facebookInviteUrl");
            String fbShareUrl = json.getString("facebookShareUrl");
            Boolean loginGg = json.getBoolean("forceGGHidden");
            JSONArray jSONArray = json.getJSONArray("pref");

            getGameSDK().getMGOFacebook().setHiddenLogin(loginfb);
            getGameSDK().getMGOFacebook().setUrl(fbInviteUrl, fbShareUrl);
            getGameSDK().getMGOFacebook().refreshView();
            getGameSDK().getGoogle().setHiddenLogin(loginGg);
            getGameSDK().getGoogle().refreshView();

            if (jSONArray != null) {
                int len = jSONArray.length();

                prefArray.clear();

                for (int i = 0; i < len; i++){
                    // Each element is stored as its string form, so PrefAdapter receives text
                    // rather than JSON objects.
                    prefArray.add(i, jSONArray.get(i).toString());
                }
            }
        } catch (JSONException e) {
            Log.d("DEBUG_MSG", "JSONException : " + e.toString());
        }
    }

    private void filterAppsflyerConversion(JSONObject json) {

        // The two blocks are separate so that a missing logExtra does not stop weblog from
        // loading, and the reverse.
        try{
            JSONArray logExtra = json.getJSONObject("appsflyerConversion").getJSONArray("logExtra");
            for (int i = 0; i < logExtra.length(); i++){
                conversionLogExtra.add(logExtra.get(i).toString());
            }
        } catch (Exception e){
            Log.d("DEBUG_MSG", "filterAppsflyerConversion LogExtra: JSONException : " + e.toString());
        }

        try{
            JSONObject weblog = json.getJSONObject("appsflyerConversion").getJSONObject("weblog");
            conversionWebLog = Json.jsonToMap(weblog);
            // optString yields an empty string when "url" is absent.
            conversionUrl = weblog.optString("url");
        } catch (Exception e) {
            Log.d("DEBUG_MSG", "filterAppsflyerConversion weblog: JSONException : " + e.toString());
        }
    }

    /**
     * Boolean.valueOf gives true only for the text "true", ignoring case; an absent "log" entry
     * gives false.
     */
    public Boolean isAllowToCallConversionUrl() {
        Boolean result = false;
        if (conversionWebLog.containsKey("log")) {
            result = Boolean.valueOf(conversionWebLog.get("log").toString());
        }

        return result;
    }

    /**
     * Exact, case-sensitive match against the logExtra entries; an empty list gives false.
     */
    public Boolean isAllowToLogConversionInExtra(String inputLogExtra) {
        int len = conversionLogExtra.size();

        for (int i = 0; i < len; i++){
            if (inputLogExtra.equals(conversionLogExtra.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * getPrefAdapter must already be set, which renderSetting ensures by calling initPrefSetting
     * first. Any exception, from a missing key to a plugin error, is only logged, so the callback
     * or the promo codes may be skipped.
     */
    private synchronized void filterInGameSetting(JSONObject json) {
        try {
            JSONObject inGame = json.getJSONObject("inGame");
            Boolean hideLoginHeader = inGame.getJSONObject("").getBoolean("hidden");

            // user's settings, hide or not
            LinkedList<PrefList> listPrefList = getPrefAdapter().getPrefList();

            // When the server shows the header, it is hidden unless a pref with id "1" exists; an
            // empty list keeps it shown. Example: ids "3" then "1" set true, then false, then
            // break.
            if (!hideLoginHeader) {
                // hide the header unless a pref with id "1" is present
                for(int i = 0; i < listPrefList.size(); i++) {
                    if ("1".equals(listPrefList.get(i).getId())){
                        hideLoginHeader = false;
                        break;
                    }
                    hideLoginHeader = true;
                }
            }

            // Writes the computed flag back into inGame, so the plugin receives the adjusted value
            // rather than the server's.
            inGame.getJSONObject("").put("hidden", hideLoginHeader);

            if (!isReturnSetting) {
                // only return once
                getGameSDK().getIPlugin().onSetting(inGame.toString());
                isReturnSetting = true;
            }

            JSONArray jSONArray = inGame.getJSONArray("promo");
            LinkedList<Promo> listPromo = new LinkedList<>();

            for (int i = 0; i < jSONArray.length(); i++){
                Promo promo = new Promo();
                // Every promo carries the whole array, plus its own id and type parsed from its
                // element.
                promo.setList(jSONArray);
                promo.setId(new JSONObject(jSONArray.get(i).toString()).getString(""));
                promo.setType(new JSONObject(jSONArray.get(i).toString()).getString("type"));
                listPromo.add(promo);
            }

            getGameSDK().getGoogleBillingPayment().setPromosCode(listPromo);
        } catch (Exception e) {
            Log.d("DEBUG_MSG", "JSONException : " + e.toString());
        }
    }

    private void renderInLogin(JSONObject json) {
        GameSDK gameSDK = getGameSDK();
        // Decided by the simple class name of GameSDK's current context.
        Boolean isLoginActivity = (gameSDK.getContext().getClass().getSimpleName()).equals("LoginActivity");

        // The direct-to-game path hands the JSON to the layout and redirects; otherwise the web
        // view is shown only on the login screen.
        if (gameSDK.getLayout().getDirectToGameSetting()) {
            gameSDK.getLayout().setUrl(json);
            gameSDK.getRedirect().redirectToLibraryGameActivity(true);
        } else {
            if (isLoginActivity) {
                gameSDK.getLayout().showWebView(json);
            }
        }
    }

    private void initPrefSetting() {
        // A new adapter replaces the previous one on each call; a JSONException from setLinkedList
        // is swallowed and leaves the adapter in place.
        prefAdapter = new PrefAdapter();
        prefAdapter.setGameSDK(getGameSDK());
        try {
            prefAdapter.setLinkedList(getGameSDK().getMgoConfig().getPrefArray());
        } catch (JSONException e) {
        }
    }

    public PrefAdapter getPrefAdapter() {
        return prefAdapter;
    }

    public String[] getClearAdidSource() {
        return clearAdidSource;
    }

    public String[] getClearAdidActivity() {
        return clearAdidActivity;
    }

    public static String getBase64Key() {
        return Encrypt.xorDecrypt("", base64Key);
    }

    public static String readBase64Key() {
        return Encrypt.xorEncrypt(appsFlyerId, base64Key);
    }

    // category: share, invite, login or purchase; type: the channel or login source
    public String getAppsFlyerTag(String category, String type){
        // An unknown category throws NullPointerException; an unknown type within a known category
        // returns null.
        return appsFlyerTags.get(category).get(type);
    }

    /**
     * Linear scan of receiptStatus for an equal code.
     */
    public static boolean isRemovedFailReceipt(int errorCode) {
        for (int status : receiptStatus) {
            if (status == errorCode) {
                return true;
            }
        }
        return false;
    }

}
