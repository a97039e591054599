package com.cn21.yj.monitor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cn21.yj.R;
import com.cn21.yj.app.utils.AppInitializer;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.monitor.control.DeviceMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The pan-tilt camera screen connects on resume; a camera that does not answer leaves the
 * disconnected view and the reason.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudMachineControlActivityTest {

    @Test
    public void aCameraThatDoesNotAnswerShowsTheDisconnectedView() {
        // The app sets up its folders and settings at start.
        AppInitializer.init(RuntimeEnvironment.getApplication());
        DeviceInfo device = new DeviceInfo();
        device.deviceCode = "CLOUD001";
        device.cameraNickName = "Hall";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CloudMachineControlActivity.start(host, device);
        Intent intent = shadowOf(host).getNextStartedActivity();

        ActivityController<CloudMachineControlActivity> controller =
                Robolectric.buildActivity(CloudMachineControlActivity.class, intent).setup();
        CloudMachineControlActivity screen = controller.get();

        // Resuming started the connection; the camera's answer comes on the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.camera_disconnected).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.connecting_view).getVisibility());
        assertEquals(DeviceMonitor.NOT_REACHABLE, ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void theScreenComesBackWhenTheSystemRecreatesIt() {
        AppInitializer.init(RuntimeEnvironment.getApplication());
        DeviceInfo device = new DeviceInfo();
        device.deviceCode = "CLOUD001";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CloudMachineControlActivity.start(host, device);
        ActivityController<CloudMachineControlActivity> controller = Robolectric.buildActivity(
                CloudMachineControlActivity.class, shadowOf(host).getNextStartedActivity()).setup();

        // A rotation destroys the screen, which clears the static device, then creates it again.
        controller.recreate();

        assertEquals("CLOUD001", CloudMachineControlActivity.deviceInfo.deviceCode);
        controller.pause().stop().destroy();
    }
}
