package channel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.facebook.login.widget.LoginButton;

import generalClass.GameSDK;

// SKELETON: to be completed
public class MGOFacebook {
    public void initFBSdk(Activity activity) {
    }

    public void setLoginButton(LoginButton loginButton, Fragment fragment) {
    }

    public void showView(LinearLayout layout, View rootView) {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void setGameSDK(GameSDK gameSDK) {
    }

    public void setHiddenLogin(Boolean hidden) {
    }

    public void setUrl(String inviteUrl, String shareUrl) {
    }

    public void refreshView() {
    }
}
