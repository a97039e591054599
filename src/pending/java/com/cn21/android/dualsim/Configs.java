package com.cn21.android.dualsim;

import com.cn21.android.c.o;

public class Configs {

	/**
	 * Forwards the flag to o.setInDebugMode; this class keeps no state of its own.
	 */
	public static void setDebugMode(boolean inDebugMode) {
		o.setInDebugMode(inDebugMode);
	}
}
