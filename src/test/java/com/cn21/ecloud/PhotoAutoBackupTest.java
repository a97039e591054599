package com.cn21.ecloud;

import static com.cn21.ecloud.BackupTestSetup.runStartedServices;
import static com.cn21.ecloud.BackupTestSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.ui.BackupImagesActivity;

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
        BackupTestSetup.signIn(app);
    }

    @After
    public void tearDown() throws Exception {
        BackupTestSetup.endBackupMission();
        standin.StandIn.stop();
    }

    @Test
    public void uploadsTheCameraPicturesOnceEach() throws Exception {
        StartDevice.play("put", "DCIM/Camera/a.jpg", "", null);
        StartDevice.play("put", "DCIM/Camera/b.jpg", "", null);
        BackupImagesActivity page = Robolectric.buildActivity(BackupImagesActivity.class).setup().get();
        page.findViewById(R.id.cloudbackup_images_autobackup).performClick();
        runStartedServices(app);
        waitFor(() -> backedUp().size() == 2);
        assertEquals("[a.jpg, b.jpg]", backedUp().toString());

        // A picture taken later: only it goes up.
        StartDevice.play("put", "DCIM/Camera/c.jpg", "", null);
        Robolectric.buildActivity(BackupImagesActivity.class).setup();
        runStartedServices(app);
        waitFor(() -> backedUp().size() >= 3);
        Thread.sleep(1000);
        assertEquals("[a.jpg, b.jpg, c.jpg]", backedUp().toString());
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
}
