/*
 * Loads one share's details in the background and shows them on ShareDetailActivity. onPreExecute
 * opens a loading dialog wired to cancel this task. doInBackground fetches the details through the
 * platform service. onPostExecute dismisses the dialog and either shows the details or disables
 * the copy-URL button and shows an error dialog. A failed fetch leaves a null result and stores
 * the caught exception in a field for the error message.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.analysis.bean.ShareFileDetails;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.ResultDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class ShareDetailTask extends BaseAsyncTask {
    private Exception exception;
    final ShareDetailActivity detailActivity;
    private LoadingDialog progressDialog;

    ShareDetailTask(ShareDetailActivity shareDetailActivity, BaseActivity activity) {
        super(activity);
        this.detailActivity = shareDetailActivity;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchDetails(params);
    }

    protected ShareFileDetails fetchDetails(Object... params) {
        // params[0] must be a Long share id. The cast and unboxing sit outside the try, so a
        // missing or wrong value throws instead of being logged.
        long id = (Long) params[0];
        ShareFileDetails detail = null;
        try {
            initPlatformService();
            detail = mPlatformService.getShareFileDetails(id);
        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
        }
        return detail;
    }

    protected void showDetails(ShareFileDetails details) {
        // The loading dialog is dismissed only while the activity is not finishing.
        if(!detailActivity.isFinishing() && progressDialog != null){
            progressDialog.dismiss();
        }
        if (details != null) {
            detailActivity.showDetails(details);
        } else {
            detailActivity.copyUrlBt.setEnabled(false);
            String message = CommonUtils.getErrorMessage(detailActivity, exception, "获取详情失败");
            ResultDialog resultDialog = new ResultDialog(detailActivity);
            resultDialog.setResultInfo(false, message);
            resultDialog.show();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        ShareFileDetails details = (ShareFileDetails) result;
        showDetails(details);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new LoadingDialog(detailActivity);
        progressDialog.setOnCancelListener(new ShareDetailCancelListener(this));
        progressDialog.show();
    }

}
