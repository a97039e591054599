package com.cn21.yj.netconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cn21.yj.app.base.YjApplication;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.device.connect.DeviceBindManager;
import com.cn21.yj.netconfig.model.GetWifiListRes;
import com.cn21.yj.netconfig.request.DeviceBindRequest;
import com.cn21.yj.netconfig.request.WifiListRequest;
import com.cn21.yjwificonfig.Callback;
import com.cn21.yjwificonfig.YjWifiConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Store;

/**
 * Setting up a new camera through its hotspot against the stand-in: the service gives the free
 * camera its hotspot mode and a one-time bind code; the camera's own web server (at the address
 * that the setting names) lists the Wi-Fi networks it sees, refuses the home Wi-Fi with another
 * bind code, and with the right one joins and binds itself, which the bind poll then reports.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraNetworkSetupTest {

    private static final String CODE = "3TPC1234567890C";

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void theCameraBindsOnlyWithItsBindCode() throws Exception {
        standin.StandIn.start();
        Store store = Store.get();
        Store.Session login = store.openSession(store.users.values().iterator().next());
        YjApplication.setUser(login.user.loginName, login.sessionKey);

        final String[] bindable = new String[2];
        new DeviceBindManager(RuntimeEnvironment.getApplication()).checkBindStatus(CODE, new DeviceBindManager.BindListener() {
            @Override
            public void onBindable(String confNets, String onceBindCode, int onlineStatus) {
                bindable[0] = confNets;
                bindable[1] = onceBindCode;
            }
        });
        idleUntil(bindable);
        assertEquals("004", bindable[0]);

        final Object[] wifi = new Object[1];
        new WifiListRequest(RuntimeEnvironment.getApplication()).request(new ResultCallback<List<GetWifiListRes.Wifi>>() {
            @Override
            public void onSuccess(List<GetWifiListRes.Wifi> list) {
                wifi[0] = list;
            }

            @Override
            public void onError(String message) {
                wifi[0] = message;
            }
        });
        idleUntil(wifi);
        assertEquals("runner", ((List<GetWifiListRes.Wifi>) wifi[0]).get(0).SSID);

        send("000000".equals(bindable[1]) ? "111111" : "000000");
        assertEquals("设备尚未绑定", bound());
        send(bindable[1]);
        assertEquals("bound", bound());
    }

    private static void send(String onceBindCode) {
        final String[] answer = new String[1];
        new YjWifiConfig().commitWifiConfiguration(CODE, "runner", "home-secret", onceBindCode, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                answer[0] = data;
            }

            @Override
            public void onFailed(String statusCode) {
                answer[0] = "failed " + statusCode;
            }
        });
        assertTrue(answer[0], answer[0].contains("SET_WIFI_RESP"));
    }

    private static String bound() throws InterruptedException {
        final String[] result = new String[1];
        new DeviceBindRequest(RuntimeEnvironment.getApplication()).queryBindStatus(CODE, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                result[0] = "bound";
            }

            @Override
            public void onError(String message) {
                result[0] = message;
            }
        });
        idleUntil(result);
        return result[0];
    }

    private static void idleUntil(Object[] result) throws InterruptedException {
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
