/*
 * Fetches one page of pending member applications for a group space off the UI thread and merges
 * it into the activity's list. queryAuditList reads the group, page, row count and load mode from
 * the execute arguments, keeps the page and mode in fields, and calls the platform service.
 * showResult then runs on the UI thread: it reports the finished load to the activity, and either
 * adds or replaces rows and advances currentPage, or shows a toast and may stop paging. Caught
 * failures are kept in error so the result step can tell a failed request from an empty page.
 */
package com.cn21.ecloud.activity.groupmember;

import android.widget.Toast;

import com.cn21.ecloud.analysis.bean.AuditGroupMemberList;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.IOException;
import java.util.concurrent.CancellationException;

class ApplyListTask extends BaseAsyncTask {
    /**
     * Set by cancel(). If queryAuditList has not yet reached the service call, it then skips the
     * request.
     */
    private boolean cancelled;
    /**
     * Holds the last caught failure. When it is set, showResult shows a network-error toast
     * instead of a no-data message.
     */
    private Exception error;
    private GroupSpaceApplyProcessActivity.LoadMode mode;
    private int page;
    final GroupSpaceApplyProcessActivity activity;

    ApplyListTask(GroupSpaceApplyProcessActivity processActivity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = processActivity;
    }

    protected void showResult(AuditGroupMemberList info) {
        if (!this.activity.isFinishing()) {
            this.activity.onLoadFinished(this.mode, info);
            // A null result or a count of zero or less lands here. Within this branch, the
            // following else-if only holds when info is null and no error was recorded.
            if (info == null || info.count <= 0) {
                // A recorded error means the request failed rather than came back empty. The
                // existing rows and paging state are left as they were.
                if (this.error != null) {
                    Toast.makeText(this.activity, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                } else if (info == null || info.count > 0) {
                    Toast.makeText(this.activity, "无数据", Toast.LENGTH_SHORT).show();
                    this.activity.mListView.setPullLoadEnable(false);
                } else if (this.mode == GroupSpaceApplyProcessActivity.LoadMode.REFRESH) {
                    this.activity.auditMembers.clear();
                    this.activity.refreshAdapter();
                    Toast.makeText(this.activity, "无数据", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.activity, "无更多数据", Toast.LENGTH_SHORT).show();
                    this.activity.mListView.setPullLoadEnable(false);
                }
            } else {
                // currentPage only moves forward here, on a non-empty page.
                // ApplyListRefreshListener's next load-more then asks for page + 1.
                this.activity.currentPage = this.page;
                if (this.mode == GroupSpaceApplyProcessActivity.LoadMode.REFRESH) {
                    this.activity.auditMembers.clear();
                }
                this.activity.auditMembers.addAll(info.auditMemberList);
                this.activity.refreshAdapter();
            }
        }
    }

    @Override
    public void cancel() {
        this.cancelled = true;
        super.cancel();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryAuditList(params);
    }

    @Override
    protected void onCancelled() {
        // A cancelled load still tells the activity that the load ended, passing no data. mode is
        // still null if the task was cancelled before queryAuditList ran.
        this.activity.onLoadFinished(this.mode, null);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((AuditGroupMemberList) result);
    }

    /**
     * params must be in this order: GroupSpaceV2, Integer page, Integer rows, LoadMode. For
     * example, (group, 2, 30, MORE) asks for the second page of 30 rows to be appended. The casts
     * run outside the try block.
     */
    protected AuditGroupMemberList queryAuditList(Object... params) {
        long spaceId = ((GroupSpaceV2) params[0]).groupSpaceId;
        this.page = ((Integer) params[1]).intValue();
        int rows = ((Integer) params[2]).intValue();
        this.mode = (GroupSpaceApplyProcessActivity.LoadMode) params[3];
        AuditGroupMemberList result = null;
        try {
            preparePlatformService();
            if (!this.cancelled) {
                result = this.mPlatformService.listAuditMembers(spaceId, this.page, rows);
            }
        } catch (CancellationException e) {
            this.error = e;
            CommonUtils.logException(e);
        } catch (ECloudResponseException e) {
            this.error = e;
            CommonUtils.logException(e);
        } catch (IOException e) {
            this.error = e;
            CommonUtils.logException(e);
        }
        return result;
    }
}
