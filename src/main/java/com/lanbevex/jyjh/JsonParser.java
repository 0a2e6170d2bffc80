package com.lanbevex.jyjh;

// SKELETON: to be completed
public class JsonParser {
	public static String parseIatResult(String json) {
		return "";
	}
}
