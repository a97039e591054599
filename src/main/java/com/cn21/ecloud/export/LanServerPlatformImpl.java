/*
 * Answers a LAN share server's questions from the app's own state. Family membership is checked
 * through the family SDK using the current family session. The cloud account name, the share
 * switches and the download folders come from app preferences and storage settings. Whether a
 * service is running is answered through a helper that takes the action name.
 */
package com.cn21.ecloud.export;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.FamilyMember;
import com.cn21.sdk.family.netapi.service.FamilyService;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;
import com.cn21.sharefileserver.lanplatform.LanServerPlatformImportApi;

public class LanServerPlatformImpl extends LanServerPlatformImportApi {
    @Override
    public boolean isFamilyMember(String userId) {
        Session session = FamilyService2.getInstance().getSession();
        // Membership is only looked up with a live family session; without one, every user is
        // reported as a non-member.
        if (session != null && session.isAvailable()) {
            FamilyService createFamilyService = FamilyServiceFactory.get().createFamilyService(session);
            // Any exception, such as a userId that Long.parseLong rejects or a failed lookup, is
            // logged and counted as not a member, so true means the lookup itself succeeded.
            try {
                FamilyMember familyMemberInfo = createFamilyService.getFamilyMemberInfo(Long.parseLong(userId));
                Logger2.d("", "userId:" + familyMemberInfo.userId + " account:" + familyMemberInfo.account);
                return true;
            } catch (Exception e) {
                Logger2.d("", "Exception:" + e.getMessage());
                return false;
            }
        }
        Logger2.d("", "session is not exist");
        return false;
    }

    @Override
    public String getCloudId() {
        return AppPreferences.getUserName(ApplicationEx.app);
    }

    @Override
    public String getCloudDownLoadPath(String cloudTag) {
        // Only the picture and video tags map to a download path, passed to storage as 1 and 3;
        // any other tag, including null, gives null.
        if ("_CT_Logic_picture_".equals(cloudTag)) {
            return StorageManager2.getInstance().getDownloadPath(1);
        }
        if ("_CT_Logic_video_".equals(cloudTag)) {
            return StorageManager2.getInstance().getDownloadPath(3);
        }
        return null;
    }

    @Override
    public boolean isEnableHomeAlbumShare() {
        return AppPreferences.isPhotoShareEnable(ApplicationEx.app);
    }

    @Override
    public boolean isEnableHomeVideoShare() {
        return AppPreferences.isVideoShareEnable(ApplicationEx.app);
    }

    @Override
    public boolean isEnableHomeShare() {
        return AppPreferences.isFamilyShareEnable(ApplicationEx.app);
    }

    @Override
    public boolean isDaemonServiceRunning(String actionName) {
        return CommonUtils.isServiceRunning(ApplicationEx.app, actionName);
    }
}
