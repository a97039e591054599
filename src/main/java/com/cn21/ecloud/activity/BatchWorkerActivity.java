/*
 * Screen that runs a batch file operation (move, copy or share-save, delete, restore, empty
 * recycle) in BatchProcessService and shows its progress. onCreate has to build the dialogs first,
 * then read the intent extras into fields, then pack them into a BatchProcessLocalBean, and only
 * then start and bind the service, because each step reads what the step before it set. Once the
 * binding connects, a BatchTaskListener built on this activity is registered as the service
 * callback. The loading dialog and the stop-confirm dialog take turns on screen, and both stop
 * buttons end the task through stopTask before closing. The activity finishes whenever it stops,
 * while the started service carries on.
 */
package com.cn21.ecloud.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.BatchProcessLocalBean;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.batch.BatchProcessService;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.ConflictResolutionDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;

public class BatchWorkerActivity extends BaseActivity {
    LoadingDialog loadingDialog;
    ConfirmDialog confirmDialog;
    ConfirmDialog backDialog;  // 后台继续对话框
    ConflictResolutionDialog conflictDialog;

    Long familyId;
    /**
     * Overwritten in initData from the "type" extra, which selects the labels and is passed to the
     * service and to stopTask.
     */
    String type = "MOVE";
    String actionLabel = "移动";
    String preProcessMessage = "";
    String stopTitle = "";
    String taskId = "";
    long targetFolderId = -1;
    String groupId;
    String shareId;
    boolean stopped = false;
    boolean fromSafeBox = false;
    /**
     * -1 means no index; onStop and the background button call clearShowToast only when it holds
     * another value.
     */
    int pendingIndex = -1;
    int copyType = -1;

    BatchProcessLocalBean localBean;

    private int fromWhere = 0;

    /**
     * Must run after initData, because it copies targetFolderId, familyId, type, groupId and
     * shareId from the fields initData fills. The bean starts unfinished, with an empty taskId and
     * the current time as its stamp.
     */
    private void initLocalBean() {
        localBean = new BatchProcessLocalBean();
        localBean.targetFolderId = targetFolderId;
        localBean.isFinish = false;
        localBean.familyId = familyId;
        localBean.taskId = "";
        localBean.type = type;
        localBean.timeStamp = System.currentTimeMillis();
        // A null or empty groupId becomes null. Any other value must be numeric, or Long.parseLong
        // throws NumberFormatException.
        localBean.groupId = TextUtils.isEmpty(groupId) ? null : Long.parseLong(groupId);
        localBean.shareId = shareId;
        localBean.path = getIntent().getStringExtra("path");
    }

    BatchProcessService batchService;
    BatchProcessService.BatchProcessBinder serviceBinder;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBinder = (BatchProcessService.BatchProcessBinder) service;
            batchService = serviceBinder.getService();
            // From here on, the service reports progress to progressListener. Until this runs,
            // batchService is null, so stopTask and unbindBatchService do nothing.
            batchService.setCallback(progressListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Detaches the callback so the service stops calling into this screen.
            batchService.clearCallback();
        }
    };

    /**
     * Created with this activity so the listener can reach its fields and dialogs.
     */
    BatchProcessService.BatchProcessCallback progressListener = new BatchTaskListener(this);
    View rootView;

    int retryCount;

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 drops the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_worker);
        initView();
        initData();
        initLocalBean();
        startBatchService();
    }

    String sourceKey;

    /**
     * Asks the service to stop the task of this type and taskId. It does nothing if the binding
     * has not connected yet or SessionHolder has no session.
     */
    private void stopTask() {
        if (batchService != null) {
            if (SessionHolder.getInstance().getSession() == null) {
                return;
            }
            batchService.stopTask(type, taskId);
        }
    }

    private void startBatchService() {
        Intent service = new Intent(BatchWorkerActivity.this, BatchProcessService.class);
        service.putExtra("BatchProcessLocalBean", localBean);
        service.putExtra("type", type);
        service.putExtra("targetFolderId", targetFolderId);
        service.putExtra("groupId", groupId);
        service.putExtra("shareId", shareId);
        service.putExtra("familyId", familyId);
        service.putExtra("copyType", copyType);
        service.putExtra("fromWhere", fromWhere);

        // familyId is never null after initData, since a missing extra gives -1. Example: familyId
        // 5 with copyType 0 sends the FamilyService2 session, while familyId -1 or copyType 1
        // sends the SessionHolder session.
        if (familyId != null && familyId != -1 && copyType != 1) {
            service.putExtra("session", FamilyService2.getInstance().getSession());
        } else {
            service.putExtra("session", SessionHolder.getInstance().getSession());
        }

        // Starting the service before binding keeps it running after onDestroy unbinds, so the
        // task can go on once the screen closes.
        startService(service);
        bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindBatchService() {
        // Unbinds only after onServiceConnected has set batchService.
        if (batchService != null && serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public void onDestroy() {
        unbindBatchService();
        // Showing dialogs are dismissed before the window goes away. These fields are non-null
        // here because initView created them.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (conflictDialog.isShowing()) {
            conflictDialog.dismiss();
        }
        loadingDialog = null;
        confirmDialog = null;
        conflictDialog = null;
        progressListener = null;
        super.onDestroy();
    }

    private void initData() {
        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        type = getIntent().getStringExtra("type");
        targetFolderId = getIntent().getLongExtra("targetFolderId", -1);
        groupId = getIntent().getStringExtra("groupId");
        shareId = getIntent().getStringExtra("shareId");
        familyId = getIntent().getLongExtra("familyId", -1);
        fromSafeBox = getIntent().getBooleanExtra("isFromSafeBox", false);
        copyType = getIntent().getIntExtra("copyType", -1);
        // type must be present: a switch on a null String throws NullPointerException. An unlisted
        // type keeps the empty title and message and the default "移动" label.
        switch (type) {
            case "MOVE":
                String action;
                String actionOfAction;
                if (targetFolderId == -10L) {
                    action = "加密";
                    actionOfAction = "加密";
                } else {
                    action = "移动";
                    actionOfAction = "移动";
                }
                // Checked last, so it overrides the label chosen from targetFolderId.
                if (fromSafeBox) {
                    action = actionOfAction = "解密";
                }

                String.format(getString(R.string.batch_processed_stop_message), action, actionOfAction); // 暂未使用
                stopTitle = String.format(getString(R.string.batch_processed_stop_title), action);
                preProcessMessage = String.format(getString(R.string.batch_pre_processed_message), action);
                actionLabel = action;
                break;
            case "COPY":
            case "SHARE_SAVE":
                String.format(getString(R.string.batch_processed_stop_message), "转存", "转存"); // 暂未使用
                stopTitle = String.format(getString(R.string.batch_processed_stop_title), "转存");
                preProcessMessage = String.format(getString(R.string.batch_pre_processed_message), "转存");
                actionLabel = "转存";
                break;
            case "DELETE":
            case "CLEAR_RECYCLE":
            case "DELETE_GROUP_FILE":
                String.format(getString(R.string.batch_processed_stop_message), "删除", "删除"); // 暂未使用
                stopTitle = String.format(getString(R.string.batch_processed_stop_title), "删除");
                preProcessMessage = String.format(getString(R.string.batch_pre_processed_message), "删除");
                actionLabel = "删除";
                break;
            case "RESTORE":
                String.format(getString(R.string.batch_processed_stop_message), "还原", "还原"); // 暂未使用
                stopTitle = String.format(getString(R.string.batch_processed_stop_title), "还原");
                preProcessMessage = String.format(getString(R.string.batch_pre_processed_message), "还原");
                actionLabel = "还原";
                break;
            case "EMPTY_RECYCLE":
                String.format(getString(R.string.batch_processed_stop_message), "清空", "清空"); // 暂未使用
                stopTitle = String.format(getString(R.string.batch_processed_stop_title), "清空");
                preProcessMessage = String.format(getString(R.string.batch_pre_processed_message), "清空");
                actionLabel = "清空";
                break;
        }

        // The stop-confirm dialog reuses the pre-process message. "停止" stops the task, marks
        // stopped and closes the screen. "继续" goes back to the loading dialog.
        confirmDialog.setContent(null, stopTitle, preProcessMessage);
        confirmDialog.setConfirmButton("停止", new View.OnClickListener() {
            public void onClick(View v) {
                confirmDialog.dismiss();
                stopTask();
                stopped = true;
                finish();
            }
        });

        confirmDialog.setCancelButton("继续", new View.OnClickListener() {
            public void onClick(View v) {
                confirmDialog.dismiss();
                loadingDialog.show();
            }
        });

        // The loading dialog's button swaps it for the stop-confirm dialog, so only one of the two
        // shows at a time.
        loadingDialog.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                confirmDialog.show();
            }
        });

        loadingDialog.setMessage(preProcessMessage);
        // Not cancelable, so the way out of the loading dialog is through its button and the
        // stop-confirm dialog.
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // Dismisses both this dialog and the loading dialog before stopping the task and closing.
        backDialog.setCancelButton("停止", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backDialog.dismiss();
                loadingDialog.dismiss();
                stopTask();
                finish();
            }
        });
        // Closes the screen without stopping the task, which keeps running in the started service.
        backDialog.setConfirmButton("后台继续", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pendingIndex != -1) {
                    batchService.clearShowToast(pendingIndex);
                }
                finish();
            }
        });
    }

    /**
     * Must run before initData, which configures these dialogs.
     */
    private void initView() {
        loadingDialog = new LoadingDialog(this, R.layout.loading_dialog_with_button, true);
        conflictDialog = new ConflictResolutionDialog(this);
        confirmDialog = new ConfirmDialog(this);
        backDialog = new ConfirmDialog(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same toast clearing as the background button. Finishing on every stop means that leaving
        // this screen closes it, while the service keeps working.
        if (pendingIndex != -1) {
            batchService.clearShowToast(pendingIndex);
        }
        finish();
    }
}
