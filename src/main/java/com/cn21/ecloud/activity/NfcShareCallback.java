/*
 * Reports the outcome of an NFC share. Errors appear as a feedback dialog or a toast, and success
 * as a toast. Both paths set a result intent whose result extra is 0 on error and 1 on success.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.bean.SharedOptions;
import com.cn21.ecloud.api.ShareHelper;
import com.cn21.ecloud.utils.CommonUtils;

class NfcShareCallback implements ShareHelper.ShareCallback {

    final NFCShareActivity activity;

    NfcShareCallback(NFCShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception e) {
        String errMessage = ShareHelper.errorMessage(activity, e);
        // Unknown errors get the feedback dialog with a fixed message; recognised errors show
        // their mapped message as a toast.
        if (CommonUtils.isUnknownError(errMessage)) {
            CommonUtils.showFeedbackDialog(activity, "分享文件失败", "服务器开小差了，分享文件失败");
        } else {
            CommonUtils.showToast(activity, errMessage);
        }
        Intent intent = new Intent();
        intent.putExtra("result", "0");
        // Both outcomes return RESULT_OK, so the caller must read the "result" extra to tell
        // them apart.
        activity.setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onFinished(boolean isNew) {
        // isNew chooses which success message is shown.
        Toast.makeText(activity, isNew ? R.string.share_success_after_down : R.string.share_success, Toast.LENGTH_SHORT).show();
        // Also calls shareTravelIfActive with the NFC share option before the result is set.
        CommonUtils.shareTravelIfActive("100000712", activity.getApplicationContext(), SharedOptions.NFC);
        Intent intent = new Intent();
        intent.putExtra("result", "1");
        activity.setResult(Activity.RESULT_OK, intent);
    }
}
