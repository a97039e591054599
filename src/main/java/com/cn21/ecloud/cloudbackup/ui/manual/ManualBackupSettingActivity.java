/*
 * Lets the user flip the stored Wi-Fi constraint setting by tapping an icon. The back icon closes
 * the screen. onResume redraws the icon from the stored value, so it matches the setting whenever
 * the screen is shown.
 */
package com.cn21.ecloud.cloudbackup.ui.manual;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.cloudbackup.ui.BackupImagesActivity;
import com.cn21.ecloud.utils.CommonUtils;

public class ManualBackupSettingActivity extends BaseActivity implements View.OnClickListener {
    ImageView permitUseMobileNetwork;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudbackup_activity_manual_setting);
        initView();
    }

    private void initView() {
        permitUseMobileNetwork = (ImageView) findViewById(R.id.cloudbackup_images__permit_use_mobile_network);
        permitUseMobileNetwork.setOnClickListener(this);
        findViewById(R.id.cloudbackup_back_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cloudbackup_back_iv) {
            finish();
        } else if (v.getId() == R.id.cloudbackup_images__permit_use_mobile_network) {
            // The icon and the setting both take the opposite of the current value. For example, a
            // stored true sets the icon to false and stores false.
            if (Settings.getWifiConstrainSetting()) {
                CommonUtils.setAutoBackupIcon(permitUseMobileNetwork, false);
                Settings.changeWifiConstrainSetting(false);
            } else {
                CommonUtils.setAutoBackupIcon(permitUseMobileNetwork, true);
                Settings.changeWifiConstrainSetting(true);
            }
            // The static needRestartService flag is raised after either branch, so any tap counts
            // as a change, even two taps that restore the first value.
            BackupImagesActivity.needRestartService = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate has bound the view, so permitUseMobileNetwork is never null here.
        CommonUtils.setAutoBackupIcon(permitUseMobileNetwork, Settings.getWifiConstrainSetting());
    }
}
