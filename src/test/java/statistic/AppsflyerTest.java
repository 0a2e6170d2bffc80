/*
 * Checks the tracking sent through the test AppsFlyerLib, which records its dev key and each
 * event. setUp clears both before starting MainActivity, so the start must set the key to
 * MgoConfig.appsFlyerId, and the tutorial and CreateRole must each record one event tagged "S1".
 * The conversion test writes settings straight into the shared MgoConfig and hands conversion data
 * to the library. It checks when that data is posted to the server and when SdkApi.getExtra adds
 * it.
 */
package statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.dortenia.MainActivity;
import com.syvinia.api.SdkApi;

import generalClass.GameSDK;
import generalClass.MgoConfig;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import testsupport.Until;

/** J2/J9/J15: tracking at the start, the tutorial and role events, and the conversion data rules. */
@RunWith(RobolectricTestRunner.class)
public class AppsflyerTest {
    private final AppsFlyerLib af = AppsFlyerLib.getInstance();
    private MainActivity main;

    @Before
    public void setUp() {
        // af is a shared singleton, so the events and the key left by earlier tests are cleared
        // here.
        af.events.clear();
        af.devKey = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startTutorialAndRoleEvents() throws Exception {
        assertEquals(MgoConfig.appsFlyerId, af.devKey);
        Method tutorial = MainActivity.class.getDeclaredMethod("noviceTeaching");
        tutorial.setAccessible(true);
        // noviceTeaching is private, so it is called by reflection.
        tutorial.invoke(main);
        main.CreateRole("r1 name 3 z1 zone 0 0 party 0");
        List<AppsFlyerLib.Event> events = af.events;
        assertEquals(2, events.size());
        assertEquals("af_tutorial_completion", events.get(0).name);
        assertEquals("create_role", events.get(1).name);
        assertEquals("S1", events.get(0).values.get("tag"));
        assertEquals("S1", events.get(1).values.get("tag"));
    }

    private static void settings(boolean log, String url) throws Exception {
        MgoConfig config = GameSDK.getInstance().getMgoConfig();
        // logExtra lists "99" as the interface whose extra gets the conversion data; weblog.log
        // decides whether data is posted to url.
        config.setSettings(new JSONObject().put("appsflyerConversion", new JSONObject()
                .put("logExtra", new org.json.JSONArray().put("99"))
                .put("weblog", new JSONObject().put("log", log).put("url", url))));
        // The new settings take effect only after renderSetting.
        config.renderSetting();
    }

    @Test
    public void conversionDataIsKeptAndPostedOnlyWhenTheSettingsAllow() throws Exception {
        ApiServer server = new ApiServer().start();
        try {
            settings(false, server.deviceUrl());
            // c1 arrives while log is false, so it must be kept but not posted.
            af.deliverConversionData(Collections.singletonMap("campaign", "c1"));
            settings(true, server.deviceUrl());
            af.deliverConversionData(Collections.singletonMap("campaign", "c2"));
            // the posts run one after another: a post of c1 would arrive first
            Until.until(() -> !server.deviceReports.isEmpty());
            assertEquals("c2", server.deviceReports.get(0).get("campaign"));
            assertEquals("c2", Appsflyer.getInstance().getConversionData().get("campaign"));
            // The extra for interface "99" carries the latest data, c2; the extra for "18", which
            // logExtra does not list, does not.
            assertTrue(SdkApi.getExtra(main, "", "", "99").contains("c2"));
            assertFalse(SdkApi.getExtra(main, "", "", "18").contains("c2"));
        } finally {
            // Turns logging off and clears the url in the shared config so later tests do not
            // post.
            settings(false, "");
            server.stop();
        }
    }
}
