package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.login.StartActivity;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.lock.pattern.locus.LockPatternView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The gesture lock: set from the main page's tip (马上设置), then asked for at the next start,
 * where a wrong pattern is refused and the right one lets the start go on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SetGesturePasswordActivityTest {

    private static final int[][] PATTERN = {{0, 0}, {0, 1}, {0, 2}, {1, 2}, {2, 2}};
    private static final int[][] WRONG = {{2, 0}, {1, 0}, {0, 0}, {0, 1}};

    @After
    public void tearDown() throws Exception {
        // The start starts the push SDK's keep-alive.
        PushMessageJobTest.stopPush();
    }

    @Test
    public void setPatternIsAskedAtTheNextStartAndAWrongOneRefused() throws Exception {
        FeedBackActivity host = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        CommonUtils.showGestureGuardTip(host);
        Dialog tip = ShadowDialog.getLatestDialog();
        ListView menu = (ListView) tip.findViewById(R.id.more_list);
        menu.performItemClick(null, 0, 0);
        Intent setUp = next(host, SetGesturePasswordActivity.class);
        SetGesturePasswordActivity set = Robolectric.buildActivity(SetGesturePasswordActivity.class, setUp).setup().visible().get();
        draw(set, PATTERN);
        draw(set, PATTERN);

        assertTrue(AppPreferences.isGestureEnabled(host));

        // The next start (the user allowed what it asks for) asks for the pattern before it signs in.
        shadowOf(host.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        StandInSession.idle(300);
        Intent check = next(start, SetGesturePasswordActivity.class);
        assertEquals("check", check.getStringExtra("which"));
        SetGesturePasswordActivity lock = Robolectric.buildActivity(SetGesturePasswordActivity.class, check).setup().visible().get();
        draw(lock, WRONG);
        assertEquals("密码错误", ((TextView) lock.findViewById(R.id.text_title)).getText().toString());
        assertEquals("还有4次机会", ((TextView) lock.findViewById(R.id.text_subhead)).getText().toString());
        draw(lock, PATTERN);
        assertTrue(lock.isFinishing());
        assertEquals("check", shadowOf(lock).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void turningTheLockOnInTheSettingsKeepsItOnWithItsPattern() throws Exception {
        GestureSettingActivity settings = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        StringBuilder saved = new StringBuilder();
        for (int[] cell : PATTERN) {
            saved.append(saved.length() == 0 ? "[" : ", ").append("(row=" + cell[0] + ",clmn=" + cell[1] + ")");
        }
        AppPreferences.setGesturePassword(settings, saved.append("]").toString());
        AppPreferences.setEnableGesture(settings, false);

        settings.findViewById(R.id.is_enable_gesture).performClick();
        Intent open = next(settings, SetGesturePasswordActivity.class);
        SetGesturePasswordActivity confirm = Robolectric.buildActivity(SetGesturePasswordActivity.class, open).setup().visible().get();
        draw(confirm, PATTERN);
        assertTrue(confirm.isFinishing());
        shadowOf(settings).receiveResult(open, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());

        assertTrue(AppPreferences.isGestureEnabled(settings));
        assertEquals(saved.toString(), AppPreferences.getGesturePassword(settings));
    }

    /** The started screen of this class, among those the activity started. */
    private static Intent next(android.app.Activity activity, Class<?> type) {
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /** A finger drawn through the cells' centres of the pattern view. */
    private static void draw(SetGesturePasswordActivity screen, int[][] cells) {
        LockPatternView view = (LockPatternView) screen.findViewById(R.id.mLockPatternView);
        assertNotNull(view);
        float size = Math.min(view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
                view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        assertTrue("the pattern view has no size", size > 0);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = view.getPaddingLeft() + size * (cells[i][1] + 0.5f);
            float y = view.getPaddingTop() + size * (cells[i][0] + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
