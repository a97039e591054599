/*
 * Drives the UI around a star or unstar request run as a BaseAsyncTask. onPreExecute shows a
 * loading dialog. onPostExecute hides it, refreshes the fragment and shows a success toast chosen
 * by the starred flag. onError hides it and picks a failure message. The fragment and flag are
 * fixed at construction, and the dialog is created lazily and reused.
 */
package com.cn21.ecloud.filemanage.ui;

import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

class StarOperationCallback<T> extends BaseAsyncTask<T> {
    /**
     * True when setting a star, false when removing one; it selects every success and failure
     * text.
     */
    final boolean starred;
    final CloudFileFragment fragment;
    LoadingDialog indicator = null;
    StarOperationCallback(CloudFileFragment fragment, boolean starred) {
        this.fragment = fragment;
        this.starred = starred;
    }

    @Override
    public void onPreExecute() {
        // Created only on first use, so a later run shows the same dialog instead of building
        // another.
        if (indicator == null) {
            indicator = new LoadingDialog(fragment.getActivity());
            indicator.setOnCancelListener(new DismissOnCancelListener(this));
        }

        indicator.show();
    }

    @Override
    public void onPostExecute(T result) {
        if (indicator != null) {
            indicator.dismiss();
        }
        fragment.notifyDataSetChanged();

        if (starred) {
            CommonUtils.showToast(fragment.getActivity(), "设置心标成功");
            CommonUtils.recordEvent("starFile", null);
        } else {
            CommonUtils.showToast(fragment.getActivity(), "取消心标成功");
        }
    }

    @Override
    public void onError(Exception e) {
        // Returns before touching the dialog or showing messages when the fragment has no activity
        // or its activity is finishing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;

        if (indicator != null) {
            indicator.dismiss();
        }

        //操作失败
        String errorString = "操作失败";

        //是否有针对该错误的专门提示
        boolean operationError = false;
        final String starText = starred ? "心标" : "取消心标";
        // Network errors are checked before server reason codes.
        if (e != null && NetworkUtils.isNetworkException(e)) { //网络异常
            CommonUtils.showMessage(fragment.getActivity(), fragment.getString(R.string.network_exception));
        } else if(e != null && e instanceof ECloudResponseException) {
            final int reason = ((ECloudResponseException) e).getReason();
            // Other reasons, such as 5, leave operationError false and go to the error-feedback
            // path, whose texts are built from starText.
            if (reason == 44 || reason == 14) {
                errorString = "权限不足，操作中断";
                operationError = true;
            } else if (reason == 3) {
                errorString = "文件不存在";
                operationError = true;
            } else if (reason == 49) {
                errorString = "批量操作失败";
                operationError = true;
            }

            if (operationError) {
                CommonUtils.showMessage(fragment.getActivity(), errorString);
            } else {
                final String summary = "服务器开小差了，" + starText + "文件失败";
                final String content = starText + "文件失败";
                CommonUtils.showErrorFeedback(fragment.getActivity(), content, summary);
            }
        } else {
            // A null exception or any other type gets the generic failure text.
            CommonUtils.showMessage(fragment.getActivity(), errorString);
        }
    }
}
