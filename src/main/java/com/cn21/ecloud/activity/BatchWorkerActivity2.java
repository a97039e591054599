/*
 * Runs a batch file operation (move, encrypt, decrypt, save, delete, restore or empty recycle)
 * through BatchProcessService2 while showing progress and stop dialogs. onCreate must call its
 * steps in order: initView creates the dialogs that initData configures, and buildLocalBean and
 * startBatchService read the fields that initData sets from the intent. Once the service connects,
 * progressListener (a BatchCallback holding this activity) is registered as its callback. The stop
 * buttons delete the service task and finish. "后台继续" finishes while the started service keeps
 * running.
 */
package com.cn21.ecloud.activity;

import android.content.ComponentName;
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
import com.cn21.ecloud.service.batch.BatchProcessService2;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.ConflictResolutionDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;

/**
 * 批量处理Activity
 */
public class BatchWorkerActivity2 extends BaseActivity {

	/**
	 * Set only in onServiceConnected, so it stays null until binding completes; stopProcess and
	 * unbindBatchService check for that.
	 */
	BatchProcessService2 batchService;
	BatchProcessService2.BatchProcessBinder serviceBinder;
	ConflictResolutionDialog conflictDialog;
	ConfirmDialog confirmDialog;

	ConfirmDialog backgroundConfirmDialog;
	String groupIdStr;
	
	
	
	/**
	 * Shared by the stop prompt and the loading dialog; it stays empty if initData meets an
	 * unlisted operation type.
	 */
	String processingMessage = "";
	/** The "done/total" progress shown in the background dialog, e.g. "3/10项". */
	String progressText = "";
	/**
	 * Title of the stop prompt, formatted with the operation word, such as the word for "delete".
	 */
	String titleText = "";
	
	String sessionKey = "";
	String shareIdStr;
	int retryCount;
	BatchProcessLocalBean localBean;
	boolean stopRequested = false;
	
	boolean fromSafeBox = false;

	Long familyId;
	/**
	 * Operation word picked in initData, with "移动" (move) kept when no branch matches.
	 */
	String operationLabel = "移动";
	String extraText;
	private int fromWhere = 0;
	int copyType = -1;

	LoadingDialog loadingDialog;
	View contentView;
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			serviceBinder = (BatchProcessService2.BatchProcessBinder )service;
			batchService = serviceBinder.getService();
			// Routes service progress and conflict events to the BatchCallback built for this
			// activity.
			batchService.setCallback(progressListener);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			batchService.unregisterCallback();
		}
		
	};
	
	String operationType = "MOVE";
	long targetFolderId = -1l;
	/**
	 * Holds this activity through BatchCallback, so onDestroy nulls it after unbinding.
	 */
	BatchProcessService2.BatchProcessCallback progressListener = new BatchCallback(this);

	private void buildLocalBean() {
		localBean = new BatchProcessLocalBean();
		localBean.targetFolderId = targetFolderId;
		localBean.isFinish = false;
		// initData's default of -1, or any other value of zero or less, is stored as null to mean
		// no family; this unboxing needs initData to have run first, since familyId starts null.
		localBean.familyId = familyId <= 0 ? null : familyId;
		localBean.taskId = "";
		localBean.type = operationType;
		localBean.timeStamp = System.currentTimeMillis();
		// A null or empty groupId becomes null; a non-numeric value would throw
		// NumberFormatException here.
		localBean.groupId = TextUtils.isEmpty(groupIdStr) ? null : Long.parseLong(groupIdStr) ; 
		localBean.shareId = shareIdStr;
		localBean.path = getIntent().getStringExtra("path");
	}
	
	private void stopProcess() {
		// Deletes the service task only when the service is bound and a login session exists;
		// otherwise stopping just closes the screen.
		if (batchService != null && SessionHolder.getInstance().getSession() != null) {
			batchService.deleteTask();
		}
		
	}
	
	private void startBatchService() {
		Intent intent = new Intent(this, BatchProcessService2.class);
		intent.putExtra("BatchProcessLocalBean", localBean);
		intent.putExtra("type", operationType);
		intent.putExtra("targetFolderId", targetFolderId);
		intent.putExtra("groupId", groupIdStr);
		intent.putExtra("shareId", shareIdStr);
		intent.putExtra("familyId", familyId);
		intent.putExtra("copyType", copyType);
		intent.putExtra("fromWhere", fromWhere);
		// The family session is sent only when a family id is present and copyType is not 1. For
		// example, familyId 42 with copyType 1 still sends the personal session.
		if (familyId!= null && familyId != -1 && copyType != 1) {
			intent.putExtra("session", FamilyService2.getInstance().getSession());
		} else {
			intent.putExtra("session", SessionHolder.getInstance().getSession());
		}
		// Binding delivers the service object for callbacks, and starting it lets the work outlive
		// this activity after it unbinds.
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
		startService(intent);
		
	}

	private void unbindBatchService() {
		// Skips unbinding when the service never connected.
		if (batchService != null && serviceConnection != null) {
			unbindService(serviceConnection);
		}
	}

	private void initData() {
		fromWhere = getIntent().getIntExtra("fromWhere", 0);
		operationType = getIntent().getStringExtra("type");
		targetFolderId = getIntent().getLongExtra("targetFolderId", -1);
		groupIdStr = getIntent().getStringExtra("groupId");
		shareIdStr = getIntent().getStringExtra("shareId");
		familyId = getIntent().getLongExtra("familyId", -1);
		fromSafeBox = getIntent().getBooleanExtra("isFromSafeBox", false);
		copyType = getIntent().getIntExtra("copyType", -1);
		String operationStr = "移动";
		// A missing "type" extra is null, and switching on a null String throws
		// NullPointerException.
		switch (operationType) {
		case("MOVE"):
			// 目标文件夹为-10时为加密操作
			if (targetFolderId == -10L) {
				operationLabel = "加密";
				operationStr = "加密";
			} else {
				operationLabel = "移动";
				operationStr = "移动";
			}
			// Coming from the safe box overrides both branches above, so the operation becomes
			// decrypt whatever the target folder.
			if (fromSafeBox) {
				operationLabel = "解密";
				operationStr = "解密";
			}
			String processedStopMessage = String.format(getString(R.string.batch_processed_stop_message),
					operationStr, operationStr);
			titleText = String.format(getString(R.string.batch_processed_stop_title), operationStr);
			processingMessage = String.format(getString(R.string.batch_pre_processed_message), operationStr);
			break;
			
		case("COPY"):
		case("SHARE_SAVE"):
			
			operationStr = "转存";
			processedStopMessage = String.format(getString(R.string.batch_processed_stop_message),
					operationStr, operationStr);
			titleText = String.format(getString(R.string.batch_processed_stop_title), operationStr);
			processingMessage = String.format(getString(R.string.batch_pre_processed_message), operationStr);
			operationLabel = operationStr;
			break;
			
		case("DELETE"):
		case("DELETE_GROUP_FILE"):
		case("CLEAR_RECYCLE"):
			
			operationStr = "删除";
			processedStopMessage = String.format(getString(R.string.batch_processed_stop_message),
					operationStr, operationStr);
			titleText = String.format(getString(R.string.batch_processed_stop_title), operationStr);
			processingMessage = String.format(getString(R.string.batch_pre_processed_message), operationStr);
			operationLabel = operationStr;
			break;
			
		case("RESTORE"):
			
			operationStr = "还原";
			processedStopMessage = String.format(getString(R.string.batch_processed_stop_message),
					operationStr, operationStr);
			titleText = String.format(getString(R.string.batch_processed_stop_title), operationStr);
			processingMessage = String.format(getString(R.string.batch_pre_processed_message), operationStr);
			operationLabel = operationStr;
			break;
			
		case("EMPTY_RECYCLE"):
			
			operationStr = "清空";
			processedStopMessage = String.format(getString(R.string.batch_processed_stop_message),
					operationStr, operationStr);
			titleText = String.format(getString(R.string.batch_processed_stop_title), operationStr);
			processingMessage = String.format(getString(R.string.batch_pre_processed_message), operationStr);
			operationLabel = operationStr;
			break;
			
		}
		
		// Stop prompt: "停止" deletes the task and closes the screen, while "继续" goes back to the
		// loading dialog.
		confirmDialog.setContent(null, titleText, processingMessage);
		confirmDialog.setConfirmButton("停止", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
				stopProcess();
				stopRequested = true;
				BatchWorkerActivity2.this.finish();
			}
		});
		confirmDialog.setCancelButton("继续", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
				loadingDialog.show();
			}
		});
		
		// The loading dialog's button opens the stop prompt, so the two dialogs take turns on
		// screen.
		loadingDialog.setButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadingDialog.dismiss();
				confirmDialog.show();
			}
		});
		
		loadingDialog.setMessage(processingMessage);
		// Not cancelable, so the back key cannot dismiss progress without a choice in the stop
		// prompt.
		loadingDialog.setCancelable(false);
		loadingDialog.show();

		// "停止" closes both this dialog and the loading dialog before deleting the task, so no
		// dialog is left over the finishing activity.
		backgroundConfirmDialog.setCancelButton("停止", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backgroundConfirmDialog.dismiss();
				loadingDialog.dismiss();
				stopProcess();
				BatchWorkerActivity2.this.finish();
			}
		});
		backgroundConfirmDialog.setConfirmButton("后台继续", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turns service notification off, then finishes while the started service carries
				// on.
				batchService.setNotifyEnabled(false);
				BatchWorkerActivity2.this.finish();
			}
		});
	}

	private void initView() {
		// Every dialog is created here, before initData sets up its buttons.
		loadingDialog = new LoadingDialog(this, R.layout.loading_dialog_with_button, true);
		conflictDialog = new ConflictResolutionDialog(this);
		confirmDialog = new ConfirmDialog(this);
		backgroundConfirmDialog = new ConfirmDialog(this);

	}
	
	@Override
	public void finish() {
		super.finish();
		// Passing 0 for both animations closes the screen with no transition.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_batch_worker);
		initView();
		initData();
		buildLocalBean();
		startBatchService();
	}


	@Override
	public void onDestroy() {
		unbindBatchService();
		// Dismisses any dialog still showing before the references are dropped, so none outlives
		// the activity.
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

}
