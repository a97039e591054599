package com.cn21.ecloud.cloudbackup.api.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cn21.ecloud.cloudbackup.api.p2p.model.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/** Phone-to-phone transfer: the device announcement packet and the request codes on the data channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class P2pWireFormatTest {

    private static Person person(String id, String name, String ip) {
        Person p = new Person();
        p.setId(id);
        p.setName(name);
        p.setIp(ip);
        return p;
    }

    @Test
    public void announcedDeviceIsReadBackFromThePacket() {
        byte[] packet = PersonUtil.person2Byte(person("JZO54K", "小王的手机", "192.168.43.1"));

        assertEquals(1024, packet.length);
        assertEquals(0x01, packet[0]);
        Person read = PersonUtil.byte2Person(packet);
        assertEquals("JZO54K", read.getId());
        assertEquals("小王的手机", read.getName());
        assertEquals("192.168.43.1", read.getIp());
        assertTrue(read.getTimeStamp() > 0);
    }

    @Test
    public void overlongNameIsCutToItsFieldAndLeavesTheAddressIntact() {
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            name.append((char) ('a' + i % 26));
        }
        Person read = PersonUtil.byte2Person(PersonUtil.person2Byte(person("id", name.toString(), "10.0.0.7")));

        assertEquals(name.substring(0, 100), read.getName());
        assertEquals("10.0.0.7", read.getIp());
    }

    @Test
    public void requestsTravelAsEightByteValuesAndUnknownCodesFold() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        assertTrue(WifiHelper.sendRequest(out, 123456789L));
        assertTrue(WifiHelper.sendRequest(out, WifiHelper.REQUEST_FINISH_FILE_LIST_TRANSFER));
        assertTrue(WifiHelper.sendRequest(out, -50L));
        assertEquals(24, bytes.size());

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(123456789L, WifiHelper.readRequest(in));
        assertEquals(WifiHelper.REQUEST_FINISH_FILE_LIST_TRANSFER, WifiHelper.readRequest(in));
        assertEquals(WifiHelper.REQUEST_UNKNOWN, WifiHelper.readRequest(in));
    }
}
