package generalClass;

import org.json.JSONObject;

// SKELETON: to be completed
public class Layout {
    private GameSDK gameSDK;

    public void setGameSDK(GameSDK gameSDK) {
        this.gameSDK = gameSDK;
    }

    public boolean getDirectToGameSetting() {
        return false;
    }

    public void setUrl(JSONObject settings) {
    }

    public void showWebView(JSONObject settings) {
    }
}
