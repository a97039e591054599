/*
 * When the next-step button is pressed, finishes the backup guide and reports the chosen backup
 * setting twice. It is sent once as an open or close event and once as a user action with
 * backupSwitch set to 1 or 0.
 */
package com.cn21.ecloud.activity.login;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class NextStepClickListener implements View.OnClickListener {

    final InstructionActivity.BackupSwitchState state;

    NextStepClickListener(InstructionActivity.BackupSwitchState state) {
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        // Navigation happens before tracking. Both trackers read state.backupEnabled as it was at the
        // moment of the click.
        state.instructionActivity.onFinishGuide();
        if (!state.backupEnabled) {
            // 关闭照片自动备份
            CommonUtils.trackEvent("close_backup_on_tip_page", null);
        } else {
            // 打开照片自动备份开关
            CommonUtils.trackEvent("open_backup_on_tip_page", null);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // An enabled switch records backupSwitch=1 and a disabled one records 0, matching the
        // event sent just above.
        params.put("backupSwitch", state.backupEnabled ? 1 : 0);
        CommonUtils.recordUserAction("clickNextOnBackupTipPage", params);
    }
}
