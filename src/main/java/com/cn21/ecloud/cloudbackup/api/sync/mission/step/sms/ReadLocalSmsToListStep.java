/*
 * Reads local SMS through Sms.readFromLocal and returns the list in the step result under
 * RESULT_LOCAL_SMS. The step takes no input of its own, and a read exception propagates out of
 * doStep.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.sms;

import com.cn21.ecloud.cloudbackup.api.common.model.Sms;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.List;

public class ReadLocalSmsToListStep extends Step {
	
	public static final String RESULT_LOCAL_SMS = "localSms";

	@Override
	protected StepResult doStep() throws Exception {
		List<Sms> list = Sms.readFromLocal();
		StepResult result = new StepResult(true, "读取本地短信成功");
		result.putData(RESULT_LOCAL_SMS, list);
		return result;
	}

	private static final long serialVersionUID = 1L;

}
