/*
 * Names the messages sent to Unity; U3DInterface.SendMessage uses name() as the method.
 */
package com.lanbevex.jyjh;

/**
 * The kinds of message the host sends to the game.
 */
public enum MessageType {
	ON_LOGIN,
	ON_CHANGE_USER,
	ON_LOGOUT,
	ON_CLICK_RETRY,
	ON_GET_INFO,
	ON_CHANGE_NET_STATE
}
