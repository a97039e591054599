/*
 * Callbacks for the task that saves files from CorpFileSearchActivity. onPreExecute shows a
 * loading dialog; then onPostExecute or onError dismisses it, shows the outcome and reports 1 or 0
 * to the activity. Each of these steps is skipped once the activity is finishing.
 */
package com.cn21.ecloud.corp.Activity;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

class CopyTaskCallback extends BaseAsyncTask {
    final CorpFileSearchActivity activity;
    LoadingDialog indicator = null;

    CopyTaskCallback(CorpFileSearchActivity activity) {
        this.activity = activity;
    }

    public void onCopyResult(FileList result) {
        if (!this.activity.isFinishing()) {
            if (this.indicator != null) {
                this.indicator.dismiss();
            }
            if (result != null) {
                CommonUtils.showLoadingDialog(this.activity, "转存成功", 1);
            }
            // Reported as 1 even when the result is null; only the success message depends on the
            // result.
            this.activity.reportSaveResult(1);
        }
    }

    @Override
    public void onError(Exception ex) {
        if (!this.activity.isFinishing()) {
            if (this.indicator != null) {
                this.indicator.dismiss();
            }
            this.activity.showSaveError(ex);
            this.activity.reportSaveResult(0);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        onCopyResult((FileList) result);
    }

    @Override
    public void onPreExecute() {
        // The dialog is created once and reused if this callback object sees another run.
        if (this.indicator == null) {
            this.indicator = new LoadingDialog(this.activity);
            this.indicator.setMessage("正在转存文件");
        }
        this.indicator.show();
    }

}
