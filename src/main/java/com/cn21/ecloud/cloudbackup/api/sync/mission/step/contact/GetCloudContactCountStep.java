/*
 * Asks the cloud contact service for the account's contact count via getCloudStatus.do, parsing
 * the reply with CloudContactCountParser. An Integer result gives a successful StepResult carrying
 * the count under RESULT_CLOUD_CONTACT_COUNT. Any other result gives a failed StepResult whose
 * message comes from getResultMessage.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact;

import com.cn21.ecloud.cloudbackup.api.cloudcontact.CloudContactCountParser;
import com.cn21.ecloud.cloudbackup.api.security.SecurityHelper;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetCloudContactCountStep extends CloudContactStepBase {

	public static final String RESULT_CLOUD_CONTACT_COUNT = "cloudContactCount";
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Exceptions become user texts through getErrorMessage, and Strings such as the
	 * missing-session message pass through as they are. Any other value, including null, gets the
	 * generic count-failure text.
	 */
	private String getResultMessage(Object result) {
		if (result instanceof Exception) {
			return getErrorMessage((Exception) result);
		} else if (result instanceof String) {
			return (String) result;
		} else {
			return "获取云通讯录条数失败";
		}
	}

	@Override
	protected StepResult doStep() throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("accountName", SecurityHelper.getCurrentShortUsername()));
		params.add(new BasicNameValuePair("tag", "0"));
		Object result = sendRequest("getCloudStatus.do", params, null, new CloudContactCountParser());
		StepResult stepResult;
		if (!(result instanceof Integer)){
			stepResult = new StepResult(false, getResultMessage(result));
		} else {
			Integer count = (Integer) result;
			stepResult = new StepResult(true, "获取云通讯录条数成功");
			stepResult.putData(RESULT_CLOUD_CONTACT_COUNT, count);
		}
		return stepResult;
	}
}
