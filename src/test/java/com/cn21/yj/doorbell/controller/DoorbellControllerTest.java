package com.cn21.yj.doorbell.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cn21.yj.doorbell.model.DoorbellConfig;
import com.cn21.yj.testing.LocalYjServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Changing a doorbell setting writes the whole configuration with the new value; a refused change
 * puts the old value back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoorbellControllerTest {
    private final LocalYjServer server = new LocalYjServer();

    @After
    public void tearDown() {
        server.stop();
    }

    private String change(DoorbellController controller, int volume) throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        controller.setBellVolume(volume, new DoorbellSettingCallback() {
            @Override
            public void onResult(boolean success, String errMsg) {
                result.set(success + ":" + errMsg);
            }
        });
        LocalYjServer.await(result);
        return result.get();
    }

    @Test
    public void anAcceptedChangeIsSentAndKept() throws Exception {
        server.reply(200, "{\"code\":0}").start();
        DoorbellConfig config = new DoorbellConfig();
        DoorbellController controller = DoorbellControllerFactory.create(RuntimeEnvironment.getApplication(),
                "3SD15110000A1", config);

        assertEquals("true:null", change(controller, 60));

        assertEquals(60, config.nBellVolume);
        String form = server.forms.get(0);
        assertTrue(form.contains("deviceCode=3SD15110000A1"));
        assertTrue(form.contains("nBellVolume=60"));
        assertTrue(form.contains("nBellRing=1"));
    }

    @Test
    public void aRefusedChangePutsTheOldValueBackAndNoConfigMeansNoRequest() throws Exception {
        server.reply(200, "{\"code\":100500,\"msg\":\"设备不在线\"}").start();
        DoorbellConfig config = new DoorbellConfig();
        DoorbellController controller = DoorbellControllerFactory.create(RuntimeEnvironment.getApplication(),
                "3SD15110000A1", config);

        assertEquals("false:设备不在线", change(controller, 10));
        assertEquals(100, config.nBellVolume);

        DoorbellController unloaded = DoorbellControllerFactory.create(RuntimeEnvironment.getApplication(),
                "3SD15110000A1", null);
        assertEquals("false:" + DoorbellController.NO_CONFIG, change(unloaded, 10));
        assertEquals(1, server.paths.size());
    }
}
