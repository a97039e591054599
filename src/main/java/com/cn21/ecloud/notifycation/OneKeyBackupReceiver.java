/*
 * Dispatches cloud-backup broadcasts by action: it tracks and records user actions and opens the
 * folder, manual-backup and transfer screens. registerActionReceiver must be called to register a
 * fresh instance for its eight actions. onReceive then matches the action string, and each branch
 * reads its own extras. Upload-file events become an uploadFile report with network type and SIM
 * operator added.
 */
package com.cn21.ecloud.notifycation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cn21.ecloud.activity.ManualImageHelperActivity;
import com.cn21.ecloud.activity.QueryFolderActivity;
import com.cn21.ecloud.activity.TransportActivityV2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DeviceInfo2;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class OneKeyBackupReceiver extends BroadcastReceiver {
	
	/**
	 * Each call registers a new instance, so two calls make every matching broadcast get handled
	 * twice.
	 */
	public static void registerActionReceiver(Context context){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService.missionStart");
		intentFilter.addAction("com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService.missionFinished");
		intentFilter.addAction("com.cn21.ecloud.cloudbackup.api.report.ActionBroadcast.oneKeyUserAction");
		intentFilter.addAction("com.cn21.ecloud.cloudbackup.ui.openCloudFolder");
		intentFilter.addAction("com.cn21.ecloud.cloudbackup.ui.openManualLocalFile");
		intentFilter.addAction("com.cn21.ecloud.cloudbackup.ui.toggleImageAutoBackup");
		intentFilter.addAction("com.cn21.ecloud.cloudbackup.ui.openTransferUI");
		intentFilter.addAction("com.cn21.ecloud.cloudbackup.ui.firstLevelModuleUse");
		
		context.registerReceiver(new OneKeyBackupReceiver(), intentFilter);
	}

	private void resetDailyPictureBackup(Context context) {
		// Tracks a daily picture_backup_per_day event with no properties; it is called only when
		// an automatic backup starts.
		CommonUtils.trackDailyEvent("picture_backup_per_day", null);
	}

	private void reportUploadFile(HashMap<String, Object> uploadFileReport) {
		// A null map, such as a missing extra, reports nothing; an exception while building the
		// report, such as a non-String fileName, is logged and dropped.
		if(uploadFileReport != null){
			try{
				String fileName = (String)uploadFileReport.get("fileName");
				int mediaType = FileUtils2.getMediaType(fileName);
				
				//上传文件报告
				Map<String, Object> uploadFileInfo = new HashMap<String, Object>();
				// uploadFileId and result are copied from the incoming map, fileSize and opType
				// are fixed, and network type and operator are read through the application.
				uploadFileInfo.put("uploadFileId", uploadFileReport.get("uploadFileId"));
				uploadFileInfo.put("mediaType", mediaType);
				uploadFileInfo.put("fileSize", 0);
				uploadFileInfo.put("opType", 3);
				uploadFileInfo.put("result", uploadFileReport.get("result"));
				uploadFileInfo.put("networkAccessMode", NetworkUtils.getConnNetworkType(ApplicationEx.app));
				uploadFileInfo.put("telecomsOperator",DeviceInfo2.getSimOperatorName(ApplicationEx.app));
				CommonUtils.recordUserAction("uploadFile", uploadFileInfo);
			} catch (Exception e) {
				CommonUtils.logException(e);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		
		if("com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService.missionStart".equals(intentAction)){
			// A missing isAuto counts as manual, so nothing is tracked.
			boolean isAutoBackup = intent.getBooleanExtra("isAuto", false);
			if(isAutoBackup){
				resetDailyPictureBackup(context);
			}
		}else if("com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService.missionFinished".equals(intentAction)){
			// 任务结束时不做处理
		}else if("com.cn21.ecloud.cloudbackup.api.report.ActionBroadcast.oneKeyUserAction".equals(intentAction)){
			String actionNewType = intent.getStringExtra("actionNewType");
			// A missing actionNewType drops the event; UploadFile goes to reportUploadFile, and
			// any other type is recorded as backupHelperEvent with the type as eventType.
			if(actionNewType != null){
				if(SubEvent.OneKeyNewAction.UploadFile.name().equals(actionNewType)){
					// The extra is cast to HashMap here, outside reportUploadFile's try, so it
					// must be a HashMap or null.
					reportUploadFile((HashMap<String, Object>)intent.getSerializableExtra("actionNewInfo"));
				}else{
					Map<String, Object> eventProperties = new HashMap<String, Object>();
					eventProperties.put("eventType", actionNewType);
					CommonUtils.recordUserAction("backupHelperEvent", eventProperties);
				}
			}
		}else if("com.cn21.ecloud.cloudbackup.ui.openCloudFolder".equals(intentAction)){
			// Activities start from the application object, so each intent needs
			// FLAG_ACTIVITY_NEW_TASK.
			Intent moreIntent = new Intent(ApplicationEx.app, 
					QueryFolderActivity.class);
			// A missing parentFolderId defaults to 0, and folderName may be null.
			moreIntent.putExtra("parentFolderId", intent.getLongExtra("parentFolderId", 0));
			moreIntent.putExtra("folderName", intent.getStringExtra("folderName"));
			moreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ApplicationEx.app.startActivity(moreIntent);
		}else if("com.cn21.ecloud.cloudbackup.ui.openManualLocalFile".equals(intentAction)){
			Intent manualIntent = new Intent(ApplicationEx.app,
					ManualImageHelperActivity.class);
			manualIntent.putExtra("manualFolderName", intent.getStringExtra("folderName"));
			// The sender's folderName and fileType are passed on as manualFolderName and
			// manualFileType; a missing fileType becomes 0.
			manualIntent.putExtra("manualFileType", intent.getIntExtra("fileType", 0));
			manualIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ApplicationEx.app.startActivity(manualIntent);
		}else if("com.cn21.ecloud.cloudbackup.ui.openTransferUI".equals(intentAction)){
			Intent manualIntent = new Intent(ApplicationEx.app,
					TransportActivityV2.class);
			manualIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ApplicationEx.app.startActivity(manualIntent);
		}else if("com.cn21.ecloud.cloudbackup.ui.toggleImageAutoBackup".equals(intentAction)){
			// A missing switch extra is recorded as 0.
			int onOrOff = intent.getIntExtra("switch", 0);
			Map<String, Object> eventProperties = new HashMap<String, Object>();
			eventProperties.put("switch", onOrOff);
			CommonUtils.recordUserAction("toggleImageAutoBackup", eventProperties);
		}else if("com.cn21.ecloud.cloudbackup.ui.firstLevelModuleUse".equals(intentAction)){
			//重要模块使用情况调用
			CommonUtils.recordUserAction(intent.getStringExtra("actionKey"), 
					(Map<String, Object>)intent.getSerializableExtra("actionInfo"));
		}
	}
		
}
