/*
 * Column and table names for the SQLite config table. ReportDBHelper defines this table with
 * exactly the same columns as the action table, and ConfigDaoImpl uses these constants to read and
 * write it.
 */
package com.cn21.sdk.ecloud.netapi.report.db;

/**
 * 对应数据库表config，记录用户配置
 */
public class ConfigTable {

	public static final String TABLE_NAME = "config";
	/**
	 * 手机号码
	 */
	public static final String USER_ACCOUNT = "user_account";
	/**
	 * 自增的id号
	 */
	public static final String _ID = "_id";
	/**
	 * 配置名
	 */
	public static final String KEY = "key";
	/**
	 * 具体配置内容
	 */
	public static final String VALUE = "value";
	/**
	 * 插入时间默认是localtime
	 */
	public static final String INSERT_TIME = "insert_time";
	/**
	 * 尝试发送事时
	 */
	public static final String RETRY_TIMES = "retry_times";
	/**
	 * Free text copied from the comment field of ConfigInfo on insert and read back unchanged.
	 */
	public static final String COMMENT = "comment";
}
