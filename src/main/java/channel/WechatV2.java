package channel;

import android.content.Context;

import java.io.File;

// SKELETON: to be completed
public class WechatV2 {
    public static void shareWechatFriend(Context context, String text, File file) {
    }
}
