package com.cn21.ecloud.cloudbackup.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiHelper;
import com.cn21.ecloud.cloudbackup.api.p2p.model.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The receiving phone waits on the Wi-Fi network; when another phone asks to send, it offers to
 * accept or reject.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WifiPassiveActivityTest {

    @Test
    public void aSendRequestOffersToAccept() {
        // The device's DHCP lease on the Wi-Fi network (the host has none).
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0201A8C0; // 192.168.1.2
        dhcp.netmask = 0x00FFFFFF;
        shadowOf(wifi).setDhcpInfo(dhcp);

        // Not made visible: the screen re-lays its phone icon on every frame, which never settles
        // under the test's looper.
        ActivityController<WifiPassiveActivity> controller =
                Robolectric.buildActivity(WifiPassiveActivity.class).create().start().resume();
        WifiPassiveActivity screen = controller.get();

        Person sender = new Person();
        sender.setId("other");
        sender.setName("Phone B");
        sender.setIp("192.168.1.3");
        screen.personManager.sendBroadcast(WifiHelper.ACTION_GETMESSAGE, sender);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.cloudbackup_accept).getVisibility());
        assertEquals("Phone B正在向本机发送数据",
                ((TextView) screen.findViewById(R.id.cloudbackup_acceptMsg)).getText().toString());
        controller.pause().stop().destroy();
    }
}
