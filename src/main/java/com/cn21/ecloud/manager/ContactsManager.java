package com.cn21.ecloud.manager;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.api.sync.LocalSyncManager;
import com.cn21.ecloud.cloudbackup.api.sync.SyncService;
import com.cn21.ecloud.cloudbackup.api.sync.job.BackupContact;
import com.cn21.ecloud.cloudbackup.api.sync.mission.MissionStatus;
import com.cn21.ecloud.utils.PermissionUtils;

/**
 * Backs the phone's contacts up to the cloud or restores them for the contacts page of the
 * Flutter screen (FlutterBackupOrRestoreContactsActivity): the same manual mission of the backup
 * service that the native contacts screen starts. A mission asked for before the contacts
 * permissions are granted waits (request code 67) until onPermissionGranted. getInstance is null
 * until the page has asked for a mission.
 */
public class ContactsManager {
    public static final int MISSION_TYPE_BACKUP = 0;
    public static final int MISSION_TYPE_RESTORE = 1;

    private static ContactsManager instance;

    private int pendingMissionType = -1;
    private String missionId;

    public static ContactsManager getInstance() {
        return instance;
    }

    /**
     * Starts a backup (MISSION_TYPE_BACKUP) or a restore (MISSION_TYPE_RESTORE) for the page shown
     * by activity, or asks for the contacts permissions first.
     */
    public static synchronized ContactsManager startMission(Activity activity, int missionType) {
        if (instance == null) {
            instance = new ContactsManager();
        }
        instance.pendingMissionType = missionType;
        if (PermissionUtils.hasPermission(activity, Manifest.permission.READ_CONTACTS)
                && PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_CONTACTS)) {
            instance.onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, BaseActivity.M_CONTACTS_PERMISSION, 67);
        }
        return instance;
    }

    /** Starts the mission that waited for the contacts permissions, if one waits. */
    public void onPermissionGranted() {
        if (pendingMissionType < 0) {
            return;
        }
        SyncService syncService = LocalSyncManager.get().getLocalSyncService();
        if (syncService != null) {
            missionId = syncService.startManualMission(pendingMissionType, new BackupContact("通讯录", false));
            pendingMissionType = -1;
        }
    }

    /** The id of the last mission started, or null while none has started. */
    public String getMissionId() {
        return missionId;
    }

    /** The progress of the last mission started, or null while none has started. */
    public MissionStatus getMissionStatus() {
        SyncService syncService = LocalSyncManager.get().getLocalSyncService();
        if (missionId == null || syncService == null) {
            return null;
        }
        return syncService.getMissionStatus(missionId);
    }
}
