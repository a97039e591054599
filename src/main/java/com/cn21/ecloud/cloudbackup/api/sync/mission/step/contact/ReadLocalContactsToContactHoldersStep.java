/*
 * Reads the local contacts into a map of ContactHolder objects keyed by String, after checking the
 * read-contacts permission. Without that permission the step fails and stores no data. Otherwise
 * the map from ContactHelper is stored under RESULT_CONTACT_HOLDER_MAP as returned, whatever its
 * size.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact;

import android.Manifest;

import com.cn21.ecloud.cloudbackup.api.data.ContactHelper;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.util.PermissionUtil;
import com.obvetor.vcard.ContactHolder;

import java.util.Map;

public class ReadLocalContactsToContactHoldersStep extends Step {

    private static final long serialVersionUID = 1L;
    /**
     * Data key for the Map<String, ContactHolder> in the successful result.
     */
    public static final String RESULT_CONTACT_HOLDER_MAP = "contactHolderMap";

    @Override
    protected StepResult doStep() throws Exception {
        StepResult result;
        // 判断权限
        if (!PermissionUtil.checkHasPermission(ApiEnvironment.getAppContext(), Manifest.permission.READ_CONTACTS)) {
            result = new StepResult(false, "读取本地联系人失败:缺少读取联系人权限");
        } else {
            // 读取联系人
            Map<String, ContactHolder> contactHolderMap =
                    ContactHelper.readContactsToContactHolders();
            // The map is not checked, so even a null map is reported as success.
            result = new StepResult(true, "读取本地联系人并转为ContactHolder成功");
            result.putData(RESULT_CONTACT_HOLDER_MAP, contactHolderMap);
        }
		return result;
	}
}
