package com.cn21.ecloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.ui.activity.AddDeviceActivity;
import com.cn21.yj.device.ui.activity.BindSuccessActivity;
import com.cn21.yj.netconfig.ui.activity.GetWifiInfoActivity;
import com.cn21.yj.netconfig.ui.activity.SelectWifiActivity;
import com.cn21.yj.netconfig.ui.activity.WaitConfigActivity;
import com.cn21.yj.testing.CameraTestSetup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Setting up a new camera through its hotspot, screen by screen against the stand-in: the free
 * camera's code, the hotspot tip, the phone leaving its Wi-Fi for the camera's hotspot (as the
 * device does), the camera's Wi-Fi list, the home Wi-Fi's password with the bind code sent to the
 * camera, the bind poll, and 添加成功's name, which the device list then carries.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraNetworkSetupTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        standin.StandIn.stop();
    }

    @Test
    public void thePhoneJoinsTheHotspotAndTheCameraIsBoundAndNamed() throws Exception {
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        StartDevice.setUp(app);
        // The device keeps its connectivity broadcast sticky, as the runner does.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        CameraTestSetup.startSignedIn();

        Activity screen = open(new Intent(app, AddDeviceActivity.class));
        ((TextView) screen.findViewById(R.id.device_code_edit)).setText("3TPC1234567890C");
        screen.findViewById(R.id.add_btn).performClick();
        next(WaitConfigActivity.class).findViewById(R.id.next_step_btn).performClick();
        StartApp.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了").performClick();

        RecyclerView wifi = (RecyclerView) next(SelectWifiActivity.class).findViewById(R.id.wifi_list_recyclerView);
        CameraTestSetup.waitFor(() -> wifi.getChildCount() > 0);
        assertTrue("the camera's Wi-Fi list", StartApp.withText(wifi, "runner") != null);
        wifi.getChildAt(0).performClick();
        screen = next(GetWifiInfoActivity.class);
        ((TextView) screen.findViewById(R.id.wifi_password_edit)).setText("home-secret");
        screen.findViewById(R.id.next_step_btn).performClick();

        Activity named = next(BindSuccessActivity.class);
        ((TextView) StartApp.withHint(named.getWindow().getDecorView(), "请输入设备名称")).setText("书房");
        StartApp.withText(named.getWindow().getDecorView(), "完成").performClick();
        CameraTestSetup.waitFor(named::isFinishing);
        boolean listed = false;
        for (DeviceInfo camera : CameraTestSetup.listed(named)) {
            listed |= "3TPC1234567890C".equals(camera.deviceCode) && "书房".equals(camera.cameraNickName);
        }
        assertTrue("the list does not carry the named camera", listed);
    }

    private Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Time passes (the phone joining what the app enables), the screens that the app starts open, up to one of the type. */
    private Activity next(Class<? extends Activity> type) throws Exception {
        for (int i = 0; i < 400; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            StartDevice.joinWifi(app);
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                Activity screen = open(started);
                if (type.isInstance(screen)) {
                    return screen;
                }
            }
        }
        throw new AssertionError("the app did not open " + type.getSimpleName());
    }
}
