/*
 * Operations on the action table: single and batch inserts, deletion by id, queries per account
 * and retry-count updates. ActionDaoImpl implements them.
 */
package com.cn21.sdk.ecloud.netapi.report.db.dao;

import com.cn21.sdk.ecloud.netapi.report.bean.Action;

import java.util.List;

/**
 * 对应于action表的操作
 */
public interface ActionDao {
	boolean addAction(Action action);
	boolean addActions(List<Action> actions);
	boolean deleteActions(int[] idArray);
	List<Action> queryActions(String userAccount);
	boolean updateRetryTimes(int id, int newRetryTimes);
}
