package com.cn21.ued.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.cn21.ued.apm.upload.DataUploader;
import com.cn21.ued.apm.util.crash.CrashHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import standin.Apm;

/** A crash of an app thread is kept by the APM crash handler and sent at the uploader's start, after its session. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ApmReportTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void aCrashIsReportedInTheSessionThatTheUploaderOpens() throws Exception {
        standin.StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        CrashHandler.getInstance().init(app);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("apm test crash");
        });
        crashing.start();
        crashing.join();

        new DataUploader(app).start();
        Map<String, Object> crash = null;
        for (int i = 0; i < 200 && (crash == null || Apm.sessions.isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            synchronized (Apm.class) {
                for (Map<String, Object> each : Apm.crashes) {
                    if ("apm test crash".equals(each.get("message"))) {
                        crash = each;
                    }
                }
            }
        }
        assertFalse("no APM session", Apm.sessions.isEmpty());
        assertEquals("java.lang.IllegalStateException", crash.get("type"));
    }
}
