package com.cn21.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.cn21.push.inter.PushListener;
import com.cn21.push.service.MsgService;
import com.cn21.push.util.CacheStore;
import com.cn21.push.util.Crypto;
import com.cn21.push.util.DeviceInfo2;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Subscribing and unsubscribing through the push platform, played by a local HTTP server that the
 * requests reach as their HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewPushServiceManagerTest {

    private static final String SECRET = "app-secret-1";

    private HttpServer server;
    private final List<String> calls = new ArrayList<String>();
    private final Map<String, String> params = new HashMap<String, String>();
    private final Map<String, String> replies = new HashMap<String, String>();
    private Application app;
    private NewPushServiceManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field instance = NewPushServiceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        manager = NewPushServiceManager.getInstance();

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    String path = exchange.getRequestURI().getPath();
                    String name = path.substring(path.lastIndexOf('/') + 1);
                    calls.add(name);
                    InputStream in = exchange.getRequestBody();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        body.write(buf, 0, n);
                    }
                    for (String pair : body.toString("UTF-8").split("&")) {
                        if (pair.startsWith("p=")) {
                            params.put(name, Crypto.decrypt(URLDecoder.decode(pair.substring(2), "UTF-8"), SECRET));
                        }
                    }
                    byte[] reply = replies.containsKey(name) ? replies.get(name).getBytes("UTF-8") : new byte[0];
                    exchange.sendResponseHeaders(200, reply.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(reply);
                    out.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
        Field timer = NewPushServiceManager.class.getDeclaredField("timer");
        timer.setAccessible(true);
        if (timer.get(manager) != null) {
            ((Timer) timer.get(manager)).cancel();
        }
    }

    @Test
    public void subscribeRegistersTheDeviceAndCachesTheOpenId() throws Exception {
        manager.registerApp(app, 12L, SECRET, app.getPackageName());
        replies.put("register.do", "{\"errorCode\":0,\"errorMsg\":\"ok\",\"deviceId\":\"dev-1\",\"keepalive\":60,"
                + "\"server\":{\"ip\":\"mqtt.local\",\"port\":\"1883\",\"user\":\"u\",\"passwd\":\"p\"}}");
        replies.put("subscribe.do", "{\"errorCode\":0,\"errorMsg\":\"ok\",\"openId\":\"oid-9\"}");

        JSONObject result = new JSONObject(manager.subscribePub(app, 100L, Arrays.asList("news", "mail")));

        assertEquals(79700002, result.getInt("errorCode"));
        assertEquals("oid-9", result.getString("openId"));
        assertEquals(Arrays.asList("register.do", "subscribe.do"), calls);
        String subscribe = params.get("subscribe.do");
        assertTrue(subscribe, subscribe.contains("pubId=100"));
        assertTrue(subscribe, subscribe.contains("deviceId=dev-1"));
        assertTrue(subscribe, subscribe.contains("tags=news,mail"));

        // The same tags again, in another order: answered from the cache.
        JSONObject again = new JSONObject(manager.subscribePub(app, 100L, Arrays.asList("mail", "news")));
        assertEquals("oid-9", again.getString("openId"));
        assertEquals(2, calls.size());
    }

    @Test
    public void unsubscribeMarksTheCacheSoARepeatStaysLocal() throws Exception {
        manager.registerApp(app, 12L, SECRET, app.getPackageName());
        DeviceInfo2.saveDeviceId2(app, DeviceInfo2.getIMSI(app), "dev-1");
        CacheStore.saveOpenIds(app, 100L, "oid-9");
        replies.put("unSubscribe.do", "{\"errorCode\":0,\"errorMsg\":\"ok\"}");

        JSONObject result = new JSONObject(manager.unSubscribePub(app, 100L, 1, null));
        assertEquals(0, result.getInt("errorCode"));
        assertEquals(Arrays.asList("unSubscribe.do"), calls);
        assertEquals("entity", CacheStore.getOpenIds(app, 100L, 60000L));

        JSONObject repeat = new JSONObject(manager.unSubscribePub(app, 100L, 1, null));
        assertEquals(79800001, repeat.getInt("errorCode"));
        assertEquals(1, calls.size());
    }

    @Test
    public void nothingIsSentBeforeRegistration() throws Exception {
        JSONObject result = new JSONObject(manager.subscribePub(app, 100L, null));
        assertEquals(51200001, result.getInt("errorCode"));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void pushDataReachesTheListenerOfItsPubOnly() {
        final List<String> received = new ArrayList<String>();
        manager.registerApp(app, 12L, SECRET, app.getPackageName());
        manager.bindPushService(100L, new PushListener() {
            @Override
            public void onPushResponse(long pubId, String data) {
                received.add(pubId + ":" + data);
            }
        });

        Robolectric.buildService(MsgService.class, new Intent().putExtra("pubId", 100L).putExtra("data", "{\"dispatch\":\"1\"}"))
                .create().startCommand(0, 1);
        Robolectric.buildService(MsgService.class, new Intent().putExtra("pubId", 200L).putExtra("data", "{\"dispatch\":\"1\"}"))
                .create().startCommand(0, 2);

        assertEquals(Arrays.asList("100:{\"dispatch\":\"1\"}"), received);
    }
}
