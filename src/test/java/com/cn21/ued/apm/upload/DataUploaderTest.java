package com.cn21.ued.apm.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.pbmodel.data.CustomEvent;
import com.cn21.ued.apm.pbmodel.data.UXInfo;
import com.cn21.ued.apm.pbmodel.response.ServerResponse;
import com.cn21.ued.apm.util.UxAgent;
import com.cn21.ued.apm.util.db.dao.SqliteDBHelper;
import com.cn21.ued.apm.util.db.dao.SqliteDao;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataUploaderTest {

    private HttpServer server;
    private volatile String query;
    private volatile String contentType;
    private volatile byte[] body;
    private volatile int status = 200;
    private volatile byte[] reply = new byte[0];
    private volatile String serverDate;

    @Before
    public void setUp() throws Exception {
        Field helper = SqliteDBHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        UedApplicaionData.deviceId = null;
        UedApplicaionData.totalTraffic = 0L;
        UedApplicaionData.customEventQueue.clear();

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    query = exchange.getRequestURI().getRawQuery();
                    contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                    InputStream in = exchange.getRequestBody();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    body = out.toByteArray();
                    if (serverDate != null) {
                        exchange.getResponseHeaders().add("uedDate", serverDate);
                    }
                    exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
                    exchange.getResponseBody().write(reply);
                    exchange.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        UedApplicaionData.totalTraffic = 0L;
        UedApplicaionData.deviceId = null;
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pb/appReportRest/package";
    }

    @Test
    public void packageIsPostedAndTheReplyAndServerClockAreRead() throws Exception {
        reply = ServerResponse.ServerResponseMessage.newBuilder().setCode(0).setMsg("ok").build().toByteArray();
        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        serverDate = format.format(new Date(System.currentTimeMillis() + 3600000L));
        byte[] data = {1, 2, 3, (byte) 0xff};
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("v", "2.0");
        params.put("pid", "pid 7");
        params.put("data", data);

        ServerResponse.ServerResponseMessage resp = DataUploader.postRequest(url(), params, 5000);

        assertEquals(0, resp.getCode());
        assertEquals("ok", resp.getMsg());
        assertEquals("v=2.0&pid=pid+7", query);
        assertTrue(contentType.startsWith("application/octet-stream"));
        assertTrue(Arrays.equals(data, body));
        long delta = UedApplicaionData.totalTraffic;
        assertTrue("delta " + delta, delta > 3590000L && delta <= 3600000L);

        status = 500;
        reply = new byte[0];
        serverDate = null;
        assertNull(DataUploader.postRequest(url(), params, 5000));
    }

    @Test
    public void eventsWaitForASessionAndAreStoredWhenNotSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("k", "v");

        UxAgent.trackCustomKVEvent(app, "before_session", attributes, null);
        assertTrue(UedApplicaionData.customEventQueue.isEmpty());

        UedApplicaionData.deviceId = "sid-1";
        UxAgent.trackCustomKVEvent(app, "photo_backup", attributes, null);
        new DataUploader(app).sendPackageData(true);

        assertTrue(UedApplicaionData.customEventQueue.isEmpty());
        byte[] stored = SqliteDao.queryBlob(app, null, "proto_uxInfo");
        UXInfo.UXInfoMessage message = UXInfo.UXInfoMessage.parseFrom(new ByteArrayInputStream(stored));
        assertEquals(1, message.getCustomEventList().size());
        CustomEvent.CustomEventInfo event = message.getCustomEventList().get(0);
        assertEquals("photo_backup", event.getEventID());
        assertEquals("sid-1", event.getSid());
        assertEquals("v", new JSONObject(event.getParaList()).getString("k"));

        // Nothing queued: nothing more is stored.
        new DataUploader(app).sendPackageData(true);
        SqliteDao.deleteOneRecord(app, null, "proto_uxInfo");
        assertNull(SqliteDao.queryBlob(app, null, "proto_uxInfo"));
    }
}
