package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.ImageView;

import com.cn21.ecloud.R;

/**
 * The auto backup switch on the last guide page: flips the adapter's flag and shows it on the
 * button. The flag is saved when the guide is left.
 */
class BackupToggleListener implements View.OnClickListener {
    private final InstructionActivity.GuidePagerAdapter adapter;
    private final ImageView button;

    BackupToggleListener(InstructionActivity.GuidePagerAdapter adapter, ImageView button) {
        this.adapter = adapter;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        adapter.autoBackupEnabled = !adapter.autoBackupEnabled;
        button.setImageResource(adapter.autoBackupEnabled
                ? R.drawable.instruction_backup_btn_open : R.drawable.instruction_backup_btn_close);
    }
}
