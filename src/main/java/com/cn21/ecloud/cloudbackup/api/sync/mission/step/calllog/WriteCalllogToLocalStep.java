/*
 * Passes the list given at construction to CallLog.writeToLocal and reports success once that call
 * returns; any exception it throws escapes doStep instead of becoming a failed result.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.calllog;

import com.cn21.ecloud.cloudbackup.api.common.model.CallLog;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.List;

/**
 * 将通话记录写入本地。
 */
public class WriteCalllogToLocalStep extends Step {
	
	private static final long serialVersionUID = 1L;
	
	private List<CallLog> callLogs;

	public WriteCalllogToLocalStep(List<CallLog> callLogs) {
		this.callLogs = callLogs;
	}

	@Override
	protected StepResult doStep() throws Exception {
		CallLog.writeToLocal(callLogs);
		return new StepResult(true, "将通话记录写入本地成功");
	}
	
}
