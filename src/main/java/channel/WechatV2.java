/*
 * Builds an ACTION_SEND intent aimed at one WeChat screen by component name and checks that it
 * resolves. It then decodes the file into a bitmap, stores it through ShareInfo.imageUri and
 * starts WeChat.
 */
package channel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;

/**
 * Shares a picture to a WeChat friend through WeChat's share screen (an Android share intent).
 */
public class WechatV2 {
    public static final ComponentName SHARE_FRIEND = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");

    public static void shareWechatFriend(Context context, String text, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(SHARE_FRIEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A missing WeChat is only logged; the caller hears nothing.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            Log.d("DEBUG_MSG", "WeChat is not installed");
            return;
        }
        // decodeFile gives null for a file it cannot read, imageUri then gives null, and no
        // picture Uri is attached.
        intent.putExtra(Intent.EXTRA_STREAM, ShareInfo.imageUri(context, BitmapFactory.decodeFile(file.getPath()), file.getName()));
        context.startActivity(intent);
    }
}
