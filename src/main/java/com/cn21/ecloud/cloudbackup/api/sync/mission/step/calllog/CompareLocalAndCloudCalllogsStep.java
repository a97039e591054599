/*
 * Removes from the cloud call-log list every entry whose mapKey is already a key in the local map,
 * so only records missing locally remain. The caller's list is changed in place and nothing is put
 * in the result data, so later steps read the survivors from the same list they passed in.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.calllog;

import com.cn21.ecloud.cloudbackup.api.common.model.CallLog;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 剔除云端和本地相同的通话记录，剩下的都是云端通话记录中有而本地没有的。
 */
public class CompareLocalAndCloudCalllogsStep extends Step {
	
	private static final long serialVersionUID = 1L;
	
	private Map<String, CallLog> localCalllogsMap;
	private List<CallLog> cloudCalllogs;

	public CompareLocalAndCloudCalllogsStep(Map<String, CallLog> localCalllogsMap, List<CallLog> cloudCalllogs) {
		this.localCalllogsMap = localCalllogsMap;
		this.cloudCalllogs = cloudCalllogs;
	}


	@Override
	protected StepResult doStep() throws Exception {
		// An explicit iterator is used so entries can be removed during the walk without a
		// ConcurrentModificationException.
		Iterator<CallLog> iterator = cloudCalllogs.iterator();
		while (iterator.hasNext()) {
			CallLog cloudCalllog = iterator.next();
			String mapKey = cloudCalllog.mapKey();
			if (localCalllogsMap.containsKey(mapKey)) {
				// 如果对应的key存在，说明本地已经存在该记录，删除
				iterator.remove();
			}
		}
		return new StepResult(true, "过滤和本地相同的通话记录成功");
	}
	
}
