/*
 * Fetches a download URL for a cloud file in the background and hands it to the DLNA controller to
 * cast. onPreExecute shows a cancellable progress dialog whose cancel calls cancel(), which aborts
 * the platform service call. doInBackground returns the URL, or null on any exception, and
 * onPostExecute passes it to onPlayUrlReady. On success the URL is stored in the activity,
 * metadata is built from the file, and the renderer's transport URI is set.
 */
package com.cn21.ecloud.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class FileUrlFetchTask extends BaseAsyncTask {

    final File file;
    final DlnaControllerActivity dlnaActivity;

    ProgressDialog progressDialog;

    FileUrlFetchTask(DlnaControllerActivity activity, BaseActivity baseActivity, File file) {
        super(baseActivity);
        dlnaActivity = activity;
        this.file = file;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(dlnaActivity);
        progressDialog.setMessage("\u6b63\u5728\u83b7\u53d6\u64ad\u653e\u5730\u5740");
        progressDialog.setOnCancelListener(new FetchCancelListener(this));
        progressDialog.show();
    }

    protected String fetchPlayUrl(Object... nums) {
        String playUrl = null;
        try {
            // The signed-in session's platform service, for the fetch below.
            createPlatformService();
            playUrl = this.mPlatformService.getFileDownloadUrl(file.id);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        // Null here means the fetch threw or was aborted; the UI step shows a failure toast for
        // it.
        return playUrl;
    }

    protected void onPlayUrlReady(String result) {
        // Once the activity is finishing, no dialog, field or toast is touched.
        if (dlnaActivity.isFinishing()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (result != null) {
            dlnaActivity.playUrl = result;
            dlnaActivity.setMetaData(file, result);
            dlnaActivity.setTransportUri(result, dlnaActivity.playMetadata);
        } else {
            Toast.makeText(dlnaActivity, "\u83b7\u53d6\u6570\u636e\u5931\u8d25", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchPlayUrl(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onPlayUrlReady((String) result);
    }

    @Override
    public void cancel() {
        if (this.mPlatformService != null) {
            this.mPlatformService.abortService();
        }
    }
}
