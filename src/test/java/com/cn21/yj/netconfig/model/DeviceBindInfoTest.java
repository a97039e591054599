package com.cn21.yj.netconfig.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The configuration modes a camera reported decide the configuration screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceBindInfoTest {

    @Test
    public void theModesAreReadFromTheBindCheckMainFirst() {
        DeviceBindInfo info = new DeviceBindInfo("3SD12220000A1");
        info.confNets = " 004, ,003,007 ";

        assertArrayEquals(new String[]{"004", "003", "007"}, info.getConfnetsArr());
        assertEquals("004", info.getMainConfNet());
        assertTrue(info.isSupportQRCode());
        assertFalse(info.isOnlySupportWired());
        // The built-in guide of the camera is there before the service answered.
        assertEquals(info.deviceNetConfigInfo.waitingContent, info.deviceDmsInfo.linkGuideText);
    }

    @Test
    public void withoutModesTheBuiltInGuideDecidesWhetherOnlyCableWorks() {
        DeviceBindInfo none = new DeviceBindInfo("3SD12220000A1");
        assertEquals(0, none.getConfnetsArr().length);
        assertNull(none.getMainConfNet());
        assertFalse(none.isSupportQRCode());
        assertEquals(DeviceNetConfigInfo.isOnlyWiredConfig(none.deviceNetConfigInfo), none.isOnlySupportWired());

        DeviceBindInfo cable = new DeviceBindInfo("3SD12220000A1");
        cable.confNets = "007,007";
        assertTrue(cable.isOnlySupportWired());
    }
}
