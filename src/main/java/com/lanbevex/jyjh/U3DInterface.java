/*
 * Wraps UnityPlayer.UnitySendMessage so every message goes to the one GameObject named SDKManager;
 * the arg string passes through unchanged.
 */
package com.lanbevex.jyjh;

import com.unity3d.player.UnityPlayer;

/**
 * Hands messages to the game object that listens for the SDK in Unity.
 */
public class U3DInterface {
	public static final String GAME_OBJECT = "SDKManager";

	/** The message is named by its type. */
	public static void SendMessage(MessageType type, String arg) {
		Call(type.name(), arg);
	}

	/** The message is named by the game-side method. */
	public static void Call(String method, String arg) {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, method, arg);
	}
}
