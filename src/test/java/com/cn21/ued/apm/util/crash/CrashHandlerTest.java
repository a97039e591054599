package com.cn21.ued.apm.util.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.monitor.ActivityMonitor;
import com.cn21.ued.apm.pbmodel.data.AppException;
import com.cn21.ued.apm.pbmodel.data.AppExceptionList;
import com.cn21.ued.apm.util.device.CpuMonitor;
import com.cn21.ued.apm.util.db.exception.ExceptionDBHelper;
import com.cn21.ued.apm.util.db.exception.ExceptionStore;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {

    /**
     * The app's start registers the monitor on its own application: a fresh one for these cases. The
     * first case takes its handler off the thread again, but the handler's instance still counts
     * itself installed: later tests get fresh instances too, so theirs installs itself.
     */
    @Before
    @After
    public void freshInstances() throws Exception {
        for (Class<?> c : new Class<?>[]{CrashHandler.class, ExceptionDBHelper.class, ActivityMonitor.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void crashIsKeptWithThePagesThatLedToIt() throws Exception {
        UedApplicaionData.logBuffer.setLength(0);
        UedApplicaionData.pendingPages.clear();
        Application app = RuntimeEnvironment.getApplication();
        ActivityMonitor.getInstance().register(app);
        Robolectric.buildActivity(Activity.class).setup();

        final Throwable[] passedOn = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                passedOn[0] = e;
            }
        });
        try {
            CrashHandler.getInstance().init(app);
            IllegalStateException crash = new IllegalStateException("broken state");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, passedOn[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }

        AppExceptionList.AppExceptionListInfo stored = ExceptionStore.getRecords(app);
        assertEquals(1, stored.getAppExceptionList().size());
        AppException.AppExceptionInfo info = stored.getAppExceptionList().get(0);
        assertEquals("java.lang.IllegalStateException", info.getExceptionType());
        assertTrue(info.getOperatPath(), info.getOperatPath().contains(":0/android.app.Activity#1"));
        assertEquals(0, UedApplicaionData.logBuffer.length());

        ExceptionStore.deleteAll(app);
        assertNull(ExceptionStore.getRecords(app));
    }

    @Test
    public void processCpuIsReadWithoutTheStoragePermission() {
        // The crash report's process CPU comes from the process's own stat file, which needs no permission.
        CpuMonitor monitor = new CpuMonitor(RuntimeEnvironment.getApplication(), (int) ProcessHandle.current().pid());
        monitor.update();
        ThreadMXBean threads = ManagementFactory.getThreadMXBean();
        long until = threads.getCurrentThreadCpuTime() + 300_000_000L;
        long spin = 0;
        while (threads.getCurrentThreadCpuTime() < until) {
            spin++;
        }
        monitor.update();
        assertTrue("process usage " + monitor.getProcessUsage() + " after " + spin, monitor.getProcessUsage() > 0);
    }
}
