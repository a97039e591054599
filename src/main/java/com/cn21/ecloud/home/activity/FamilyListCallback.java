/*
 * Updates the family switch screen after FamilyManager loads the family list into
 * AppConfig2.familyList. onPreExecute shows a loading dialog, and both outcomes dismiss it and
 * stop the pull-to-refresh animation. On success the activity's list is replaced with the loaded
 * families; when there are none, FamilyEmptyActivity replaces this screen. On failure, a server
 * response error shows either an error header over the cached families or a full error layout, and
 * any other error only shows a toast.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.FamilyManager;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

class FamilyListCallback implements FamilyManager.FamilyManagerListener {
    LoadingDialog indicator = null;
    final FamilySwitchActivity activity;

    FamilyListCallback(FamilySwitchActivity familySwitchActivity) {
        this.activity = familySwitchActivity;
    }

    @Override
    public void onCreateFamilyFailed(Throwable error) {
    }

    @Override
    public void onCreateSuccess(Family family, int userRole) {
    }

    @Override
    public void onFailure(Throwable error) {
        if (!activity.isFinishing()) {
            if ((indicator != null) && (indicator.isShowing())) {
                indicator.dismiss();
            }

            activity.mListView.stopRefresh();
            // The cache left by an earlier load decides whether there is still anything to show.
            List<Family> familyList = AppConfig2.familyList;
            // Only server response errors change the layout; network and other failures keep the
            // current view and only show a toast.
            if ((error != null) && (error instanceof ECloudResponseException)) {
                // 如果上次读取缓存没有家庭空间，那么当服务器返回出错时就显示出错页面。
                if ((familyList != null) && (familyList.size() > 0)) {
                    this.activity.serviceErrorLayout.setVisibility(View.GONE);
                    this.activity.mListView.setVisibility(View.VISIBLE);
                    this.activity.addErrorHeader();
                } else {
                    this.activity.serviceErrorLayout.setVisibility(View.VISIBLE);
                    this.activity.mListView.setVisibility(View.GONE);
                    this.activity.removeErrorHeader();
                }
            } else {
                activity.removeErrorHeader();
                // A null error, or one that is not a network exception, falls through to the
                // generic load-failure toast.
                if ((error != null) && (NetworkUtils.isNetworkException((Exception) error))) {
                    CommonUtils.showToast(ApplicationEx.app, activity.getString(R.string.network_exception));
                } else {
                    CommonUtils.showToast(ApplicationEx.app, "加载失败");
                }
            }
        }
    }

    @Override
    public void onPreExecute() {
        this.indicator = new LoadingDialog(activity);
        this.indicator.show();
    }

    @Override
    public void onSuccess() {
        if (!activity.isFinishing()) {
            if ((indicator != null) && (indicator.isShowing())) {
                indicator.dismiss();
            }

            activity.mListView.stopRefresh();
            activity.mListView.setVisibility(View.VISIBLE);
            activity.serviceErrorLayout.setVisibility(View.GONE);
            // The list is cleared before the check, so an empty result leaves the adapter with no
            // rows before the screen is left.
            activity.mFamilyList.clear();
            List<Family> familyList = AppConfig2.familyList;
            if ((familyList != null) && (familyList.size() > 0)) {
                activity.mFamilyList.clear();
                activity.mFamilyList.addAll(familyList);
                activity.refreshFamilyAdapter();
                activity.removeErrorHeader();
            } else {
                activity.refreshFamilyAdapter();
                // With no families at all, the empty-state screen is started and this one is
                // finished, so it is no longer in the back stack.
                Intent intent = new Intent(activity, FamilyEmptyActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
}
