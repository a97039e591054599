package com.cn21.sdk.ecloud.netapi.report.db;

/**
 * 记录上传下载的流量和文件数
 */
public class EventFlowTable {

	/**
	 * 表名 flow
	 */
	public static final String TABLE_NAME = "flow";
	
	/**
	 * 手机号码
	 */
	public static final String USER_ACCOUNT = "user_account";
	/**
	 * 自增id号
	 */
	public static final String _ID = "_id";
	/**
	 * 应用标识
	 */
	public static final String APP_KEY = "app_key";
	/**
	 * 网络接入方式
	 */
	public static final String NETWORK_ACCESS_MODE = "network_access_mode";
	/**
	 * 电信运营商
	 */
	public static final String TELECOMS_OPERATOR = "telecoms_operator";
	/**
	 * 上传流量，byte为单位
	 */
	public static final String UPLOAD_DATAFLOW = "upload_dataflow";
	/**
	 * 下载流量，byte为单位
	 */
	public static final String DOWNLOAD_DATAFLOW = "download_dataflow";
	/**
	 * 上传文件数
	 */
	public static final String UPLOAD_FILE_COUNT = "upload_file_count";
	/**
	 * 下载文件数
	 */
	public static final String DOWNLOAD_FILE_COUNT = "download_file_count";
	/**
	 * 插入时间默认是localtime
	 */
	public static final String INSERT_TIME = "insert_time";

	/**
	 * 尝试发送事时
	 */
	public static final String RETRY_TIMES = "retry_times";
	
}
