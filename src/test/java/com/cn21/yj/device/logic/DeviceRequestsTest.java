package com.cn21.yj.device.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cn21.yj.app.utils.AppConfig;
import com.cn21.yj.app.utils.AppInitializer;
import com.cn21.yj.app.utils.EnvManager;
import com.cn21.yj.device.model.DeviceInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device list and a share activation go to the module's server (here a local one) and their
 * answers come back to the screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceRequestsTest {

    private HttpServer server;
    private volatile String path;
    private volatile String form;
    private volatile String token;
    private volatile int status = 200;
    private volatile String reply = "";

    @Before
    public void setUp() throws Exception {
        AppInitializer.init(RuntimeEnvironment.getApplication());
        AppConfig.userToken = "token-1";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    path = exchange.getRequestURI().getPath();
                    token = exchange.getRequestHeaders().getFirst("accessToken");
                    InputStream in = exchange.getRequestBody();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[512];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    form = URLDecoder.decode(out.toString("UTF-8"), "UTF-8");
                    byte[] body = reply.getBytes("UTF-8");
                    exchange.sendResponseHeaders(status, body.length);
                    OutputStream os = exchange.getResponseBody();
                    os.write(body);
                    os.close();
                } catch (Exception e) {
                    exchange.close();
                }
            }
        });
        server.start();
        EnvManager.setHost("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        EnvManager.setHost(null);
        AppConfig.userToken = null;
    }

    /** Runs the main looper until the answer arrived (the HTTP call runs on OkHttp's thread). */
    private static void await(AtomicReference<?> result) throws InterruptedException {
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static class View implements DeviceCloudLinePresenter.DeviceCloudLineView {
        final AtomicReference<Object> result = new AtomicReference<>();

        @Override
        public void showDevices(ArrayList<DeviceInfo> devices) {
            result.set(devices);
        }

        @Override
        public void showEmpty() {
            result.set("empty");
        }

        @Override
        public void showError(String message) {
            result.set("error:" + message);
        }
    }

    @Test
    public void theDeviceListIsRequestedWithTheUsersTokenAndParsed() throws Exception {
        reply = "{\"code\":0,\"data\":[{\"deviceCode\":\"3DH12220000A1\",\"cameraNickName\":\"门口\",\"deviceStatus\":1}]}";
        View view = new View();
        new DeviceCloudLinePresenter(RuntimeEnvironment.getApplication()).load(view);
        await(view.result);

        assertEquals("/api/device/getDeviceList", path);
        assertEquals("token-1", token);
        @SuppressWarnings("unchecked")
        ArrayList<DeviceInfo> devices = (ArrayList<DeviceInfo>) view.result.get();
        assertEquals(1, devices.size());
        assertEquals("门口", devices.get(0).cameraNickName);
        assertEquals(DeviceInfo.STATUS_ONLINE, devices.get(0).deviceStatus);
    }

    @Test
    public void emptyListsAndRefusalsReachTheScreenAsSuch() throws Exception {
        reply = "{\"code\":0,\"data\":[]}";
        View empty = new View();
        new DeviceCloudLinePresenter(RuntimeEnvironment.getApplication()).load(empty);
        await(empty.result);
        assertEquals("empty", empty.result.get());

        reply = "{\"code\":100301,\"msg\":\"登录已过期\"}";
        View refused = new View();
        new DeviceCloudLinePresenter(RuntimeEnvironment.getApplication()).load(refused);
        await(refused.result);
        assertEquals("error:登录已过期", refused.result.get());

        status = 500;
        reply = "busy";
        View broken = new View();
        new DeviceCloudLinePresenter(RuntimeEnvironment.getApplication()).load(broken);
        await(broken.result);
        assertTrue(String.valueOf(broken.result.get()).startsWith("error:"));
    }

    @Test
    public void aWrongActivationCodeTellsTheTriesLeft() throws Exception {
        reply = "{\"code\":100402,\"msg\":\"激活码错误\",\"chance\":2}";
        final AtomicReference<String> result = new AtomicReference<>();
        new ShareManager(RuntimeEnvironment.getApplication()).activate("3DH12220000A1", "13800000000",
                "13900000000", "123456", new ShareManager.ActivateCallback() {
                    @Override
                    public void onSuccess() {
                        result.set("ok");
                    }

                    @Override
                    public void onError(String message) {
                        result.set(message);
                    }

                    @Override
                    public void onError(String message, int remaining) {
                        result.set(message + "/" + remaining);
                    }
                });
        await(result);

        assertEquals("/api/share/activate", path);
        assertTrue(form, form.contains("activateCode=123456"));
        assertTrue(form, form.contains("sharePhoneId=13900000000"));
        assertEquals("激活码错误/2", result.get());
    }
}
