/*
 * Runs one "TASK_MESSAGE" user task on a background thread through the platform service and logs
 * when the server reports it done. doInBackground hands off to fetchTaskResult, whose result (null
 * on any exception) reaches onPostExecute, which casts it and passes it to handleResult.
 */
package com.cn21.ecloud.activity.login;

import com.cn21.base.util.common.Logger2;
import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.DoUserTaskResult;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

final class CommitMessageTask extends BaseAsyncTask {

    CommitMessageTask(AutoCancelController callback) {
        super(callback);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object doInBackground(Object[] params) {
        return fetchTaskResult(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((DoUserTaskResult) result);
    }

    protected void handleResult(DoUserTaskResult result) {
        // The base onPostExecute runs before the null check, so it receives every result,
        // including null or a task not done.
        super.onPostExecute(result);
        if (result != null && result.isDone()) {
            Logger2.i("AnnouncementActivity", "commitMsgTaskCompleted, doTask succeed.");
        }
    }

    @SuppressWarnings("unchecked")
    protected DoUserTaskResult fetchTaskResult(Object[] params) {
        try {
            // ensureReady is called before mPlatformService is used; anything it or doUserTask
            // throws is logged and becomes a null result, which handleResult treats as not done.
            ensureReady();
            return mPlatformService.doUserTask("TASK_MESSAGE");
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return null;
    }

}
