/*
 * Reads local contacts as VCardWrapper objects, choosing what to read from two flags. In
 * incremental mode (not override) it asks the raw-contact DAO for the changed-contact snapshot and
 * reads only those contacts, keyed by raw contact id to uuid. In override mode it reads all
 * contacts or, when only a count is wanted, builds empty placeholder wrappers whose number equals
 * the contact count. Every path first requires the read-contacts permission.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact;

import android.Manifest;

import com.cn21.ecloud.cloudbackup.api.data.ContactHelper;
import com.cn21.ecloud.cloudbackup.api.data.VCardWrapper;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.statewatcher.ContactVersionPair;
import com.cn21.ecloud.cloudbackup.api.statewatcher.DefaultRawContactDao;
import com.cn21.ecloud.cloudbackup.api.statewatcher.RawContactDao;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.util.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class ReadLocalContactsToVCardsStep extends Step {
	private static final long serialVersionUID = 1L;
	/**
	 * When true, every contact is read instead of only the changed ones.
	 */
	private boolean mOverride;
	/**
	 * Used only in override mode: it builds a list of empty wrappers whose size carries the
	 * contact count.
	 */
	private boolean mOnlyGetcount;

    public static final String RESULT_LOCAL_CONTACTS_VCARDS = "localContactVCards";

    private static final Logger LOGGER = LoggerFactory.getLogger();
    
    public ReadLocalContactsToVCardsStep(boolean isOverride, boolean onlyGetcount) {
    	mOverride = isOverride;
    	mOnlyGetcount = onlyGetcount;
	}

    @Override
    protected StepResult doStep() throws Exception {
        StepResult result;
        // 判断权限
        if (!PermissionUtil.checkHasPermission(ApiEnvironment.getAppContext(), Manifest.permission.READ_CONTACTS)) {
            result = new StepResult(false, "读取本地联系人失败:缺少读取联系人权限");
        } else {
            List<VCardWrapper> vCardWrappers = null;
            if (!mOverride) {
            	RawContactDao dao = new DefaultRawContactDao(ApiEnvironment.getAppContext());
                List<ContactVersionPair> changedRawContacts = dao.readContactVersionSnapshot(true);
                // 修改过的联系人，id对应uuid
                Map<Long, String> changedRawContactIdUuids = new HashMap<Long, String>();
                // If two pairs share an id, the later uuid wins, because put replaces the entry.
                for (ContactVersionPair each : changedRawContacts) {
                	changedRawContactIdUuids.put(each.getId(), each.getUuid());
                }
                LOGGER.debug("修改过的联系人条数:", changedRawContactIdUuids.size());
                if (!changedRawContacts.isEmpty()) {
                	vCardWrappers = ContactHelper.readContactsToVCards(changedRawContactIdUuids);
                } else {
                	// With no changed contacts the step succeeds early, and the result carries no
                	// vCard list under RESULT_LOCAL_CONTACTS_VCARDS.
                	return new StepResult(true, "读取本地联系人到Vcard成功");
				}
            } else {
            	if (mOnlyGetcount == true) {
            		vCardWrappers = getDummyContactList();
            	} else {
                	vCardWrappers = ContactHelper.readContactsToVCards();
				}
            }
            result = new StepResult(true, "读取本地联系人到Vcard成功");
            result.putData(RESULT_LOCAL_CONTACTS_VCARDS, vCardWrappers);
        }
		return result;
	}
    
    /**
     * Builds contactCount wrappers with id 0 and empty strings; for example, 3 contacts give a
     * list of 3 placeholders. The wrappers hold no contact data, so only the list's size reflects
     * the count.
     */
    private List<VCardWrapper> getDummyContactList() {
        int contactCount = ContactHelper.readContactCount();
        List<VCardWrapper> result = new ArrayList<VCardWrapper>(contactCount);
        for (int i = 0; i < contactCount; i++) {
            result.add(new VCardWrapper(0L, "", ""));
        }
        return result;
    }
}
