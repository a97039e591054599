/*
 * Operations on the flow table, which records upload and download traffic and file counts: single
 * and batch inserts, deletion by id, queries per account and retry-count updates.
 */
package com.cn21.sdk.ecloud.netapi.report.db.dao;

import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;

import java.util.List;

/**
 * 对应数据库flow表的操作
 */
public interface FlowEventDao {
	boolean addFlowEvent(FlowBean flowBean);
	boolean addFlowEvents(List<FlowBean> flowBeans);
	boolean deleteFlowEvent(int[] idArray);
	List<FlowBean> queryFlowEvents(String userAccount);
	boolean updateRetryTimes(int id, int newRetryTimes);
}
