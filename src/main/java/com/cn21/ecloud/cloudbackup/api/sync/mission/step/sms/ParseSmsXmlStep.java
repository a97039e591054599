/*
 * Parses the SMS XML text given to the constructor into a list of Sms with Sms.fromXml. It returns
 * that list in the step result under RESULT_SMSLIST, where a later step can fetch it. Any parse
 * exception propagates out of doStep.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.sms;

import com.cn21.ecloud.cloudbackup.api.common.model.Sms;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.List;

public class ParseSmsXmlStep extends Step {
	
	public static final String RESULT_SMSLIST = "smsList";
	private String xmlContent;
	
	
	
	public ParseSmsXmlStep(String xmlContent) {
		super();
		this.xmlContent = xmlContent;
	}



	@Override
	protected StepResult doStep() throws Exception {
		List<Sms> smsList = Sms.fromXml(xmlContent);
		StepResult result = new StepResult(true, "解析SmsTable.xml成功");
		result.putData(RESULT_SMSLIST, smsList);
		return result;
	}

	private static final long serialVersionUID = 1L;

}
