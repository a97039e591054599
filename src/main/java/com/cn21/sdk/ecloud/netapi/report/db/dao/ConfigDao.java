/*
 * Operations on the config table: single and batch inserts, deletion by id, queries per account
 * and retry-count updates. ConfigDaoImpl implements them over ReportDBHelper.
 */
package com.cn21.sdk.ecloud.netapi.report.db.dao;

import com.cn21.sdk.ecloud.netapi.report.bean.ConfigInfo;

import java.util.List;

/**
 * 对应数据库config表的操作
 */
public interface ConfigDao {
	boolean addConfig(ConfigInfo config);
	boolean addConfigInfos(List<ConfigInfo> configs);
	boolean deleteConfigInfos(int[] idArray);
	List<ConfigInfo> queryConfigInfos(String userAccount);
	boolean updateRetryTimes(int id, int newRetryTimes);
}
