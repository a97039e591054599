/*
 * Shared integer constants: Handler message codes for camera sessions, pan-tilt-zoom direction
 * codes, and result codes for camera, record and alarm-email operations.
 */
package com.cn21.yj.selvenex.ipcam;

public class Code
{
	/**
	 * MediaFetch posts MSG_START_PLAY with no object, and MSG_INFO or MSG_ERROR with a text
	 * object.
	 */
	public final static int MSG_START_PLAY = 1;
	public final static int MSG_INFO = 3;
	public final static int MSG_ERROR = 4;
	
	/**
	 * Direction codes run 0 to 12 without gaps; movement and stop codes share that one range, so
	 * each value must stay unique.
	 */
	public final static int UP = 0;
	public final static int DOWN = 1;
	public final static int LEFT = 2;
	public final static int RIGHT = 3;
	public final static int UP_DOWN = 4;
	public final static int LEFT_RIGHT = 5;
	public final static int STOP = 6;
	public final static int STOP_UP_DOWN = 7;
	public final static int STOP_LEFT_RIGHT = 8;
	public static final int FAR = 9;
	public static final int NEAR = 10;
	public static final int STOP_FAR = 11;
	public static final int STOP_NEAR = 12;

	
	public static final int MSG_OPENCAMERA_SUCCESS = 20;
	public static final int MSG_OPENCAMERA_FAILURE = 21;
	
	public static final int MSG_RECORD_DOWNLOAD_START = 22;
	public static final int MSG_RECORD_START_PLAY_SUCCESS = 23;
	public static final int MSG_RECORD_START_PLAY_FAILED = 24;
	
	public static final int MSG_RECORD_START_RECORD_SUCCESS = 25;
	public static final int MSG_RECORD_START_RECORD_FAILED = 26;

	/**
	 * 告警邮箱设置 
	 */
	public static final int MSG_SET_ALARM_NOTICE_EMAIL_SUCCESS = 61;
	public static final int MSG_SET_ALARM_NOTICE_EMAIL_FAILED = 62;

	/**
	 * 设备的验证失败
	 */
	public static final int MSG_OPENCAMERA_VERIFY_FAILED = 63;

}
