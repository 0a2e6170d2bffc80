/*
 * Turns one recognizer result piece into plain text with org.json.
 */
package com.lanbevex.jyjh;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the dictation results of the speech recognizer.
 */
public class JsonParser {
	/**
	 * One result piece looks like {"sn":1,"ls":false,"ws":[{"cw":[{"w":"..."}]}]}: the text is the
	 * first candidate word of every entry in "ws", joined in order. A piece that cannot be read
	 * gives what was read before the fault, often "".
	 */
	public static String parseIatResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			// getJSONArray throws when ws is missing, so such a piece gives an empty string.
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				// Only index 0 of cw is read: for ws [{"cw":[{"w":"he"}]},{"cw":[{"w":"llo"}]}]
				// the result is "hello".
				ret.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
