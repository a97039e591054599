package com.cn21.ecloud.service.residentmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cn21.ecloud.activity.login.AccountLoginActivity;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.SessionHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/** A tap on a button of the resident notification queues the request and opens the app. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ResidentNotifierTest {
    private ResidentNotifier notifier;
    private Context app;

    @Before
    public void setUp() {
        app = ApplicationEx.app;
        ResidentMessageQueue.getInstance().clear();
        SessionHolder.getInstance().setSession(null);
        notifier = new ResidentNotifier();
        notifier.register(app);
    }

    @After
    public void tearDown() {
        notifier.unregister(app);
    }

    /** The broadcast that the notification's button sends (built by the notifier for its views). */
    private Intent buttonIntent(String action) throws Exception {
        Method build = ResidentNotifier.class.getDeclaredMethod("toolBarIntent", Context.class, String.class);
        build.setAccessible(true);
        return (Intent) build.invoke(notifier, app, action);
    }

    @Test
    public void theTakePhotoButtonQueuesItsRequestAndOpensTheLoginWhenSignedOut() throws Exception {
        app.sendBroadcast(buttonIntent(ResidentNotifier.TOOL_BAR_TAKE_PHOTO));
        shadowOf(Looper.getMainLooper()).idle();

        ResidentMessageQueue.QueueItem item = ResidentMessageQueue.getInstance()
                .takeById(ResidentNotifier.QUEUE_ITEM_TAKE_PHOTO);
        assertEquals(201, item.type);
        Intent opened = shadowOf(ApplicationEx.app).getNextStartedActivity();
        assertEquals(AccountLoginActivity.class.getName(), opened.getComponent().getClassName());

        // The same action without this notifier's token is ignored.
        Intent forged = new Intent(ResidentNotifier.TOOL_BAR_SIGN_UP);
        forged.setPackage(app.getPackageName());
        app.sendBroadcast(forged);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ResidentMessageQueue.getInstance().contains(ResidentNotifier.QUEUE_ITEM_SIGN_UP));
        assertNull(shadowOf(ApplicationEx.app).getNextStartedActivity());
    }
}
