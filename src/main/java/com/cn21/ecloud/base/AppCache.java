package com.cn21.ecloud.base;

import com.cn21.ecloud.transfer.report.BatchTaskReportBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reports of the batch tasks of this session, by batch task id.
 */
public class AppCache {
	public static final Map<String, BatchTaskReportBean> batchTaskReports =
			new ConcurrentHashMap<String, BatchTaskReportBean>();
}
