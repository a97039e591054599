/*
 * Supplies the LAN file-server library's LanServerPlatformImportApi with answers taken from this
 * app: account sharing flags, download folders, whether a service is running, and whether a peer
 * belongs to the user's family. Most methods pass the application context ApplicationEx.app to
 * AccountUtils or ToastUtils and return the result unchanged, and the class keeps no state of its
 * own. Only the download-path and family-member methods add logic.
 */
package com.cn21.ecloud.domain.export;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.FamilyMember;
import com.cn21.sdk.family.netapi.service.FamilyService;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;
import com.cn21.sharefileserver.lanplatform.LanServerPlatformImportApi;

import com.cn21.base.util.common.Logger2;

/**
 * 接口功能: 文件服务的API的功能导出
 **/
public class LanServerPlatformImpl extends LanServerPlatformImportApi {

    @Override
    public String getCloudId() {
        return AccountUtils.getCloudId(ApplicationEx.app);
    }

    @Override
    public boolean isEnableHomeShare() {
        return AccountUtils.isEnableHomeShare(ApplicationEx.app);
    }

    @Override
    public boolean isEnableHomeAlbumShare() {
        return AccountUtils.isEnableHomeAlbumShare(ApplicationEx.app);
    }

    @Override
    public boolean isEnableHomeVideoShare() {
        return AccountUtils.isEnableHomeVideoShare(ApplicationEx.app);
    }

    @Override
    public String getCloudDownLoadPath(String fileType) {
        int cloudFileCategoryId = -1;
        if ("_CT_Logic_picture_".equals(fileType)) {
            cloudFileCategoryId = 1;
        } else if ("_CT_Logic_video_".equals(fileType)) {
            cloudFileCategoryId = 3;
        }
        else {
            return null;
        }

        String path= StorageManager2.getInstance().getDownloadPath(cloudFileCategoryId);
        return path;
    }

    @Override
    public boolean isDaemonServiceRunning(String action) {
        return ToastUtils.isServiceRunning(ApplicationEx.app, action);
    }

    @Override
    public boolean isFamilyMember(String peerMid) {
        Session session = FamilyService2.getInstance().getSession();
        if (session == null || !session.isAvailable()) {
            Logger2.debug("", "session is not exist");
            return false;
        }

        FamilyService familyService = FamilyServiceFactory.get().createFamilyService(session);
        try {
            FamilyMember familyMember = familyService.getFamilyMemberInfo(Long.parseLong(peerMid));
            Logger2.debug("", "userId:" + familyMember.userId + " account:" + familyMember.account);
        } catch (Exception e) {
            Logger2.debug("", "Exception:" + e.getMessage());
            return false;
        }

        return true;
    }
}
