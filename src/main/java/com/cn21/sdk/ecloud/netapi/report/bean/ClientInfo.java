package com.cn21.sdk.ecloud.netapi.report.bean;

/**
 * Device and account details attached to every report. userAccount is the account passed to
 * ClientInfoHelper.
 */
public class ClientInfo {
	
	//客户端版本。
	public String clientVersion;
	
	//操作系统。
	public String osVersion;
	
	//Imsi。
	public String imsi;
	
	//Imei。
	public String imei;
	
	//云帐号。
	public String userAccount;
	
	//包名 渠道 clientType
	public String clientType;
	
	//插件版本。
	public String pluginType;
	
	//唯一标识。
	public String clientId;
	
	//终端型号。
	public String clientModel;
	
	public String appKey;

}
