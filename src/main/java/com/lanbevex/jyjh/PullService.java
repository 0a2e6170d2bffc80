package com.lanbevex.jyjh;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// SKELETON: to be completed
public class PullService extends Service {
	public static boolean isAppOnBackgound = false;
	private static PullService instance;

	public static PullService GetInstance() {
		return instance;
	}

	public void IsPush(boolean isPush) {
	}

	public void SaveLastLoginTime() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
