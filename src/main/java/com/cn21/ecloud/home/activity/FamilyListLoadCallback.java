/*
 * Listener for the family list load that keeps FamilyListActivity's screen in step with the shared
 * AppConfig2.familyList. onPreExecute shows a loading dialog, which onSuccess and onFailure
 * dismiss; both of those also stop the pull-to-refresh animation. On success the activity's own
 * list is rebuilt from the shared list, and an empty result instead opens FamilyEmptyActivity and
 * closes this screen. On failure, the cached list decides whether an error header or the full
 * error layout is shown.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.FamilyManager.FamilyManagerListener;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

class FamilyListLoadCallback implements FamilyManagerListener {
  LoadingDialog indicator;

  FamilyListLoadCallback(FamilyListActivity activity) {
    this.activity = activity;
    this.indicator = null;
  }

  public void onCreateFamilyFailed(Throwable e) {
  }

  public void onCreateSuccess(Family family, int type) {
  }

  public void onFailure(Throwable e) {
    if (this.activity.isFinishing())
      return;
    if ((this.indicator != null) && (this.indicator.isShowing()))
      this.indicator.dismiss();
    this.activity.mListView.stopRefresh();
    List<Family> familyList = AppConfig2.familyList;
    // A server error keeps any cached families visible with an error header added; with no cached
    // families the error layout replaces the list.
    if ((e != null) && ((e instanceof ECloudResponseException))) {
      if ((familyList != null) && (familyList.size() > 0)) {
        this.activity.errorLayout.setVisibility(View.GONE);
        this.activity.mListView.setVisibility(View.VISIBLE);
        this.activity.addErrorHeader();
        return;
      }
      this.activity.errorLayout.setVisibility(View.VISIBLE);
      this.activity.mListView.setVisibility(View.GONE);
      this.activity.removeErrorHeader();
      return;
    }
    // Other failures, including a null throwable, clear the header and only show a toast: the
    // network message for a network exception, otherwise a generic failure text.
    this.activity.removeErrorHeader();
    if ((e != null) && (NetworkUtils.isNetworkException((Exception) e))) {
      CommonUtils.showToast(ApplicationEx.app, this.activity.getString(R.string.network_exception));
      return;
    }
    CommonUtils.showToast(ApplicationEx.app, "加载失败");
  }

  public void onPreExecute() {
    this.indicator = new LoadingDialog(this.activity);
    this.indicator.show();
  }

  public void onSuccess() {
    if (this.activity.isFinishing()) {
      return;
    }
    if ((this.indicator != null) && (this.indicator.isShowing()))
      this.indicator.dismiss();
    this.activity.mListView.stopRefresh();
    this.activity.mListView.setVisibility(View.VISIBLE);
    this.activity.errorLayout.setVisibility(View.GONE);
    // Clearing first means a reload replaces the old entries instead of appending to them.
    this.activity.mFamilyList.clear();
    List<Family> familyList = AppConfig2.familyList;
    if ((familyList != null) && (familyList.size() > 0)) {
      this.activity.mFamilyList.addAll(familyList);
      this.activity.showFamilyList(false);
      this.activity.removeErrorHeader();
      return;
    }
    this.activity.showFamilyList(false);
    Intent intent = new Intent(this.activity, FamilyEmptyActivity.class);
    this.activity.startActivity(intent);
    this.activity.finish();
  }

  final FamilyListActivity activity;
}
