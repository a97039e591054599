/*
 * Uploads a new avatar bitmap in the background for the account screen. onPreExecute shows a
 * loading dialog, and doInBackground sends the bitmap through the platform service and keeps any
 * exception. onPostExecute closes the dialog, reports the outcome and broadcasts it. Nothing in
 * onPostExecute runs once the activity is finishing, including the broadcast.
 */
package com.cn21.ecloud.activity;

import android.graphics.Bitmap;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

class UploadAvatarTask extends BaseAsyncTask<Void, Void, Boolean> {
    final Bitmap bitmap;
    final AccountSafeActivity safeActivity;
    private Exception exception;
    /**
     * Created in onPreExecute and null until then, which onPostExecute checks before dismissing.
     */
    LoadingDialog progressDialog = null;

    UploadAvatarTask(AccountSafeActivity accountSafeActivity, BaseActivity activity, Bitmap bitmap) {
        super(activity);
        this.safeActivity = accountSafeActivity;
        this.bitmap = bitmap;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            initPlatformService();
            mPlatformService.uploadUserHeadPortrait(bitmap);
            return true;
        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        if (!safeActivity.isFinishing()) {
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            // 只有在成功并且没有异常的情况下才会改版用户头像
            if (isSuccess) {
                CommonUtils.showToast(ApplicationEx.app, "头像更新成功！");

                // The in-memory user info keeps the new bitmap only when it has been loaded; the
                // screen icon is refreshed either way.
                if(AppConfig2.userInfoExt != null) {
                    AppConfig2.userInfoExt.headBitmap = bitmap;
                }
                safeActivity.refreshUserIcon();
            } else {
                // A failure caused by a network exception shows the network error string; any
                // other failure shows the generic retry message.
                if (exception != null && NetworkUtils.isNetworkException(exception)) {
                    CommonUtils.showToast(ApplicationEx.app, safeActivity.getString(R.string.network_exception));
                } else {
                    CommonUtils.showToast(ApplicationEx.app, "头像更新失败，请重试！");
                }
            }

            safeActivity.sendAvatarUpdateBroadcast(isSuccess);
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new LoadingDialog(safeActivity);
        progressDialog.setMessage("正在提交数据");
        progressDialog.show();
    }

}
