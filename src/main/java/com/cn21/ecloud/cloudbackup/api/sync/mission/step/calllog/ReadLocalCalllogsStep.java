/*
 * Loads local call logs with CallLog.readFromLocal and returns them as a plain list under
 * RESULT_LOCAL_CALLLOGS, without the mapKey indexing that the map-building step adds.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.calllog;

import com.cn21.ecloud.cloudbackup.api.common.model.CallLog;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.List;

/**
 * 读取本地通话记录到List<CallLog>，并将结果放入StepResult的data。
 */
public class ReadLocalCalllogsStep extends Step {
	
	public static final String RESULT_LOCAL_CALLLOGS  = "localCalllogs";
	
	private static final long serialVersionUID = 1L;

	@Override
	protected StepResult doStep() throws Exception {
		List<CallLog> localCalllogs = CallLog.readFromLocal();
		StepResult result = new StepResult(true, "读取本地通话记录成功");
		result.putData(RESULT_LOCAL_CALLLOGS, localCalllogs);
		return result;
	}
	
}
