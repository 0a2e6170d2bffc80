package com.game.commutil;

import android.app.Activity;

// SKELETON: to be completed
public class permissionUtil {
	public permissionUtil(Activity activity, PermissionBack back) {
	}

	public void requestPerssion(String[] permissions) {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
