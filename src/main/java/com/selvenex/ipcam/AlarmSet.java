/*
 * Abstract alarm setter that holds a VideoInfo and a ServerConfig for subclasses. The factory
 * getAlarmSet returns null as shown here, so callers must handle null.
 */
package com.selvenex.ipcam;

public abstract class AlarmSet {
	protected VideoInfo vi = null;
	protected ServerConfig serverConfig = null;

	public AlarmSet(VideoInfo vi, ServerConfig serverConfig) {
		this.vi = vi;
		this.serverConfig = serverConfig;
	}

	public abstract boolean alarmSet(AlarmConfig paramAlarmConfig);

	public static AlarmSet getAlarmSet(VideoInfo vi, ServerConfig serverConfig) {
		return null;
	}
}
