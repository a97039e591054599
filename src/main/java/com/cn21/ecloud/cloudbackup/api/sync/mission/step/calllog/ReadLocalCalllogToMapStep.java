/*
 * Reads local call logs with CallLog.readFromLocal and indexes them in a HashMap keyed by mapKey.
 * This is the map shape CompareLocalAndCloudCalllogsStep takes for its local side, and it is
 * stored under RESULT_LOCAL_CALLLOGS_MAP.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.calllog;

import com.cn21.ecloud.cloudbackup.api.common.model.CallLog;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取本地通话记录并转换成Map，键为CallLog.mapKey，值为CallLog
 * 
 */
public class ReadLocalCalllogToMapStep extends Step {
	
	public static final String RESULT_LOCAL_CALLLOGS_MAP = "localCalllogsMap";
	
	private static final long serialVersionUID = 1L;

	@Override
	protected StepResult doStep() throws Exception {
		List<CallLog> localCalllogs = CallLog.readFromLocal();
		Map<String, CallLog> result = new HashMap<String, CallLog>();
		// When two records share a mapKey, the later one overwrites the earlier, so the map can be
		// smaller than the list; key lookups only need to know the key is present.
		for (int i = 0, size = localCalllogs.size(); i < size; i++) {
			CallLog localCalllog = localCalllogs.get(i);
			result.put(localCalllog.mapKey(), localCalllog);
		}
		StepResult stepResult = new StepResult(true, "读取本地通话记录成功");
		stepResult.putData(RESULT_LOCAL_CALLLOGS_MAP, result);
		return stepResult;
	}
	
}
