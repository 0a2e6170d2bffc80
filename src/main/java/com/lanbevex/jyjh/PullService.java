/*
 * A sticky started service. Its static instance lets the game reach it through GetInstance while
 * it is alive. onStartCommand copies the host activity's class name and a last login time from the
 * start intent into private preferences, and IsPush and SaveLastLoginTime write the same store.
 * Push reads that store to decide whether to post a notification. The host sets isAppOnBackgound,
 * so Push shows nothing while the game is in front.
 */
package com.lanbevex.jyjh;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * The game's push service. It keeps, in its preferences, the last login time, whether pushes are
 * on and the activity a push opens (the extra "mainActivityName" the host starts it with).
 */
public class PullService extends Service {
	// Written by the host activity: true between its onStop and its next onResume.
	public static boolean isAppOnBackgound = false;
	/**
	 * Set in onCreate and cleared in onDestroy, so GetInstance returns null before the service
	 * starts and after it stops.
	 */
	private static PullService instance;
	private static final String CHANNEL_ID = "push";
	private SharedPreferences sp;

	public static PullService GetInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sp = getSharedPreferences("PullService", MODE_PRIVATE);
		instance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart by the system hands no intent; what was kept stays.
		if (intent != null) {
			SharedPreferences.Editor editor = sp.edit();
			// Only extras that are present are written, so a start that carries just one of them
			// keeps the other stored value.
			if (intent.hasExtra("mainActivityName"))
				editor.putString("mainActivityName", intent.getStringExtra("mainActivityName"));
			if (intent.hasExtra("lastLoginTime"))
				editor.putLong("lastLoginTime", intent.getLongExtra("lastLoginTime", 0));
			// commit writes synchronously, so Push sees the values at once.
			editor.commit();
		}
		// START_STICKY has the system recreate the service after it is killed, with a null intent.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	/** false keeps every push back until it is turned on again. */
	public void IsPush(boolean isPush) {
		sp.edit().putBoolean("isPush", isPush).commit();
	}

	public void SaveLastLoginTime() {
		sp.edit().putLong("lastLoginTime", System.currentTimeMillis()).commit();
	}

	/**
	 * Shows a local notification that opens the host activity, only while pushes are on and the
	 * game is in the background (and the host is known); otherwise nothing is shown.
	 */
	public void Push(String title, String text) {
		String name = sp.getString("mainActivityName", null);
		// isPush defaults to true, so pushes are on from the first run.
		if (!sp.getBoolean("isPush", true) || !isAppOnBackgound || name == null)
			return;
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Notification channels exist from API 26; creating the same id again keeps the existing
		// channel.
		if (Build.VERSION.SDK_INT >= 26)
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push", NotificationManager.IMPORTANCE_DEFAULT));
		// The activity is opened by the class name stored from the start intent.
		Intent open = new Intent().setClassName(this, name);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every push reuse one PendingIntent,
		// updated with the newest intent.
		PendingIntent pi = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The fixed id 1 means a new push replaces one still shown instead of adding another.
		nm.notify(1, new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(pi)
				.setAutoCancel(true)
				.build());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
