/*
 * Background task that fetches the account's broadband binding through the family service and then
 * adjusts FamilyInfoActivity's broadband row on the UI thread. The background step stores any
 * failure in exception instead of throwing. onPostExecute then picks one of three outcomes. A
 * bound number shows the row with that number. A FamilyResponseException with reason 82 shows an
 * upgrade entry, but only when userRole is 1. Every other case hides the row.
 */
package com.cn21.ecloud.home.activity;

import android.text.TextUtils;
import android.view.View;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

class BroadbandInfoLoadTask extends BaseAsyncTask {
  Exception exception;
  LoadingDialog indicator;

  BroadbandInfoLoadTask(FamilyInfoActivity activity, BaseActivity abstractBaseActivity) {
    super(abstractBaseActivity);
    this.activity = activity;
  }

  /**
   * Returns null on any failure; the caught exception is kept so onPostExecute can tell a failed
   * call apart from a missing binding.
   */
  protected BroadbandInfo loadBindInfo(Void[] params) {
    BroadbandInfo broadbandInfo = null;
    try {
      ensureFamilyService();
      broadbandInfo = this.mFamilyService.getBindInfo();
    } catch (Exception e) {
      this.exception = e;
      e.printStackTrace();
    }
    return broadbandInfo;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return loadBindInfo((Void[]) params);
  }

  @Override
  protected void onPostExecute(Object result) {
    onPostExecute((BroadbandInfo) result);
  }

  protected void onPostExecute(BroadbandInfo broadbandInfo) {
    // Returns early once the activity is finishing, so no view of a closing screen is touched.
    if (this.activity.isFinishing()) {
      return;
    }
    if (this.indicator != null && this.indicator.isShowing()) {
      this.indicator.dismiss();
    }
    if (this.exception == null) {
      // A null result or an empty broadbandNumber counts as no binding and hides the row.
      if ((broadbandInfo != null) && (!TextUtils.isEmpty(broadbandInfo.broadbandNumber))) {
        this.activity.broadbandNumberLayout.setVisibility(View.VISIBLE);
        this.activity.broadbandTipTv.setText("绑定宽带");
        this.activity.broadbandNumberTv.setText(broadbandInfo.broadbandNumber);
      } else {
        this.activity.broadbandNumberLayout.setVisibility(View.GONE);
      }

    } else if (((this.exception instanceof FamilyResponseException)) && (82 == ((FamilyResponseException) this.exception).getReason())) {
      if (this.activity.userRole == 1) {
        this.activity.broadbandNumberLayout.setVisibility(View.VISIBLE);
        this.activity.broadbandTipTv.setText("升级家庭空间");
        this.activity.broadbandNumberLayout.setOnClickListener(new BroadbandUpgradeClickListener(this));
      } else {
        this.activity.broadbandNumberLayout.setVisibility(View.GONE);
      }
    } else {
      this.activity.broadbandNumberLayout.setVisibility(View.GONE);
    }
  }

  protected void onPreExecute() {

  }

  final FamilyInfoActivity activity;
}
