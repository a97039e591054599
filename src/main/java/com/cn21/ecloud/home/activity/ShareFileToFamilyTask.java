package com.cn21.ecloud.home.activity;

import android.app.Activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

/**
 * Shares file ids to one family: params are the family id (Long) and the file ids (List of Long).
 * On success the screen closes with RESULT_OK.
 */
class ShareFileToFamilyTask extends BaseAsyncTask<Object, Void, Boolean> {
    final SelectFamilyForShareActivity activity;
    private LoadingDialog progressDialog;
    private Exception exception;

    ShareFileToFamilyTask(SelectFamilyForShareActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new LoadingDialog(activity);
        progressDialog.setMessage("正在分享文件到家庭共享...");
        progressDialog.show();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            initFamilyService();
            mFamilyService.shareFileToFamily((Long) params[0], (List<Long>) params[1], null);
            return true;
        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
        }
        return false;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissProgress();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        dismissProgress();
        if (activity.isFinishing()) {
            return;
        }
        if (success != null && success) {
            CommonUtils.showToast(activity, "分享成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            CommonUtils.showToast(activity, BaseActivity.getFamilyErrorTip(activity, exception));
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
