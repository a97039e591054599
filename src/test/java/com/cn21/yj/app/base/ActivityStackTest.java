package com.cn21.yj.app.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The set-up and binding screens close each other through the stack of the module's screens
 * (e.g. after binding, everything above the device list is finished).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityStackTest {

    public static class ListScreen extends BaseActivity2 {
    }

    public static class StepScreen extends BaseActivity2 {
    }

    public static class LastScreen extends BaseActivity2 {
    }

    @After
    public void tearDown() {
        ActivityStack.getInstance().finishAll();
    }

    @Test
    public void popToFinishesTheScreensAboveAndOptionallyTheTarget() {
        ListScreen list = Robolectric.buildActivity(ListScreen.class).setup().get();
        StepScreen step = Robolectric.buildActivity(StepScreen.class).setup().get();
        LastScreen last = Robolectric.buildActivity(LastScreen.class).setup().get();

        ActivityStack.getInstance().popTo(StepScreen.class, false);
        assertTrue(last.isFinishing());
        assertFalse(step.isFinishing());

        ActivityStack.getInstance().popTo(StepScreen.class, true);
        assertTrue(step.isFinishing());
        assertFalse(list.isFinishing());
        assertTrue(ActivityStack.getInstance().hasActivity(ListScreen.class));

        // Popping to a screen that is not open finishes nothing.
        ActivityStack.getInstance().popTo(LastScreen.class, true);
        assertFalse(list.isFinishing());
    }

    @Test
    public void aDestroyedScreenLeavesTheStack() {
        ActivityController<StepScreen> step = Robolectric.buildActivity(StepScreen.class).setup();
        assertTrue(ActivityStack.getInstance().contains(StepScreen.class));
        step.pause().stop().destroy();
        assertFalse(ActivityStack.getInstance().contains(StepScreen.class));
    }
}
