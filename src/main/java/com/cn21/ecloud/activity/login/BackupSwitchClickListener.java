/*
 * Flips the backup-enabled flag in a shared InstructionActivity.BackupSwitchState on each tap and
 * swaps the switch image to match, so the image mirrors the flag after every click.
 */
package com.cn21.ecloud.activity.login;

import android.view.View;
import android.widget.ImageView;

import com.cn21.ecloud.R;

class BackupSwitchClickListener implements View.OnClickListener {

    final InstructionActivity.BackupSwitchState state;
    final ImageView switchView;

    BackupSwitchClickListener(InstructionActivity.BackupSwitchState state, ImageView switchView) {
        this.state = state;
        this.switchView = switchView;
    }

    @Override
    public void onClick(View v) {
        // The flag and the image change together, so NextStepClickListener later reads the same
        // value the user sees.
        if (state.backupEnabled) {
            state.backupEnabled = false;
            switchView.setImageResource(R.drawable.instruction_backup_btn_close);
        } else {
            state.backupEnabled = true;
            switchView.setImageResource(R.drawable.instruction_backup_btn_open);
        }
    }
}
