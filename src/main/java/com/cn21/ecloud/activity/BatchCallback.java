/*
 * Receives batch-operation callbacks for BatchWorkerActivity2 and drives its dialogs and
 * lifecycle. onTaskCreated stores the returned task id in the activity's sessionKey. Later status
 * and conflict callbacks are ignored unless their taskId matches that key. onStatusUpdated
 * refreshes the progress text and either closes the activity or passes error codes to onError2,
 * which turns share error codes into messages. onConflictResult splits the conflicting items into
 * file and folder lists, and ConflictHandler then shows them one at a time in the activity's
 * conflict dialog, files first, before sending the whole list back to the batch service.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.bean.BatchConflictResult;
import com.cn21.ecloud.bean.BatchTaskCheckResult;
import com.cn21.ecloud.bean.BatchTaskInfo;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.service.batch.BatchProcessService2;
import com.cn21.ecloud.ui.dialog.OverLimitDialog;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.base.util.common.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class BatchCallback implements BatchProcessService2.BatchProcessCallback {
    final BatchWorkerActivity2 activity;
    long timestamp;
    /**
     * Conflict items with isFolder 0 and 1 respectively, rebuilt on every conflict result; an item
     * with any other isFolder value lands in neither list and is never sent back.
     */
    List<BatchTaskInfo> fileTasks;
    List<BatchTaskInfo> folderTasks;
    /**
     * fileIndex is the file conflict currently shown; fileCount caches the size of fileTasks so
     * the handler can tell when the file conflicts are used up.
     */
    int fileIndex;
    int fileCount;
    /**
     * True until the handler runs out of file conflicts and switches to folders.
     */
    boolean filesPending;
    int folderIndex;
    int folderCount;
    boolean cancelled;
    /**
     * Created anew for each conflict result; its messages step the dialog through the conflicts.
     */
    ConflictHandler handler;

    BatchCallback(BatchWorkerActivity2 activity) {
        this.activity = activity;
        this.fileIndex = 0;
        this.folderIndex = 0;
        this.fileCount = 0;
        this.folderCount = 0;
        this.filesPending = true;
        this.cancelled = false;
    }

    @Override
    public void onTaskCreated(String taskId) {
        // An empty id means no batch task was created: a retry toast is shown, unless the user
        // already asked to stop, and the activity closes.
        if(TextUtils.isEmpty(taskId)) {
            if(!this.activity.stopRequested) {
                ToastUtils.showToast(this.activity, this.activity.operationLabel + "失败，请重试");
            }

            this.activity.finish();
        } else {
            // Stored as the session key that later status and conflict callbacks must match.
            this.activity.sessionKey = taskId;
        }
    }

    @Override
    public void onError2(String errorCode) {
        // An empty code gets the generic failure toast.
        if(TextUtils.isEmpty(errorCode)) {
            ToastUtils.showToast(this.activity, this.activity.operationLabel + "失败，请重试");
            this.activity.finish();
        } else {
            // The string code is first mapped to a numeric state, with -1 for anything
            // unrecognised, so unknown codes fall to the generic failure branch below.
            int shareStateCode = -1;
            switch(errorCode) {
                case "ShareAccessOverLimited":
                    shareStateCode = 4;
                    break;
                case "ShareExpired":
                    shareStateCode = 3;
                    break;
                case "ShareAuditNotPass":
                    shareStateCode = 1;
                    break;
                case "ShareAuditNo":
                    shareStateCode = 2;
                    break;
                case "ShareDumpFileOverload":
                    shareStateCode = 5;
                    break;
                case "ShareAuditWaiting":
                    shareStateCode = 0;
                    break;
                default:
                    break;
            }

            switch(shareStateCode) {
                case 0:
                    ToastUtils.showToast(this.activity, "分享内容正在审核中，请稍后重试");
                    this.activity.finish();
                    break;
                case 1:
                case 2:
                    ToastUtils.showToast(this.activity, "分享内容审核不通过，转存失败");
                    this.activity.finish();
                    break;
                case 3:
                    ToastUtils.showToast(this.activity, "分享内容已过期，转存失败");
                    this.activity.finish();
                    break;
                case 4:
                    ToastUtils.showToast(this.activity, "分享访问次数已达上限，转存失败");
                    this.activity.finish();
                    break;
                // An over-limit transfer does not finish the activity: super VIPs and VIPs get an
                // alert with different text, and everyone else gets an over-limit dialog that
                // cannot be closed.
                case 5:
                    Activity activity = this.activity;
                    if(PrivilegeManager.getInstance().isSuperVip()) {
                        ToastUtils.showAlert(activity, activity.getString(R.string.saveAs_result_overLimitedSpace), activity.getString(R.string.saveAs_result_overLimitedSpaceContent));
                    } else if(PrivilegeManager.getInstance().isVip()) {
                        ToastUtils.showAlert(activity, activity.getString(R.string.saveAs_result_overLimitedSpace), activity.getString(R.string.saveAs_result_overLimitedSpaceContent_vip100));
                    } else {
                        OverLimitDialog mOverLimitDialog = new OverLimitDialog(activity, 1);
                        mOverLimitDialog.setCloseable(false);
                        mOverLimitDialog.show();
                    }
                    break;
                default:
                    ToastUtils.showToast(this.activity, this.activity.operationLabel + "失败，请重试");
                    this.activity.finish();
            }

        }
    }

    @Override
    public void onStatusUpdated(BatchTaskCheckResult result) {
        // Progress for any task other than the current session is dropped.
        if(!result.taskId.equals(this.activity.sessionKey)) {
            return;
        }

        Logger2.debug("onGetBatchProcessProgress", result.toString());
        if(this.activity.backgroundConfirmDialog != null) {
            // Progress reads as successes over subtasks, so 3 successes out of 10 gives "3/10项";
            // the success count is also copied into retryCount.
            this.activity.progressText = String.valueOf(result.successedCount) + "/" + String.valueOf(result.subTaskCount) + "项";
            this.activity.retryCount = (int)result.successedCount;
            this.activity.backgroundConfirmDialog.setContent(null, this.activity.processingMessage, this.activity.progressText);
        }

        // Status -1 closes the activity, and statuses 1 and 2 only update the progress above.
        if(result.taskStatus == -1) {
            this.activity.finish();
        } else if(result.taskStatus != 1 && result.taskStatus != 2) {
            // Any other status brings the progress dialog back if it is hidden. Status 4 then
            // dismisses it and either closes quietly or, when there is an error code, logs the
            // full result and sends the code through onError2.
            if(this.activity.backgroundConfirmDialog != null && !this.activity.backgroundConfirmDialog.isShowing()) {
                this.activity.backgroundConfirmDialog.show();
            }

            if(result.taskStatus == 4) {
                if(this.activity.backgroundConfirmDialog != null && this.activity.backgroundConfirmDialog.isShowing()) {
                    this.activity.backgroundConfirmDialog.dismiss();
                }

                if(TextUtils.isEmpty(result.errorCode)) {
                    this.activity.finish();
                } else {
                    String errorMessage = String.format("批处理任务失败了，各项信息如下：taskId = %s，taskStatus = %s，subTaskCount = %s，successedCount = %s，failedCount = %s，skipCount = %s，errorCode = %s",
                            result.taskId, result.taskStatus, result.subTaskCount, result.successedCount, result.failedCount, result.skipCount, result.errorCode);
                    Logger2.error("批处理", errorMessage);
                    Logger2.warn("批处理", errorMessage);
                    this.onError2(result.errorCode);
                }
            }
        }
    }

    @Override
    public void onConflictResult(BatchConflictResult result) {
        // With no conflict dialog there is nothing to show, so the result is ignored, as is a
        // result for another task.
        if(this.activity.conflictDialog == null) {
            return;
        }

        if(!result.taskId.equals(this.activity.sessionKey)) {
            return;
        }

        if(result != null) {
            // Fresh lists and zeroed indexes for each result, so a second batch of conflicts
            // starts from its first item.
            this.fileTasks = new ArrayList<>();
            this.folderTasks = new ArrayList<>();

            for(int i = 0; i < result.taskInfos.size(); i++) {
                if(result.taskInfos.get(i).isFolder == 0) {
                    this.fileTasks.add(result.taskInfos.get(i));
                }

                if(result.taskInfos.get(i).isFolder == 1) {
                    this.folderTasks.add(result.taskInfos.get(i));
                }
            }

            this.fileCount = this.fileTasks.size();
            this.folderCount = this.folderTasks.size();
            this.fileIndex = 0;
            this.folderIndex = 0;
            // The progress dialog is hidden while the conflict dialog is in use.
            if(this.activity.backgroundConfirmDialog.isShowing()) {
                this.activity.backgroundConfirmDialog.dismiss();
            }

            this.handler = new ConflictHandler(this.activity);
            // The button returned for the second choice is kept as contentView, so the handler can
            // show it for files and hide it for folders.
            this.activity.conflictDialog.addButton("跳过", new KeepOnClickListener(this));
            this.activity.contentView = this.activity.conflictDialog.addButton("替换", new SkipOnClickListener(this));
            this.activity.conflictDialog.addButton("保留两个", new OverwriteOnClickListener(this));
            // Message 0 starts with the file conflicts.
            this.handler.sendEmptyMessage(0);
        }

    }

    @Override
    public void onBusy() {
        this.activity.finish();
    }

    @Override
    public void onConflictManaged(boolean success) {
    }

    /**
     * Created without an explicit Looper, so it is bound to the looper of the thread that calls
     * onConflictResult.
     */
    class ConflictHandler extends Handler {
        /** The callback whose shared flags the dialog listeners set. */
        final BatchCallback callback = BatchCallback.this;

        public ConflictHandler(Activity activity) {
            new WeakReference<>(activity);
        }

        // what == 0 steps through file conflicts, anything else through folder conflicts
        @Override
        public void handleMessage(Message msg) {
            BatchTaskInfo taskInfo;
            if(msg.what == 0) {
                // Once every file conflict has been shown, files are marked done and message 1
                // moves on to folders.
                if(BatchCallback.this.fileIndex >= BatchCallback.this.fileCount) {
                    BatchCallback.this.filesPending = false;
                    BatchCallback.this.handler.sendEmptyMessageDelayed(1, 0L);
                    return;
                }

                taskInfo = BatchCallback.this.fileTasks.get(BatchCallback.this.fileIndex);
                // The apply-to-the-rest checkbox and its listener appear only when more file
                // conflicts follow. The label counts the items after the current one: fileCount 5
                // at fileIndex 1 gives 5 - 1 - 1 = 3.
                if(BatchCallback.this.fileCount - BatchCallback.this.fileIndex > 1) {
                    BatchCallback.this.activity.conflictDialog.setSkipAllVisibility(View.VISIBLE);
                    BatchCallback.this.activity.conflictDialog.setDoSameCheckedListener(new ApplyAllCheckedListener(this));
                } else {
                    BatchCallback.this.activity.conflictDialog.setSkipAllVisibility(View.GONE);
                }

                // File conflicts show the contentView button, and folder conflicts hide it below.
                BatchCallback.this.activity.contentView.setVisibility(View.VISIBLE);
                BatchCallback.this.activity.conflictDialog.setProcessingInfo(BatchCallback.this.activity.operationType, taskInfo.fileName, taskInfo.fileName, "对之后" + String.valueOf(BatchCallback.this.fileCount - BatchCallback.this.fileIndex - 1) + "个同名文件使用相同操作");
                BatchCallback.this.activity.conflictDialog.show();
            } else {
                // After the last folder, progress is shown again and the file tasks are appended
                // to the folder tasks, so one combined list goes to manageConflict.
                if(BatchCallback.this.folderIndex >= BatchCallback.this.folderCount) {
                    if(!BatchCallback.this.activity.backgroundConfirmDialog.isShowing()) {
                        BatchCallback.this.activity.backgroundConfirmDialog.show();
                    }

                    if(BatchCallback.this.fileTasks.size() > 0) {
                        BatchCallback.this.folderTasks.addAll(BatchCallback.this.fileTasks);
                    }

                    BatchCallback.this.activity.batchService.manageConflict(BatchCallback.this.folderTasks);
                    return;
                }

                taskInfo = BatchCallback.this.folderTasks.get(BatchCallback.this.folderIndex);
                if(BatchCallback.this.folderCount - BatchCallback.this.folderIndex > 1) {
                    // Unlike the file path, the folder path resets the apply-to-the-rest checkbox
                    // to unchecked for each folder shown.
                    BatchCallback.this.activity.conflictDialog.setDoSameChecked(false);
                    BatchCallback.this.activity.conflictDialog.setSkipAllVisibility(View.VISIBLE);
                    BatchCallback.this.activity.conflictDialog.setDoSameCheckedListener(new ApplyAllCheckedListener2(this));
                } else {
                    BatchCallback.this.activity.conflictDialog.setSkipAllVisibility(View.GONE);
                }

                BatchCallback.this.activity.contentView.setVisibility(View.GONE);
                BatchCallback.this.activity.conflictDialog.setProcessingInfoWithFolder(true, BatchCallback.this.activity.operationType, taskInfo.fileName, taskInfo.fileName, "对之后" + String.valueOf(BatchCallback.this.folderCount - BatchCallback.this.folderIndex - 1) + "个同名文件夹使用相同操作");
                BatchCallback.this.activity.conflictDialog.show();
            }

        }
    }
}
