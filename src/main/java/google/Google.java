package google;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import androidx.fragment.app.Fragment;

// SKELETON: to be completed
public class Google {
    public void initSignIn(Activity activity, Fragment fragment, Button button) {
    }

    public void handleSignInResult(Intent data) {
    }

    public void setHiddenLogin(Boolean hidden) {
    }

    public void refreshView() {
    }
}
