package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cn21.ecloud.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

/**
 * 设置's version check: the installed version is current (已是最新版本); when the server names a
 * newer one, 检查更新 offers it in the update dialog with its number and tip, and 立即更新 downloads
 * the package, signed like the installed app, and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = com.cn21.ecloud.StartDevice.PackageData.class)
public class VersionCheckJobTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void aNewerVersionIsOfferedOnlyWhenTheServerNamesOne() throws Exception {
        StandInSession.signIn();
        com.cn21.ecloud.StartDevice.signer(org.robolectric.RuntimeEnvironment.getApplication());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        StandInSession.idle(2000);
        assertEquals("已是最新版本", ((TextView) settings.findViewById(R.id.version_text)).getText().toString());

        Store.get().settings.setProperty("newVersion", "9.9.0");
        Store.get().settings.setProperty("newVersionTip", "Faster lists");
        Store.get().settings.setProperty("newVersionFile", "stubs/standin/update-9.9.0.apk");
        settings.findViewById(R.id.version_check).performClick();
        StandInSession.idle(2000);
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(com.cn21.ecloud.StartApp.withText(dialog, "版本9.9.0中的新功能\nFaster lists") != null);
        com.cn21.ecloud.StartApp.withText(dialog, "立即更新").performClick();
        StandInSession.idle(3000);
        android.content.Intent install = org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
