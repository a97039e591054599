/*
 * Column and table names for the SQLite action table that ReportDBHelper creates and ActionDaoImpl
 * reads and writes. Each constant matches a column in its CREATE statement.
 */
package com.cn21.sdk.ecloud.netapi.report.db;

public class ActionTable {
	
	public static final String TABLE_NAME = "action";
	/**
	 * 手机号码
	 */
	public static final String USER_ACCOUNT = "user_account";
	/**
	 * 自增的id号
	 */
	public static final String _ID = "_id";
	/**
	 * 事件名称
	 */
	public static final String KEY = "key";
	/**
	 * 具体事件内容
	 */
	public static final String VALUE = "value";
	/**
	 * Set by the column default to the local time at insert. Queries sort on it, newest first.
	 */
	public static final String INSERT_TIME = "insert_time";
	/**
	 * 尝试发送时
	 */
	public static final String RETRY_TIMES = "retry_times";
	/**
	 * 备注
	 */
	public static final String COMMENT = "comment";
}
