/*
 * Background task that saves a new family name through the family service and reports the outcome
 * on FamilyInfoEditActivity. The name sent to the server is the first execute parameter. The name
 * stored in the constructor is the one handed back and cached after success. On success it posts
 * "refreshFamilyList" on the EventBus, returns the name through setResult, updates
 * FamilyService2's family name and goes back. On failure it either posts a kickout event for
 * reason 26 or asks the user to retry.
 */
package com.cn21.ecloud.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.KickoutEventBean;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import org.simple.eventbus.EventBus;

class FamilyNameSaveTask extends BaseAsyncTask {
  Exception exception;
  LoadingDialog indicator;

  FamilyNameSaveTask(FamilyInfoEditActivity familyInfoEditActivity, BaseActivity context, String name) {
    super(context);
    this.activity = familyInfoEditActivity;
    this.name = name;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return saveFamilyRemarkName((String[]) params);
  }

  /**
   * Precondition: execute must get at least one String, since names[0] is read; any exception,
   * including a missing argument, is caught and yields false.
   */
  protected Boolean saveFamilyRemarkName(String[] names) {
    try {
      ensureFamilyService();
      this.mFamilyService.setFamilyRemarkName(this.activity.mFamilyId, names[0]);
      return Boolean.valueOf(true);
    } catch (Exception e) {
      this.exception = e;
      CommonUtils.logException(e);
    }
    return Boolean.valueOf(false);
  }

  protected void onPostExecute(Boolean success) {
    if (this.activity.isFinishing()) {
      return;
    }
    if (this.indicator != null && this.indicator.isShowing()) {
      this.indicator.dismiss();
    }
    if (success.booleanValue()) {
      EventBus.getDefault().post(Boolean.valueOf(true), "refreshFamilyList");
      Toast.makeText(this.activity, "修改成功", Toast.LENGTH_LONG).show();
      Intent intent = new Intent();
      intent.putExtra("familyName", this.name);
      // Together with the "familyName" extra, RESULT_OK hands the new name back to the screen that
      // started this one.
      this.activity.setResult(Activity.RESULT_OK, intent);
      FamilyService2.getInstance().setFamilyName(this.name);
      this.activity.onBackPressed();
      return;
    }
    // Any other exception type, any other reason code, or no stored exception at all falls through
    // to the retry toast.
    if ((this.exception instanceof FamilyResponseException) && (26 == ((FamilyResponseException) this.exception).getReason())) {
      CommonUtils.showToast(this.activity.mContext, this.activity.mContext.getString(R.string.not_in_this_family_tips_and_return));
      EventBus.getDefault().post(new KickoutEventBean());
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
