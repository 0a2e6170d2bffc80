/*
 * Stand-in for the Facebook SDK's share dialog (sign-in service: not rebuilt here): show starts
 * the share activity for a result, with the photo in extra "photo"; the returned intent's extra
 * "post_id" names the post.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.SHARE";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(CallbackManager.SHARE_REQUEST_CODE, callback,
                data -> new Sharer.Result(data.getStringExtra("post_id")));
    }

    /**
     * Takes the photo itself, where the SDK's show takes ShareContent such as SharePhotoContent.
     */
    public void show(SharePhoto photo) {
        activity.startActivityForResult(new Intent(ACTION_SHARE).putExtra("photo", photo.getBitmap()),
                CallbackManager.SHARE_REQUEST_CODE);
    }
}
