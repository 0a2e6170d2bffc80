/*
 * requestPerssion drops the permissions already granted and either answers at once or starts a
 * system request. The activity then has to call onRequestPermissionsResult to deliver the answer,
 * and the static pending field records which instance asked.
 */
package com.game.commutil;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted, with request code 23, and answers through its
 * PermissionBack. The activity hands every result to one of its permissionUtils; a result of code
 * 23 is answered by the permissionUtil whose request is pending, so several of them may share one
 * activity.
 */
public class permissionUtil {
	public static final int REQUEST_CODE = 23;
	// The permissionUtil whose request awaits its result.
	private static permissionUtil pending;
	private Activity activity;
	private PermissionBack back;

	public permissionUtil(Activity activity, PermissionBack back) {
		this.activity = activity;
		this.back = back;
	}

	/** With nothing missing, success() comes at once. */
	public void requestPerssion(String[] permissions) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
				missing.add(permission);
		}
		if (missing.isEmpty()) {
			back.success();
			return;
		}
		// Set just before the request, so the answer reaches this instance even when the activity
		// forwards the result to another one; a newer request overwrites it.
		pending = this;
		ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
	}

	/** Other request codes are not ours and are left alone. */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CODE)
			return;
		// With nothing pending, the receiving instance answers itself, so a result delivered twice
		// still gets an answer.
		permissionUtil asker = (pending != null) ? pending : this;
		pending = null;
		List<String> denied = new ArrayList<String>();
		// permissions[i] is paired with grantResults[i]; an empty result array leaves denied empty
		// and counts as success.
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
				denied.add(permissions[i]);
		}
		if (denied.isEmpty())
			asker.back.success();
		else
			asker.back.fail(denied);
	}
}
