/*
 * Blurs a cover bitmap off the main thread and shows the result as the album settings background.
 * doInBackground calls the activity's blurBitmap and keeps any exception in error. onPostExecute
 * sets coverBgView only when a bitmap came back.
 */
package com.cn21.ecloud.activity;

import android.graphics.Bitmap;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class AlbumSettingCoverTask extends BaseAsyncTask<Void, Void, Bitmap> {

    final AlbumSettingActivity activity;
    final Bitmap bitmap;
    private Throwable error;
    private LoadingDialog progressDialog;
    final AlbumSettingActivity dialogActivity;
    /**
     * This is false from construction, so this task creates and dismisses no loading dialog.
     */
    private boolean showDialog = false;

    AlbumSettingCoverTask(AlbumSettingActivity activity, BaseActivity baseActivity,
                          AlbumSettingActivity dialogActivity, Bitmap bitmap) {
        super(baseActivity);
        this.activity = activity;
        this.dialogActivity = dialogActivity;
        this.bitmap = bitmap;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap blurBitmap = null;
        try {
            blurBitmap = activity.blurBitmap(bitmap);
        } catch (Exception e) {
            error = e;
            CommonUtils.logException(e);
        }
        return blurBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (showDialog && progressDialog != null) {
            progressDialog.dismiss();
        }
        // A failed or null blur leaves the current background as it is.
        if (result != null) {
            activity.coverBgView.setImageBitmap(result);
        }
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            progressDialog = new LoadingDialog(dialogActivity);
            progressDialog.setMessage("正在处理封面图片...");
            progressDialog.show();
        }
    }
}
