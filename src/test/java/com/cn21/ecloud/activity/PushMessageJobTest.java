package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cn21.ecloud.activity.webview.WebViewMessageActivity;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.MessagePushManager;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.push.NewPushServiceManager;
import com.cn21.push.mqtt.ConnectionManager;
import com.cn21.push.service.MsgService;
import com.cn21.push.service.NewPushMsgService;
import com.cn21.push.util.BindAccountInfoCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Push: the main page registers the device with the push provider and binds the signed-in account,
 * the push service connects to the broker, and a message to the account shows as the app's
 * notification, whose tap opens the page it names; once the account is unbound it gets none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushMessageJobTest {

    private static final String MESSAGE = "{\"msgId\":21,\"dispatch\":1,\"ttl\":600,\"title\":\"Space upgraded\","
            + "\"content\":\"10G more\",\"extra\":\"{\\\"id\\\":\\\"m21\\\",\\\"url\\\":\\\"https://m.storage.example/p.html\\\"}\"}";

    @After
    public void tearDown() throws Exception {
        stopPush();
        SessionHolder.getInstance().setSession(null);
        standin.StandIn.stop();
    }

    /** Ends what the push start leaves running: the SDK's keep-alive timer and its broker connection. */
    static void stopPush() throws Exception {
        Field field = NewPushServiceManager.class.getDeclaredField("timer");
        field.setAccessible(true);
        Timer timer = (Timer) field.get(NewPushServiceManager.getInstance());
        if (timer != null) {
            timer.cancel();
            field.set(NewPushServiceManager.getInstance(), null);
        }
        ConnectionManager.getInstance().stop2();
        ApplicationEx.hasInitPushManager = false;
    }

    @Test
    public void aMessageToTheBoundAccountShowsItsNotificationAndAnUnboundOneGetsNone() throws Exception {
        String user = StandInSession.signIn();
        Application app = ApplicationEx.app;
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // The connectivity state that a registering receiver gets, as on a device.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ApplicationEx.initPushMsgManager();
        MessagePushManager.registerPush(Robolectric.buildActivity(MainPageActivity.class).get());
        boolean[] bound = new boolean[1];
        for (int i = 0; i < 200 && !bound[0]; i++) {
            StandInSession.idle(50);
            String openId = AccountUtils.getOpenId(app);
            String bind = openId == null ? null : BindAccountInfoCache.getBindAccountInfo(app, openId);
            bound[0] = bind != null && bind.startsWith("success,") && bind.contains(user);
        }
        assertTrue("the account is not bound", bound[0]);

        // The service's keep-alive starts the push service, which connects to the broker.
        Intent start = next(app, NewPushMsgService.class);
        Robolectric.buildService(NewPushMsgService.class, start).create().startCommand(0, 1);
        for (int i = 0; i < 200 && (ConnectionManager.getInstance().getClient() == null
                || !ConnectionManager.getInstance().getClient().isConnected()); i++) {
            StandInSession.idle(50);
        }
        StandInSession.idle(500);

        assertEquals(1, standin.Push.publish(user, MESSAGE));
        Intent message = next(app, MsgService.class);
        Robolectric.buildService(MsgService.class, message).create().startCommand(0, 1);
        StandInSession.idle(100);
        List<Notification> shown = pushed(app);
        assertEquals(1, shown.size());
        Intent page = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(WebViewMessageActivity.class.getName(), page.getComponent().getClassName());
        // The page's address, signed in through the app's web address.
        assertTrue(page.getStringExtra("loadUrl"), page.getStringExtra("loadUrl").endsWith(
                "redirectUrl=" + java.net.URLEncoder.encode("https://m.storage.example/p.html", "UTF-8")));
        assertEquals("m21", page.getStringExtra("pushMsgId"));

        // Unbound, the account gets no message.
        String openId = AccountUtils.getOpenId(app);
        MessagePushManager.unbindAccount(app, user);
        for (int i = 0; i < 200 && BindAccountInfoCache.getBindAccountInfo(app, openId) != null; i++) {
            StandInSession.idle(50);
        }
        assertEquals(0, standin.Push.publish(user, MESSAGE.replace("21", "22")));
        StandInSession.idle(500);
        assertEquals(1, pushed(app).size());
    }

    /** The next service start of that class that the app asked for, waiting for it a while. */
    private static Intent next(Application app, Class<?> service) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Intent intent = shadowOf(app).getNextStartedService();
            android.content.pm.ResolveInfo info = intent == null ? null : app.getPackageManager().resolveService(intent, 0);
            if (info != null && info.serviceInfo.name.equals(service.getName())) {
                return intent;
            }
            if (intent == null) {
                StandInSession.idle(50);
            }
        }
        assertNotNull("no start of " + service.getName(), null);
        return null;
    }

    /** The app's notifications of the pushed message (besides those of its start, such as a new version). */
    private static List<Notification> pushed(Application app) {
        List<Notification> shown = new ArrayList<>();
        for (Notification each : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if ("Space upgraded".equals(String.valueOf(each.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                shown.add(each);
            }
        }
        return shown;
    }
}
