/*
 * Turns broadcasts from the cloud backup module into analytics events or UI actions.
 * registerActions must run first, because it registers an instance for the seven actions handled
 * here; onReceive then dispatches on the action string. Upload-file user actions go through
 * reportUploadFile, other user actions become a backupHelperEvent, and the two open actions start
 * screens from the application context.
 */
package com.cn21.ecloud.domain.notifycation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cn21.ecloud.activity.ManualImageHelperActivity;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ClientInfoUtils;
import com.cn21.ecloud.utils.FileUtils2;

import com.cn21.base.util.common.Logger2;

import java.util.HashMap;
import java.util.Map;

public class OneKeyBackupReceiver extends BroadcastReceiver {

    /**
     * Records the picture_backup_per_day event with no properties; it is reached only for
     * automatic mission starts.
     */
    private void resetDailyBackupRecord(final Context context) {
        ToastUtils.recordEvent("picture_backup_per_day", null);
    }

    /**
     * Each call registers a new instance on the given context and keeps no reference to it, so
     * after two calls every matching broadcast is handled twice.
     */
    public static void registerActions(final Context context) {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService.missionStart");
        filter.addAction("com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService.missionFinished");

        filter.addAction("com.cn21.ecloud.cloudbackup.api.report.ActionBroadcast.oneKeyUserAction");
        filter.addAction("com.cn21.ecloud.cloudbackup.ui.openManualLocalFile");
        filter.addAction("com.cn21.ecloud.cloudbackup.ui.toggleImageAutoBackup");
        filter.addAction("com.cn21.ecloud.cloudbackup.ui.openTransferUI");

        filter.addAction("com.cn21.ecloud.cloudbackup.ui.firstLevelModuleUse");

        context.registerReceiver(new OneKeyBackupReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService.missionStart".equals(action)) {
            // A missing isAuto extra counts as a manual start, so nothing is recorded.
            boolean isAuto = intent.getBooleanExtra("isAuto", false);

            if (isAuto) {
                resetDailyBackupRecord(context);
            }
        }
        else if ("com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService.missionFinished".equals(action)) {
        }
        else if ("com.cn21.ecloud.cloudbackup.api.report.ActionBroadcast.oneKeyUserAction".equals(action)) {
            String actionType = intent.getStringExtra("actionNewType");

            // Broadcasts without actionNewType are ignored; the type is compared against the name
            // of the UploadFile enum constant.
            if (null != actionType) {
                if (SubEvent.OneKeyNewAction.UploadFile.name().equals(actionType)) {
                    // The map may be null; reportUploadFile returns early in that case.
                    HashMap<String, Object> actionInfo = (HashMap<String, Object>) intent.getSerializableExtra("actionNewInfo");

                    reportUploadFile(actionInfo);
                }
                else {
                    HashMap<String, Object> properties = new HashMap<String, Object>();

                    properties.put("eventType", actionType);

                    ToastUtils.reportEvent("backupHelperEvent", properties);
                }
            }
        }
        else if ("com.cn21.ecloud.cloudbackup.ui.openManualLocalFile".equals(action)) {
            // The activity is started from the application context, which is why
            // FLAG_ACTIVITY_NEW_TASK is added: Android requires that flag when the caller is not
            // an Activity. A missing fileType extra is sent as 0.
            Intent i = new Intent(ApplicationEx.app, ManualImageHelperActivity.class);
            i.putExtra("manualFolderName", intent.getStringExtra("folderName"));
            i.putExtra("manualFileType", intent.getIntExtra("fileType", 0));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationEx.app.startActivity(i);
        }
        else if ("com.cn21.ecloud.cloudbackup.ui.openTransferUI".equals(action)) {
            SpaceToken spaceToken = new SpaceToken();
            ToastUtils.openTransferUI(ApplicationEx.app, spaceToken);
        }
        else if ("com.cn21.ecloud.cloudbackup.ui.toggleImageAutoBackup".equals(action)) {
            // A missing switch extra is reported as 0.
            int switchOpenState = intent.getIntExtra("switch", 0);

            HashMap<String, Object> properties = new HashMap<String, Object>();
            properties.put("switch", switchOpenState);
            ToastUtils.reportEvent("toggleImageAutoBackup", properties);

            Logger2.debug("OneKeyBackupReceiver", "switch open state=" + switchOpenState);
        }
        else if ("com.cn21.ecloud.cloudbackup.ui.firstLevelModuleUse".equals(action)) {
            // The event name and its properties come straight from the actionKey and actionInfo
            // extras. Either may be null when the extra is absent and is passed on as it is.
            ToastUtils.reportEvent(intent.getStringExtra("actionKey"), (Map<String, Object>) intent.getSerializableExtra("actionInfo"));
        }
    }

    /**
     * Builds the uploadFile event. FileUtils2 derives the media type from the file name,
     * uploadFileId and result come from the map, fileSize and opType are fixed at 0 and 3, and the
     * network access mode and operator are read from the application context. Any exception, such
     * as a fileName entry that is not a String, is reported and the event is dropped.
     */
    private void reportUploadFile(HashMap<String, Object> actionInfo) {
        if (null == actionInfo) {
            return;
        }

        try {
            String fileName = (String) actionInfo.get("fileName");
            int mediaType = FileUtils2.getMediaType(fileName);

            Map<String, Object> properties = new HashMap<String, Object> ();
            properties.put("uploadFileId", actionInfo.get("uploadFileId"));
            properties.put("mediaType", mediaType);
            properties.put("fileSize", 0);
            properties.put("opType", 3);
            properties.put("result", actionInfo.get("result"));
            properties.put("networkAccessMode", NetworkUtils.getNetworkAccessMode(ApplicationEx.app));
            properties.put("telecomsOperator", ClientInfoUtils.getTelecomsOperator(ApplicationEx.app));
            ToastUtils.reportEvent("uploadFile", properties);
        } catch (Exception e) {
            ToastUtils.reportException(e);
        }
    }
}
