package com.cn21.push.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.cn21.push.bean.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseParser2Test {

    @Test
    public void registerAnswerGivesTheMqttServer() {
        PushMessage m = ResponseParser2.parseRegisterJson("{\"errorCode\":0,\"errorMsg\":\"ok\",\"deviceId\":\"d1\","
                + "\"keepalive\":240,\"server\":{\"ip\":\"127.0.0.1\",\"port\":\"1883\",\"user\":\"u\",\"passwd\":\"p\"}}");
        assertEquals(0, m.code);
        assertEquals("d1", m.payload);
        assertEquals(240, m.kind);
        assertEquals("127.0.0.1", m.detail.title);
        assertEquals("1883", m.detail.content);
        assertEquals("u", m.detail.link);
        assertEquals("p", m.detail.category);
    }

    @Test
    public void errorAnswerWithoutServerKeepsItsCode() {
        PushMessage m = ResponseParser2.parseRegisterJson("{\"errorCode\":1,\"errorMsg\":\"bad\"}");
        assertEquals(1, m.code);
        assertEquals("bad", m.message);
        assertNull(m.detail);
        assertNull(ResponseParser2.parseRegisterJson("not json"));
    }
}
