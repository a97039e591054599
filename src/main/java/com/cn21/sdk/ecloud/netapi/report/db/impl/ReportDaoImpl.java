/*
 * Puts the flow, action and config DAOs behind one ReportDao, building all three on a single
 * ReportDBHelper for the given database path. Most methods just forward to one DAO. The extra
 * logic covers three jobs: building a report by querying all three tables for one account,
 * deleting exactly the rows a report carried using their ids, and removing old rows from every
 * table in one transaction.
 */
package com.cn21.sdk.ecloud.netapi.report.db.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.sdk.ecloud.netapi.report.bean.Action;
import com.cn21.sdk.ecloud.netapi.report.bean.ActionReport;
import com.cn21.sdk.ecloud.netapi.report.bean.ConfigInfo;
import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;
import com.cn21.sdk.ecloud.netapi.report.db.ReportDBHelper;
import com.cn21.sdk.ecloud.netapi.report.db.dao.ActionDao;
import com.cn21.sdk.ecloud.netapi.report.db.dao.ConfigDao;
import com.cn21.sdk.ecloud.netapi.report.db.dao.FlowEventDao;
import com.cn21.sdk.ecloud.netapi.report.db.dao.ReportDao;

import java.util.List;

public class ReportDaoImpl implements ReportDao {
	private ReportDBHelper dbHelper;
	private FlowEventDao flowDao;
	private ActionDao actionDao;
	private ConfigDao configDao;
	
	/**
	 * The helper is created once and handed to each DAO, so they all share one database file.
	 */
	public ReportDaoImpl(Context context, String dbPath) {
		dbHelper = new ReportDBHelper(context, dbPath);
		flowDao = new FlowEventDaoImpl(dbHelper);
		actionDao = new ActionDaoImpl(dbHelper);
		configDao = new ConfigDaoImpl(dbHelper);
	}
	
	public boolean addAction(Action action) {
		return actionDao.addAction(action);
	}
	
	public boolean addActions(List<Action> actions) {
		return actionDao.addActions(actions);
	}
	
	public boolean addConfig(ConfigInfo configInfo) {
		return configDao.addConfig(configInfo);
	}
	
	public boolean addConfigInfos(List<ConfigInfo> configInfoList) {
		return configDao.addConfigInfos(configInfoList);
	}
	
	public boolean addFlowEvent(FlowBean bean) {
		return flowDao.addFlowEvent(bean);
	}
	
	public boolean addFlowEvents(List<FlowBean> beans) {
		return flowDao.addFlowEvents(beans);
	}
	
	public boolean deleteActions(int[] rowIds) {
		return actionDao.deleteActions(rowIds);
	}
	
	public boolean deleteConfigInfos(int[] rowIds) {
		return configDao.deleteConfigInfos(rowIds);
	}
	
	/**
	 * Deletes rows from flow, action and config whose insert_time is less than today. SQLite
	 * compares the two values directly, so today must use the same format as the stored
	 * insert_time for the cut-off to be right.
	 */
	public boolean deleteExpiredReportInfo(String today) {
		boolean ret = false;
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			String tables[] = new String[]{"flow", "action", "config"};
			for (String table : tables) {
				database.delete(table, "insert_time<?", new String[]{today});
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// The finally block still runs after this return. Because setTransactionSuccessful was
			// skipped, endTransaction rolls back deletes already done in any table, and the method
			// returns false.
			return ret;
		} finally {
			if (database != null) {
				database.endTransaction();
				database.close();
			}
		}
		ret = true;
		return ret;
	}
	
	public boolean deleteFlowEvent(int[] rowIds) {
		return flowDao.deleteFlowEvent(rowIds);
	}
	
	/**
	 * A null report gives false without touching the database.
	 */
	public boolean deleteReportInfo(ActionReport report) {
		boolean ret = false;
		if (report != null) {
			// A placeholder id of -1 keeps the in-list built by deleteFlowEvent from being empty
			// when the report has no flow entries. The action and config lists below use the same
			// placeholder.
			int[] flowRowIds = new int[]{-1};
			if (report.flowInfos != null && report.flowInfos.size() > 0) {
				List<FlowBean> flowList = report.flowInfos;
				flowRowIds = new int[flowList.size()];
				for (int i = 0; i < flowList.size(); i++) {
					flowRowIds[i] = flowList.get(i).id;
				}
			}
			int[] actionRowIds = new int[]{-1};
			if (report.actions != null && report.actions.size() > 0) {
				List<Action> actionList = report.actions;
				actionRowIds = new int[actionList.size()];
				for (int i = 0; i < actionList.size(); i++) {
					actionRowIds[i] = actionList.get(i).id;
				}
			}
			int[] configRowIds = new int[]{-1};
			if (report.configInfo != null) {
				configRowIds = new int[]{report.configInfo.id};
			}
			// The && operators stop at the first failed delete, so later tables are then left
			// untouched. The three deletes are separate calls with no shared transaction, so rows
			// removed by an earlier delete stay removed.
			if (flowDao.deleteFlowEvent(flowRowIds) 
					&& actionDao.deleteActions(actionRowIds) 
					&& configDao.deleteConfigInfos(configRowIds)) {
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * Builds the report from the flow and action rows for the account, plus one config entry
	 * merged from all of that account's config rows.
	 */
	public ActionReport generateReport(String userAccount) {
		ActionReport report = new ActionReport();
		List<FlowBean> flowBeans = flowDao.queryFlowEvents(userAccount);
		report.flowInfos = flowBeans;
		List<Action> actions = actionDao.queryActions(userAccount);
		report.actions = actions;
		List<ConfigInfo> configInfos = configDao.queryConfigInfos(userAccount);
		if (configInfos != null && configInfos.size() > 0) {
			// Later rows overwrite earlier keys, e.g. {a:1} then {a:2, b:3} gives {a:2, b:3}. The
			// merged object keeps the first row's id, and deleteReportInfo later deletes by that
			// id.
			ConfigInfo mergeInfo = configInfos.get(0);
			for (ConfigInfo configInfo : configInfos) {
				mergeInfo.values.putAll(configInfo.values);
			}
			report.configInfo = mergeInfo;
		}
		return report;
	}
	
	public List<Action> queryActions(String userAccount) {
		return actionDao.queryActions(userAccount);
	}
	
	public List<ConfigInfo> queryConfigInfos(String userAccount) {
		return configDao.queryConfigInfos(userAccount);
	}
	
	public List<FlowBean> queryFlowEvents(String userAccount) {
		return flowDao.queryFlowEvents(userAccount);
	}
	
	public boolean updateActionRetryTimes(int rowId, int retryTimes) {
		return actionDao.updateRetryTimes(rowId, retryTimes);
	}
	
	public boolean updateConfigRetryTimes(int rowId, int retryTimes) {
		return configDao.updateRetryTimes(rowId, retryTimes);
	}
	
	public boolean updateFlowRetryTimes(int rowId, int retryTimes) {
		return flowDao.updateRetryTimes(rowId, retryTimes);
	}

	@Override
	public boolean updateRetryTimes(int rowId, int retryTimes) {
		return false;
	}
}
