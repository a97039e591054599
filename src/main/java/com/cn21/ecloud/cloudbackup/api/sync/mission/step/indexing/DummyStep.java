/*
 * A step that does no work: doStep always returns a successful StepResult with a fixed message,
 * and messageBeforeExecute returns fixed progress text.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing;

import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

public class DummyStep extends Step {

	private static final long serialVersionUID = 1L;
	
	@Override
	protected StepResult doStep() throws Exception {
		return new StepResult(true,"准备恢复");
	}

	@Override
	public String messageBeforeExecute() {
		return "正在准备恢复";
	}

}
