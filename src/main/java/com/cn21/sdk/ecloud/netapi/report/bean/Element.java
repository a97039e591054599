/*
 * String names for the parts of a report: the root, client, action, config, flow and entry nodes,
 * plus the key attribute. The nested classes hold the field keys used within the client and flow
 * parts, each spelled exactly like the matching Java field, so a field name and its key can be
 * matched by plain string equality.
 */
package com.cn21.sdk.ecloud.netapi.report.bean;

public class Element {
	
	public static final String ROOT = "actionReport";
	
	public static final String CLIENT = "client";
	
	public static final String ACTION = "action";
	
	public static final String CONFIG = "config";
	
	public static final String FLOW = "flow";
	
	public static final String ENTRY = "entry";
	
	/**
	 * 节点属性。
	 */
	public static class Attr {
		
		public static final String KEY = "key";
	}
	
	/**
	 * Keys that match the ClientInfo field names one for one, all ten of them, including appKey.
	 */
	public static class ClientCode {
		
		public static final String CLIENT_VERSION = "clientVersion";
		
		public static final String OS_VERSION = "osVersion";
		
		public static final String IMSI = "imsi";
		
		public static final String IMEI = "imei";
		
		public static final String USER_ACCOUNT = "userAccount";
		
		public static final String CLIENT_TYPE = "clientType";
		
		public static final String PLUGIN_TYPE = "pluginType";
		
		public static final String CLIENT_ID = "clientId";
		
		public static final String CLIENT_MODEL = "clientModel";
		
		public static final String APP_KEY = "appKey";
	}
	
	public static class ConfigCode {
		
	}
	
	public static class ActionCode {
		
	}
	
	/**
	 * Keys that match the FlowBean fields other than id, retryTimes and insertTime, which are not
	 * listed here.
	 */
	public static class FlowCode {
		public static final String USER_ACCOUNT = "userAccount";
		
		public static final String DOWNLOAD_FILE_COUNT = "downloadFileCount";
		
		public static final String DOWNLOAD_DATA_FLOW = "downloadDataFlow";
		
		public static final String UPLOAD_FILE_COUNT = "uploadFileCount";
		
		public static final String UPLOAD_DATA_FLOW= "uploadDataFlow";
		
		public static final String NETWORK_ACCESS_MODE = "networkAccessMode";
		
		public static final String TELECOMS_OPERATOR= "telecomsOperator";
		
		public static final String APP_KEY= "appKey";
	}
}
