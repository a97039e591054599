package com.cn21.base.ecloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Open screens are tracked so they can be closed together. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppActivityManagerTest {

    public static class MainScreen extends Activity {
    }

    public static class OtherScreen extends Activity {
    }

    @Test
    public void screensAreClosedTogether() {
        AppActivityManager manager = new AppActivityManager();
        Activity main = Robolectric.buildActivity(MainScreen.class).create().get();
        Activity a = Robolectric.buildActivity(OtherScreen.class).create().get();
        Activity b = Robolectric.buildActivity(OtherScreen.class).create().get();
        manager.registerActivity(main);
        manager.registerActivity(a);
        manager.registerActivity(b);
        manager.registerActivity(b);
        assertEquals(3, manager.getActivityCount());
        assertSame(b, manager.topActivity());

        manager.finishAllExcept(MainScreen.class);
        assertTrue(a.isFinishing());
        assertTrue(b.isFinishing());
        assertFalse(main.isFinishing());
        assertSame(main, manager.getCurrentActivity());

        manager.exit(null);
        assertTrue(main.isFinishing());
        assertEquals(0, manager.getActivityCount());
    }
}
