package com.cn21.yj.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cn21.yj.app.utils.AppConfig;
import com.cn21.yj.testing.LocalYjServer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Refreshing the session swaps the user's token for the fresh one the service gives; a refusal
 * keeps the old token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionManagerTest {
    private final LocalYjServer server = new LocalYjServer();

    /** A refresh that an earlier test's screen left waiting must not hold this one back. */
    @Before
    public void freshManager() throws Exception {
        Field instance = SessionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
        AppConfig.userToken = null;
    }

    private void refreshAndWait(int requests) throws Exception {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).refresh();
        for (int i = 0; i < 250 && server.paths.size() < requests; i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theFreshTokenReplacesTheOldOneAndARefusalKeepsIt() throws Exception {
        server.reply(200, "{\"code\":0,\"accessToken\":\"token-2\"}")
                .reply(200, "{\"code\":100301,\"msg\":\"登录已过期\"}").start();
        AppConfig.userToken = "token-1";

        refreshAndWait(1);
        assertEquals("token-2", AppConfig.userToken);
        assertEquals("accessToken=token-1", server.forms.get(0));

        refreshAndWait(2);
        assertEquals("token-2", AppConfig.userToken);
    }
}
