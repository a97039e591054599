package com.cn21.ecloud.cloudbackup.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The application sets up the backup environment at start, so the auto backup settings screen
 * stores each choice in the user's backup settings and shows it again the next time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AutoSettingActivityTest {

    @Test
    public void aChoiceIsStoredAndShownAgain() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationEx);
        AutoSettingActivity screen = Robolectric.buildActivity(AutoSettingActivity.class).setup().get();
        CheckBox sms = (CheckBox) screen.findViewById(R.id.cloudbackup_backup_sms);
        assertTrue(sms.isChecked());

        sms.performClick();
        assertFalse(Settings.getAutoBackupSmsSetting());

        AutoSettingActivity again = Robolectric.buildActivity(AutoSettingActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.cloudbackup_backup_sms)).isChecked());
    }
}
