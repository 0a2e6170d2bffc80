/*
 * Bridges a Unity game and Android: the activity gathers device details, reports a first launch to
 * a remote endpoint, tracks network changes, shows exit and notice dialogs, picks album images and
 * runs voice dictation, passing results back through U3DInterface. onCreate must run first, since
 * it fills the device fields, builds the two permissionUtil helpers and creates the recognizer
 * that later calls use. Init, reached through ISDK, then sends the network state and device info
 * to Unity, asks for storage permission, registers the connectivity receiver and starts
 * PullService. Player fields are filled from space-separated strings sent by the game, and
 * lifecycle callbacks keep PullService's background flag and last login time current.
 */
package com.game.commutil;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.sunflower.FlowerCollector;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.lanbevex.jyjh.ISDK;
import com.lanbevex.jyjh.JsonParser;
import com.lanbevex.jyjh.MessageType;
import com.lanbevex.jyjh.PullService;
import com.lanbevex.jyjh.U3DInterface;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends UnityPlayerActivity implements ISDK{
	private static boolean isDebug = true;
	private Activity mActivity;
	private Context mContext;
	/**
	 * Logs s at debug level under the tag lylx only while isDebug is true; nothing here assigns
	 * isDebug, so every call logs.
	 */
	public static void Print(String s) {
		if (isDebug) {
			Log.d("lylx", s);
		}
	}

	/**
	 * Player profile defaults; CreateRole and UpdatePlayerInfo overwrite all nine profile fields
	 * at once, while UpdateLevel changes only the level.
	 */
	public String roleId = "0";
	public String roleName = "";
	public String roleLevel = "1";
	public String zoneId = "1";
	public String zoneName = "测试服";
	public String balance = "0";
	public String vip = "0";
	public String partyName = "无";
	public String roleCTime;// 角色创建时间

	public boolean permissionend = false;
	public boolean islogin = true;
	/**
	 * Device fields filled by Initmobileinfo during onCreate; imei and MAC pass through
	 * CheckValue, so a missing value is stored as "0".
	 */
	public String imei="";
	public String device="";
	public String sys_model="";
	public String sys_version="";
	public String MAC="";
	private SharedPreferences sp;
	/**
	 * MD5 hex of imei. It is loaded from preferences in onCreate, recomputed by sendphonedate and
	 * persisted only after a successful upload, so empty means no upload has succeeded yet.
	 */
	public String devicemd5 = "";
	public String cpackage ="";
	public String channel ="";
	public String noticurl = "http://center.example/single/device/run";
	/**
	 * pUtil handles the storage request and only logs its outcome; rUtil handles the microphone
	 * request and starts dictation on success. Both are built in onCreate.
	 */
	permissionUtil rUtil;
	permissionUtil pUtil;
	public interface OnSureExitListener {
		void onSureExit();
	}

	/**
	 * Called from the exit dialog's confirm button just before the process exits; may be null.
	 */
	public OnSureExitListener exitListener;

	@Override
	protected void onCreate(Bundle icicle) {
		Print("CommanBaseActivity.onCreate");
		super.onCreate(icicle);
		Initmobileinfo();

		mActivity= this;
		mContext=this;

		// The first-launch report runs only when channel is non-empty at this point and no
		// devicemd5 has been saved. A failed upload leaves the key empty, so the report is tried
		// again on the next launch.
		if(!TextUtils.isEmpty(channel)){
			sp = getSharedPreferences("isfirstenter", MODE_PRIVATE);
			devicemd5 = sp.getString("devicemd5","");
			Print("记录的custom_devicemd5 :"+ devicemd5);
			if(TextUtils.isEmpty(devicemd5))
			{
				Print("first enter");
				sendphonedate("101");
			}else{
				Print("no isfirst enter");
			}
		}else{
			Print("白包不做埋点");
		}


		pUtil = new permissionUtil(mActivity, new PermissionBack() {
			@Override
			public void success() {
				Print("授权成功");
			}

			@Override
			public void fail(List<String> permissionList) {
				Print("授权失败");
			}
		});

		// Runs once microphone permission is granted and repeats onBeginSpeaking's start sequence,
		// first stopping any session still listening.
		rUtil = new permissionUtil(mActivity, new PermissionBack() {
			@Override
			public void success() {
				Print("语音权限获取成功");
				Print("科大讯飞SDK----开始说话");
				mIat.stopListening();
				FlowerCollector.onEvent(mContext, "iat_recognize");
				mIatResults.clear();
				textResult = null;
				setParam();
				ret = mIat.startListening(mRecognizerListener);
				if (ret != ErrorCode.SUCCESS) {
					Print("听写失败,错误码：" + ret);
				}
			}

			@Override
			public void fail(List<String> permissionList) {
				Toast.makeText(mContext, "请授权语音权限再试", Toast.LENGTH_SHORT).show();
			}
		});

		// Default creation time in Unix seconds, replaced when the game sends role data.
		roleCTime = String.valueOf(System.currentTimeMillis() / 1000);

		// 语音识别
		SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");

		// 使用SpeechRecognizer对象，可根据回调消息自定义界面
		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);

		// Holds the dictation preferences that setParam reads, so it must exist before any
		// dictation starts.
		mSharedPreferences = getSharedPreferences("com.lanbevex.jyjh.xfyy",
				Activity.MODE_PRIVATE);
	}
	/**
	 * Runs in onCreate before mActivity is set, so it uses this as the Context.
	 */
	public void Initmobileinfo(){
		imei=getTOtelId(this);
		imei=CheckValue(imei);
		sys_model = android.os.Build.MODEL;
		sys_version = android.os.Build.VERSION.RELEASE;
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (wifi == null)?null:wifi.getConnectionInfo();
		if (info != null) {
			MAC = info.getMacAddress();
		}
		// The address read from the wlan0 interface replaces the WifiManager value, and an empty
		// result then becomes "0".
		MAC = getWifiMacAddress();
		MAC = CheckValue(MAC);
	}
	@Override
	protected void onDestroy(){
		// Records the last login time before teardown, then unregisters the network receiver.
		SaveLastLoginTime();
		try {
			unregisterReceiver(unityBroadcastReceiver);
		} catch (IllegalArgumentException e) {
			// Init never registered it
		}
		super.onDestroy();
	}

	@Override
	public void Init() {
		// Needs onCreate to have run, since getpermission uses pUtil and GetMobileInfo reads the
		// device fields. The service intent carries this class's name as mainActivityName.
		Print("CommanBaseActivity.Init");
		this.GetNetState();
		getpermission();
		this.GetMobileInfo();
		// 连网广播
		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(unityBroadcastReceiver, intentFilter);
		// 开启推送服务
		Intent intent = new Intent(this, PullService.class);
		intent.putExtra("mainActivityName", this.getClass().getName());
		startService(intent);
	}

	@Override
	public void Login() {
		// Only logs; the login, logout and center hooks do nothing else here.
		Print("CommanBaseActivity.Login");
	}

	public void Login(String str) {
		Print("CommanBaseActivity.LoginBylatform");
	}

	public void LoginOut() {
		Print("CommanBaseActivity.LoginOut");
	}

	public void CreateRole(String strData) {
		// 玩家信息以空格分隔
		Print("CommanBaseActivity.CreateRole--" + strData);
		// Expects at least nine space-separated tokens in the order roleId, roleName, level,
		// zoneId, zoneName, balance, vip, partyName, creation time. Fewer tokens throw
		// ArrayIndexOutOfBoundsException, and a name containing a space shifts every later field.
		// For example, "7 Ann 3 2 S2 50 0 none 100" sets roleLevel to "3" and zoneName to "S2".
		String[] strArray = strData.split(" ");
		roleId = strArray[0];
		roleName = strArray[1];
		roleLevel = strArray[2];
		zoneId = strArray[3];
		zoneName = strArray[4];
		balance = strArray[5];
		vip = strArray[6];
		partyName = strArray[7];
		roleCTime = strArray[8];
	}

	public void UpdatePlayerInfo(String strData) {
		Print("CommanBaseActivity.UpdatePlayerInfo--" + strData);
		// Same token layout and rules as CreateRole.
		String[] strArray = strData.split(" ");
		roleId = strArray[0];
		roleName = strArray[1];
		roleLevel = strArray[2];
		zoneId = strArray[3];
		zoneName = strArray[4];
		balance = strArray[5];
		vip = strArray[6];
		partyName = strArray[7];
		roleCTime = strArray[8];
	}

	public void UpdateLevel(int roleLevel) {
		Print("CommanBaseActivity.UpdateLevel:" + roleLevel + "," + roleName);
		// Stored as text, so 12 becomes "12".
		this.roleLevel = "" + roleLevel;
	}

	public void ShowCenter() {
		Print("CommanBaseActivity.ShowCenter");
	}

	public void OpenAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 1 ties this picker to the branch in onActivityResult.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a completed pick from OpenAlbum is handled. The chosen image's path from the DATA
		// column is sent to Unity as OnOpenAlbum; nothing is sent if the row or the column is
		// missing.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			if (cursor == null) {
				return;
			}
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			if (cursor.moveToFirst() && columnIndex >= 0) {
				U3DInterface.Call("OnOpenAlbum", cursor.getString(columnIndex));
			}
			cursor.close();
		}
	}

	@Override
	public void Exit() {
		// isOpenExit keeps a second dialog from opening while one is shown. It is set after show
		// and cleared only by Cancel, since Confirm ends the process.
		if(isOpenExit) { return; }
		Print("CommanBaseActivity.Exit");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog dialog=new AlertDialog.Builder(BaseActivity.this).setTitle("退出")
						.setMessage("确定要退出游戏吗?")
						.setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The listener runs before System.exit(0) ends the process.
								if (null != exitListener) {
									exitListener.onSureExit();
								}
								dialog.dismiss();
								System.exit(0);
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								isOpenExit = false;
							}
						})
						.create();
				dialog.show();

				isOpenExit = true;
			}
		});
	}

	protected boolean isOpenExit = false;
	@Override
	public void Pay(String strData) {
		Print("CommanBaseActivity.Pay: " + strData);
	}

	@Override
	public void PopupDialog(String data) {
		// data is "<button> <message>": the first space-separated token is the button, the rest
		// the message.
		Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// For example, "Retry Network lost" gives the button "Retry" and the message
				// "Network lost"; a string with no space gives an empty message.
				String[] array = data.split(" ", 2);
				String buttonText = array[0];
				String message = array.length > 1 ? array[1] : "";

				Print("CommanBaseActivity.PopupDialog: " + buttonText + "-"
						+ message);

				AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("提示")
						.setCancelable(false).setMessage(message)
						.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {
								Print("CommanBaseActivity.PopupDialog: onClick");

								// The only button dismisses the dialog and tells Unity
								// ON_CLICK_RETRY with an empty payload.
								dialogInterface.dismiss();
								U3DInterface.SendMessage(
										MessageType.ON_CLICK_RETRY, "");

							}
						}).create();
				// The system alert type needs the overlay permission and is refused from Android 8 on.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity))) {
					dialog.getWindow().setType(
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				}
				dialog.show();
			}
		});
	}
	private void GetMobileInfo() {
		// Sends model~version~MAC~available MB~device id~devicemd5 to Unity as ON_GET_INFO, for
		// example "ModelX~VerY~0a:1b:2c:3d:4e:5f~1536~s|ABC123~" while devicemd5 is still empty.
		String data = sys_model + "~" + sys_version
				+ "~" + MAC + "~" + GetAvailMemory() + "~" + imei+"~"+devicemd5;
		U3DInterface.SendMessage(MessageType.ON_GET_INFO, data);
	}

	//设备号判断，不再使用IMEI
	public String getTOtelId(Context context){
		// Returns "s|<serial>", or "a|<ANDROID_ID>" when the serial is "unknown", empty or "null"
		// (its lookup failed), or "0" when neither is available.
		String deviceID = getDeviceSerial();

		if(deviceID.equals("unknown")||deviceID.equals("")||deviceID.equals("null")){
			deviceID =  Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
			if(deviceID.equals("null")||deviceID.equals("")){
				deviceID = "0";
			}else{
				deviceID = "a|" + deviceID;
			}
		}else{
			deviceID = "s|" + deviceID;
		}

		return  deviceID;
	}
	/**
	 * Reads the ro.serialno property by calling Build's getString method through reflection after
	 * making it accessible. If a caught reflection exception occurs, the result stays "null",
	 * which getTOtelId treats as unavailable.
	 */
	public static String getDeviceSerial() {
		String serial = "null";
		try {
			Class<?> c = Class.forName("android.os.Build");
			Method get = c.getDeclaredMethod("getString", String.class);
			if(!get.isAccessible()){
				get.setAccessible(true);
			}
			serial = (String) get.invoke(new Build(), "ro.serialno");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return serial;
	}
	/**
	 * Only the interface named wlan0, in any case, counts. Each address byte becomes two lowercase
	 * hex digits followed by a colon, so bytes 0x0A and 0xFF give "0a:ff" once the trailing colon
	 * is dropped. No wlan0, no hardware address or any exception yields "".
	 */
	private String getWifiMacAddress() {
		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				if (!intf.getName().equalsIgnoreCase("wlan0"))
					continue;

				byte[] mac = intf.getHardwareAddress();

				if (mac == null)
					return "";

				StringBuilder buf = new StringBuilder();
				for (byte aMac : mac)
					buf.append(String.format("%02x:", aMac));
				if (buf.length() > 0)
					buf.deleteCharAt(buf.length() - 1);
				return buf.toString();
			}
		} catch (Exception ex) {
		}
		return "";
	}


	/**
	 * Returns one of "2g", "3g", "4g", "wifi" or "null" and also sends it to Unity as
	 * ON_CHANGE_NET_STATE. "null" covers no connection, other network types and mobile subtypes
	 * not listed below.
	 */
	public String GetNetState() {

		String netState = "null";

		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				if (activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
					if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

						switch (activeNetInfo.getSubtype()) {
							case TelephonyManager.NETWORK_TYPE_GPRS:
							case TelephonyManager.NETWORK_TYPE_EDGE:
							case TelephonyManager.NETWORK_TYPE_CDMA:
								netState = "2g";
								break;
							case TelephonyManager.NETWORK_TYPE_UMTS:
							case TelephonyManager.NETWORK_TYPE_EVDO_0:
							case TelephonyManager.NETWORK_TYPE_EVDO_A:
								netState = "3g";
								break;
							case TelephonyManager.NETWORK_TYPE_LTE:
							case TelephonyManager.NETWORK_TYPE_NR: // 5G: the fastest state the game knows
								netState = "4g";
								break;
							case TelephonyManager.NETWORK_TYPE_EVDO_B:
							case TelephonyManager.NETWORK_TYPE_HSDPA:
							case TelephonyManager.NETWORK_TYPE_HSPA:
							case TelephonyManager.NETWORK_TYPE_HSPAP:
								netState = "3g";
								break;
							default:
								break;
						}
					} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						netState = "wifi";
					}
				}
			} else {
				netState = "null";
			}
		}

		Print("CommanBaseActivity.GetNetState: " + netState);
		U3DInterface.SendMessage(MessageType.ON_CHANGE_NET_STATE, netState);

		return netState;
	}

	@Override
	public void ShieldPush(String data) {
		Print("CommanBaseActivity.ShieldPush: " + data);
		// Inverted: "true" in any case passes false to IsPush, and anything else passes true.
		// Nothing happens when the service has no instance.
		boolean isShield = !data.equalsIgnoreCase("true");
		if (PullService.GetInstance() != null) {
			PullService.GetInstance().IsPush(isShield);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Marks the app as backgrounded for PullService and records the last login time on each
		// stop; onResume clears the flag.
		PullService.isAppOnBackgound = true;
		this.SaveLastLoginTime();
	}
	@Override
	protected void onResume() {
		super.onResume();
		PullService.isAppOnBackgound = false;
	}
	/**
	 * With a running PullService instance the time is saved directly. Otherwise the service is
	 * started with the current time in milliseconds as lastLoginTime.
	 */
	private void SaveLastLoginTime() {
		if (PullService.GetInstance() != null) {
			PullService.GetInstance().SaveLastLoginTime();
		} else {
			Intent intent = new Intent(this, PullService.class);
			intent.putExtra("lastLoginTime", System.currentTimeMillis());
			this.startService(intent);
		}
	}

	// 上次通知的网络类型，只在网络类型变化时更新
	int lastType = -1;

	private BroadcastReceiver unityBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Print("CommanBaseActivity.onReceive" + intent.getAction());
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			// Disabled background data counts as having no network. GetNetState runs only when the
			// type changes, so repeated broadcasts for the same network send nothing. Because
			// lastType starts at -1, the first broadcast with a connection always reports.
			if (activeNetInfo == null || !connectivityManager.getBackgroundDataSetting()) {
				if (lastType != -1) {
					lastType = -1;
					GetNetState();
				}
			} else {
				if (lastType != activeNetInfo.getType()) {
					lastType = activeNetInfo.getType();
					GetNetState();
				}
			}
		}
	};

	private long GetAvailMemory() {// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes, and dividing by 1048576 gives whole MB, so 2147483648 becomes
		// 2048.
		return (mi.availMem / 1048576L);// 换算为MB
	}

	private long GetTotalMemory() {
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String firstLine;
		String[] tokens;
		long initial_memory = 0;
		try {
			FileReader fileReader = new FileReader(memInfoPath);
			BufferedReader reader = new BufferedReader(
					fileReader, 8192);
			firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小

			// The first /proc/meminfo line, such as "MemTotal:  3899884 kB", splits into tokens
			// whose second is 3899884 kB, giving 3808 MB; any failure returns 0.
			tokens = firstLine.split("\\s+");
			for (String num : tokens) {
				
				Log.i(firstLine, num + "\t");
			}
			initial_memory = Integer.valueOf(tokens[1]).intValue() / 1024;// meminfo中单位为KB，换算为MB
			reader.close();

		} catch (Exception e) {

		}
		return initial_memory;

	}

	//获取MetaData标签内消息
	public static String getManifestMeta(Context context,String key) {
		// Returns the application meta-data value under key as text, so an integer entry comes
		// back as its decimal string. The result is null when the key is absent, the bundle is
		// missing or the package lookup fails.
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle data = appInfo.metaData;
			Object v = (data != null) ? data.get(key) : null;
			if(v == null) {
				Print("not found meta key = " + key);
				return null;
			}
			return v.toString();
		} catch (PackageManager.NameNotFoundException e) {
			Print("NameNotFoundException : not found meta key = " + key);
			return null;
		}
	}

	protected void setClipboard(final String text) {
		// Posts the work to the UI thread so callers on other threads can use it; the clip label
		// is "data".
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				/**
				 * 设置系统剪贴板
				 */
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); // 先获取剪贴板管理器

				ClipData clip = ClipData.newPlainText("data", text); // 参数一：标签，参数二：要复制到剪贴板的内容
				clipboard.setPrimaryClip(clip); // 设置主剪贴板
			}
		});

	}

	/*
    * 获得assets目录文件的内容
    */
	public String getFromAssets(String fileName) {
		// Sizes the buffer from available(), fills it with a single read and decodes it as UTF-8.
		// Any exception, such as a missing asset, returns "".
		String content;
		try {
			InputStream inputReader = getResources().getAssets().open(fileName);

			byte[] buffer = new byte[inputReader.available()];
			inputReader.read(buffer);
			inputReader.close();
			content = new String(buffer, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
			content = "";
		}

		return content;
	}


	// =========================科大讯飞语音相关方法
	private SharedPreferences mSharedPreferences;
	// 讯飞语音识别对象
	private SpeechRecognizer mIat;
	/**
	 * Text sent to Unity when a session finishes. It is reset to null when a session starts,
	 * rebuilt from all parts on each result, and set to "&" plus the description after an error.
	 */
	private String textResult;// 调用成功后返回给U3D的内容
	/**
	 * Return code of the most recent startListening call.
	 */
	int ret = 0;
	// 识别总结果
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	// 引擎类型
	private String mEngineType = SpeechConstant.TYPE_CLOUD;
	// 初始化监听器
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Print("SpeechRecognizer init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				Print("初始化失败，错误码：" + code);
			}
		}
	};

	// 识别监听器。
	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入。
			Print("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		}

		@Override
		public void onError(SpeechError error) {
			// Errors reach Unity through the same SpeechRecognition call as recognized text,
			// marked by a leading "&".
			textResult = "&" + error.getPlainDescription(true);

			U3DInterface.Call("SpeechRecognition", textResult);
			Print(error.getPlainDescription(true));
		}

		@Override
		public void onEndOfSpeech() {
			// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
			Print("实时录音结束");
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			Print(results.getResultString());
			printResult(results);

			// textResult accumulates across partial results; Unity receives it only once the last
			// part has arrived.
			if (isLast) {
				U3DInterface.Call("SpeechRecognition", textResult);
				Print("语音识别结束："+textResult);
			}
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			Print("音量大小" + volume);
			Print("返回音频数据：" + data.length);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	// 开始语音识别
	public void onBeginSpeaking() {
		// Without RECORD_AUDIO the request goes to rUtil, whose success callback starts the
		// session; otherwise the session starts here. Clearing mIatResults and textResult first
		// keeps text from an earlier session out of this one.
		String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
		if (ContextCompat.checkSelfPermission(mActivity, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
			rUtil.requestPerssion(permissions);
		} else {
			Print("语音SDK----开始说话");
			FlowerCollector.onEvent(this, "iat_recognize");
			mIatResults.clear();
			// 设置参数
			textResult = null;
			setParam();

			ret = mIat.startListening(mRecognizerListener);
			if (ret != ErrorCode.SUCCESS) {
				Print("写入失败,错误码" + ret);
			}
		}
	}

	// 结束语音识别
	public void onStopSpeaking() {
		Print("语音SDK----录音结束");
		// Stops recording; text reaches Unity only through onResult with isLast or through
		// onError.
		mIat.stopListening();
	}

	/**
	 * Resets all recognizer parameters, then sets the cloud engine, JSON results and Chinese with
	 * the stored accent, endpoint and punctuation settings. These fall back to mandarin, 4000,
	 * 1000 and 1 when unset. Session audio is written as WAV to msc/iat.wav under external
	 * storage.
	 */
	public void setParam() {
		// 清空参数
		mIat.setParameter(SpeechConstant.PARAMS, null);
		// 设置听写引擎
		mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
		// 设置返回结果格式
		mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

		String accent = mSharedPreferences.getString("iat_language_preference",
				"mandarin");
		// 设置语言
		mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		// 设置语言区域
		mIat.setParameter(SpeechConstant.ACCENT, accent);

		// 设置语音前端点
		mIat.setParameter(SpeechConstant.VAD_BOS,
				mSharedPreferences.getString("iat_vadbos_preference", "4000"));
		// 设置语音后端点
		mIat.setParameter(SpeechConstant.VAD_EOS,
				mSharedPreferences.getString("iat_vadeos_preference", "1000"));
		// 设置标点符号
		mIat.setParameter(SpeechConstant.ASR_PTT,
				mSharedPreferences.getString("iat_punc_preference", "1"));
		// 设置音频保存路径
		mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment
				.getExternalStorageDirectory() + "/msc/iat.wav");
	}

	private void printResult(RecognizerResult results) {
		// JsonParser turns each partial result into text, and the result's sn field is its key in
		// mIatResults. The map keeps insertion order, so textResult is every part joined in
		// arrival order: parts sn 1 "hello" and sn 2 " world" give "hello world".
		String text = JsonParser.parseIatResult(results.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A repeated sn replaces its part in place, and a result whose JSON fails to parse is
		// stored under a null key.
		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}

		textResult = resultBuffer.toString();

	}

	// ================================end

	// 请求相关权限动态
	public void getpermission() {
		// Asks pUtil for storage read and write permission; its callbacks only log the outcome.
		String[] PERMISSIONS_STORAGE = {
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE };

		pUtil.requestPerssion(PERMISSIONS_STORAGE);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResult);
		Print("onRequestPermissionsResult"+requestCode);
		// Every request code except permissionUtil's asks for storage permissions again before
		// pUtil handles the result.
		if(requestCode!=permissionUtil.REQUEST_CODE)
			getpermission();
		pUtil.onRequestPermissionsResult(requestCode,permissions,grantResult);
	}
	/**
	 * Maps "" and the text "null" to "0" and leaves other values unchanged.
	 */
	public static String CheckValue(String value){
		if(value.equals("null")||value.equals("")){
			value = "0";
		}
		return value;
	}

	/**
	 * Returns the MD5 digest of the string's default-charset bytes as 32 lowercase hex digits.
	 * Single-digit bytes are padded, so 0x05 gives "05". Empty or null input returns "".
	 */
	public static String md5(String string) {
		if (TextUtils.isEmpty(string)) {
			return "";
		}
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			byte[] bytes = md5.digest(string.getBytes());
			String result = "";
			for (byte b : bytes) {
				String temp = Integer.toHexString(b & 0xff);
				if (temp.length() == 1) {
					temp = "0" + temp;
				}
				result += temp;
			}
			return result;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * location tags the event; onCreate passes "101" for a first launch.
	 */
	public void sendphonedate(final String location)
	{
		if(noticurl.equals(""))
		{
			Print("noticurl null");
			return;
		}

		// devicemd5 is recomputed from imei before the form body is built, so the saved key and
		// the custom_device field match.
		devicemd5 = md5(imei);

		final String message = "func=device&device=" + imei + "&package=" + cpackage + "&channel=" + channel + "&location=" + location + "&mac=" + MAC
				+ "&sys_model=" + sys_model + "&sys_version=" + sys_version + "&custom_device=" + devicemd5;
		Print("sendphonedate :"+message+"    "+noticurl);
		// The upload runs on a new thread because Android rejects network calls on the main
		// thread. devicemd5 is saved only when the whole response body is exactly "success".
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = transport(noticurl,message);
				Print("sendphonedate :"+result);
				if(result.equals("success"))
				{
					Print("game enter upload success");
					getSharedPreferences("isfirstenter", MODE_PRIVATE).edit().putString("devicemd5",devicemd5).commit();
				}
			}
		}).start();
	}

	/**
	 * POSTs message as a UTF-8 form body with 10-second connect and read timeouts and returns the
	 * response lines joined without line breaks. Any exception is logged, and whatever was read so
	 * far, often "", is returned. The connection is disconnected in finally.
	 */
	public String transport(String strUrl, String message) {

		StringBuffer sb = new StringBuffer();

		HttpURLConnection connection = null;

		try {

			URL url = new URL(strUrl);

			connection = (HttpURLConnection) url.openConnection();

			connection.setRequestMethod("POST");

			connection.setRequestProperty("content-type",

					"application/x-www-form-urlencoded");

			connection.setRequestProperty("charset", "UTF-8");

			connection.setDoOutput(true);

			connection.setDoInput(true);

			connection.setReadTimeout(10000);

			connection.setConnectTimeout(10000);

			OutputStream outputStream = connection.getOutputStream();

			DataOutputStream out = new DataOutputStream(outputStream);

			out.write(message.getBytes("utf-8"));

			out.flush();

			outputStream.close();

			BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(),"utf-8"));

			String line = null;

			while( (line = br.readLine()) != null){

				sb.append(line);

			}

			br.close();

		} catch (Exception e) {

			Print(e.getMessage());

		} finally {

			if (connection != null) {
				connection.disconnect();
			}

		}

		return sb.toString();
	}
}
