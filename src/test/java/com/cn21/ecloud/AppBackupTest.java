package com.cn21.ecloud;

import static com.cn21.ecloud.BackupTestSetup.confirm;
import static com.cn21.ecloud.BackupTestSetup.text;
import static com.cn21.ecloud.BackupTestSetup.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.sync.LocalSyncManager;
import com.cn21.ecloud.cloudbackup.api.sync.SyncService;
import com.cn21.ecloud.cloudbackup.api.sync.job.BackupApp;
import com.cn21.ecloud.cloudbackup.ui.BackupOrRestoreOtherActivity;
import com.cn21.ecloud.cloudbackup.ui.BackupOrRestoreOtherEnterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * App backup from the backup page, against the server stand-in: the app market holds none of the
 * phone's apps, so the page counts the installed app, and 备份应用 puts its package and the app
 * list into the phone's 应用程序 backup folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartDevice.Binding.class, StartDevice.Storage.class})
public class AppBackupTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        standin.StandIn.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        StartDevice.setUp(app);
        BackupTestSetup.signIn(app);
    }

    @After
    public void tearDown() throws Exception {
        BackupTestSetup.endBackupMission();
        standin.StandIn.stop();
    }

    @Test
    public void backsUpTheInstalledAppsIntoTheCloud() throws Exception {
        BackupTestSetup.backupLogin(PreferenceManager.getDefaultSharedPreferences(app).getString("UserName", ""));
        BackupOrRestoreOtherActivity backupPage = Robolectric.buildActivity(BackupOrRestoreOtherActivity.class).setup().get();
        backupPage.findViewById(R.id.cloudbackup_layout_app).performClick();
        Intent next = shadowOf(backupPage).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(BackupOrRestoreOtherEnterActivity.class, next).setup().get();
        waitFor(() -> "1".equals(text(page, R.id.cloudbackup_local)) && "0".equals(text(page, R.id.cloudbackup_cloud)));

        page.findViewById(R.id.cloudbackup_backup).performClick();
        confirm();
        waitFor(() -> "1".equals(text(page, R.id.cloudbackup_cloud)) && uploaded().contains("app.xml"));
        assertTrue(uploaded().toString(), uploaded().stream().anyMatch(name -> name.endsWith(".apk")));
    }

    /**
     * The page pauses the mission whose end it has read, which may be before the service has taken
     * that end in; the next mission (here the backup) still pauses when the page is left or the
     * mission is cancelled.
     */
    @Test
    public void theNextMissionStillPausesAfterAPauseAtTheLastOnesEnd() throws Exception {
        BackupTestSetup.backupLogin(PreferenceManager.getDefaultSharedPreferences(app).getString("UserName", ""));
        SyncService sync = LocalSyncManager.get().getLocalSyncService();
        String count = sync.startManualMission(0, new BackupApp("应用程序", true));
        for (int i = 0; i < 400 && !sync.getMissionStatus(count).isCompleted(); i++) {
            Thread.sleep(50);
        }
        sync.pauseCurrentMission();
        waitFor(() -> sync.getCurrentMissionId() == null);

        BackupApp backup = new BackupApp("应用程序", false);
        sync.startManualMission(0, backup);
        waitFor(() -> backup.getJobStatus().getResult() != 0);
        sync.pauseCurrentMission();
        waitFor(sync::isCurrentMissionPaused);
    }

    /** The names of the files in the cloud's 应用程序 backup folders. */
    private static List<String> uploaded() {
        standin.Store store = standin.Store.get();
        List<String> names = new ArrayList<>();
        synchronized (store) {
            for (standin.Store.Node node : store.nodes.values()) {
                standin.Store.Node parent = store.nodes.get(node.parentId);
                if (!node.folder && parent != null && parent.name.equals("应用程序")) {
                    names.add(node.name);
                }
            }
        }
        return names;
    }
}
