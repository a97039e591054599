package com.cn21.yj.netconfig.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cn21.yj.device.model.DeviceBindInfoRes;
import com.cn21.yj.netconfig.model.DeviceBindInfo;
import com.cn21.yj.netconfig.model.DeviceDmsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What the bind check and the guide service answer ends up in the configuration flow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetConfigHelperTest {

    @Test
    public void theServiceGuideReplacesTheBuiltInOneOnlyWhereItSaysSomething() {
        DeviceDmsInfo builtIn = new DeviceDmsInfo();
        builtIn.linkGuideText = "built-in link";
        builtIn.linkButtonText = "built-in button";
        builtIn.resetGuideText = "built-in reset";
        DeviceDmsInfo fetched = new DeviceDmsInfo();
        fetched.linkGuideText = "service link";
        fetched.linkButtonText = "";
        fetched.linkImgFirstUrl = "http://img/1.png";

        NetConfigHelper.merge(builtIn, fetched);

        assertEquals("service link", builtIn.linkGuideText);
        assertEquals("built-in button", builtIn.linkButtonText);
        assertEquals("built-in reset", builtIn.resetGuideText);
        assertEquals("http://img/1.png", builtIn.linkImgFirstUrl);
    }

    @Test
    public void theBindCheckGivesModesBindCodeAndOnlineState() {
        DeviceBindInfo info = new DeviceBindInfo("DEV001");
        DeviceBindInfoRes res = new DeviceBindInfoRes();
        res.confNets = "001,007";
        res.onceBindCode = "8899";
        res.onlineStatus = 1;

        NetConfigHelper.fill(info, res);

        assertEquals("001,007", info.confNets);
        assertEquals("8899", info.getOnceBindCode());
        assertTrue(info.online);

        res.onlineStatus = 0;
        NetConfigHelper.fill(info, res);
        assertFalse(info.online);
    }
}
