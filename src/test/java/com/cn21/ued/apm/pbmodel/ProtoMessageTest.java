package com.cn21.ued.apm.pbmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cn21.ued.apm.pbmodel.data.AppTraffic;
import com.cn21.ued.apm.pbmodel.data.Behavior;
import com.cn21.ued.apm.pbmodel.data.UXInfo;
import com.cn21.ued.apm.pbmodel.data.UserTraffic;
import com.cn21.ued.apm.pbmodel.response.ServerResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ProtoMessageTest {

    @Test
    public void packageSurvivesStorageAndIsReadBack() throws Exception {
        Behavior.BehaviorInfo behavior = Behavior.BehaviorInfo.newBuilder()
                .setBattery(-3).setEnterTime(1700000000123L).setSid("s-1").setPageMark("页面A").setTotalCPU(12.5).build();
        AppTraffic.AppTrafficInfo traffic = AppTraffic.AppTrafficInfo.newBuilder()
                .setUp4G(300L).addAllNetUpSpeed(Arrays.asList(1.5, 2.25)).setPackageName("p.k").build();
        UXInfo.UXInfoMessage message = UXInfo.UXInfoMessage.newBuilder()
                .setOSType(1).setLatitude(30.25).setPid("pid-7")
                .addAllBehavior(Collections.singletonList(behavior))
                .addAllUserTraffic(Collections.singletonList(UserTraffic.UserTrafficInfo.newBuilder()
                        .addAllAppTraffic(Collections.singletonList(traffic)).setSid("s-1").build()))
                .build();

        byte[] bytes = message.toByteArray();
        UXInfo.UXInfoMessage back = UXInfo.UXInfoMessage.parseFrom(new ByteArrayInputStream(bytes));

        assertTrue(Arrays.equals(bytes, back.toByteArray()));
        Behavior.BehaviorInfo copy = Behavior.BehaviorInfo.newBuilder(behavior).setSid("s-2").build();
        assertEquals("s-2", copy.getSid());
        assertEquals(1700000000123L, copy.getEnterTime());
        assertTrue(copy.hasEnterTime());
        assertFalse(copy.hasLeaveTime());
        assertEquals("s-1", behavior.getSid());
    }

    @Test
    public void serverReplyIsReadAndUnknownFieldsSkipped() throws Exception {
        byte[] reply = ServerResponse.ServerResponseMessage.newBuilder()
                .setCode(-3).setMsg("again").setSid("sid-1").setUploadStrategy(4).setKey("k").build().toByteArray();
        // A field this client does not know (number 15, varint) in front of the known ones.
        byte[] withUnknown = new byte[reply.length + 2];
        withUnknown[0] = (byte) (15 << 3);
        withUnknown[1] = 7;
        System.arraycopy(reply, 0, withUnknown, 2, reply.length);

        ServerResponse.ServerResponseMessage m = ServerResponse.ServerResponseMessage.parseFrom(new ByteArrayInputStream(withUnknown));
        assertEquals(-3, m.getCode());
        assertEquals("again", m.getMsg());
        assertEquals("sid-1", m.getSid());
        assertEquals(4, m.getUploadStrategy());
        assertEquals("k", m.getKey());

        try {
            ServerResponse.ServerResponseMessage.parseFrom(new ByteArrayInputStream(Arrays.copyOf(reply, reply.length - 1)));
            fail("truncated reply accepted");
        } catch (IOException expected) {
        }
    }
}
