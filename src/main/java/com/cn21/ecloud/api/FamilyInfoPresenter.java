/*
 * Finds the family group a screen should work in. selectFamily reports the current family at once
 * when one is set; otherwise it fetches the list through a FamilyManager whose events reach
 * FamilyManagerCallback, which calls resolveFamilyList to create a family, select the only one or
 * open FamilyListActivity. Errors and creation results go back to the FamilyInfoCallback.
 * enterFamilySpace separately opens the cloud file list at the family's root folder.
 */
package com.cn21.ecloud.api;

import android.app.Activity;
import android.content.Intent;

import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.home.activity.FamilyListActivity;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.service.AnalyticsTracker;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

import org.simple.eventbus.EventBus;

public class FamilyInfoPresenter {
    public static final String TAG = FamilyInfoPresenter.class.getSimpleName();

    /**
     * Set by selectFamily and handed back only in onError; onFamilyReady receives the constant 1
     * instead.
     */
    int pendingType = -1;
    /**
     * Set by FamilyManagerCallback when a creation fails and never cleared in this class, so later
     * resolves stop trying to create a family for a non-owner.
     */
    boolean createFailed = false;

    BaseActivity activity;
    private FamilyManager familyManager;

    public static void enterFamilySpace(BaseActivity activity, Family family) {
        FamilyService2.getInstance().setCurrentFamily(family);
        Folder folder = new Folder();
        folder.name = AppConfig2.rootFolderName;
        startCloudFiles(activity, folder);
        CommonUtils.trackEvent("family_visit_familyspace_succeed", null);
    }

    private static void startCloudFiles(Activity context, Folder currentFolder) {
        AnalyticsTracker.trackEvent("homeTransfer");
        Intent intent = new Intent(context, CloudFileActivity.class);
        intent.putExtra("folder", currentFolder);
        FileListParams param = new FileListParams();
        param.folderId = AppConfig2.rootFolderId;
        param.folderName = AppConfig2.rootFolderName;
        param.mediaType = 0;
        param.fileType = 0;
        param.listType = 15;
        param.orderBy = AppPreferences.getFileSortField(context);
        param.descending = AppPreferences.isSortOrderDescending(context);
        // The first page of 30 entries, sorted by the user's saved field and order.
        param.pageNum = 1;
        param.pageSize = 30;
        param.showProgress = true;
        param.spaceToken = new PlatformSpaceToken(1, FamilyService2.getInstance().getToken());
        //不显示文件夹下的废弃文件
        param.includeDeleted = false;
        //显示子文件夹
        param.includeFolders = true;
        intent.putExtra("request_param", param);
        context.startActivity(intent);
    }

    /*
    *是否家庭组owner
    * */
    private boolean isFamilyOwner(List<Family> families) {
        for (Family f : families) {
            // A userRole of 1 marks an owned family; an empty list gives false.
            if (1L == f.userRole) {
                return true;
            }
        }
        return false;
    }

    public interface FamilyInfoCallback {
        public void onFamilyReady(Family family, int type);

        /**
         * @param success create success
         * @param type    source
         * @param family  family instance if createSuccess,null otherwise.
         */
        public void onFamilyCreated(boolean success, int type, Family family);

        public void onError(int type, Throwable error);
    }

    FamilyInfoCallback adListener;

    public FamilyInfoPresenter(BaseActivity activity, FamilyInfoCallback cb) {
        this.activity = activity;
        adListener = cb;
    }

    /**
     * One callback per presenter, so its dialog and cancelled flag are reused by every fetch.
     */
    private FamilyManager.FamilyManagerListener mFamilyManagerListener = new FamilyManagerCallback(this);

    private void getFamilyList() {
        // A new FamilyManager per fetch; resolveFamilyList uses this field, so it must not run
        // before getFamilyList has.
        familyManager = new FamilyManager(activity, mFamilyManagerListener);
        familyManager.getFamilyList();
    }

    /**if no family than create one.
     * if the user owns no family and creating failed before, create one.
     * if family count == 1 than select it and notify others.
     * if family count > 1 than goto family list.
     * */
    final void resolveFamilyList() {
        // The list is read from AppConfig2.familyList, not passed in; null counts as empty.
        List<Family> familyList = AppConfig2.familyList;
        boolean hasFamily = familyList != null && familyList.size() > 0;
        boolean isOwner = hasFamily && isFamilyOwner(familyList);
        // Creation source 1 when there is no family; source 2 when the user owns none and no
        // creation has failed yet. Otherwise, e.g. two families owned by others after a failed
        // creation, a single family becomes current and is posted as "familyChanged", and two or
        // more open FamilyListActivity.
        if (!hasFamily) {
            //家庭组为空，创建个
            familyManager.createFamily(1);
        } else if (!isOwner && !createFailed) {
            //家庭组非空，但是用户尚未创家庭组，尝试创建个。
            familyManager.createFamily(2);
        } else {
            boolean singleFamily = familyList.size() == 1;
            if (singleFamily) {
                Family family = familyList.get(0);
                FamilyService2.getInstance().setCurrentFamily(family);
                //notify others graceful.
                EventBus.getDefault().post(family, "familyChanged");
            } else {
                if (familyList.size() > 1) {
                    //两个及以上家庭组，进入列表页面
                    Intent intent = new Intent(activity, FamilyListActivity.class);
                    activity.startActivity(intent);
                }
            }
        }
    }

    public void selectFamily(int pendingType) {
        this.pendingType = pendingType;
        Family family = FamilyService2.getInstance().getCurrentFamily();
        // A null callback makes it fetch the list even when a current family exists.
        if (family != null && adListener != null) {
            adListener.onFamilyReady(family, 1);
        } else {
            getFamilyList();
        }
    }

}
