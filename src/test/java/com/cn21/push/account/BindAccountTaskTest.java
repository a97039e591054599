package com.cn21.push.account;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cn21.push.util.BindAccountInfoCache;
import com.cn21.push.util.DeviceInfo2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules that answer a bind from the local bind record, without asking the platform.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindAccountTaskTest {

    @Test
    public void bindRecordAnswersRepeatedBinds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BindAccountTask task = new BindAccountTask();
        long now = System.currentTimeMillis();

        // Not registered: refused.
        assertEquals(51200001, new JSONObject(task.bindAccount(app, 12L, "a@x", 5L, "oid-1", now, "secret")).getInt("errorCode"));

        DeviceInfo2.saveAppId(app, 12L);
        DeviceInfo2.saveAppSecret(app, "secret");

        // A failed bind ten minutes ago: no retry within 30 minutes.
        BindAccountInfoCache.cacheBindAccountInfo2(app, "oid-1", "a@x", String.valueOf(now - 600000L), "fail", "5");
        assertEquals(79700001, new JSONObject(task.bindAccount(app, 12L, "a@x", 5L, "oid-1", now, "secret")).getInt("errorCode"));

        // Bound before with this account and user id: nothing to do.
        BindAccountInfoCache.cacheBindAccountInfo2(app, "oid-2", "a@x", String.valueOf(now - 600000L), "success", "5");
        assertEquals(0, new JSONObject(task.bindAccount(app, 12L, "a@x", 5L, "oid-2", now, "secret")).getInt("errorCode"));

        // Bound before with a user id, now without one: refused.
        assertEquals(79700004, new JSONObject(task.bindAccount(app, 12L, "b@x", -1L, "oid-2", now, "secret")).getInt("errorCode"));
    }
}
