package com.cn21.push.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.cn21.push.util.DeviceInfo2;
import com.cn21.push.util.Md5Util;
import com.cn21.push.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/**
 * Messages as the broker delivers them, handled without a broker: the client records the acks
 * it is asked to publish.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageHandlerTest {

    static class RecordingClient extends MqttAsyncClient {
        final List<String> acks = new ArrayList<String>();

        RecordingClient() throws MqttException {
            super("tcp://localhost:1883", "test-client", new MemoryPersistence());
        }

        @Override
        public IMqttDeliveryToken publish(String topic, MqttMessage message) {
            acks.add(topic + " " + new String(message.getPayload()));
            return null;
        }
    }

    private Application app;
    private ShadowApplication shadowApp;
    private RecordingClient client;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowApp = Shadows.shadowOf(app);
        DeviceInfo2.savePackageName(app, app.getPackageName());
        client = new RecordingClient();
    }

    /** The next service that the app started, passing over the APM's probe service (started at the app's start, at any moment). */
    private Intent nextStartedService() {
        Intent next = shadowApp.getNextStartedService();
        while (next != null && "com.cn21.ued.apm.service.UxService".equals(next.getComponent().getClassName())) {
            next = shadowApp.getNextStartedService();
        }
        return next;
    }

    private static MqttMessage message(String json) throws Exception {
        return new MqttMessage(json.getBytes("utf-8"));
    }

    @Test
    public void newMessageGoesToTheAppAndIsAckedOnce() throws Exception {
        String payload = "{\"msgId\":42,\"dispatch\":1,\"ttl\":600,\"content\":\"hello\"}";
        MessageHandler.handleMessage("1001", message(payload), app, client);

        Intent started = nextStartedService();
        assertNotNull(started);
        assertEquals("com.cn21.push.service.MsgService", started.getComponent().getClassName());
        assertEquals(1001L, started.getLongExtra("pubId", 0));
        assertEquals(payload, started.getStringExtra("data"));
        assertEquals("/PubAck/V1 42,201", client.acks.get(0));
        JSONArray cache = new JSONArray(new PrefsHelper(app, "cn21_push_prefernce_ACK").getString("cn21_push_prefernce_ACK", "[]"));
        assertEquals(1, cache.length());
        assertEquals(42, cache.getJSONObject(0).getLong("msgId"));
        assertEquals(201, cache.getJSONObject(0).getInt("resultCode"));

        // The broker delivers it again: only the stored result is acked, the app gets nothing.
        MessageHandler.handleMessage("1001", message(payload), app, client);
        assertNull(nextStartedService());
        assertEquals(2, client.acks.size());
        assertEquals("/PubAck/V1 42,201", client.acks.get(1));
    }

    @Test
    public void dispatchRulesDecideTheAck() throws Exception {
        PrefsHelper pubPrefs = new PrefsHelper(app, "cn21_push_prefernce_pubid_package");
        pubPrefs.putString(Md5Util.md5("7"), "other.package");
        MessageHandler.handleMessage("7", message("{\"msgId\":1,\"dispatch\":-1,\"msgType\":\"COMMAND\",\"appAction\":\"01\"}"), app, client);
        MessageHandler.handleMessage("7", message("{\"msgId\":2,\"dispatch\":9}"), app, client);
        MessageHandler.handleMessage("7", message("{\"msgId\":3}"), app, client);

        assertEquals("/PubAck/V1 1,202", client.acks.get(0));
        assertEquals("/PubAck/V1 2,502", client.acks.get(1));
        assertEquals("/PubAck/V1 3,502", client.acks.get(2));
        // The SDK command 01 drops the stored package of the pub.
        assertNull(pubPrefs.getString(Md5Util.md5("7"), null));
        assertNull(nextStartedService());
    }

    @Test
    public void expiredAcksAreDroppedFromTheCache() throws Exception {
        PrefsHelper acks = new PrefsHelper(app, "cn21_push_prefernce_ACK");
        long now = System.currentTimeMillis();
        acks.putString("cn21_push_prefernce_ACK", "[{\"msgId\":5,\"overdueTime\":10,\"resultCode\":201,\"arriveTime\":" + (now - 60000)
                + "},{\"msgId\":6,\"overdueTime\":600,\"resultCode\":201,\"arriveTime\":" + (now - 60000) + "}]");
        MessageHandler.handleMessage("7", message("{\"msgId\":8,\"dispatch\":1}"), app, client);

        String cache = acks.getString("cn21_push_prefernce_ACK", "[]");
        assertTrue(cache, !cache.contains("\"msgId\":5,"));
        assertTrue(cache, cache.contains("\"msgId\":6,"));
        assertTrue(cache, cache.contains("\"msgId\":8,"));
    }
}
