/*
 * Connects a Unity game to Android. It gathers device facts (a serial or ANDROID_ID, the wlan0
 * MAC, model, OS version, network type and free memory) and passes them to the game through
 * U3DInterface messages. onCreate fills the device fields first. When channel is non-empty and no
 * device hash is stored yet, it posts a first-launch report on a background thread, and a
 * "success" reply stores the hash. Init then reports the network state and device info, registers
 * the connectivity receiver and starts PullService; the lifecycle callbacks keep PullService told
 * about background state and last login time. Dialogs always run on the UI thread of
 * UnityPlayer.currentActivity.
 */
package com.lanbevex.jyjh;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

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
import java.util.Iterator;
import java.util.LinkedHashMap;

public class CommonBaseActivity extends UnityPlayerActivity implements ISDK
{
	/**
	 * While true, every Print call writes to the debug log under the tag "lylx"; setting it false
	 * silences all of them.
	 */
	private static boolean isDebug = true;
	private Activity mActivity = null;
	private Context mContext = null;

	public static void Print(String log)
	{
		if(isDebug == true)
			Log.d("lylx", log);
	}

	/**
	 * Role fields hold defaults until CreateRole or UpdatePlayerInfo overwrites them, and every
	 * value is kept as a string.
	 */
	public String roleId = "0";
	public String roleName = "";
	public String roleLevel = "1";
	public String zoneId = "1";
	public String zoneName = "测试服";
	public String balance = "0";
	public String vip = "0";
	public String partyName = "无";
	/**
	 * Set in onCreate as whole seconds since the epoch, so 12345678 ms becomes "12345"; the ninth
	 * token of a role string replaces it later.
	 */
	public String roleCTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Print("CommanBaseActivity.onCreate");
		super.onCreate(savedInstanceState);
		
		// Runs before the first-launch check so that imei, MAC and the model fields are already
		// filled when sendphonedate builds its message and hashes imei.
		Initmobileinfo();
		
		mActivity = this;
		mContext = this;
		
		// An empty stored devicemd5 means no earlier report got a "success" reply, so the report
		// is sent again on each launch until one does.
		if (!TextUtils.isEmpty(channel)) {
			sp = getSharedPreferences("isfirstenter", MODE_PRIVATE);
			devicemd5 = sp.getString("devicemd5", "");
			Print("记录的custom_devicemd5 :" + devicemd5);
			if (TextUtils.isEmpty(devicemd5)) {
				Print("first enter");
				// "101" is sent as the location field of the report.
				sendphonedate("101");
			} else {
				Print("no isfirst enter");
			}
		} else {Print("白包不做埋点");}
		
		roleCTime = String.valueOf(System.currentTimeMillis() / 1000);
			
		mSharedPreferences = getSharedPreferences(SPEECH_FILE_NAME,
				Activity.MODE_PRIVATE);
	}

	/**
	 * imei holds the prefixed id from getTOtelId or "0", not necessarily a phone IMEI; devicemd5
	 * is the MD5 hex of that value.
	 */
	public String imei = "";
	public String device = "";
	public String sys_model = "";
	public String sys_version = "";
	public String MAC = "";
	public String devicemd5 = "";
	public String cpackage = "";
	public String channel = "";
	/**
	 * Endpoint for sendphonedate; an empty string turns the report off.
	 */
	public String noticurl = "http://stats.example/single/device/run";
	public void Initmobileinfo() {
		String tm = getTOtelId(this);
		imei = CheckValue(tm);
		sys_model = Build.MODEL;
		sys_version = Build.VERSION.RELEASE;
		
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (null == wifiManager ? null : wifiManager
				.getConnectionInfo());
		if (info != null) {
			String macaddress = info.getMacAddress();
 		}
		// The MAC is read from the wlan0 interface, and CheckValue turns an unreadable ("") result
		// into "0".
		MAC = getWifiMacAddress();
		MAC=CheckValue(MAC);
	}

	// 应用的版本号（versionCode），取不到时为 0
	public int getversion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	@Override
	protected void onDestroy() // 当activity销毁的时候执行
	{
		// Saves the last login time before unregistering, so the time is stored even when Init
		// never ran and unregistering throws.
		SaveLastLoginTime();
		try {
			unregisterReceiver(unityBroadcastReceiver);
		} catch (IllegalArgumentException e) {
			// Init never registered it
		}
		super.onDestroy();
	}

	/**
	 * The receiver registered here lives until the activity is destroyed. PullService gets this
	 * class's name so it can target the activity that started it.
	 */
	@Override
	public void Init() {
		Print("CommanBaseActivity.Init");
		// These two calls send ON_CHANGE_NET_STATE and ON_GET_INFO to the game at once; after that
		// the receiver only resends the state when the network type changes.
		GetNetState();
		GetMobileInfo();
		IntentFilter filter = new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION );
        registerReceiver( unityBroadcastReceiver,  filter );
		Intent i = new Intent(this, PullService.class);
		i.putExtra("mainActivityName", this.getClass().getName());
		startService(i);
	}

	@Override
	public void Login() {
		// In this class the login entry points only log.
		Print("CommanBaseActivity.Login");
	}	

	public void Login(String url) {
		Print("CommanBaseActivity.LoginBylatform");
	}
	
	public void LoginOut() {
		Print("CommanBaseActivity.LoginOut");
	}

	
	// 参数为空格分隔的角色信息
	public void CreateRole(String createRoleData) {
		Print("CommanBaseActivity.CreateRole--" + createRoleData);
		// Expects at least nine space-separated tokens in the order id, name, level, zone id, zone
		// name, balance, vip, party, creation time. Fewer tokens throw
		// ArrayIndexOutOfBoundsException, and a name that contains a space shifts every later
		// field.
		String[] retValues=createRoleData.split(" ");
		roleId = retValues[0];
		roleName = retValues[1];
		roleLevel = retValues[2];
		zoneId = retValues[3];
		zoneName = retValues[4];
		balance = retValues[5];
		vip = retValues[6];
		partyName = retValues[7];
		roleCTime = retValues[8];
	}

	// 参数为空格分隔的角色信息
	public void UpdatePlayerInfo(String playerInfo) {
		Print("CommanBaseActivity.UpdatePlayerInfo--" + playerInfo);
		// Uses the same nine-token layout as CreateRole.
		String[] retValues=playerInfo.split(" ");
		roleId = retValues[0];
		roleName = retValues[1];
		roleLevel = retValues[2];
		zoneId = retValues[3];
		zoneName = retValues[4];
		balance = retValues[5];
		vip = retValues[6];
		partyName = retValues[7];
		roleCTime = retValues[8];
	}
	
	//参数为int
	public void UpdateLevel(int level) {
		Print("CommanBaseActivity.UpdateLevel:" + level + "," + roleName);
		roleLevel = level + "";
	}

	public void ShowCenter() {
		Print("CommanBaseActivity.ShowCenter");
	}

	public void OpenAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 1 is how onActivityResult recognises the album pick.
		startActivityForResult(intent, 1);
	}

	@Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	      super.onActivityResult(requestCode, resultCode, data);
	      // Acts only on request 1 with RESULT_OK and data. It reads the MediaStore DATA column
	      // for the chosen image and sends that path to the game as OnOpenAlbum. A null cursor, an
	      // empty result or a missing column sends nothing.
	      if (requestCode == 1) {  
	          if (resultCode == RESULT_OK) {  
	              if (data != null) {  
	                  Uri photoUri = data.getData();  
	                  
	                  String[] proj = { MediaStore.Images.Media.DATA };  
	                  Cursor cursor = getContentResolver().query(photoUri, proj, null,null,null);  
	                  if (cursor == null) {
	                      return;
	                  }
	                  int columnIndex = cursor.getColumnIndex(proj[0]);  
	                  if (cursor.moveToFirst() && columnIndex >= 0) {
	                      String path = cursor.getString(columnIndex);
	                      U3DInterface.Call("OnOpenAlbum", path);
	                  }
	                  cursor.close();
	              }  
	          }  
	      }  
	}
	
	/**
	 * Called after the user confirms exit and before the process ends.
	 */
	public OnSureExitListener exitListener;
	public interface OnSureExitListener {
		void onSureExit();
	}

	/**
	 * Stops a second exit dialog from opening: it is set once the dialog is shown and cleared by
	 * Cancel. Confirming ends the process, so it is never cleared on that path.
	 */
	protected boolean isOpenExit = false;

	@Override
	public void Exit() {
		if(isOpenExit == true)
		{
			return;
		}
		Print("CommanBaseActivity.Exit");
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Dialog dialog = new AlertDialog.Builder(CommonBaseActivity.this)
						.setTitle("退出")
						.setMessage("确定要退出游戏吗?")
						.setCancelable(false)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (exitListener != null) {
											exitListener.onSureExit();
										}
										dialog.dismiss();
										// Ends the whole process after the listener has run and
										// the dialog is dismissed.
										System.exit(0);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										isOpenExit = false;
									}
								}).create();
				dialog.show();
				isOpenExit = true;
			}
		});
	}

	@Override
	public void Pay(String payInfo) {
		Print("CommanBaseActivity.Pay: " + payInfo);
	}

	@Override
	public void PopupDialog(String data) {
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// The first token is the button text and the rest is the message, so
				// "Retry Network lost" shows "Network lost" with a "Retry" button.
				String[] datas = data.split(" ", 2);
				final String buttonText = datas[0];
				final String message = datas.length > 1 ? datas[1] : "";
				Print("CommanBaseActivity.PopupDialog: " + buttonText + "-" + message);
				Dialog dialog = new AlertDialog.Builder(activity)
						.setTitle("提示")
						.setCancelable(false)
						.setMessage(message)
						.setPositiveButton(buttonText,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Print("CommanBaseActivity.PopupDialog: onClick");
										dialog.dismiss();
										// Any click sends ON_CLICK_RETRY with an empty payload,
										// whatever text the button shows.
										U3DInterface.SendMessage(MessageType.ON_CLICK_RETRY,"");
									}
								}).create();
				// TYPE_SYSTEM_ALERT lets the dialog sit above other windows. This window type
				// needs the overlay permission and is refused from Android 8 on, where the dialog
				// stays an ordinary one over the activity.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity))) {
					dialog.getWindow().setType(
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				}
				dialog.show();
			}
		});
	}

	private void GetMobileInfo() {
		long AvailMemory = GetAvailMemory();
		// Joins the values with "~" in a fixed order: model, OS version, MAC, free MB, id, device
		// hash. For example "M1~10~0~2048~a|abc~" when the MAC can't be read and no hash exists
		// yet.
		String infos = sys_model + "~" + sys_version + "~" + MAC + "~"+AvailMemory+"~"+imei+"~"+devicemd5;
		U3DInterface.SendMessage(MessageType.ON_GET_INFO, infos);
	}

	/**
	 * Prefers the build serial with an "s|" prefix, then ANDROID_ID with "a|", and otherwise
	 * returns "0". A serial whose lookup failed ("null") counts as none.
	 */
	public String getTOtelId(Context context) {
		String szImeiSerial = getDeviceSerial();
		if (!szImeiSerial.equals("unknown") && !szImeiSerial.equals("") && !szImeiSerial.equals("null")) {
		    return "s|" + szImeiSerial;
		}
		// The literal "null" is treated like an empty id, as it is for the serial above.
		String m_szAndroidID = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID); 
		if (!m_szAndroidID.equals("null") &&
		 !m_szAndroidID.equals("")) {
		    return "a|" + m_szAndroidID;
		}
		return "0";
	}
	
	public static String getDeviceSerial() {  
	      String serial = "null";  
	      try {  
	            // Calls Build's non-public static getString with "ro.serialno" through reflection;
	            // setAccessible lets the call go through. Any reflective failure leaves the string
	            // "null", which getTOtelId treats as no serial.
	            Class<?> c = Class.forName("android.os.Build");  
	            Method get = c.getDeclaredMethod("getString", String.class);  
	            if (!get.isAccessible()) {  
	                  get.setAccessible(true);  
	            }  
	            serial = (String) get.invoke(new android.os.Build(), "ro.serialno");  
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

	// 读取 wlan0 网卡的 MAC 地址
	private String getWifiMacAddress() {
		try {
			Iterator<NetworkInterface> it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
			while (it.hasNext()) {
				NetworkInterface nif = it.next();
				// Only the interface named wlan0, in any letter case, is used; a null hardware
				// address returns "".
				if (!nif.getName().equalsIgnoreCase("wlan0")) {
					continue;
				}
				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}
				StringBuilder res = new StringBuilder();
				for (byte b : macBytes) {
					// Each byte becomes two lowercase hex digits and a colon, and the last colon
					// is then removed, so six bytes give "aa:bb:cc:dd:ee:ff".
					res.append(String.format("%02x:", b));
				}
				if (res.length() > 0) {
					res.deleteCharAt(res.length() - 1);
				}
				return res.toString();
			}
		} catch (Exception e) {
		}
		// Reached when there is no wlan0 interface or the lookup throws.
		return "";
	}

	public String GetNetState() {
		ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Maps the active, connected network to "2g", "3g", "4g", "wifi" or "null". It always
		// sends the result as ON_CHANGE_NET_STATE and returns it, so each call also updates the
		// game.
		String netState = "null";
		if (con != null) {
			NetworkInfo networkInfo = con.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					switch (networkInfo.getType()) {
					case ConnectivityManager.TYPE_MOBILE:
						switch (networkInfo.getSubtype()) {
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_CDMA:
							netState = "2g";
							break;
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							netState = "3g";
							break;
						case TelephonyManager.NETWORK_TYPE_LTE:
						case TelephonyManager.NETWORK_TYPE_NR: // 5G: the fastest state the game knows
							netState = "4g";
							break;
						// Mobile subtypes not listed, such as HSUPA or 1xRTT, are reported as
						// "null".
						default:
							netState = "null";
							break;
						}
						break;
					case ConnectivityManager.TYPE_WIFI:
						netState = "wifi";
						break;
					default:
						netState = "null";
						break;
					}
				} else {
					netState = "null";
				}
			} else {
				netState = "null";
			}
		} else {
			netState = "null";
		}
		Print("CommanBaseActivity.GetNetState: " + netState);
		U3DInterface.SendMessage(MessageType.ON_CHANGE_NET_STATE, netState);
		return netState;
	}

	@Override
	public void ShieldPush(String istrue){
		Print("CommanBaseActivity.ShieldPush: " + istrue);
		// "true" in any letter case calls IsPush(false); any other text calls IsPush(true).
		// Nothing happens while PullService has no instance.
		if(PullService.GetInstance() != null)
			PullService.GetInstance().IsPush(!istrue.equalsIgnoreCase("true"));
		
	}


	private BroadcastReceiver unityBroadcastReceiver = new BroadcastReceiver() {          
        @Override          
        public void onReceive(Context context, Intent intent) {
        	Print("CommanBaseActivity.onReceive" + intent.getAction());
           ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
           NetworkInfo info = manager.getActiveNetworkInfo();
           // lastType remembers the last reported network type, with -1 meaning no usable network.
           // Only a change calls GetNetState, so repeated broadcasts for the same type send
           // nothing. A network with background data turned off counts as none.
           if( info != null && manager.getBackgroundDataSetting()){
              if (lastType != info.getType()){
            	  lastType = info.getType();
                  GetNetState();
              }
           } else{
              if(lastType != -1)
              {
            	  lastType = -1;
                  GetNetState();
              }
           }
        }
	};
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// Static flag shared with PullService: true after onStop, false again in onResume.
		PullService.isAppOnBackgound = true;
		SaveLastLoginTime();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		PullService.isAppOnBackgound = false;
	}
	
	private void SaveLastLoginTime() {
		// When the service is running it saves the time itself. Otherwise the service is started
		// with the current time in milliseconds under the "lastLoginTime" extra.
		if(PullService.GetInstance() != null)
		{
			PullService.GetInstance().SaveLastLoginTime();
		}
		else
		{
			Intent i = new Intent(this, PullService.class);
			i.putExtra("lastLoginTime", System.currentTimeMillis());
			startService(i);
		}
	}
	
	int lastType = -1;
	int ret = 0;
	private long GetAvailMemory()
	{
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);  
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
      //返回当前系统的可用内存  
        return mi.availMem / (1024*1024);
	}
	private long GetTotalMemory()
	{
		int   ret   =   0;    
	    try   {    
	        // Reads only the first line of /proc/meminfo, for example "MemTotal: 3862528 kB".
	        // tokens[1] divided by 1024 gives 3772 MB. Any failure returns 0.
	        FileReader   fileReader    =   new   FileReader("/proc/meminfo");    
	        BufferedReader   reader   =   new   BufferedReader(fileReader,   8192);    
	        String   firstLine   =   reader.readLine();  
	        String[]   tokens   =   firstLine.split("\\s+");    
	        for   (String   token   :   tokens){    
	        Log.i(firstLine, token + "\t");    
	        }    
	        ret = Integer.valueOf(tokens[1]) / 1024;
	        reader.close();    
	    }   catch   (Exception   e)   {    
	    }   
	    return   ret;    
	}
	
	
	
	
	//--------------------------------------------------------------------------------------------------------------------------
	public static String getManifestMeta(Context context, String metaKey) {
		// Returns null when the key is absent from the manifest meta-data, or the app has none.
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA).metaData;
			Object obj = (metaData != null) ? metaData.get(metaKey) : null;
			if(obj == null)
			{
				Print("not found meta key = "+ metaKey);
				return  null;
			}
			// toString turns non-string meta-data into text, so an integer 5 is returned as "5".
			return obj.toString();
		} catch (PackageManager.NameNotFoundException e) {
			Print("NameNotFoundException : not found meta key = "+ metaKey);
			return null;
		}
	}


	protected void setClipboard(final String text) {
		 final Activity activity = UnityPlayer.currentActivity;

		 activity.runOnUiThread(new Runnable() {
			public void run() {
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Places the text on the clipboard as a plain-text clip labelled "data".
				ClipData clip = ClipData.newPlainText("data", text);
				cm.setPrimaryClip(clip);
			}
		 });
  	}

	public String getFromAssets(String fileName) {
		String result = "";
		try {
			InputStream in = getResources().getAssets().open(fileName);
			// The buffer is sized by available() and filled by one read, then decoded as UTF-8.
			// Any exception leaves the result as "".
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			result = new String(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public void onBeginSpeaking() {
		
		Print("语音SDK----开始说话");

	}

	public void onStopSpeaking() {

		Print("语音SDK----录音结束");
		
	}

	public static String CheckValue(String val)
	{
		// Maps both "" and the literal "null" to "0" and returns any other value unchanged.
		if(val.equals("null") || val.equals(""))
		{
			return "0";
		}
		return val;
	}


	/***
	 *
	 * @param str md5加密的长字符串
	 * @return 返回 md5加密的固定长度字符串
	 */
	public static String md5(String str) {
		// Null or empty input returns "" without hashing.
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		try {
			//获取 MD5摘要算法 MessageDigest 对象
			MessageDigest digest = MessageDigest.getInstance("MD5");
			//使用指定的字节更新摘要
			digest.update(str.getBytes());
			//获得密文
			byte[] bs = digest.digest();
			//把密文转换 MD5
			StringBuilder hexString = new StringBuilder();
			for (byte b : bs) {
				// Masking with 0xff turns a signed byte into 0..255, so -1 becomes "ff". A
				// single-digit value is padded, so 10 gives "0a", and the result is always 32 hex
				// characters.
				int number = b & 0xff;
				String hexStr = Integer.toHexString(number);
				if (hexStr.length() == 1) {
					hexStr = "0" + hexStr;
				}
				hexString.append(hexStr);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	SharedPreferences sp;
	
	public void sendphonedate(final String loc) {
		if (noticurl.equals("")) {
			Print("noticurl null");
			return;
		}
		// devicemd5 is computed again from imei on each call. The field is set before the upload,
		// but it is stored only when the server replies "success".
		devicemd5 = md5(imei);
		final String message = "func=device&device=" + imei + "&package="
				+ cpackage + "&channel=" + channel + "&location=" + loc
				+ "&mac=" + MAC + "&sys_model=" + sys_model + "&sys_version="
				+ sys_version + "&custom_device=" + devicemd5;
		Print("sendphonedate :" + message + "    " + noticurl);
		// The POST runs on a new thread because transport blocks on network I/O, which Android
		// does not allow on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = transport(noticurl, message);
				Print("sendphonedate :" + result);
				// Only the exact reply "success" stores the hash. Any other reply leaves the
				// stored value empty, so onCreate sends the report again on the next launch;
				// commit writes synchronously on this background thread.
				if (result.equals("success")) {
					Print("game enter upload success");
					getSharedPreferences("isfirstenter", MODE_PRIVATE).edit().putString("devicemd5",devicemd5).commit();
				}
			}
		}).start();
	}

	/**
	 * POSTs content as a UTF-8 form body with 10-second connect and read timeouts. Response lines
	 * are joined without newlines. On an exception it logs the message and returns whatever was
	 * read so far, often "". The connection is disconnected in every case.
	 */
	public String transport(String path, String content) {
		StringBuffer sb = new StringBuffer();
		HttpURLConnection connection = null;
		try {
			URL url = new URL(path);
			connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");
			connection.setRequestProperty("charset", "UTF-8");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setReadTimeout(10000);// 10秒
			connection.setConnectTimeout(10000);// 10秒
			OutputStream outputStream = connection.getOutputStream();
			DataOutputStream dataOutputStream = new DataOutputStream(
					outputStream);
			dataOutputStream.write(content.getBytes("utf-8"));
			dataOutputStream.flush();
			outputStream.close();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "utf-8"));
			String str = null;
			while ((str = reader.readLine()) != null) {
				sb.append(str);
			}
			reader.close();
		} catch (Exception e) {
			Print(e.getMessage());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return sb.toString();
	}
	
	
	// **********************讯飞语音结果处理**********************
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	private String mEngineType = "cloud";
	private SharedPreferences mSharedPreferences;
	private String textResult;
	/**
	 * Name of the preferences file that onCreate opens into mSharedPreferences.
	 */
	private static final String SPEECH_FILE_NAME = "com.lanbevex.jyjh.xfyy";

}
