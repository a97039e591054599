/*
 * Holds the process-wide push connection state in one lazily created singleton: server URI,
 * credentials, device id, register info and time, keep-alive, the connecting flag and the retry
 * counters. ConnectionManager, ConnectListener and MqttInfoFetcher read and write it directly
 * through plain getters and setters, and of its methods only getInstance is synchronized.
 */
package com.cn21.push.mqtt;

import com.cn21.push.bean.PushMessage;

import java.util.HashSet;
import java.util.Set;

/**
 * @desc 推送配置文件
 */
public class PushConfig {
	
	private static PushConfig instance = null;

	/**
	 * In seconds, passed to MqttConnectOptions.setKeepAliveInterval; 60 by default.
	 */
	private int keepAliveInterval;

	private String appSecret;

	/**
	 * Zero by default, and start2 fetches info only once it is non-zero.
	 */
	private long registerTime;

	private String serverUri;

	private String userName;

	private String password;

	private String deviceId;
	
	private String mqttHost;

	private PushMessage registerInfo;

	/**
	 * Set by start2 before an attempt and cleared by ConnectListener or when an attempt ends
	 * early; while it is true, start2 will not begin another attempt.
	 */
	private boolean connecting;

	private Set<String> msgIds;
	
	/**
	 * Raised by start2 and reset to 0 by ConnectListener.onSuccess and by stop2.
	 */
	private int retryCount;
	
	/**
	 * start2 calls stop2 once retryCount exceeds this value, which with the default 3 means at 4.
	 */
	private int maxRetryCount;

	public static synchronized PushConfig getInstance() {
		if (null == instance) {
			instance = new PushConfig();
		}
		return instance;
	}
	
	private PushConfig() {
		serverUri = "";
		userName = null;
		// userName starts as null while password and serverUri start empty; isParamsEmpty treats
		// null and empty the same.
		password = "";
		maxRetryCount = 3;
		retryCount = 0;
		appSecret = "";
		registerInfo = null;
		keepAliveInterval = 60;
		msgIds = new HashSet<String>();
	}

	public void setKeepAliveInterval(int keepAliveInterval) {
		this.keepAliveInterval = keepAliveInterval;
	}

	public void setRegisterTime(long registerTime) {
		this.registerTime = registerTime;
	}

	public void setRegisterInfo(PushMessage registerInfo) {
		this.registerInfo = registerInfo;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public void setConnecting(boolean connecting) {
		this.connecting = connecting;
	}

	/**
	 * Returns the field itself, so changes made by callers reach the set that MqttInfoFetcher
	 * sends to getMqttInfo2.
	 */
	public Set<String> getMsgIds() {
		return msgIds;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setMqttHost(String mqttHost) {
		this.mqttHost = mqttHost;
	}

	public int getKeepAliveInterval() {
		return keepAliveInterval;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setServerUri(String serverUri) {
		this.serverUri = serverUri;
	}

	public PushMessage getRegisterInfo() {
		return registerInfo;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getMaxRetryCount() {
		return maxRetryCount;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public long getRegisterTime() {
		return registerTime;
	}

	public String getMqttHost() {
		return mqttHost;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getServerUri() {
		return serverUri;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
	
}
