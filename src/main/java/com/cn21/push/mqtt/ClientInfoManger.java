/*
 * Process-wide store for MQTT connection state: app credentials, device id, server address and
 * login, the registration response, keep-alive, reconnect counters and subscribed account ids.
 * getInstance creates the single instance lazily on its first call. Every caller then reads and
 * writes the same fields through plain getters and setters, which neither validate nor copy what
 * they are given.
 */
package com.cn21.push.mqtt;

import android.content.Context;

import com.cn21.push.entity.ResRegister;

import java.util.HashSet;
import java.util.Set;

/**
 * @Title: ClientInfoManger
 * @Description: 保存连接时的信息
 */
public class ClientInfoManger {

	private boolean isConnecting;
	private long APP_ID ;
	private String APP_SECRET;
	private String DEVICE_ID;
	/**
	 * SERVER_URI and USER_PWD start as empty strings while USER_NAME starts as null, so callers
	 * see different defaults for them before the setters run.
	 */
	private String SERVER_URI = "";
	private String USER_NAME = null;
	private String USER_PWD = "";
	/**
	 * Reconnect attempts default to a limit of 3. CONNECT_MQTT_TIME holds the attempt count and
	 * starts at 0.
	 */
	private int CONNECT_MAX_TIME = 3;  //MQTT 连接失败重连次数 
	private int CONNECT_MQTT_TIME = 0;
	
	private String APP_SECRET_OF_USER_PWD = "";
	
	private Set pubIds;
	private Context context;
	
	private static final int HANDLE_MQTT_INFO = 101;
	private ResRegister mResRegister = null;
	
	/**
	 * Keep-alive interval in seconds. It is read through getMqttKeepAlive, which replaces 0 with
	 * the default.
	 */
	private int MQTT_KEEP_ALIVE = 60;
	
	private static ClientInfoManger instance;
	
	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static ClientInfoManger getInstance(){
		if(instance==null){
			instance = new ClientInfoManger();
		}
		return instance;
	}
	private ClientInfoManger(){
		// pubIds starts as an empty set, so getPubIds returns a non-null set until setPubIds
		// replaces it.
		pubIds = new HashSet();
	}
	
	public Set getPubIds() {
		return pubIds;
	}
	/**
	 * Stores the caller's set reference itself, so later changes to that set are seen by every
	 * reader.
	 */
	public void setPubIds(Set pubIds) {
		this.pubIds = pubIds;
	}
	public void setMQTT_KEEP_ALIVE(int mqtt_keep_alive) {
		this.MQTT_KEEP_ALIVE = mqtt_keep_alive;
	}
	public int getMqttKeepAlive(){
		// A stored 0 falls back to 60, so setMQTT_KEEP_ALIVE(0) acts like the default. Any other
		// value, negatives included, is returned as set.
		return MQTT_KEEP_ALIVE==0?60:MQTT_KEEP_ALIVE;  // 默认值 60s
	}
	public String getAPP_SECRET_OF_USER_PWD() {
		return APP_SECRET_OF_USER_PWD;
	}
	public void setAPP_SECRET_OF_USER_PWD(String appSecretOfUserPwd) {
		APP_SECRET_OF_USER_PWD = appSecretOfUserPwd;
	}
	public ResRegister getmResRegister() {
		return mResRegister;
	}
	public void setmResRegister(ResRegister mResRegister) {
		this.mResRegister = mResRegister;
	}
	
	public int getCONNECT_MAX_TIME() {
		return CONNECT_MAX_TIME;
	}
	public void setCONNECT_MAX_TIME(int CONNECT_MAX_TIME) {
		this.CONNECT_MAX_TIME = CONNECT_MAX_TIME;
	}
	public int getCONNECT_MQTT_TIME() {
		return CONNECT_MQTT_TIME;
	}
	public void setCONNECT_MQTT_TIME(int CONNECT_MQTT_TIME) {
		this.CONNECT_MQTT_TIME = CONNECT_MQTT_TIME;
	}
	public boolean isConnecting() {
		return isConnecting;
	}
	public void setConnecting(boolean isConnecting) {
		this.isConnecting = isConnecting;
	}
	

	public long getAPP_ID() {
		return APP_ID;
	}
	public void setAPP_ID(long aPP_ID) {
		APP_ID = aPP_ID;
	}
	public String getAPP_SECRET() {
		return APP_SECRET;
	}
	public void setAPP_SECRET(String aPP_SECRET) {
		APP_SECRET = aPP_SECRET;
	}
	public String getDEVICE_ID() {
		return DEVICE_ID;
	}
	public void setDEVICE_ID(String DEVICE_ID) {
		this.DEVICE_ID = DEVICE_ID;
	}
	public String getSERVER_URI() {
		return SERVER_URI;
	}
	public void setSERVER_URI(String SERVER_URI) {
		this.SERVER_URI = SERVER_URI;
	}
	public String getUSER_NAME() {
		return USER_NAME;
	}
	public void setUSER_NAME(String USER_NAME) {
		this.USER_NAME = USER_NAME;
	}
	public String getUSER_PWD() {
		return USER_PWD;
	}
	public void setUSER_PWD(String USER_PWD) {
		this.USER_PWD = USER_PWD;
	}
}
