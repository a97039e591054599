package com.cn21.ecloud.utils;

/**
 * Whether the debug options of the settings page are on.
 */
public class DebugSettings {
	private static final DebugSettings INSTANCE = new DebugSettings();
	private volatile boolean debug;

	public static DebugSettings getInstance() {
		return INSTANCE;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public boolean isDebug() {
		return debug;
	}
}
