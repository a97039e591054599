/*
 * Process-wide mutable settings are held in plain static fields that other classes, such as
 * ShareUtil, read and write directly. The fields are not volatile, so threads see each other's
 * updates only through their own synchronization.
 */
package com.cn21.sharefileserver.util;

import com.cn21.sharefileserver.bean.DeviceBindInfo;

public class Settings2 {
	/**
	 * Stays null until ShareUtil.getAndDoWithNewBindInfo obtains non-null bind info.
	 */
	public static DeviceBindInfo bindInfo = null;

	public static String deviceName = "android mobile phone - ";// 设备名称
	public static String deviceId = "";// 设备id
	public static String cloudDownloadPath = "cloud/download";
	public static int serverPort = 6001;// 缺省6001
	public static String accountToken = "";// 缺省""
	public static String secret ;
	public static int sharePort = 7777;
	public static int httpPort = 7777;// 文件服务实际监听的端口
	public static int deviceType = 1;// 广播中声明的设备类型：1 为安卓手机
	public static int statusCode = 0;
	public static String pendingPath = null;
	public static int timeoutMillis = 10000;
	public static int shareMode = 1;
	public static int retryCount=2;
	/**
	 * Checked by ShareUtil.logDebug on every call.
	 */
	public static boolean logEnabled=true;
	public static boolean autoStartEnabled = false;
	public static boolean cloudEnabled = false;
	public static int threadCount=2;
}
