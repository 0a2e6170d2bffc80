/*
 * Tests that each share call on MainActivity hands the game's picture to WeChat, LINE or the
 * Facebook share dialog, and then records one AppsFlyer share event. The tests reach the share
 * methods by name through reflection, each passing the path of a small PNG written in setUp. A
 * target app counts as installed only after install() registers it with a matching ACTION_SEND
 * filter. Every test reads the outcome from the started intent, from the bytes written to the
 * registered media item, and from the newest event in the AppsFlyer list, which setUp clears
 * first.
 */
package channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.dortenia.MainActivity;
import com.facebook.share.widget.ShareDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

/** J14: the game's share calls on MainActivity, each ending in its AppsFlyer share event. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Built fresh for each test, so no started intents or dialogs carry over between tests.
     */
    private MainActivity main;
    private ShadowActivity shadow;
    /**
     * Path of a real 4x4 PNG in the cache directory, so the app has a file it can decode and copy.
     */
    private String png;
    /** What the app writes into the first media item it adds (the picture it hands over). */
    private final ByteArrayOutputStream picture = new ByteArrayOutputStream();
    /**
     * The content URI the shares are expected to put in EXTRA_STREAM; it is also the URI whose
     * writes go into picture.
     */
    private final Uri item = Uri.parse("content://media/external/images/media/1");

    @Before
    public void setUp() throws Exception {
        // The event list lives on a singleton, so it is cleared here to stop an earlier test's
        // events from reaching assertEvent.
        AppsFlyerLib.getInstance().events.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(main);
        File file = new File(main.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        png = file.getPath();
        // Any output stream opened on item writes into picture, so a non-empty picture proves the
        // app copied the image there.
        shadowOf(main.getContentResolver()).registerOutputStream(item, picture);
    }

    /**
     * Looks the method up with getDeclaredMethod and setAccessible, so it works even when the
     * share method is not public; it needs a method that takes a single String.
     */
    private void call(String method, String path) throws Exception {
        Method m = MainActivity.class.getDeclaredMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(main, path);
    }

    private void install(ComponentName app) {
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(app, filter());
    }

    private static IntentFilter filter() {
        IntentFilter filter = IntentFilter.create(Intent.ACTION_SEND, "image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    /**
     * Checks only the last event in the list, so it holds after several share calls; it fails with
     * an index error if no event was recorded.
     */
    private void assertEvent(String name, String result, String error) {
        AppsFlyerLib.Event e = AppsFlyerLib.getInstance().events.get(AppsFlyerLib.getInstance().events.size() - 1);
        assertEquals(name, e.name);
        assertEquals(result, e.values.get("result"));
        assertEquals(error, e.values.get("error"));
    }

    @Test
    public void weChatSendsTheFileToWeChat() throws Exception {
        // With activity checking on, an intent that no activity resolves is not recorded as
        // started, so the null below shows WeChat is seen as absent.
        shadowOf(main.getApplication()).checkActivities(true);
        call("WeChat", png);
        assertNull(shadow.getNextStartedActivity());

        install(WechatV2.SHARE_FRIEND);
        call("WeChat", png);
        Intent sent = shadow.getNextStartedActivity();
        assertEquals(WechatV2.SHARE_FRIEND, sent.getComponent());
        assertEquals(item, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(picture.size() > 0);
        assertEvent("wechat", "success", "");
    }

    @Test
    public void lineSharesWhenInstalledElseReportsError() throws Exception {
        // LINE is not registered yet, so the call starts nothing and logs an error event with the
        // fixed message.
        call("Line", png);
        assertNull(shadow.getNextStartedActivity());
        assertEvent("line_share", "error", "LINE is not installed");

        // Only the package has to match LINE's; the class name given here is arbitrary.
        install(new ComponentName(ShareInfo.LINE_PACKAGE, "line.Share"));
        call("Line", png);
        Intent sent = shadow.getNextStartedActivity();
        assertEquals(ShareInfo.LINE_PACKAGE, sent.getPackage());
        assertEquals(item, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(picture.size() > 0);
        assertEvent("line_share", "success", "");
    }

    @Test
    public void facebookDialogResultIsReported() throws Exception {
        call("Facebook", png);
        // The Facebook share opens for a result, so the dialog is taken from the for-result queue,
        // not from the plain started intents.
        ShadowActivity.IntentForResult dialog = shadow.getNextStartedActivityForResult();
        assertEquals(ShareDialog.ACTION_SHARE, dialog.intent.getAction());
        assertNotNull(dialog.intent.getParcelableExtra("photo"));
        // Sends the dialog's result back to the activity; RESULT_OK with a post id gives "success"
        // with an empty error.
        shadow.receiveResult(dialog.intent, Activity.RESULT_OK, new Intent().putExtra("post_id", "p1"));
        assertEvent("fb_share", "success", "");

        call("Facebook", png);
        dialog = shadow.getNextStartedActivityForResult();
        // RESULT_CANCELED with no data gives "cancel" as both the result and the error.
        shadow.receiveResult(dialog.intent, Activity.RESULT_CANCELED, null);
        assertEvent("fb_share", "cancel", "cancel");
    }

    @Test
    public void facebookWithoutPictureGivesCustomErrorAndNoDialog() throws Exception {
        // Makes decoding a missing file return null instead of a dummy bitmap, so the app has no
        // picture to share.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        call("Facebook", new File(main.getCacheDir(), "missing.png").getPath());
        assertNull(shadow.getNextStartedActivityForResult());
        // With no picture, the app opens no dialog and records no event at all; it only writes the
        // custom error to the lylx log.
        assertTrue(AppsFlyerLib.getInstance().events.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("lylx").stream().anyMatch(l -> l.msg.equals(" custom error : no picture to share")));
    }
}
