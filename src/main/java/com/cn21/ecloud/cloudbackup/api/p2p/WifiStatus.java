/*
 * Holds the state and progress of a transfer as public mutable fields, using the int codes below
 * for direction, data type and stage; WifiHelper.updProgress posts an instance to a Handler as the
 * message object.
 */
package com.cn21.ecloud.cloudbackup.api.p2p;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.cn21.ecloud.cloudbackup.api.p2p2.aidl.P2PJobState;

/**
 * State and progress of a p2p transfer.
 */
public class WifiStatus {
	public static final int DIRECTION_OUT = 0;
	public static final int DIRECTION_IN = 1;
	public static final int DIRECTION_NONE = 2;

	public static final int DATA_CONTACT = 0;
	public static final int DATA_SMS = 1;
	public static final int DATA_CALL = 2;
	public static final int DATA_CALENDAR = 3;
	public static final int DATA_APP = 4;
	public static final int DATA_PHOTO = 5;
	public static final int DATA_MUSIC = 6;

	public static final int DATA_NONE = -1;

	public static final int STAGE_READING = 0;
	public static final int STAGE_TRANSFER = 1;
	public static final int STAGE_WRITING = 2;

	public static final int STAGE_NONE = -1;

	/**
	 * Matching is exact and case-sensitive, so any other name yields DATA_NONE; a null name throws
	 * NullPointerException at the first equals call.
	 */
	public static int mapStatusDataType(String dataName) {
		if (dataName.equals("图片")) {
			return WifiStatus.DATA_PHOTO;	
		} else if (dataName.equals("通讯录")) {
			return WifiStatus.DATA_CONTACT;
		} else if (dataName.equals("短信")) {
			return WifiStatus.DATA_SMS;	
		} else if (dataName.equals("通话记录")) {
			return WifiStatus.DATA_CALL;
		} else if (dataName.equals("日历")) {
			return WifiStatus.DATA_CALENDAR;
		} else if (dataName.equals("应用程序")) {
			return WifiStatus.DATA_APP;
		} else if (dataName.equals("音乐")) {
			return WifiStatus.DATA_MUSIC;
		}
		return WifiStatus.DATA_NONE;
	}
	
	public int direction;
	public int dataType;
	public int stage;
	public int total;
	public int processed;
	public int successed;
	public float progress;
	/**
	 * Neither successCount nor jobStates is touched by reset(), so their entries carry over from
	 * one reset to the next.
	 */
	public final SparseIntArray successCount = new SparseIntArray();
	public boolean normalExit = true;
	public final SparseArray<P2PJobState> jobStates = new SparseArray<P2PJobState>();

	public WifiStatus() {
		this.successCount.clear();
	}

	/**
	 * Puts the code fields back to their NONE markers and zeroes the counters; normalExit keeps
	 * its current value.
	 */
	public void reset() {
		this.direction = DIRECTION_NONE;
		this.dataType = DATA_NONE;
		this.stage = STAGE_NONE;
		this.total = 0;
		this.successed = 0;
		this.processed = 0;
		this.progress = 0;
	}
}
