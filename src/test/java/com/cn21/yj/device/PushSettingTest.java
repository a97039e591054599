package com.cn21.yj.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cn21.yj.R;
import com.cn21.yj.app.base.YjApplication;
import com.cn21.yj.device.logic.DeviceCloudLinePresenter;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.ui.activity.PushSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.Store;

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
        standin.StandIn.start();
        Store store = Store.get();
        Store.Session login = store.openSession(store.users.values().iterator().next());
        YjApplication.setUser(login.user.loginName, login.sessionKey);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0, listed(host).get(0).notifyStatus);

        PushSettingActivity.start(host, listed(host).get(0));
        Intent intent = shadowOf(host).getNextStartedActivity();
        PushSettingActivity screen = Robolectric.buildActivity(PushSettingActivity.class, intent).setup().get();
        screen.findViewById(R.id.camera_setting_message).findViewById(R.id.image_btn_switch).performClick();
        DeviceInfo saved = null;
        for (int i = 0; i < 40 && (saved == null || saved.notifyStatus != 1); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            saved = listed(host).get(0);
        }
        assertEquals("3TPC1234567890A", saved.deviceCode);
        assertEquals(1, saved.notifyStatus);
    }

    private static ArrayList<DeviceInfo> listed(Activity host) throws InterruptedException {
        final ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();
        final boolean[] done = new boolean[1];
        new DeviceCloudLinePresenter(host).load(new DeviceCloudLinePresenter.DeviceCloudLineView() {
            @Override
            public void showDevices(ArrayList<DeviceInfo> list) {
                devices.addAll(list);
                done[0] = true;
            }

            @Override
            public void showEmpty() {
                done[0] = true;
            }

            @Override
            public void showError(String message) {
                done[0] = true;
            }
        });
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return devices;
    }
}
