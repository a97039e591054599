/*
 * Turns call-log XML text into a List<CallLog> with CallLog.fromXml and stores it in the step
 * result under RESULT_CALLLOGS.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.calllog;

import com.cn21.ecloud.cloudbackup.api.common.model.CallLog;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.List;

/**
 * 解析CalllogTable.xml，将其转换为List<CallLog>，并将结果放入StepResult的data。
 */
public class ParseCalllogXmlStep extends Step {
	
	/**
	 * Data key under which doStep stores the parsed list for later steps to read.
	 */
	public static final String RESULT_CALLLOGS = "calllogs";
	
	private static final long serialVersionUID = 1L;
	
	private String xmlContent;

	public ParseCalllogXmlStep(String xmlContent) {
		this.xmlContent = xmlContent;
	}

	@Override
	protected StepResult doStep() throws Exception {
		// Any exception from fromXml escapes doStep instead of becoming a failed StepResult.
		List<CallLog> callLogs = CallLog.fromXml(xmlContent);
		StepResult result = new StepResult(true, "解析CalllogTable.xml成功");
		result.putData(RESULT_CALLLOGS, callLogs);
		return result;
	}
	
}
