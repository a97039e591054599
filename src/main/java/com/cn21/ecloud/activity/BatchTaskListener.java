/*
 * Acts as the batch-process callback for a BatchWorkerActivity, reading and writing that
 * activity's fields for task id, dialogs and progress text. Task creation stores the returned task
 * id, and progress and conflict callbacks for any other task id are ignored. Server error codes
 * become a toast and a finish, or a storage-limit prompt. When conflicts arrive, the items are
 * split into files and folders, and a Handler shows them one at a time: files first (message 0),
 * then folders. After the last folder, the whole list goes to manageConflict.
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
import com.cn21.ecloud.service.batch.BatchProcessService;
import com.cn21.ecloud.ui.dialog.ConflictResolutionDialog;
import com.cn21.ecloud.ui.dialog.OverLimitDialog;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.base.util.common.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

// 批量处理进度回调
class BatchTaskListener implements BatchProcessService.BatchProcessCallback {
    /**
     * Activity that receives every UI action from this listener. Its taskId filters the progress
     * and conflict callbacks.
     */
    final BatchWorkerActivity owner;
    long lastUpdate;
    ConflictHandler conflictHandler;

    List<BatchTaskInfo> files;
    List<BatchTaskInfo> folders;
    /**
     * Index of the next file conflict to show. It is reset to 0 for each new conflict result and
     * compared with fileCount to end the file phase.
     */
    int fileIndex;
    int folderIndex;
    int fileCount;
    int folderCount;
    /**
     * Starts true and is set false by the handler once every file conflict has been shown.
     */
    boolean inFilePhase;

    boolean cancelled;

    BatchTaskListener(BatchWorkerActivity activity) {
        owner = activity;
        fileIndex = 0;
        folderIndex = 0;
        fileCount = 0;
        folderCount = 0;
        inFilePhase = true;
        cancelled = false;
    }

    @Override
    public void onTaskCreated(String taskID) {
        // An empty id means no usable task was created. The toast appears only if the activity is
        // not stopped, but the activity finishes either way.
        if (TextUtils.isEmpty(taskID)) {
            if (!owner.stopped) {
                ToastUtils.showToast(owner, owner.actionLabel + "失败，请重试");
            }
            owner.finish();
        } else {
            owner.taskId = taskID;
        }
    }

    @Override
    public void onTaskCreateFailed(String errorCode) {
        // Mapping is two steps: the code string becomes a small number, then the number picks the
        // reaction. Unknown codes keep -1 and reach the default generic failure.
        if (TextUtils.isEmpty(errorCode)) {
            ToastUtils.showToast(owner, owner.actionLabel + "失败，请重试");
            owner.finish();
        } else {
            int err = -1;
            switch (errorCode) {
                case "ShareAuditWaiting":
                    // 等待审核
                    err = 0;
                    break;

                case "ShareAuditNotPass":
                    // 审核不通过
                    err = 1;
                    break;

                case "ShareAuditNo":
                    err = 2;
                    break;
                case "ShareExpired":
                    // 分享到期
                    err = 3;
                    break;

                case "ShareAccessOverLimited":
                    // 分享达到上限
                    err = 4;
                    break;

                case "ShareDumpFileOverload":
                    err = 5;
                    break;
            }
            switch (err) {
                case 0:
                    ToastUtils.showToast(owner, "分享内容正在审核中，请稍后重试");
                    owner.finish();
                    break;
                case 1:
                // ShareAuditNo (2) shows the same "not passed" message as ShareAuditNotPass (1).
                case 2:
                    ToastUtils.showToast(owner, "分享内容审核不通过，转存失败");
                    owner.finish();
                    break;
                case 3:
                    ToastUtils.showToast(owner, "分享内容已过期，转存失败");
                    owner.finish();
                    break;
                case 4:
                    ToastUtils.showToast(owner, "分享访问次数已达上限，转存失败");
                    owner.finish();
                    break;
                // This branch does not finish the activity. Top-tier members are checked before
                // vip100 members; everyone else gets an over-limit dialog that cannot be closed.
                case 5://存储空间不足
                    Activity context = owner;
                    if (PrivilegeManager.getInstance().isTopTierMember()) {
                        ToastUtils.showAlert(context, context.getString(R.string.saveAs_result_overLimitedSpace), context.getString(R.string.saveAs_result_overLimitedSpaceContent));
                    } else if (PrivilegeManager.getInstance().isVip100Member()) {
                        ToastUtils.showAlert(context, context.getString(R.string.saveAs_result_overLimitedSpace), context.getString(R.string.saveAs_result_overLimitedSpaceContent_vip100));
                    } else {
                        OverLimitDialog overLimitDialog = new OverLimitDialog(context, 1);
                        overLimitDialog.setCloseable(false);
                        overLimitDialog.show();
                    }
                    break;
                default:
                    ToastUtils.showToast(owner, owner.actionLabel + "失败，请重试");
                    owner.finish();
                    break;
            }
        }
    }

    // 查询进度回调
    @Override
    public void onTaskChecked(int pendingFiles, BatchTaskCheckResult checkResult) {
        // Progress for a task other than the current one is dropped.
        if (!checkResult.taskId.equals(owner.taskId)) {
            return;
        }
        owner.pendingIndex = pendingFiles;
        Logger2.debug("onGetBatchProcessProgress", checkResult.toString());
        if (owner.backDialog != null) {
            // Builds the progress label from the counts. For example, successedCount 3 and
            // subTaskCount 10 give "3/10项", and retryCount is set to 3.
            owner.sourceKey = String.valueOf(checkResult.successedCount) + "/" + String.valueOf(checkResult.subTaskCount) + "项";
            owner.retryCount = (int) checkResult.successedCount;
            owner.backDialog.setContent(null, owner.preProcessMessage, owner.sourceKey);
        }
        // Status -1 finishes the activity, and statuses 1 and 2 change nothing further. Any other
        // status shows the progress dialog. Status 4 is treated as failure.
        if (checkResult.taskStatus == -1) {
            owner.finish();
        } else if (checkResult.taskStatus != 1 && checkResult.taskStatus != 2) {
            if (owner.backDialog != null && !owner.backDialog.isShowing()) {
                owner.backDialog.show();
            }
            if (checkResult.taskStatus == 4) {
                if (owner.backDialog != null && owner.backDialog.isShowing()) {
                    owner.backDialog.dismiss();
                }

                // A failure with no error code simply finishes. With a code, the details are
                // logged and the code reuses the creation-failure mapping, so the user sees the
                // same messages.
                if (TextUtils.isEmpty(checkResult.errorCode)) {
                    owner.finish();
                } else {
                    String errMsg = String.format("批处理任务失败了，各项信息如下：taskId = %s，taskStatus = %s，subTaskCount = %s，successedCount = %s，failedCount = %s，skipCount = %s，errorCode = %s", checkResult.taskId, checkResult.taskStatus, checkResult.subTaskCount, checkResult.successedCount, checkResult.failedCount, checkResult.skipCount, checkResult.errorCode);
                    Logger2.error("批处理", errMsg);
                    Logger2.write2File("批处理", errMsg);
                    onTaskCreateFailed(checkResult.errorCode);
                }
            }
        }
    }

    // 查冲突任务回调
    @Override
    public void onConflictLoaded(int action, BatchConflictResult result) {
        // Conflicts are handled only when a dialog exists and the result belongs to the current
        // task.
        if (owner.conflictDialog == null) {
            return;
        }

        if (result == null || !result.taskId.equals(owner.taskId)) {
            return;
        }

        if (result != null) {
            files = new ArrayList<>();
            folders = new ArrayList<>();
            // Items with isFolder 0 go to files and items with 1 go to folders. Any other value
            // lands in neither list.
            for (int i = 0; i < result.taskInfos.size(); i++) {
                if (result.taskInfos.get(i).isFolder == 0) {
                    files.add(result.taskInfos.get(i));
                }
                if (result.taskInfos.get(i).isFolder == 1) {
                    folders.add(result.taskInfos.get(i));
                }
            }
            fileCount = files.size();
            folderCount = folders.size();
            fileIndex = 0;
            folderIndex = 0;
            // The progress dialog is hidden while the user resolves conflicts.
            if (owner.backDialog.isShowing()) owner.backDialog.dismiss();
            // A fresh handler is made for each result and keeps the action that is later passed to
            // manageConflict.
            conflictHandler = new ConflictHandler(owner, action);
            // Each button's listener gets this object, which holds the shared indexes and lists.
            owner.conflictDialog.addButton("跳过", new ReplaceClickListener(this));
            // The second button's return value is kept in owner.rootView so the handler can hide
            // it for folders.
            owner.rootView = owner.conflictDialog.addButton("替换", new SkipClickListener(this));
            owner.conflictDialog.addButton("保留两个", new RenameClickListener(this));
            // Message 0 starts the file phase.
            conflictHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onConflictManaged(int action, boolean success) {
    }


    /**
     * Message 0 shows the file at fileIndex; any other message shows the folder at folderIndex.
     * handleMessage reads the indexes but never advances them.
     */
    class ConflictHandler extends Handler {
        /** The task listener whose shared flags the dialog listeners set. */
        final BatchTaskListener listener = BatchTaskListener.this;
        int action = -1;

        public ConflictHandler(Activity activity, int action) {
            new WeakReference<>(activity);
            this.action = action;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // When the files are exhausted, message 1 is posted with no delay to switch to
                // folders.
                if (fileIndex >= fileCount) {
                    inFilePhase = false;
                    conflictHandler.sendEmptyMessageDelayed(1, 0);
                    return;
                }
                BatchTaskInfo file = files.get(fileIndex);
                // 只有多于一个冲突才有‘应用到所有存在的冲突’按钮
                if (fileCount - fileIndex > 1) {
                    owner.conflictDialog.setSkipAllVisibility(View.VISIBLE);
                    owner.conflictDialog.setDoSameCheckedListener(new ApplyAllCheckedListener(this));
                } else {
                    owner.conflictDialog.setSkipAllVisibility(View.GONE);
                }
                // 文件的冲突解决弹出界面
                owner.rootView.setVisibility(View.VISIBLE);
                ConflictResolutionDialog conflictResolutionDialog = owner.conflictDialog;
                String processingType = owner.type;
                String existingFileName = file.fileName;
                // Both name arguments take the same fileName.
                String processingFileName = file.fileName;
                StringBuilder sb = new StringBuilder();
                sb.append("对之后");
                sb.append(fileCount - fileIndex - 1);
                sb.append("个同名文件使用相同操作");
                conflictResolutionDialog.setProcessingInfo(processingType, existingFileName, processingFileName, sb.toString());
                owner.conflictDialog.show();
            } else {
                // After the last folder, the progress dialog is shown again. Files are appended to
                // the folder list, and the combined list is sent with the action.
                if (folderIndex >= folderCount) {
                    if (!owner.backDialog.isShowing()) owner.backDialog.show();
                    if (files.size() > 0) {
                        folders.addAll(files);
                    }
                    owner.batchService.manageConflict(action, folders);
                    return;
                }
                BatchTaskInfo folder = folders.get(folderIndex);
                // 只有多于一个冲突才有‘应用到所有存在的冲突’按钮
                if (folderCount - folderIndex > 1) {
                    // Only the folder branch clears the apply-all check before each folder that
                    // still has others after it.
                    owner.conflictDialog.setDoSameChecked(false);
                    owner.conflictDialog.setSkipAllVisibility(View.VISIBLE);
                    owner.conflictDialog.setDoSameCheckedListener(new ApplyAllCheckedChangeListener(this));
                } else {
                    owner.conflictDialog.setSkipAllVisibility(View.GONE);
                }
                // 文件夹的冲突解决弹出界面
                // 隐藏‘替换’按钮
                owner.rootView.setVisibility(View.GONE);
                ConflictResolutionDialog conflictResolutionDialog = owner.conflictDialog;
                String processingType = owner.type;
                String existingFolderName = folder.fileName;
                String processingFolderName = folder.fileName;
                StringBuilder sb = new StringBuilder();
                sb.append("对之后");
                sb.append(folderCount - folderIndex - 1);
                sb.append("个同名文件夹使用相同操作");
                conflictResolutionDialog.setProcessingInfoWithFolder(true, processingType, existingFolderName, processingFolderName, sb.toString());
                owner.conflictDialog.show();
            }
        }
    }
}
