/*
 * Mutable holder of one int that starts at zero; the field is public and also reachable through
 * the getter and setter.
 */
package com.cn21.yj.selvenex.ipcam.mediaplayer;

public class DecodeUseTime {

	public int iUseTime;

	public DecodeUseTime()
	{
		iUseTime = 0;
	}
	public int getUseTime() {
		return iUseTime;
	}

	public void setUseTime(int iUseTime) {
		this.iUseTime = iUseTime;
	}

}
