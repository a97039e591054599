package com.dratelor;

import android.view.Surface;

/**
 * Stand-in for the doorbell camera vendor's native bridge (a .so with its JNI class, served by no
 * registry), which connects to doorbell devices and streams their video. There is no device or
 * native library here: connect() answers -1 (no connection), every command on a handle answers
 * false, and the LAN search and device-number lists do nothing but keep the numbers given.
 */
public class Jni {
	private static final java.util.Set<String> ystNumbers = new java.util.LinkedHashSet<String>();

	public static int connect(int window0, int channel, int connectType, String ip, int port, String authCode,
			String gateway, int password, String user, int protocol, int timeout, Surface surface, boolean isHW,
			String thirdIp, int decodeType, int playType, boolean isTurn, String did, int fileType) {
		return -1;
	}

	public static boolean disConnect(int handle) {
		return false;
	}

	public static boolean sovEnableRealTimeData(int handle, boolean enable) {
		return false;
	}

	public static boolean sovSendData(int handle, int type, int channel, byte cmd, byte[] data, int length) {
		return false;
	}

	public static void sovSearchLocalLanDevice() {
	}

	public static synchronized void sovAddYSTNOS(String[] numbers) {
		if (numbers != null) {
			java.util.Collections.addAll(ystNumbers, numbers);
		}
	}

	public static synchronized void sovDelYSTNOS(String[] numbers) {
		if (numbers != null) {
			ystNumbers.removeAll(java.util.Arrays.asList(numbers));
		}
	}
}
