package com.cn21.yj.device.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.device.model.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * With notifications switched off, the motion-detection screen shows the permission tip, and the
 * tip's "系统设置" phrase opens the app's notification settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class MotionDetectActivityTest {

    @Test
    public void theTipLeadsToTheNotificationSettingsWhenNotificationsAreOff() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        DeviceInfo device = new DeviceInfo();
        device.deviceCode = "3HK1201000123456";
        device.pushStatus = 1;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MotionDetectActivity.start(host, device);
        Intent intent = shadowOf(host).getNextStartedActivity();

        MotionDetectActivity screen = Robolectric.buildActivity(MotionDetectActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.push_permission_tip).getVisibility());
        TextView tip = screen.findViewById(R.id.push_tip_text);
        Spanned text = (Spanned) tip.getText();
        int start = text.toString().indexOf("系统设置");
        ClickableSpan[] spans = text.getSpans(start, start + 4, ClickableSpan.class);
        assertTrue(start >= 0 && spans.length == 1);
        spans[0].onClick(tip);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS,
                shadowOf(screen).getNextStartedActivity().getAction());
    }
}
