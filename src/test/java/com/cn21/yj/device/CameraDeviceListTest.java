package com.cn21.yj.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn21.ecloud.activity.AllServicePage;
import com.cn21.ecloud.bean.ChannelItem;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.yj.device.logic.DeviceCallbackHolder;
import com.cn21.yj.device.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/**
 * Camera devices against the server stand-in: the service page's 天翼看家 hands the signed-in
 * account to the camera module and opens its device list, which shows the account's cameras; a
 * rename and an unbind change what the list shows next.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraDeviceListTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void theServicePageOpensTheCamerasWhichRenameAndUnbindChange() throws Exception {
        standin.StandIn.start();
        Store store = Store.get();
        Store.Session login = store.openSession(store.users.values().iterator().next());
        SessionHolder.getInstance().setSession(new ApiSession(login.user.loginName, login.sessionKey, login.sessionSecret, 0));

        AllServicePage page = Robolectric.buildActivity(AllServicePage.class).setup().get();
        ChannelItem item = new ChannelItem();
        item.actiontype = "1";
        item.doaction = "9";
        page.handleChannelClick(item);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        MainActivity list = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertTrue("the cameras are not listed", waitForText(list, "客厅") && waitForText(list, "门口"));

        final boolean[] done = new boolean[2];
        DeviceCallbackHolder.CommandListener listener = new DeviceCallbackHolder.CommandListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(String message) {
                done[1] = true;
            }
        };
        new DeviceCallbackHolder(list).renameDevice("3TPC1234567890A", "书房", listener);
        idleUntil(done);
        assertTrue(done[0]);
        done[0] = false;
        new DeviceCallbackHolder(list).unbindDevice("3TPC1234567890B", listener);
        idleUntil(done);
        assertTrue(done[0]);

        MainActivity again = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertTrue("the renamed camera is not listed", waitForText(again, "书房"));
        assertTrue("the unbound camera is still listed", !hasText(again.getWindow().getDecorView(), "门口"));
    }

    private static void idleUntil(boolean[] flags) throws InterruptedException {
        for (int i = 0; i < 200 && !flags[0] && !flags[1]; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean waitForText(MainActivity screen, String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (hasText(screen.getWindow().getDecorView(), text)) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
