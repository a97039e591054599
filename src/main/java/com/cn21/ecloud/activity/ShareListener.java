/*
 * Share callback for the outer fragment. On error it shows a feedback dialog when the message
 * counts as an unknown error, and otherwise a short toast with that message. On success it toasts
 * share_success_after_down or share_success, depending on whether a download came first, then
 * calls shareTravelIfActive with a fixed id and the ATIVITY option.
 */
package com.cn21.ecloud.activity;

import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.ShareHelper;
import com.cn21.ecloud.bean.SharedOptions;
import com.cn21.ecloud.utils.CommonUtils;

class ShareListener implements ShareHelper.ShareCallback {
    /** Reference to outer Fragment.*/
    final ShareActivitiesFragment fragment;

    ShareListener(ShareActivitiesFragment f) {
        fragment = f;
    }

    @Override
    public void onError(Exception e) {
        String shareErrorMessage = fragment.getShareErrorMessage(e);
        if (CommonUtils.isUnknownError(shareErrorMessage)) {
            CommonUtils.showFeedbackDialog(fragment.getActivity(), "分享文件失败", "服务器开小差了，分享失败");
        } else {
            Toast.makeText(fragment.getActivity(), shareErrorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinished(boolean downloadRequired) {
        int messageId = downloadRequired ? R.string.share_success_after_down : R.string.share_success;
        Toast.makeText(fragment.getActivity(), messageId, Toast.LENGTH_SHORT).show();
        CommonUtils.shareTravelIfActive("100000712", fragment.getActivity().getApplicationContext(), SharedOptions.ATIVITY);
    }
}
