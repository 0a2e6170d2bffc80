/*
 * Runs Facebook and Google sign-in from the index screen against sign-in activities answered by
 * the test and against ApiServer. Each button must start an activity for result with the library's
 * action; the test answers it through the shadow. A successful answer must reach the server as
 * exactly one interface "3" request carrying the source, leave an account with the social id, and
 * send the game ON_LOGIN. The settings served by LoginApi decide whether the two buttons are
 * shown.
 */
package google;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Until.game;
import static testsupport.Until.until;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dortenia.MainActivity;
import com.dortenia.R;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.syvinia.loginsdk.LoginActivity;
import com.unity3d.player.UnityPlayer;

import generalClass.MgoConfig;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.ApiServer;
import standin.LoginApi;

/** J4 Facebook and Google login through the index screen, and the settings that hide them. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {
    /**
     * Copy of the served settings taken when the test is constructed. LoginApi.settings is static,
     * so tearDown puts this copy back after a test edits it.
     */
    private final String shown = LoginApi.settings;
    private ApiServer server;
    private ActivityController<MainActivity> mc;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.startAll();
        MgoConfig.apiUrl = server.apiUrl();
        UnityPlayer.messages.clear();
        mc = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        LoginApi.settings = shown;
        server.stop();
    }

    private ActivityController<LoginActivity> loginScreen() {
        mc.get().Login();
        // The pause and resume stand for the game going behind the login screen and coming back,
        // before the started intent is read.
        mc.pause().resume();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(mc.get()).getNextStartedActivity()).setup();
    }

    /** Clicks the button, checks the sign-in it starts and returns the sign-in app's answer. */
    private static void signIn(Activity login, int button, String action, int resultCode, Intent data) {
        login.findViewById(button).performClick();
        // If the click started nothing for result, this is null and the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        shadowOf(login).receiveResult(started.intent, resultCode, data);
    }

    private void assertLoggedIn(String source, String socialId) {
        until(() -> !game("ON_LOGIN").isEmpty());
        // Exactly one request, so the cancelled Facebook answer must not have sent one.
        assertEquals(1, server.requests.stream().filter(r -> "3".equals(r.get("interface"))).count());
        assertEquals(source, server.last("3").get("source"));
        Map<String, String> account = LoginApi.accounts.get(0);
        assertEquals(socialId, account.get("socialId"));
        assertEquals("&uid=" + account.get("uid") + "&token=" + account.get("token"), game("ON_LOGIN").get(0));
    }

    @Test
    public void facebookLoginCancelledThenDone() {
        LoginActivity login = loginScreen().get();
        signIn(login, R.id.btnFacebookLogin, LoginButton.ACTION_LOGIN, Activity.RESULT_CANCELED, null);
        signIn(login, R.id.btnFacebookLogin, LoginButton.ACTION_LOGIN, Activity.RESULT_OK,
                new Intent().putExtra("user_id", "fb1").putExtra("access_token", "t1"));
        // The Facebook source is the first entry of MgoConfig.source; the Google source is checked
        // as the literal "gg".
        assertLoggedIn(MgoConfig.source[0], "fb1");
    }

    @Test
    public void googleLogin() {
        LoginActivity login = loginScreen().get();
        signIn(login, R.id.btnGoogleLogin, GoogleSignInClient.ACTION_SIGN_IN, Activity.RESULT_OK,
                new Intent().putExtra("id", "g1").putExtra("id_token", "t2"));
        assertLoggedIn("gg", "g1");
    }

    @Test
    public void settingsHideOrShowTheButtons() {
        // Turns every "Hidden":false in the served settings into true, so both buttons must end up
        // GONE.
        LoginApi.settings = shown.replace("Hidden\":false", "Hidden\":true");
        ActivityController<LoginActivity> lc = loginScreen();
        View fb = lc.get().findViewById(R.id.btnFacebookLogin);
        View gg = lc.get().findViewById(R.id.btnGoogleLogin);
        until(() -> fb.getVisibility() == View.GONE && gg.getVisibility() == View.GONE);
        LoginApi.settings = shown;
        // With the original settings restored, resuming must show both buttons again, so the test
        // expects the settings to be read again on resume, not only at creation.
        lc.pause().resume();
        until(() -> fb.getVisibility() == View.VISIBLE && gg.getVisibility() == View.VISIBLE);
    }
}
