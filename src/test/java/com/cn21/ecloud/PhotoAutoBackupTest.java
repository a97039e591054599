package com.cn21.ecloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.ui.BackupImagesActivity;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.service.SessionHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Photo auto-backup switched on in the backup page, against the server stand-in: the pictures of the
 * phone's camera folder go up into the cloud's picture folder, and a picture taken later goes up
 * alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartDevice.Binding.class, StartDevice.Storage.class})
public class PhotoAutoBackupTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        standin.StandIn.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        StartDevice.setUp(app);
        // The cloud session that signing in leaves (SignInTest signs in through the pages).
        standin.Store store = standin.Store.get();
        standin.Store.User user = store.users.values().iterator().next();
        standin.Store.Session session = store.openSession(user);
        SessionHolder.getInstance().setSession(new ApiSession(user.loginName, session.sessionKey, session.sessionSecret, 1800));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("UserName", user.loginName).commit();
    }

    @After
    public void tearDown() throws Exception {
        ContactsBackupTest.endBackupMission();
        standin.StandIn.stop();
    }

    @Test
    public void uploadsTheCameraPicturesOnceEach() throws Exception {
        StartDevice.play("put", "DCIM/Camera/a.jpg", "", null);
        StartDevice.play("put", "DCIM/Camera/b.jpg", "", null);
        BackupImagesActivity page = Robolectric.buildActivity(BackupImagesActivity.class).setup().get();
        page.findViewById(R.id.cloudbackup_images_autobackup).performClick();
        runStartedServices();
        waitFor(() -> backedUp().size() == 2);
        assertEquals("[a.jpg, b.jpg]", backedUp().toString());

        // A picture taken later: only it goes up.
        StartDevice.play("put", "DCIM/Camera/c.jpg", "", null);
        Robolectric.buildActivity(BackupImagesActivity.class).setup();
        runStartedServices();
        waitFor(() -> backedUp().size() >= 3);
        Thread.sleep(1000);
        assertEquals("[a.jpg, b.jpg, c.jpg]", backedUp().toString());
    }

    /** Runs the services that the app started, as the device does. */
    private void runStartedServices() {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            StartDevice.started(intent);
        }
    }

    /** The file names in the cloud under the picture folder (-12), sorted; one uploaded twice shows twice. */
    private static List<String> backedUp() {
        standin.Store store = standin.Store.get();
        List<String> names = new ArrayList<>();
        synchronized (store) {
            for (standin.Store.Node node : store.nodes.values()) {
                if (!node.folder && !node.deleted && under(store, node, -12)) {
                    names.add(node.name);
                }
            }
        }
        Collections.sort(names);
        return names;
    }

    private static boolean under(standin.Store store, standin.Store.Node node, long folderId) {
        for (standin.Store.Node n = node; n != null; n = store.nodes.get(n.parentId)) {
            if (n.parentId == folderId) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
