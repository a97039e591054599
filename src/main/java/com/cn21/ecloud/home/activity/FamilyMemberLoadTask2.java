/*
 * Background task that loads the member list of the family whose id FamilyInfoActivity holds in
 * mFamilyId, showing a loading dialog while it runs. Failures are caught in the background step
 * and stored in exception, so the result is either a member list or null. On the UI thread,
 * showMemberList copies the members into the activity's familyMemberListResult and posts the
 * member count under the "setJoinInVisibility" EventBus tag. It then refreshes the screen and
 * shows the logout button only for roles other than 1.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.KickoutEventBean;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.sdk.family.netapi.bean.FamilyMemberList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import org.simple.eventbus.EventBus;

class FamilyMemberLoadTask2 extends BaseAsyncTask {
  Exception exception;
  LoadingDialog indicator;

  FamilyMemberLoadTask2(FamilyInfoActivity activity, BaseActivity abstractBaseActivity) {
    super(abstractBaseActivity);
    this.activity = activity;
  }

  protected FamilyMemberList loadMemberList(Void[] params) {
    FamilyMemberList memberList = null;
    try {
      ensureFamilyService();
      memberList = this.mFamilyService.getFamilyMemberList(this.activity.mFamilyId);
    } catch (Exception e) {
      e.printStackTrace();
      this.exception = e;
    }
    return memberList;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return loadMemberList((Void[]) params);
  }

  @Override
  protected void onPostExecute(Object result) {
    showMemberList((FamilyMemberList) result);
  }

  protected void onPreExecute() {

    this.indicator = new LoadingDialog(this.activity);
    this.indicator.show();
  }

  /**
   * Returns early once the activity is finishing, so no view of a closing screen is touched.
   */
  protected void showMemberList(FamilyMemberList familyMemberList) {
    if (this.activity.isFinishing()) {
      return;
    }
    if (this.indicator != null && this.indicator.isShowing()) {
      this.indicator.dismiss();
    }
    if (familyMemberList != null) {
      this.activity.FamilyMemberLayout.setVisibility(View.VISIBLE);
      // The shared result object is cleared and refilled in place rather than replaced, and a null
      // memberList from the server leaves it empty.
      this.activity.familyMemberListResult.memberList.clear();
      if (familyMemberList.memberList != null)
        this.activity.familyMemberListResult.memberList.addAll(familyMemberList.memberList);
      if (familyMemberList.memberList != null) {
        EventBus.getDefault().post(Integer.valueOf(familyMemberList.memberList.size()), "setJoinInVisibility");
      }
      this.activity.refreshMemberList(this.activity.familyMemberListResult);
      this.activity.notifyDataSetChanged();
      if (this.activity.userRole != 1) {
        this.activity.mLogoutBtn.setVisibility(View.VISIBLE);
        return;
      }
      this.activity.mLogoutBtn.setVisibility(View.GONE);
    } else if (this.exception != null) {
      // A FamilyResponseException with reason 26 posts a KickoutEventBean, and other reasons of
      // that type show no message; any other exception gets a network or generic toast.
      if ((this.exception instanceof FamilyResponseException)) {
        if (26 == ((FamilyResponseException) this.exception).getReason())
          EventBus.getDefault().post(new KickoutEventBean());
      } else {
        String message = NetworkUtils.isNetworkException(this.exception)
            ? this.activity.mContext.getString(R.string.network_exception)
            : "查询失败";
        CommonUtils.showToast(this.activity.mContext, message);
      }
    }
  }

  final FamilyInfoActivity activity;
}
