/*
 * Counts the contacts on the device, but only after checking the read-contacts permission. Without
 * that permission the step fails with a message and stores no data. On success the count is stored
 * as an int under RESULT_LOCAL_CONTACT_COUNT for later steps.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact;

import android.Manifest;

import com.cn21.ecloud.cloudbackup.api.data.ContactHelper;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.util.PermissionUtil;

public class GetLocalContactCountStep extends Step {

    private static final long serialVersionUID = 1L;
    /**
     * Data key for the contact count in the successful result.
     */
    public static final String RESULT_LOCAL_CONTACT_COUNT = "localContactCount";

    @Override
    protected StepResult doStep() throws Exception {
        StepResult result;
        // 判断权限
        if (!PermissionUtil.checkHasPermission(ApiEnvironment.getAppContext(), Manifest.permission.READ_CONTACTS)) {
            result = new StepResult(false, "读取本地联系人失败:缺少读取联系人权限");
        } else {
            // 获取联系人数量
            int contactCount = ContactHelper.getContactCount();
            result = new StepResult(true, "读取本地联系人数量成功");
            result.putData(RESULT_LOCAL_CONTACT_COUNT, contactCount);
        }
		return result;
	}

}
