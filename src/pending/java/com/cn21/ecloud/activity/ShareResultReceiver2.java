/*
 * Turns share-result broadcasts into a ShareActivity user-action record. The record carries the
 * share type from the activity's lastUrl, a result of 0 or 1, and the task id when one is known.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class ShareResultReceiver2 extends BroadcastReceiver {
    final WebViewYunYouActivity activity;

    ShareResultReceiver2(WebViewYunYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // errCode defaults to -1 when the extra is missing, which counts as failure. Only 0 counts
        // as success, and only the ACTION_WX_RESULT path shows a success toast. getAction must not
        // be null here.
        int result = intent.getIntExtra("errCode", -1);

        Map<String, Object> attributes = new HashMap<>();
        attributes.put("shareType", activity.lastUrl);
        // For any other action no result attribute is added, but the record is still sent.
        if (action.equals("com.cn21.ecloud.ACTION_WX_RESULT")) {
            if (result == 0) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
                attributes.put("result", 1);
            } else {
                attributes.put("result", 0);
            }
        } else if (action.equals("com.cn21.ecloud.ACTION_YX_RESULT")) {
            if (result == 0) {
                attributes.put("result", 1);
            } else {
                attributes.put("result", 0);
            }
        }
        if (activity.shareData != null && activity.shareData.taskId != null) {
            attributes.put("activityId", activity.shareData.taskId);
        }
        CommonUtils.recordUserAction("ShareActivity", attributes);
    }
}
