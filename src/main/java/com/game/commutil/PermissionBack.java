/*
 * success() comes when every asked permission is granted; fail() gets only the denied names.
 */
package com.game.commutil;

import java.util.List;

/**
 * The answer of a permission request made through permissionUtil.
 */
public interface PermissionBack {
	void success();

	void fail(List<String> permissionList);
}
