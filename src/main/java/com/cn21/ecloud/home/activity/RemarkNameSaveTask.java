/*
 * Background task that saves a remark name for the family in mFamilyId and reports the result on
 * FamilyInfoEditActivity. It keeps no exception, so every failure ends in the same retry toast. On
 * success it posts "refreshFamilyList", then posts a Bundle carrying the constructor's name under
 * "remakName" with requestCode 101, and goes back.
 */
package com.cn21.ecloud.home.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import org.simple.eventbus.EventBus;

class RemarkNameSaveTask extends BaseAsyncTask {
  LoadingDialog indicator;

  RemarkNameSaveTask(FamilyInfoEditActivity familyInfoEditActivity, BaseActivity abstractBaseActivity, String name) {
    super(abstractBaseActivity);
    this.activity = familyInfoEditActivity;
    this.name = name;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return saveRemarkName((String[]) params);
  }

  /**
   * Reads names[0], so execute must get the remark as its first argument; any exception is logged
   * and turns into false.
   */
  protected Boolean saveRemarkName(String[] names) {
    try {
      ensureFamilyService();
      this.mFamilyService.setRemarkName(this.activity.mFamilyId, names[0]);
      return Boolean.valueOf(true);
    } catch (Exception e) {
      CommonUtils.logException(e);
    }
    return Boolean.valueOf(false);
  }

  protected void onPostExecute(Boolean success) {
    // Nothing is shown or dismissed once the activity is finishing.
    if (this.activity.isFinishing()) {
      return;
    }
    if (this.indicator != null && this.indicator.isShowing()) {
      this.indicator.dismiss();
    }
    if (success.booleanValue()) {
      EventBus.getDefault().post(Boolean.valueOf(true), "refreshFamilyList");
      Toast.makeText(this.activity, "修改成功", Toast.LENGTH_LONG).show();
      Bundle bundle = new Bundle();
      bundle.putString("remakName", this.name);
      bundle.putInt("requestCode", 101);
      EventBus.getDefault().post(bundle);
      this.activity.onBackPressed();
      return;
    }
    Toast.makeText(this.activity, "修改失败，请重试", Toast.LENGTH_LONG).show();
  }

  @Override
  protected void onPostExecute(Object result) {
    onPostExecute((Boolean) result);
  }

  protected void onPreExecute() {

    this.indicator = new LoadingDialog(this.activity);
    this.indicator.show();
  }

  final FamilyInfoEditActivity activity;
  final String name;
}
