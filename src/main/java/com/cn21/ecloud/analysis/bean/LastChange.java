package com.cn21.ecloud.analysis.bean;

/**
 * Holds two time values as strings, a mute flag and an integer volume.
 */
public class LastChange {
	public String relTime;
	public String duration;
	public boolean mute;
	public int volume;
}
