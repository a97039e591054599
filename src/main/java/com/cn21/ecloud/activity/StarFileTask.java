/*
 * Background task that stars or unstars a file while a loading dialog shows, then updates the
 * picture page. On success it closes the dialog and updates the page by type: 2 adds the file to
 * starred, 0 updates its star label, and other types do neither. It then posts a refreshCloudList
 * event and shows a result dialog whose text follows the starred flag; only starring logs a user
 * action. On error it shows a failure dialog that names network problems separately.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.R;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.ui.ResultDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import org.simple.eventbus.EventBus;

class StarFileTask extends BaseAsyncTask {
    LoadingDialog indicator = null;
    final DisplayMyPic picPage;
    final boolean starred;

    StarFileTask(DisplayMyPic picPage, boolean starred) {
        this.picPage = picPage;
        this.starred = starred;
    }

    @Override
    public void onPreExecute() {
        if (indicator == null) {
            indicator = new LoadingDialog(picPage);
            // The cancel listener only closes the dialog, and the task keeps running.
            indicator.setOnCancelListener(new StarTaskCancelListener(this));
        }
        indicator.show();
    }

    @Override
    public void onPostExecute(Object result) {
        // The result must be a FolderOrFile, because its nfile is read below.
        handleStarResult((FolderOrFile) result);
    }

    @Override
    public void onError(Exception e) {
        if (indicator != null) {
            indicator.dismiss();
        }
        ResultDialog resultDialog = new ResultDialog(picPage);
        if (NetworkUtils.isNetworkException(e)) {
            resultDialog.setResult(false, picPage.getString(R.string.network_exception));
        } else {
            resultDialog.setResult(false, "操作失败");
        }
        resultDialog.show();
    }

    public void handleStarResult(FolderOrFile result) {
        if (indicator != null) {
            indicator.dismiss();
        }
        if (picPage.displayPicType == 2) {
            picPage.addFileToStarred(result.nfile);
        } else if (picPage.displayPicType == 0) {
            picPage.updateStarLabel(result.nfile);
        }
        EventBus.getDefault().post(Boolean.valueOf(true), "refreshCloudList");
        ResultDialog resultDialog = new ResultDialog(picPage);
        if (starred) {
            resultDialog.setResult(true, "设置心标成功");
            CommonUtils.recordUserAction("starFile", null);
        } else {
            resultDialog.setResult(true, "取消心标成功");
        }
        resultDialog.show();
    }
}
