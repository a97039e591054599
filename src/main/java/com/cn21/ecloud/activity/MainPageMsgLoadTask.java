/*
 * Loads three kinds of user messages for the main page in the background. doInBackground reads the
 * page index and size, runs the three queries, and publishes the results together as one progress
 * update. The progress handler stores the activity and share lists in AppConfig2. It then sends a
 * local broadcast saying whether any unread messages exist.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cn21.ecloud.analysis.bean.UserMessage;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class MainPageMsgLoadTask extends BaseAsyncTask {
    private int pageIndex;
    private int pageSize;
    final MainPageActivity mainPageActivity;

    MainPageMsgLoadTask(MainPageActivity mainPageActivity, BaseActivity activity) {
        super(activity);
        this.mainPageActivity = mainPageActivity;
    }

    protected void updateUserMessages(UserMessage... result) {
        // Reads positions 0, 1 and 2, so the published array must hold the activity, share and
        // group results in that order. A null entry, or one with a null list, keeps the list
        // already stored in AppConfig2.
        UserMessage upMsg = result[0];
        UserMessage shareMsg = result[1];
        UserMessage grpMsg = result[2];
        if (!(upMsg == null || upMsg.userMsgList == null)) {
            AppConfig2.sysMessages = upMsg.userMsgList;
        }
        if (!(shareMsg == null || shareMsg.userMsgList == null)) {
            AppConfig2.shareMessages = shareMsg.userMsgList;
        }
        Intent intent = new Intent();
        intent.setAction("com.cn21.ecloud.ACTION_ACTION_NEW_MSG");
        // The flag is computed after both stores, so it reflects any lists that were just
        // replaced.
        intent.putExtra("result", CommonUtils.hasUnreadMessages());
        LocalBroadcastManager.getInstance(this.mainPageActivity).sendBroadcast(intent);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadUserMessages(params);
    }

    // Loads share (2), group (4) and activity (1) messages; each request may fail on its own.
    protected UserMessage loadUserMessages(Object... args) {
        UserMessage upMsg = null;
        // args must be two Integers, page index first, for example (1, 20). A missing or
        // non-Integer argument throws here, outside any try, before any request is made.
        this.pageIndex = ((Integer) args[0]).intValue();
        this.pageSize = ((Integer) args[1]).intValue();
        UserMessage shareMsg;
        try {
            ensurePlatformService();
            shareMsg = this.mPlatformService.queryUserMessages(2L, -1L, this.pageIndex, this.pageSize);
        } catch (Exception e) {
            CommonUtils.logException(e);
            shareMsg = null;
        }
        UserMessage grpMsg;
        try {
            ensurePlatformService();
            grpMsg = this.mPlatformService.queryUserMessages(4L, -1L, this.pageIndex, this.pageSize);
        } catch (Exception e) {
            CommonUtils.logException(e);
            grpMsg = null;
        }
        try {
            ensurePlatformService();
            upMsg = this.mPlatformService.queryUserMessages(1L, -1L, this.pageIndex, this.pageSize);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        // All three results travel in one progress update. The return value carries only the share
        // result.
        publishProgress(new UserMessage[]{upMsg, shareMsg, grpMsg});
        return shareMsg;
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateUserMessages((UserMessage[]) values);
    }
}
