/*
 * Base for pushing an AlarmConfig to a camera: the constructor stores the VideoInfo and
 * ServerConfig that subclasses use in alarmSet.
 */
package com.cn21.yj.selvenex.ipcam;

public abstract class AlarmSet {
	protected VideoInfo vi=null;
	protected ServerConfig serverConfig=null;
	public abstract boolean alarmSet(AlarmConfig b);
	
	public static AlarmSet getAlarmSet( VideoInfo vi, ServerConfig serverConfig){
		return null;
	}
	
	public AlarmSet( VideoInfo vi, ServerConfig serverConfig){
		this.vi = vi;
		this.serverConfig = serverConfig;
	}
}
