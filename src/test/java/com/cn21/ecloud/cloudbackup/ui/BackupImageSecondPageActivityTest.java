package com.cn21.ecloud.cloudbackup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The photo backup settings page carries the app's title bar: it names the page, and its back
 * button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BackupImageSecondPageActivityTest {

    @Test
    public void theTitleBarNamesThePageAndBackClosesIt() {
        BackupImageSecondPageActivity screen =
                Robolectric.buildActivity(BackupImageSecondPageActivity.class).setup().get();
        assertEquals("自动备份设置", screen.mHeadView.titleText.getText().toString());

        screen.mHeadView.backButton.performClick();
        assertTrue(screen.isFinishing());
    }
}
