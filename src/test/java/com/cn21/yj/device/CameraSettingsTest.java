package com.cn21.yj.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cn21.yj.R;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.ui.activity.DeviceSettingActivity2;
import com.cn21.yj.device.ui.widget.YJSettingItemLayout2;
import com.cn21.yj.testing.CameraTestSetup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A camera's settings page against the server stand-in: it loads the camera's switches (motion
 * detection off, flipping not supported and so not shown), and motion detection switched on is
 * saved, so the page opened again shows it on.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void motionDetectionSwitchedOnIsLoadedAgain() throws Exception {
        CameraTestSetup.startSignedIn();
        DeviceInfo camera = CameraTestSetup.camera();
        camera.fwverType = 1;

        YJSettingItemLayout2 motion = open(camera).findViewById(R.id.camera_setting_moving_ai);
        assertEquals(View.VISIBLE, motion.getVisibility());
        assertTrue(!motion.isOpen());
        motion.findViewById(R.id.image_btn_switch).performClick();
        CameraTestSetup.waitFor(() -> motion.findViewById(R.id.image_btn_switch).isShown());

        DeviceSettingActivity2 again = open(camera);
        assertTrue(((YJSettingItemLayout2) again.findViewById(R.id.camera_setting_moving_ai)).isOpen());
        assertEquals(View.GONE, again.findViewById(R.id.camera_setting_reverse).getVisibility());
    }

    private static DeviceSettingActivity2 open(DeviceInfo camera) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceSettingActivity2.start(host, camera);
        Intent intent = shadowOf(host).getNextStartedActivity();
        DeviceSettingActivity2 screen = Robolectric.buildActivity(DeviceSettingActivity2.class, intent).setup().get();
        View motion = screen.findViewById(R.id.camera_setting_moving_ai);
        CameraTestSetup.waitFor(() -> motion.getVisibility() == View.VISIBLE);
        return screen;
    }
}
