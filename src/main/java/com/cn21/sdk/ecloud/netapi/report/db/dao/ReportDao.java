/*
 * Joins the flow, config and action operations with report-level ones. All three parents declare
 * the same updateRetryTimes(int, int), so one method serves them all. The three table-specific
 * updates below tell the tables apart.
 */
package com.cn21.sdk.ecloud.netapi.report.db.dao;

import com.cn21.sdk.ecloud.netapi.report.bean.ActionReport;

/**
 * 对应数据库的操作
 */
public interface ReportDao extends FlowEventDao, ConfigDao, ActionDao {
	ActionReport generateReport(String userAccount);	
	
	boolean deleteExpiredReportInfo(String userAccount);
	boolean deleteReportInfo(ActionReport report);
	boolean updateFlowRetryTimes(int id, int newRetryTimes);
	boolean updateConfigRetryTimes(int id, int newRetryTimes);
	boolean updateActionRetryTimes(int id, int newRetryTimes);
}
