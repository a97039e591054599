/*
 * Background task that shows a loading dialog while a file is copied to the cloud, then reports on
 * the picture page. A returned file list closes the dialog and shows a success notice, and a null
 * list closes it with no notice. Errors close it and pass the exception to the page's
 * showConvertError. Both paths do nothing once the page is finishing.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

class SaveToCloudTask extends BaseAsyncTask {
    LoadingDialog indicator = null;
    final DisplayMyPic picPage;

    SaveToCloudTask(DisplayMyPic picPage) {
        this.picPage = picPage;
    }

    @Override
    public void onPreExecute() {
        // The dialog is created once and reused if onPreExecute runs again on the same task.
        if (indicator == null) {
            indicator = new LoadingDialog(picPage);
            indicator.setMessage("正在转存文件");
        }
        indicator.show();
    }

    @Override
    public void onPostExecute(Object result) {
        handleSaveResult((FileList) result);
    }

    @Override
    public void onError(Exception e) {
        if (picPage.isFinishing()) {
            return;
        }
        if (indicator != null) {
            indicator.dismiss();
        }
        picPage.showConvertError(e);
    }

    public void handleSaveResult(FileList fileList) {
        if (!picPage.isFinishing()) {
            if (indicator != null) {
                indicator.dismiss();
            }
            if (fileList != null) {
                CommonUtils.showLoadingDialog(picPage, "转存成功", 1);
            }
        }
    }
}
