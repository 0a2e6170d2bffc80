/*
 * Tests the shared game-bridge behaviour of BaseActivity through its UnityPlayer messages. Init()
 * asks for storage permission, sends the network state and the device info, and starts the pull
 * service. Voice input joins the recognizer's partial results and sends one string to the game.
 * The album pick sends the chosen file path, PopupDialog shows an ordinary dialog, and the
 * first-launch report keeps the device hash only when the server answers success. setUp clears the
 * static message list before building a fresh activity.
 */
package com.game.commutil;

import static android.Manifest.permission.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Until.game;
import static testsupport.Until.until;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.WindowManager;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
	private BaseActivity a;

	@Before
	public void setUp() {
		// The message list is static, so entries from earlier tests would otherwise be read by
		// game().
		UnityPlayer.messages.clear();
		a = Robolectric.buildActivity(BaseActivity.class).setup().get();
	}

	@Test
	public void initAsksForStorageAndSendsNetStateAndInfo() {
		// With no active network, the state sent to the game is the string "null", not an empty
		// value.
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		a.Init();
		PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
		// Storage permission is requested with code 23, the same code the voice test passes back
		// to onRequestPermissionsResult.
		assertEquals(23, asked.requestCode);
		assertEquals(asList(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), asList(asked.requestedPermissions));
		assertEquals(asList("null"), game("ON_CHANGE_NET_STATE"));
		// The info string joins the model, the version and the MAC with "~"; the fields after
		// those are left unchecked here.
		assertTrue(game("ON_GET_INFO").get(0).startsWith(a.sys_model + "~" + a.sys_version + "~" + a.MAC + "~"));
		assertEquals(BaseActivity.class.getName(), shadowOf(a.getApplication()).getNextStartedService().getStringExtra("mainActivityName"));
	}

	@Test
	public void voiceInputAsksForTheMicrophoneThenJoinsThePieces() throws Exception {
		SpeechRecognizer r = SpeechRecognizer.getRecognizer();
		a.onBeginSpeaking();
		assertArrayEquals(new String[]{RECORD_AUDIO}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
		assertFalse(r.isListening());
		shadowOf(a.getApplication()).grantPermissions(RECORD_AUDIO);
		// Permission is first granted on the application, then the result is delivered, so the
		// recognizer starts listening only after this callback.
		a.onRequestPermissionsResult(23, new String[]{RECORD_AUDIO}, new int[]{0});
		assertTrue(r.isListening());
		r.deliverResult(1, false, "今天", "天气");
		// Both pieces carry the number 2; the expected text keeps only "很好", so a later piece with
		// the same number replaces the earlier one.
		r.deliverResult(2, false, "好吗");
		r.deliverResult(2, false, "很好");
		// Nothing is sent while results are not marked last.
		assertEquals(0, game("SpeechRecognition").size());
		a.onStopSpeaking();
		assertFalse(r.isListening());
		// The final piece arrives after listening has stopped and still completes the text:
		// "今天"+"天气"+"很好"+"。".
		r.deliverResult(3, true, "。");
		// with the permission held, a new session listens at once
		a.onBeginSpeaking();
		assertTrue(r.isListening());
		// An error is sent as "&" followed by the message, ".(错误码:" and the code, after the
		// earlier joined text.
		r.deliverError(new SpeechError(20001, "网络连接异常"));
		assertEquals(asList("今天天气很好。", "&网络连接异常.(错误码:20001)"), game("SpeechRecognition"));
	}

	@Test
	public void openAlbumSendsThePickedPath() {
		a.OpenAlbum();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri photo = Uri.parse("content://album.test/5");
		// The cursor returns the DATA column at index 0 and always gives that path, so the
		// activity reads the file path from it.
		shadowOf(a.getContentResolver()).setCursor(photo, new BaseCursor() {
			public boolean moveToFirst() { return true; }
			public int getColumnIndex(String column) { return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1; }
			public String getString(int i) { return "/sdcard/DCIM/p5.png"; }
			public void close() { }
		});
		shadowOf(a).receiveResult(pick, BaseActivity.RESULT_OK, new Intent().setData(photo));
		assertEquals(asList("/sdcard/DCIM/p5.png"), game("OnOpenAlbum"));
	}

	@Test
	public void popupIsAnOrdinaryDialog() {
		a.PopupDialog("Retry Network");
		AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
		// "Retry Network" is split at the space: the text after it becomes the message.
		assertEquals("Network", shadowOf(popup).getMessage());
		assertNotEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, popup.getWindow().getAttributes().type);
	}

	@Test
	public void firstLaunchReportKeepsOnlyASuccess() throws Exception {
		ApiServer s = ApiServer.startAll();
		try {
			// These fields go straight into the report form, so they are set before sendphonedate
			// runs.
			a.channel = "google";
			a.cpackage = "com.dortenia";
			a.noticurl = s.deviceUrl();
			SharedPreferences prefs = a.getSharedPreferences("isfirstenter", 0);
			a.sendphonedate("101");
			// The report is sent in the background, so the test polls until the hash appears in
			// the preferences.
			until(() -> prefs.contains("devicemd5"));
			// The stored value is the md5 of imei.
			assertEquals(BaseActivity.md5(a.imei), prefs.getString("devicemd5", ""));
			Map<String, String> form = s.deviceReports.get(0);
			assertEquals(asList("device", a.imei, "com.dortenia", "google", "101", a.MAC, a.sys_model, a.sys_version, a.devicemd5),
					asList(form.get("func"), form.get("device"), form.get("package"), form.get("channel"), form.get("location"),
							form.get("mac"), form.get("sys_model"), form.get("sys_version"), form.get("custom_device")));
			// The preferences are cleared and the server answers "fail", so the second report
			// shows that nothing is stored on failure.
			prefs.edit().clear().commit();
			s.deviceAnswer = "fail";
			a.sendphonedate("101");
			// The only sign the failed report finished is this log line, so the test waits for it
			// before checking the preferences.
			until(() -> ShadowLog.getLogsForTag("lylx").stream().anyMatch(l -> l.msg.equals("sendphonedate :fail")));
			assertFalse(prefs.contains("devicemd5"));
		} finally {
			s.stop();
		}
	}
}
