package com.cn21.yj.device;

import static com.cn21.yj.testing.CameraTestSetup.listed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cn21.yj.R;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.ui.activity.PushSettingActivity;
import com.cn21.yj.testing.CameraTestSetup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A camera's push settings against the server stand-in: switching push on on the settings page
 * saves it, and the account's device list then carries the camera's push on.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSettingTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void pushSwitchedOnIsSavedForTheCamera() throws Exception {
        CameraTestSetup.startSignedIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0, listed(host).get(0).notifyStatus);

        PushSettingActivity.start(host, listed(host).get(0));
        Intent intent = shadowOf(host).getNextStartedActivity();
        PushSettingActivity screen = Robolectric.buildActivity(PushSettingActivity.class, intent).setup().get();
        screen.findViewById(R.id.camera_setting_message).findViewById(R.id.image_btn_switch).performClick();
        CameraTestSetup.waitFor(() -> listed(host).get(0).notifyStatus == 1);
        DeviceInfo saved = listed(host).get(0);
        assertEquals("3TPC1234567890A", saved.deviceCode);
        assertEquals(1, saved.notifyStatus);
    }
}
