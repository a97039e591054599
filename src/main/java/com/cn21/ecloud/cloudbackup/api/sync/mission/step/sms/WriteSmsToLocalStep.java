/*
 * Hands the given SMS list to Sms.writeToLocal and turns its boolean outcome into the step result.
 * A false return yields a failed StepResult with a failure message rather than an exception.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.sms;

import com.cn21.ecloud.cloudbackup.api.common.model.Sms;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.List;

public class WriteSmsToLocalStep extends Step {
	
	private List<Sms> smsList;
	
	


	public WriteSmsToLocalStep(List<Sms> smsList) {
		super();
		this.smsList = smsList;
	}



	@Override
	protected StepResult doStep() throws Exception {
		boolean writeResult = Sms.writeToLocal(smsList);
		return new StepResult(writeResult, "将短信写入本地" + (writeResult ? "成功" : "失败"));
	}



	private static final long serialVersionUID = 1L;

}
