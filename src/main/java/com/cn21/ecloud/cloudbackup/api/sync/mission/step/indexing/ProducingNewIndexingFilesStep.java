/*
 * A step that does no work and always succeeds, signalling that recovery preparation is complete.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing;

import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

/**
 * 准备恢复步骤：表示一切准备就绪了
 * 
 */
public class ProducingNewIndexingFilesStep extends Step {		
	private static final long serialVersionUID = 1L;
	@Override
	protected StepResult doStep() throws Exception {
		return new StepResult(true, "准备恢复");
	}

	@Override
	public String messageBeforeExecute() {
		return "正在准备恢复";
	}
}
