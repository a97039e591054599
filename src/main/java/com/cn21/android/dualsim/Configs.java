package com.cn21.android.dualsim;

import com.cn21.base.util.common.Logger2;

public class Configs {

	/**
	 * Forwards the flag to Logger2.setInDebugMode; this class keeps no state of its own.
	 */
	public static void setDebugMode(boolean inDebugMode) {
		Logger2.setInDebugMode(inDebugMode);
	}
}
