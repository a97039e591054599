/*
 * Process-wide settings that other code reads and writes directly as static fields: the debug
 * flag, proxy switch, app key and secret, the log path, an HTTP error listener, and connect, send
 * and receive timeouts in milliseconds (10 000, 15 000 and 30 000 by default).
 * CorpServiceFactory.init fills AppKey and AppSecret, so they stay null until it runs. Nothing
 * here is synchronized or volatile, so values are best set once at startup, before any service is
 * created.
 */
package com.cn21.sdk.corp.netapi;

import com.cn21.sdk.corp.netapi.request.TransferResponseStatusCodeResolver;
import com.cn21.sdk.android.util.DLog;

/**
 * 相关配置
 */
public class CorpConfig 
{
	/** 是否输出调试信息 */
	public static boolean DEBUG = false;

	/** 平台服务器地址 */
	public static final String PLATFORM_SERVER_HOST = "http://api.b.cloud.189.cn/";
	
	/** 加密 */
	public static final String SECURED_PLATFORM_SERVER_HOST = "https://api.b.cloud.189.cn/";
	
	/** 上传服务器地址 */
	public static final String PLATFORM_SERVER_HOST_FOR_UPLOAD = "http://upload.cloud.189.cn/";
	
	/** 预览服务器地址 */
	public static final String PLATFORM_SERVER_HOST_FOR_PREVIEW = "http://preview.cloud.189.cn/";	

	/** 是否启用代理 */
	public static boolean IS_PROXY_ENABLE = false;

	/** APP KEY */
	public static String AppKey = null;
	/** SECRET KEY */
	public static String AppSecret = null;
	/** Session Type */
	public static String SessionKey = "SessionKey";
	
	/** 
	 * 最大连接超时时间，10s
	 */
	public static int DEFAULT_CONNECTION_TIMEOUT = 1000 * 10;
	/** 
	 * 最大发送请求超时时间，15s
	 */
	public static int DEFAULT_SEND_TIMEOUT = 1000 * 15;
	/** 
	 * 最大接收响应的超时时间，30s
	 */
	public static int DEFAULT_RECEIVE_TIMEOUT = 1000 * 30;
	/**
	 * 日志的存放路径
	 */
	public static String LOG_PATH = "";
	public static long pre_elapsed_time = 0;
	public static String pre_http_resp_date = null;
	/** HTTP响应错误监听接口 */
	public static HttpRspListener httpRspListener = null;
	
	/** TransferResponseStatusCodeResolver全名 */
	public static final String RESOLVER_FOR_TRANSFER_CLASS_NAME = TransferResponseStatusCodeResolver.class.getName();
	
	/**
	 * 设置是否为调试模式
	 * @param isDebugMode true表示为调试模式；否则为生产模式
	 */
	public static void setDebugMode(boolean isDebugMode) {
		// Both the local DEBUG flag and DLog's own mode are set, so code that checks either one
		// sees the same state.
		DEBUG = isDebugMode;
		DLog.setInDebugMode(isDebugMode);
	}
	
	/**
	 * 是否启用代理
	 * @param enable 是否启用代理
	 */
	public static void setProxyEnable(boolean enable) {
		IS_PROXY_ENABLE = enable;
	}
}
