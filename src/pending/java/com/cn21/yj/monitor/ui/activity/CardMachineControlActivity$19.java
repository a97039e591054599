/*
 * Reacts to a firmware check for the current device. Every stage except an available upgrade is
 * ignored. An available upgrade shows a two-button confirm dialog: $19$1 starts the upgrade and
 * $19$2 just closes the dialog.
 */
package com.cn21.yj.monitor.ui.activity;

import com.cn21.yj.R;
import com.cn21.yj.app.base.view.ConfirmDialog;
import com.cn21.yj.device.logic.FirmwareChecker;
import com.cn21.yj.device.ui.activity.MainActivity;

class CardMachineControlActivity$19 implements FirmwareChecker.DeviceStatusListener {
    final CardMachineControlActivity activity;

    CardMachineControlActivity$19(CardMachineControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckStart() {
    }

    @Override
    public void onCheckProgress(String percent) {
    }

    @Override
    public void onCheckError(int errorCode, String errorMsg) {
    }

    @Override
    public void onCheckNone(String lastVersion) {
    }

    @Override
    public void onUpgradeAvailable(String releaseNote, String packageLocation) {
        // Skips the dialog when the activity is finishing, so no dialog is attached to a closing
        // screen.
        if (!this.activity.isFinishing()) {
            // Stores false for this device code in MainActivity's shared upgradePromptMap before
            // the dialog appears, whichever button is pressed later.
            MainActivity.upgradePromptMap.put(CardMachineControlActivity.deviceInfo.deviceCode, false);
            ConfirmDialog upgradeTip = new ConfirmDialog(this.activity.context);
            upgradeTip.setContent(null, this.activity.getString(R.string.yj_machine_control_upgrade_tip_title), this.activity.getString(R.string.yj_machine_control_upgrade_tip_content));
            upgradeTip.setPositiveButton(this.activity.getString(R.string.yj_machine_control_upgrade_tip_positive), new CardMachineControlActivity$19$1(this, upgradeTip));
            upgradeTip.setNegativeButton(this.activity.getString(R.string.yj_machine_control_upgrade_tip_nagetive), new CardMachineControlActivity$19$2(this, upgradeTip));
            upgradeTip.show();
        }
    }
}
