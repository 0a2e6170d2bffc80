/*
 * Drives the login SDK end to end under Robolectric. Each test starts ApiServer, points
 * MgoConfig.apiUrl at it and launches MainActivity, then calls game-facing methods such as Login,
 * LoginOut and openCustomerService, and builds the LoginActivity they start from the recorded
 * intent. The helpers click only views that are shown, idle the main looper, and wait with until
 * for HTTP answers in the status line or for a fragment by its tag. Results are read from
 * LoginApi.accounts, from ShadowLog, and from the messages sent to UnityPlayer through game.
 * MgoConfig.layoutNum picks the Hundle layouts (1) or the Gameone layouts (0), and it is static,
 * so tearDown resets it.
 */
package com.syvinia.loginsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Until.game;
import static testsupport.Until.until;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortenia.MainActivity;
import com.dortenia.R;
import com.unity3d.player.UnityPlayer;

import generalClass.GameSDK;
import generalClass.MgoConfig;
import generalClass.UnityGame;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.ApiServer;
import standin.LoginApi;
import unity_plugin.IPlugin;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    ApiServer server;
    /**
     * Controller of the MainActivity built in setUp; next pauses and resumes it so that the game
     * comes back in front.
     */
    ActivityController<MainActivity> mc;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.startAll();
        // apiUrl is static, so it must point at this test's server before MainActivity is built
        // below.
        MgoConfig.apiUrl = server.apiUrl();
        // game() reads every recorded message, and the list is static, so it is emptied before
        // this test's MainActivity can send anything.
        UnityPlayer.messages.clear();
        // The GameSDK config is a singleton that outlives each test, so its private
        // isReturnSetting flag is reset by reflection before MainActivity starts; otherwise a
        // value left by an earlier test would carry into this one.
        Field once = MgoConfig.class.getDeclaredField("isReturnSetting");
        once.setAccessible(true);
        once.set(GameSDK.getInstance().getMgoConfig(), false);
        mc = Robolectric.buildActivity(MainActivity.class).setup();
        main = mc.get();
    }

    @After
    public void tearDown() {
        server.stop();
        // Tests that switch to the Hundle layouts (1) would otherwise leave them set for later
        // tests, which expect the Gameone fragment tags.
        MgoConfig.layoutNum = 0;
    }

    /**
     * True when any line logged under the tag starts with start; ShadowLog keeps every line of the
     * test, so lines logged earlier count too.
     */
    static boolean logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start));
    }

    /** The login screen the last call started (the game back in front when it finished). */
    LoginActivity next() {
        // The pause and resume stand for the login screen covering the game and the game coming
        // back. getNextStartedActivity then takes the oldest started intent off the shadow's
        // queue, so each call gets the next screen.
        mc.pause().resume();
        return login(shadowOf(main).getNextStartedActivity());
    }

    static LoginActivity login(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Clicks a button a person can see. */
    static void click(Activity a, int id) {
        // Fails with the view's resource name when the view or one of its parents is not visible,
        // so a test cannot press a button a user could not reach.
        assertTrue(a.getResources().getResourceEntryName(id) + " shown", a.findViewById(id).isShown());
        a.findViewById(id).performClick();
        // Idling runs what the click posted, such as fragment transactions, before the caller
        // checks anything.
        shadowOf(a.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks and waits for the status line to show the server's answer. */
    static String answer(Activity a, int button) {
        // Clearing the status first makes the wait below stop on the new answer, not on a message
        // left by an earlier click.
        type(a, R.id.statusMessage, "");
        click(a, button);
        until(() -> !text(a, R.id.statusMessage).isEmpty());
        return text(a, R.id.statusMessage);
    }

    /**
     * Clicks the visitor button and waits until the fragment with the given tag is added. It
     * returns the last entry of LoginApi.accounts, which the tests take as the account just
     * registered.
     */
    static Map<String, String> registerVisitor(LoginActivity login, String screen) {
        click(login, R.id.inGameVistor);
        until(() -> login.getSupportFragmentManager().findFragmentByTag(screen) != null);
        return LoginApi.accounts.get(LoginApi.accounts.size() - 1);
    }

    /**
     * The argument the game is expected to receive: for uid 7 and token abc it is
     * "&uid=7&token=abc".
     */
    static String sent(Map<String, String> account) {
        return "&uid=" + account.get("uid") + "&token=" + account.get("token");
    }

    // J2: settings reach onSetting; SDK init succeeds, then fails with no server; first launch kept
    @Test
    public void startFetchesSettingsAndTellsInit() {
        // Waits for the init-success log line, then checks that settings reached onSetting through
        // their logged values.
        until(() -> logged("lylx", "sdk初始化成功"));
        assertTrue(logged("lylx", "global : false cs : true"));
        assertTrue(GameSDK.getInstance().getStatistic().getFirstRun());
        // With the server stopped, a second MainActivity must log the init failure. getFirstRun
        // turns from true to false between the two starts, so the first-run mark is kept beyond
        // the first activity.
        server.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> logged("lylx", "sdk初始化失败"));
        assertFalse(GameSDK.getInstance().getStatistic().getFirstRun());
    }

    // J4 visitor (Hundle layouts): registration, visitor screen, play -> ON_LOGIN with the server's values
    @Test
    public void visitorRegistersAndPlays() {
        // Must be set before Login builds the screen, since the layouts are chosen then.
        MgoConfig.layoutNum = 1;
        main.Login();
        LoginActivity login = next();
        Map<String, String> visitor = registerVisitor(login, "VisitorLoginFragmentHundle");
        // The same id is pressed again, now on the visitor screen, to play as the visitor; this
        // must close the login screen.
        click(login, R.id.inGameVistor);
        assertTrue(login.isFinishing());
        assertEquals(sent(visitor), game("ON_LOGIN").get(0));
    }

    // J4 account (Gameone layouts): agreement page shown, back stack of the screens, wrong password
    // refused, then login
    @Test
    public void accountLoginChecksPassword() {
        // sent() later reads a token from this entry, which is not seeded here, so the entry is a
        // mutable HashMap copy rather than the fixed Map.of.
        LoginApi.accounts.add(new HashMap<>(Map.of("uid", "7", "account", "amy", "password", "pw1", "source", "")));
        main.Login();
        LoginActivity login = next();
        WebView agreement = login.findViewById(R.id.agreementWebView);
        until(() -> "http://pages.example/agreement".equals(shadowOf(agreement).getLastLoadedUrl()));
        click(login, R.id.btnGoLogin);
        // Opening account login leaves two back stack entries, and backButton must pop exactly
        // one.
        assertEquals(2, login.getSupportFragmentManager().getBackStackEntryCount());
        click(login, R.id.backButton);
        assertEquals(1, login.getSupportFragmentManager().getBackStackEntryCount());
        click(login, R.id.btnGoLogin);
        type(login, R.id.loginAccount, "amy");
        type(login, R.id.loginPassword, "bad");
        assertEquals("wrong account or password", answer(login, R.id.btnAccountLogin));
        // A refused password must send the game nothing.
        assertTrue(game("ON_LOGIN").isEmpty());
        type(login, R.id.loginPassword, "pw1");
        click(login, R.id.btnAccountLogin);
        until(() -> login.isFinishing());
        assertEquals(sent(LoginApi.accounts.get(0)), game("ON_LOGIN").get(0));
    }

    // J4: close, or back, on the first screen tells the game the login was left
    @Test
    public void leavingFirstScreenCallsOnResult() {
        // A one-element array lets the anonymous plugin count calls. Only the no-argument
        // onResult, which reports that the login was left, increments it.
        int[] left = {0};
        IPlugin plugin = new IPlugin() {
            public void onResult(String uid, String acc, String source, String token, android.content.Context c) {
            }

            public void onResult() {
                left[0]++;
            }

            public void onSetting(String setting) {
            }
        };
        new UnityGame().start(plugin);
        LoginActivity login = next();
        // Back on the first screen must finish the login screen and count one call.
        login.onBackPressed();
        assertTrue(login.isFinishing());
        new UnityGame().start(plugin);
        click(next(), R.id.closeButton);
        // The close button on a second login screen brings the count to two.
        assertEquals(2, left[0]);
    }

    // J5: LoginOut -> login screen -> the new account reaches the game as ON_CHANGE_USER
    @Test
    public void loginOutSendsChangeUser() {
        main.LoginOut();
        Map<String, String> visitor = registerVisitor(next(), "VisitorLoginFragmentGameone");
        // The click goes to the activity GameSDK currently holds; click asserts that the visitor
        // button is shown there.
        click(GameSDK.getInstance().getActivity(), R.id.inGameVistor);
        // After LoginOut the account must arrive as ON_CHANGE_USER, not as ON_LOGIN.
        assertEquals(sent(visitor), game("ON_CHANGE_USER").get(0));
    }

    // J6 (Hundle): a saved visitor gets the visitor screen at Login(); upgrade binds it (an empty account is refused)
    @Test
    public void savedVisitorUpgrades() {
        MgoConfig.layoutNum = 1;
        main.Login();
        LoginActivity first = next();
        registerVisitor(first, "VisitorLoginFragmentHundle");
        // The first screen only registers the visitor and is finished without playing, so the
        // account is saved but not yet used.
        first.finish();
        main.Login();
        LoginActivity login = next();
        // The second Login must open straight on the visitor screen, which the extra "direct"
        // shows.
        assertEquals("direct", login.getIntent().getStringExtra("from"));
        click(login, R.id.guest_upgrade);
        // With the account fields still empty, the upgrade must be refused with the server's
        // message.
        assertEquals("account empty or taken", answer(login, R.id.btnUpgrade));
        type(login, R.id.loginAccount, "bob");
        type(login, R.id.loginPassword, "pw");
        click(login, R.id.btnUpgrade);
        until(() -> login.isFinishing());
        // No account was seeded, so index 0 is the visitor; the upgrade must bind it to "bob"
        // rather than add a new entry.
        Map<String, String> bound = LoginApi.accounts.get(0);
        assertEquals("bob", bound.get("account"));
        assertEquals(sent(bound), game("ON_LOGIN").get(0));
    }

    // J7 (Hundle, index -> account login -> gear -> change password): wrong old password refused,
    // change, then only the new one logs in
    @Test
    public void changePasswordThenLoginWithNewOnly() {
        MgoConfig.layoutNum = 1;
        LoginApi.accounts.add(new HashMap<>(Map.of("uid", "8", "account", "cy", "password", "old", "source", "")));
        main.Login();
        LoginActivity login = next();
        click(login, R.id.btnGoLogin);
        click(login, R.id.gearButton);
        click(login, R.id.btnChangePassword);
        type(login, R.id.changeNormalAcc, "cy");
        type(login, R.id.newPassword, "new");
        type(login, R.id.repeatNewPassword, "new");
        // The old password field is still empty here, so the change must fail.
        assertEquals("wrong account or old password", answer(login, R.id.changePassword));
        type(login, R.id.oldPassword, "old");
        assertEquals("password changed", answer(login, R.id.changePassword));
        // A new screen checks that the change is held by the server, not by this screen's fields:
        // "old" is refused and "new" logs in.
        login.finish();
        main.Login();
        LoginActivity again = next();
        click(again, R.id.btnGoLogin);
        type(again, R.id.loginAccount, "cy");
        type(again, R.id.loginPassword, "old");
        assertEquals("wrong account or password", answer(again, R.id.btnAccountLogin));
        type(again, R.id.loginPassword, "new");
        click(again, R.id.btnAccountLogin);
        until(() -> again.isFinishing());
        assertEquals(sent(LoginApi.accounts.get(0)), game("ON_LOGIN").get(0));
    }

    // J8: openCustomerService opens item "1"'s page, once; the gear screen (from account login) lists
    // the pref entries (a click opens one) and leads to the password change
    @Test
    public void customerServiceAndGearList() {
        main.openCustomerService();
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent page = shadowOf(main).getNextStartedActivity();
        // The customer service intent is built into a LibraryGameActivity to read the page it
        // loads.
        Activity web = Robolectric.buildActivity(LibraryGameActivity.class, page).setup().get();
        // The page is read as the first child of the content view, so the WebView must be that
        // activity's whole content.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://pages.example/cs", shadowOf(view).getLastLoadedUrl());
        // Counts the init log lines so far, then starts another MainActivity and waits for one
        // more. main must have started no further page, so the customer service page opened only
        // once.
        long inits = ShadowLog.getLogsForTag("lylx").stream().filter(l -> l.msg.startsWith("sdk初始化")).count();
        Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> ShadowLog.getLogsForTag("lylx").stream().filter(l -> l.msg.startsWith("sdk初始化")).count() > inits);
        assertNull(shadowOf(main).getNextStartedActivity());
        main.Login();
        LoginActivity login = next();
        click(login, R.id.btnGoLogin);
        click(login, R.id.gearButton);
        ListView list = login.findViewById(R.id.prefList);
        // The gear screen lists two pref entries, and the second one is "FAQ".
        assertEquals(2, list.getAdapter().getCount());
        TextView faq = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("FAQ", faq.getText());
        faq.performClick();
        // Clicking the entry starts an activity from main with the entry's page in the "url"
        // extra.
        assertEquals("http://pages.example/faq", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        click(login, R.id.btnChangePassword);
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag("ChangePwFragmentGameone"));
    }

    // an unreachable server: the visitor click leaves the index screen as it was
    @Test
    public void unreachableServerKeepsIndexScreen() {
        main.Login();
        LoginActivity login = next();
        // The server is stopped only after the index screen is up, so the visitor request is the
        // call that fails.
        server.stop();
        click(login, R.id.inGameVistor);
        // The DEBUG_MSG line marks that the failed answer was handled; after it, the index
        // fragment must still be there and the screen open.
        until(() -> logged("DEBUG_MSG", "answer of inGameVistor"));
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag("IndexFragmentGameone"));
        assertFalse(login.isFinishing());
    }
}
