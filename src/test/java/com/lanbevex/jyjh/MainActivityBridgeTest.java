/*
 * Tests MainActivity's calls between the game and Android, mostly through the messages sent to
 * UnityPlayer. The net helpers set the active network and deliver the connectivity broadcast, and
 * the tests trace which states reach the game. Other tests cover role info parsing, the exit and
 * retry dialogs, album picks that yield no path, the pull service's notifications and push
 * shielding, the clipboard, assets and manifest meta-data. Each test starts from a cleared message
 * list and an activity that is already set up; the controller is kept so a test can pause and stop
 * it.
 */
package com.lanbevex.jyjh;

import static android.net.ConnectivityManager.*;
import static android.telephony.TelephonyManager.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Until.game;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;

import com.dortenia.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityBridgeTest {
	private ActivityController<MainActivity> controller;
	private MainActivity a;
	private ConnectivityManager cm;

	@Before
	public void setUp() {
		UnityPlayer.messages.clear();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		a = controller.get();
		cm = a.getSystemService(ConnectivityManager.class);
		// Background data is turned on before every test, ahead of any network change.
		shadowOf(cm).setBackgroundDataSetting(true);
	}

	private void net(int type, int subtype) {
		// A negative type removes the active network; any other value gives a connected network of
		// that type and subtype.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
	}

	private void netChanged() {
		a.sendBroadcast(new Intent(CONNECTIVITY_ACTION));
		// The receiver runs on the main looper, so it is idled for the broadcast to take effect
		// before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void initSendsNetStateAndDeviceInfoAndStartsPullService() {
		net(TYPE_WIFI, 0);
		a.Init();
		assertEquals(asList("wifi"), game("ON_CHANGE_NET_STATE"));
		// The -1 limit keeps trailing empty fields, so the indexes below stay fixed even when the
		// last values are empty.
		String[] info = game("ON_GET_INFO").get(0).split("~", -1);
		assertEquals(asList(Build.MODEL, Build.VERSION.RELEASE, a.MAC), asList(info).subList(0, 3));
		// The fourth field is checked only as digits.
		assertTrue(info[3].matches("\\d+"));
		assertEquals(asList(a.imei, a.devicemd5), asList(info).subList(4, 6));
		Intent service = shadowOf(a.getApplication()).getNextStartedService();
		assertEquals(PullService.class.getName(), service.getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), service.getStringExtra("mainActivityName"));
		// a broadcast sends a state only when the type differs from the last one it saw (none at first)
		netChanged();
		netChanged();
		net(TYPE_MOBILE, NETWORK_TYPE_LTE);
		netChanged();
		netChanged();
		net(-1, 0);
		netChanged();
		assertEquals(asList("wifi", "wifi", "4g", "null"), game("ON_CHANGE_NET_STATE"));
	}

	@Test
	public void netStateNamesTheMobileGeneration() {
		// NR has no entry of its own and is reported as "4g", like LTE.
		int[] subtypes = {NETWORK_TYPE_EDGE, NETWORK_TYPE_HSDPA, NETWORK_TYPE_LTE, NETWORK_TYPE_NR};
		String[] expected = {"2g", "3g", "4g", "4g"};
		for (int i = 0; i < subtypes.length; i++) {
			net(TYPE_MOBILE, subtypes[i]);
			assertEquals(expected[i], a.GetNetState());
		}
		net(-1, 0);
		assertEquals("null", a.GetNetState());
	}

	private List<String> role() {
		// The nine role fields, in the order the space-separated input gives them.
		return asList(a.roleId, a.roleName, a.roleLevel, a.zoneId, a.zoneName, a.balance, a.vip, a.partyName, a.roleCTime);
	}

	@Test
	public void roleInfoKeepsNineFields() {
		a.CreateRole("12 hero 3 1 s1 50 0 none 1700000000");
		assertEquals(asList("12 hero 3 1 s1 50 0 none 1700000000".split(" ")), role());
		a.UpdatePlayerInfo("12 hero 4 2 s2 60 1 guild 1700000001");
		// UpdatePlayerInfo replaces all nine fields, then UpdateLevel changes only the level,
		// turning 4 into 7.
		a.UpdateLevel(7);
		assertEquals(asList("12 hero 7 2 s2 60 1 guild 1700000001".split(" ")), role());
		try {
			// Fewer than nine words make the parse index past the end, which throws an
			// ArrayIndexOutOfBoundsException instead of keeping the fields it could read.
			a.CreateRole("13 mage 1");
			fail();
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void exitAndPopupDialogs() {
		a.Exit();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要退出游戏吗?", shadowOf(exit).getMessage());
		// While the first exit dialog is showing, a second Exit does not open another one.
		a.Exit();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		a.Exit();
		// Once dismissed, the next Exit builds a new dialog instead of showing the old one again.
		assertNotSame(exit, ShadowDialog.getLatestDialog());

		a.PopupDialog("Retry Network");
		AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Network", shadowOf(popup).getMessage());
		// The first word becomes the positive button's label.
		assertEquals("Retry", popup.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// Android 8 refuses the system alert type to apps, so the popup stays an ordinary dialog
		assertNotEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, popup.getWindow().getAttributes().type);
		popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The retry button sends an empty string to the game.
		assertEquals(asList(""), game("ON_CLICK_RETRY"));
	}

	@Test
	public void albumPickWithoutAPathSendsNothing() {
		a.OpenAlbum();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		Uri noData = Uri.parse("content://album.test/6");
		shadowOf(a.getContentResolver()).setCursor(noData, new BaseCursor() {
			public boolean moveToFirst() { return true; }
			public int getColumnIndex(String column) { return -1; }
			public void close() { }
		});
		// No column is found for the path, so this result sends nothing.
		shadowOf(a).receiveResult(pick, MainActivity.RESULT_OK, new Intent().setData(noData));
		// a provider that answers no cursor at all
		shadowOf(a).receiveResult(pick, MainActivity.RESULT_OK, new Intent().setData(Uri.parse("content://album.test/none")));
		// Neither pick sends a message, so the list stays empty.
		assertTrue(game("OnOpenAlbum").isEmpty());
	}

	@Test
	public void shieldPushAndLastLoginTime() {
		PullService service = Robolectric.buildService(PullService.class,
				new Intent().putExtra("mainActivityName", MainActivity.class.getName())).create().startCommand(0, 1).get();
		NotificationManager nm = a.getSystemService(NotificationManager.class);
		long before = System.currentTimeMillis();
		service.Push("t", "in the foreground");
		// While the activity is in the foreground, Push posts no notification.
		assertEquals(0, shadowOf(nm).size());
		// Stopping the activity saves lastLoginTime in the PullService preferences, so the stored
		// time is no earlier than before.
		controller.pause().stop();
		assertTrue(a.getSharedPreferences("PullService", 0).getLong("lastLoginTime", 0) >= before);
		// "true" blocks pushes while the game is in the background; "false" allows them again.
		a.ShieldPush("true");
		service.Push("t", "pushes off");
		assertEquals(0, shadowOf(nm).size());
		a.ShieldPush("false");
		service.Push("t", "back soon");
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The notification's pending intent opens MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void clipboardAssetsAndManifestMeta() {
		a.setClipboard("code-42");
		assertEquals("code-42", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
		// The asset's contents are returned whole; a missing asset gives the empty string.
		assertEquals("sdk 1 google com.dortenia", a.getFromAssets("sdkConfig.txt"));
		assertEquals("", a.getFromAssets("missing.txt"));
		// the manifest has no meta-data: absent; then one set on the application info
		assertNull(CommonBaseActivity.getManifestMeta(a, "CHANNEL"));
		Bundle meta = new Bundle();
		meta.putString("CHANNEL", "google");
		// The meta-data is set on the package manager's stored package info, which getManifestMeta
		// then reads; a key that is missing still gives null.
		shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).applicationInfo.metaData = meta;
		assertEquals("google", CommonBaseActivity.getManifestMeta(a, "CHANNEL"));
		assertNull(CommonBaseActivity.getManifestMeta(a, "VERSION"));
	}
}
