/*
 * Picks what a settings answer should show: the page url of one pref item when a pref id was set,
 * or else the agreement page loaded into the activity's web view. UnityGame.clickSDKItem gives it
 * the GameSDK and the pref id before the settings are requested, and setUrl later reads the url
 * out of the settings' "pref" array.
 */
package generalClass;

import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What a screen shows of the settings: the login screen's agreement page, or, when a pref item was
 * asked for straight from the game, that item's page.
 */
public class Layout {
    private GameSDK gameSDK;
    private String prefId;
    private String url;

    public void setGameSDK(GameSDK gameSDK) {
        this.gameSDK = gameSDK;
    }

    /** The pref item whose page is opened once the settings come. */
    public void setPrefId(String prefId) {
        this.prefId = prefId;
    }

    /**
     * True only after setPrefId was given a non-null id, which is also what setUrl needs.
     */
    public boolean getDirectToGameSetting() {
        return prefId != null;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(JSONObject settings) {
        JSONArray pref = settings.optJSONArray("pref");
        // A missing "pref" array leaves url as it was; when several items share the id, the last
        // one wins.
        for (int i = 0; pref != null && i < pref.length(); i++) {
            if (prefId.equals(pref.optJSONObject(i).optString("id"))) {
                url = pref.optJSONObject(i).optString("url");
            }
        }
    }

    public void showWebView(JSONObject settings) {
        WebView webView = (WebView) gameSDK.getActivity().findViewById(
                MResource.getIdByName(gameSDK.getContext(), "id", "agreementWebView"));
        webView.loadUrl(settings.optString("agreementUrl"));
    }
}
