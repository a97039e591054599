/*
 * A login callback for the main page. It ignores onBegin, and for any StepResult it tells
 * MainPageActivity to sync its auto-backup setting.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.api.CloudLoginHelper;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

class MainPageSyncListener implements CloudLoginHelper.LoginCallback {
    final MainPageActivity mainPageActivity;

    MainPageSyncListener(MainPageActivity mainPageActivity) {
        this.mainPageActivity = mainPageActivity;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onResult(StepResult result) {
        this.mainPageActivity.syncAutoBackupSetting();
    }
}
