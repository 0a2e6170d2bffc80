/*
 * Host methods the game calls; every argument arrives as a string.
 */
package com.lanbevex.jyjh;

/**
 * The calls the game makes into its host activity.
 */
public interface ISDK {
	void Init();

	void Login();

	void Exit();

	void Pay(String payInfo);

	void PopupDialog(String data);

	void ShieldPush(String istrue);
}
