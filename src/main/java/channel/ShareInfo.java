package channel;

import android.content.Context;
import android.graphics.Bitmap;

import unity_plugin.FacebookPlugin;
import unity_plugin.LineSharePlugin;

// SKELETON: to be completed
public class ShareInfo {
    public void setContext(Context context) {
    }

    public void setPlatform(String platform) {
    }

    public void setThumbNail(Bitmap bitmap) {
    }

    public void setLineSharePlugin(LineSharePlugin plugin) {
    }

    public void shareToFriends() {
    }

    public void shareImage(FacebookPlugin.share share) {
    }
}
