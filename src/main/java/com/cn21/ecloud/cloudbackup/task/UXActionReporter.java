/*
 * Reports a user action to two analytics channels. reportAction maps the action to a local key and
 * sends it to UEDAgent, then independently asks ReportHelper for its own key and broadcasts it
 * through ActionBroadcast. Either step is skipped when its key is null.
 */
package com.cn21.ecloud.cloudbackup.task;

import android.content.Context;

import com.cn21.ecloud.cloudbackup.api.report.ActionBroadcast;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ued.apm.util.UEDAgent;

public class UXActionReporter {

    /**
     * Maps manual backup, restore, import and export actions to UEDAgent event keys. The switch
     * has no default, so any other constant returns null and nothing is tracked; a null action
     * throws NullPointerException at the switch.
     */
    private static String getUxActionKey(SubEvent.OneKeyNewAction action) {
        String key = null;
        switch (action) {
        case BackupMusicManual:
            key = "backup_music_manual";
            break;
        case BackupSmsManual:
            key = "backup_sms_manual";
            break;
        case BackupScheduleManual:
            key = "backup_schedule_manual";
            break;
        case BackupAppManual:
            key = "backup_app_manual";
            break;
        case BackupContactManual:
            key = "backup_contact_manual";
            break;
        case BackupCalllogManual:
            key = "backup_calllog_manual";
            break;

        case RestoreMusicManual:
            key = "restore_music_manual";
            break;
        case RestoreSmsManual:
            key = "restore_sms_manual";
            break;
        case RestoreScheduleManual:
            key = "restore_schedule_manual";
            break;
        case RestoreAppManual:
            key = "restore_app_manual";
            break;
        case RestoreContactManual:
            key = "restore_contact_manual";
            break;
        case RestoreCalllogManual:
            key = "restore_calllog_manual";
            break;
        case ImportExecute:
            key = "import_execute_count";
            break;
        case ExportExecute:
            key = "export_execute_count";
            break;
        case ImportCloudExecute:
            key = "import_cloud_execute_count";
            break;
        case ExportCloudExecute:
            key = "export_cloud_execute_count";
            break;
        }
        
        return key;
    }
    
   public static void reportAction(Context context, SubEvent.OneKeyNewAction action) {
        String uxKey = getUxActionKey(action);
        if (uxKey != null) {
            reportUxAction(context, uxKey);
        }
        
        // This lookup does not depend on the UEDAgent key, so an action can reach one channel,
        // both, or neither.
        String actionKey = ReportHelper.getNewActionKey(action);
        if (actionKey != null) {
        	ActionBroadcast.sendUserActionNew(actionKey);
        }
    }
    
   public static void reportUxAction(Context context, String key) {
	   // The event is sent with the key only and null for both extra arguments.
	   UEDAgent.trackCustomKVEvent(context, key, null, null);
   }
}
