/*
 * Fetches the user's contacts from the cloud as vCard text and passes them on as step data. doStep
 * builds the request parameters and sends them through the base class's sendRequest with a restore
 * parser. It then branches on the type of the returned object: a parsed restore result means
 * success, and anything else is turned into a failure message by getResultMessage.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact;

import com.cn21.ecloud.cloudbackup.api.cloudcontact.CloudContactRestoreParser;
import com.cn21.ecloud.cloudbackup.api.cloudcontact.CloudContactRestoreResult;
import com.cn21.ecloud.cloudbackup.api.security.SecurityHelper;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetCloudContactVCardStep extends CloudContactStepBase {

    private static final long serialVersionUID = 1L;
    /**
     * Key under which the vCard string is stored in the successful StepResult.
     */
    public static final String RESULT_CLOUD_CONTACT_VCARDS = "cloudContactVCards";

    @Override
    protected StepResult doStep() throws Exception {

        StepResult result;
        // 拼装请求参数
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>(4);
        requestParams.add(new BasicNameValuePair("accountName", SecurityHelper.getCurrentShortUsername()));
        requestParams.add(new BasicNameValuePair("tag", "0"));

        // 发请求
        Object response = sendRequest("restoreAddressBook.do",
                requestParams, null, new CloudContactRestoreParser());

        // sendRequest returns a plain Object, so the type decides the outcome; only a
        // CloudContactRestoreResult counts as success, and an exception, an error string or null
        // all take the failure branch.
        if (!(response instanceof CloudContactRestoreResult)) {
            String errorMessage = getResultMessage(response);
            return new StepResult(false, errorMessage);
        } else {
            String vcards = ((CloudContactRestoreResult) response).getVCards();
            result = new StepResult(true, "获取云通讯录成功");
            result.putData(RESULT_CLOUD_CONTACT_VCARDS, vcards);
        }
		return result;
	}

    /**
     * Maps a non-result response to a message: an Exception goes through the base class's
     * getErrorMessage, a String is used as it is, and anything else, including null, gets a
     * generic failure text.
     */
    private String getResultMessage(Object response) {
        String errorMessage;
        if (response instanceof Exception) {
            errorMessage = getErrorMessage((Exception) response);
        } else if (response instanceof String) {
            errorMessage = (String) response;
        } else {
            errorMessage = "获取云通讯录数据失败";
        }
        return errorMessage;
    }
}
