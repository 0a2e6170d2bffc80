/*
 * Holds the context, platform name, thumbnail and LINE listener, each set before a share. It then
 * sends the picture either by an ACTION_SEND intent aimed at the LINE package or through
 * MGOFacebook.shareImage. imageUri, which WechatV2 also uses, stores the bitmap in the device's
 * media store so the other app can read it by content URI.
 */
package channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import generalClass.GameSDK;

import unity_plugin.FacebookPlugin;
import unity_plugin.LineSharePlugin;

/**
 * Shares a picture to LINE (an Android share intent to the LINE app) or to Facebook (the share
 * dialog of MGOFacebook). A null thumbnail still shares to LINE, without the picture; Facebook
 * answers it with an error.
 */
public class ShareInfo {
    public static final String LINE_PACKAGE = "jp.naver.line.android";

    private Context context;
    private String platform;
    private Bitmap thumbNail;
    private LineSharePlugin lineSharePlugin;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setThumbNail(Bitmap bitmap) {
        this.thumbNail = bitmap;
    }

    public void setLineSharePlugin(LineSharePlugin plugin) {
        this.lineSharePlugin = plugin;
    }

    // LINE: an app that is not installed is an error
    public void shareToFriends() {
        Log.d("DEBUG_MSG", "share to " + platform);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(LINE_PACKAGE);
        intent.setType("image/*");
        // resolveActivity is null when no activity of that package accepts image sends, so a
        // missing LINE app is found before anything is stored.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            lineSharePlugin.onError("404", "LINE is not installed");
            return;
        }
        intent.putExtra(Intent.EXTRA_STREAM, imageUri(context, thumbNail, "share"));
        context.startActivity(intent);
        // Success is reported as soon as LINE is started; whether the user finishes the share is
        // not known here.
        lineSharePlugin.onSuccess("200", "shared");
    }

    // the picture as a media item the other app may read; null without a picture
    static Uri imageUri(Context context, Bitmap bitmap, String title) {
        // insertImage returns null when it cannot store the picture, and that also gives a null
        // Uri.
        String uri = bitmap == null ? null : MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, null);
        return uri == null ? null : Uri.parse(uri);
    }

    // Facebook: the result of the dialog comes back through the host's onActivityResult
    public void shareImage(FacebookPlugin.share share) {
        Log.d("DEBUG_MSG", "share to " + platform);
        // The context is cast, so setContext has to be given an Activity for this path.
        GameSDK.getInstance().getMGOFacebook().shareImage((Activity) context, thumbNail, share);
    }
}
