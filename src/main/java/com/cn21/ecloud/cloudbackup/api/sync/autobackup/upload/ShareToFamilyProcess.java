/*
 * Copies a just-committed file into a family space when automatic family saving is on.
 * shareFileToFamily reads the target family id from settings and logs into the family service if
 * no session exists. It then finds the destination folder, named from the user's display name and
 * device name plus the file's parent folder name, and shares the file into it.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.DeviceInfo2;
import com.cn21.ecloud.utils.FolderLookup;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.service.FamilyService;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareToFamilyProcess {
    private static final String TAG = "ShareToFamilyProcess";

    /**
     * Returns 0 when the family-save setting is off, which shareFileToFamily treats as no sharing.
     */
    public static long getAutoSaveFamilyId() {
        long familyId = 0L;
        if (Settings.getAutoSaveFamilySetting()) {
            familyId = Settings.getAutoSaveFamilyId();
        }

        return familyId;
    }

    /**
     * Returns 0 when the lookup yields no folder; the caller turns that into an error.
     */
    private long getDestParentId(long familyId, String fileParentName) {
        String userName = CommonUtils.getUserDisplayName();
        String deviceName = Settings.getCustomedDeviceNameSetting();
        String folderName = userName + deviceName;
        Folder folder = FolderLookup.getInstance().queryFolder(familyId, 0L, folderName, fileParentName);
        if (folder != null) {
            return folder.id;
        }

        return 0L;
    }

    /**
     * Stores a new session on FamilyService2; any failure is logged and swallowed, leaving the
     * stored session unchanged.
     */
    private void loginFamily()
    {
        try {
            String accessToken = SessionHolder.getInstance().getAccessToken();
            ClientBean clientBean = DeviceInfo2.getClientBean(ApplicationEx.app);

            String netType = NetworkUtils.getConnNetworkType(ApplicationEx.app);
            String name = DeviceInfo2.getSimOperatorName(ApplicationEx.app);
            Session session = FamilyServiceFactory.get().createFrontService().loginFamilyByApp(accessToken, "FAMILY_ANDROID", clientBean.model, clientBean.osFamily, clientBean.osVersion, netType, name);

            FamilyService2.getInstance().setSession(session);
        }
        catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    /**
     * Throws ECloudResponseException with code 7 when no destination folder is found. If the
     * session is still missing or unavailable after the login attempt, it returns without sharing
     * or raising. A FamilyResponseException with reason 15 is ignored; every other failure
     * propagates to the upload.
     */
    public void shareFileToFamily(long shareFileId, String fileParentName) throws IOException, ECloudResponseException, FamilyResponseException {
        long familyId = getAutoSaveFamilyId();
        if (familyId == 0L) {
            Logger2.i("ShareToFamilyProcess", "shareFileToFamily: No need to share to Family because save id is 0");
            return;
        }
        Logger2.i("ShareToFamilyProcess", "shareFileToFamily: start to share to familyId:" + familyId);

        // The service call takes a list, here holding only the one committed file id.
        List fileIdList = new ArrayList();
        fileIdList.add(shareFileId);
        if (FamilyService2.getInstance().getSession() == null) {
            loginFamily();
        }
        //create father folder
        long destId = getDestParentId(familyId, fileParentName);
        if (destId == 0L) {
            throw new ECloudResponseException(7, "can not create family folder for " + fileParentName);
        }

        Session session = FamilyService2.getInstance().getSession();
        if ((session != null) && (session.isAvailable()))
            try {
                FamilyService family = FamilyServiceFactory.get().createFamilyService(session);
                family.shareFileToFamily(familyId, fileIdList, destId);
                FamilyServiceFactory.get().releaseFamilyService(family);
            } catch (FamilyResponseException e) {
                if (15 != e.getReason()) {
                    throw e;
                }
            } catch (Exception e) {
                throw e;
            }
    }
}
