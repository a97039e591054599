/*
 * Deletes an album on the server in the background while a loading dialog is shown, then removes
 * the album's local relation records and closes the settings screen with a result. onPreExecute
 * opens the dialog, and doInBackground does the network work and records any failure in fields.
 * onPostExecute reads those fields to choose between the success and failure toasts. On success
 * the closing activity returns RESULT_OK with AlbumInfo set to delete.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Intent;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.database.dao.AlbumRelateDaoImpl;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.IOException;
import java.util.concurrent.CancellationException;

class AlbumDeleteTask extends BaseAsyncTask<Void, Void, Void> {

    final AlbumSettingActivity activity;
    final long albumId;

    /**
     * Set by doInBackground for cancellation or I/O failures and read in onPostExecute.
     */
    private Throwable error;
    /**
     * Holds server-side rejections apart from error, though either one leads to the same failure
     * toast.
     */
    private ECloudResponseException responseException;
    private LoadingDialog progressDialog;

    final AlbumSettingActivity dialogActivity;
    private boolean showDialog = true;

    AlbumDeleteTask(AlbumSettingActivity activity, BaseActivity baseActivity,
                    AlbumSettingActivity dialogActivity, long albumId) {
        super(baseActivity);
        this.activity = activity;
        this.dialogActivity = dialogActivity;
        this.albumId = albumId;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // The local records are removed only if the server delete returned without throwing,
        // because a caught exception skips the remaining lines of the try block.
        try {
            //检测网络
            checkNetwork();
            //删除
            mPlatformService.deleteAlbum(albumId);
            //删除成功，移除本地相册相关记录
            AlbumRelateDaoImpl.getInstance(ApplicationEx.app).removeAlbum(albumId);

        } catch (ECloudResponseException e) {
            responseException = e;
            CommonUtils.logException(e);
        } catch (CancellationException e) {
            error = e;
            CommonUtils.logException(e);
        } catch (IOException e) {
            error = e;
            CommonUtils.logException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // showDialog is true from construction, so the dialog made in onPreExecute is dismissed
        // here. The null check covers a dialog that was never created.
        if (showDialog && progressDialog != null) {
            progressDialog.dismiss();
        }

        // Success means that neither failure field was set during doInBackground.
        if (error == null && responseException == null) {
            CommonUtils.showToast(ApplicationEx.app, "删除相册成功");
            Intent data = new Intent();
            data.putExtra("AlbumInfo", "delete");
            // The result goes to dialogActivity, whose caller then receives RESULT_OK with
            // AlbumInfo=delete.
            dialogActivity.setResult(Activity.RESULT_OK, data);
            dialogActivity.finish();
        } else {
            CommonUtils.showToast(ApplicationEx.app, "删除相册失败");
        }
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            progressDialog = new LoadingDialog(dialogActivity);
            progressDialog.setMessage("正在删除相册...");
            progressDialog.show();
        }
    }
}
