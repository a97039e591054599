/*
 * Runs a background request that either dissolves or leaves a group space, chosen by the
 * fragment's role, while a loading dialog is shown. onPreExecute builds that dialog on the first
 * run and shows it. Cancelling the dialog cancels this task through TaskCancelListener.
 * doInBackground takes the group id from params[0] and hands it to dissolveOrExit. The untyped
 * onPostExecute forwards the Boolean result to the typed one. On success that handler broadcasts a
 * local exit-or-cancel intent and finishes the activity; on failure it shows a toast.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class GroupDissolveTask extends BaseAsyncTask {
  private LoadingDialog indicator;
  final GroupSettingFragment fragment;
  
  GroupDissolveTask(GroupSettingFragment fragment, BaseActivity context) {
    super(context);
    this.fragment = fragment;
  }
  
  @Override
  public void cancel() {
    super.cancel();
  }
  
  @Override
  protected Object doInBackground(Object[] params) {
    return dissolveOrExit(params);
  }
  
  protected Boolean dissolveOrExit(Object... params) {
    // This cast runs before the try, so a missing or non-Long first argument throws out of the
    // task instead of returning false.
    long groupId = ((Long)params[0]).longValue();
    boolean success = true;
    try {
      // This must come before either service call, since both go through mPlatformService.
      initPlatformService();
      // Role 1 dissolves the group, any other role leaves it
      if (this.fragment.role == 1L) {
        this.mPlatformService.cancelGroupSpaceV2(groupId);
        return success;
      }
      this.mPlatformService.exitGroupSpace(groupId);
    } catch (Exception exception) {
      CommonUtils.logException(exception);
      // Any exception from either call becomes false, which onPostExecute turns into the error
      // toast.
      success = false;
    } 
    return Boolean.valueOf(success);
  }
  
  protected void onPostExecute(Boolean success) {
    super.onPostExecute(success);
    // The indicator is always set by onPreExecute before this runs, so it is only dismissed if
    // still showing.
    if (this.indicator.isShowing())
      this.indicator.dismiss(); 
    // When the activity is already finishing, no broadcast, finish or toast is done, though the
    // dialog is still closed.
    if (this.fragment.mContext.isFinishing())
      return; 
    if (success.booleanValue()) {
      LocalBroadcastManager.getInstance(this.fragment.mContext).sendBroadcast(new Intent("com.cn21.ecloud.ACTION_EXIT_OR_CANCEL_GROUP_SPACE"));
      this.fragment.mContext.finish();
      return;
    } 
    CommonUtils.showToast(this.fragment.mContext, "\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5");
  }
  
  // The base task is raw, so the typed handler has to be reached from here
  @Override
  protected void onPostExecute(Object result) {
    onPostExecute((Boolean)result);
  }
  
  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    // The dialog is built once per task, so its role-based message and cancel listener are fixed
    // at the first execution.
    if (this.indicator == null) {
      this.indicator = new LoadingDialog(this.fragment.mContext);
      if (this.fragment.role == 1L) {
        this.indicator.setMessage("\u6b63\u5728\u89e3\u6563\u7fa4...");
      } else {
        this.indicator.setMessage("\u6b63\u5728\u9000\u51fa\u7fa4...");
      } 
      this.indicator.setOnCancelListener(new TaskCancelListener(this));
    } 
    this.indicator.show();
  }
}
