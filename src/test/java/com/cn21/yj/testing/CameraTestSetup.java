package com.cn21.yj.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cn21.yj.app.base.YjApplication;
import com.cn21.yj.device.logic.DeviceCloudLinePresenter;
import com.cn21.yj.device.model.DeviceInfo;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import standin.Store;

/** Setup that the camera tests share: the stand-in's user signed in, its camera, its device list, waiting. */
public final class CameraTestSetup {

    private CameraTestSetup() {
    }

    /** Starts the server stand-in and signs its user in to the camera module. */
    public static void startSignedIn() {
        standin.StandIn.start();
        Store store = Store.get();
        Store.Session login = store.openSession(store.users.values().iterator().next());
        YjApplication.setUser(login.user.loginName, login.sessionKey);
    }

    /** The stand-in account's camera, as the screens are handed it. */
    public static DeviceInfo camera() {
        DeviceInfo camera = new DeviceInfo();
        camera.deviceCode = "3TPC1234567890A";
        camera.cameraNickName = "客厅";
        return camera;
    }

    /** The account's cameras, as the device list loads them. */
    public static ArrayList<DeviceInfo> listed(Activity host) throws Exception {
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
        waitFor(() -> done[0]);
        return devices;
    }

    /** The app's threads and main looper work until done, for 5 s at the most; the test's checks follow. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
