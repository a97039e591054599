/*
 * Creates a folder on a background thread and reports the outcome to the new-folder screen.
 * onPreExecute shows a loading dialog. createFolderInBackground calls the platform service with a
 * parent id and a name, and keeps any exception in a field. onPostExecute then passes the folder
 * to onFolderResult, which either returns it to the caller or chooses a message from the stored
 * exception.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Intent;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

class CreateFolderTask extends BaseAsyncTask {
    final CreateFolderAcitivity activity;
    LoadingDialog indicator;
    Exception exception;

    CreateFolderTask(CreateFolderAcitivity activity, BaseActivity context) {
        super(context);
        this.indicator = null;
        this.exception = null;
        this.activity = activity;
    }

    /**
     * 创建文件夹结果
     */
    protected void onFolderResult(Folder folder) {
        if (this.indicator != null) {
            this.indicator.dismiss();
        }

        // On success, the folder goes back to the caller under the "Folder" extra with RESULT_OK,
        // and the screen closes.
        if (folder != null) {
            Intent intent = new Intent();
            intent.putExtra("Folder", folder);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (exception != null && exception instanceof ECloudResponseException) {
            // Reason codes 44, 14, 510 and 509 share the insufficient-permission toast. Code 2
            // shows that the folder already exists, 219 shows the not-in-family tip, and any other
            // response code opens the feedback dialog.
            Integer curExecption = ((ECloudResponseException) exception).getReason();
            if (curExecption == 44 ||
                    curExecption == 14 ||
                    curExecption == 510 ||
                    curExecption == 509) {
                CommonUtils.showToast(activity, "权限不足，创建失败");
            } else if (curExecption == 2) {
                CommonUtils.showToast(activity, "文件夹已存在");
            } else if (curExecption == 219) {
                CommonUtils.showToast(activity, activity.getString(R.string.not_in_this_family_tips_and_return));
            } else {
                CommonUtils.showFeedbackDialog(activity, "新建文件夹失败", "服务器开小差了，新建文件夹失败");
            }
        } else if (exception != null && NetworkUtils.isNetworkException(exception)) {
            CommonUtils.showToast(activity, activity.getString(R.string.network_exception));
        } else {
            CommonUtils.showToast(activity, "新建文件夹失败");
        }
    }

    /* 非Javadoc
     * @see com.cn21.ecloud.utils.BaseAsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected Object doInBackground(Object... params) {
        return createFolderInBackground(params);
    }

    /**
     * 后台线程，创建文件夹
     */
    protected Folder createFolderInBackground(Object... params) {
        // Expects params[0] to be the Long parent id and params[1] the name. The id is also copied
        // into the returned folder's parentId.
        Folder folder = null;
        try {
            // Configures the platform service from the screen's space token before making the
            // call.
            initPlatformServiceByConfig(activity.platformSpaceToken);

            folder = this.mPlatformService.createFolder((Long) params[0],
                    String.valueOf(params[1]));

            folder.parentId = ((Long) params[0]);
        } catch (Exception e) {
            CommonUtils.logException(e);
            // A null result together with a stored exception is how onFolderResult tells the kinds
            // of failure apart.
            this.exception = e;
        }
        return folder;
    }

    /* 非Javadoc
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Object result) {
        onFolderResult((Folder) result);
    }

    /* 非Javadoc
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        // The dialog is created before super.onPreExecute and dismissed at the start of
        // onFolderResult.
        this.indicator = new LoadingDialog(activity);
        indicator.show();

        super.onPreExecute();
    }
}
