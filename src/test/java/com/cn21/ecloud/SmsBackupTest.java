package com.cn21.ecloud;

import static com.cn21.ecloud.BackupTestSetup.confirm;
import static com.cn21.ecloud.BackupTestSetup.text;
import static com.cn21.ecloud.BackupTestSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.ui.BackupOrRestoreOtherActivity;
import com.cn21.ecloud.cloudbackup.ui.BackupOrRestoreOtherEnterActivity;
import com.cn21.ecloud.cloudbackup.ui.SelectPhoneActivity;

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
 * SMS backup and restore from the backup page, against the server stand-in: the messages are
 * written to a file that goes up into the phone's backup folder, and after the phone's messages are
 * deleted, restore from that phone puts them back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartDevice.Binding.class, StartDevice.Storage.class})
public class SmsBackupTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        standin.StandIn.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_SMS", "android.permission.WRITE_EXTERNAL_STORAGE",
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
    public void backsUpTheMessagesAndRestoresThemOntoTheEmptiedPhone() throws Exception {
        StartDevice.play("sms", "10086", "hello one", null);
        StartDevice.play("sms", "10010", "hello two", null);
        String user = PreferenceManager.getDefaultSharedPreferences(app).getString("UserName", "");

        // The backup login, as the main page makes it.
        BackupTestSetup.backupLogin(user);
        assertNotNull(ApiEnvironment.getCloudCoreService());
        BackupOrRestoreOtherActivity backupPage = Robolectric.buildActivity(BackupOrRestoreOtherActivity.class).setup().get();
        backupPage.findViewById(R.id.cloudbackup_layout_msg).performClick();
        Intent next = shadowOf(backupPage).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(BackupOrRestoreOtherEnterActivity.class, next).setup().get();
        waitFor(() -> "2".equals(text(page, R.id.cloudbackup_local)) && "0".equals(text(page, R.id.cloudbackup_cloud)));

        page.findViewById(R.id.cloudbackup_backup).performClick();
        confirm();
        waitFor(() -> "2".equals(text(page, R.id.cloudbackup_cloud)) && !uploaded().isEmpty());

        // The phone's messages are deleted; restore picks the one phone of the cloud and writes them back.
        StartDevice.play("delete", "sms", "", null);
        waitFor(() -> { page.findViewById(R.id.cloudbackup_restore).performClick();
            return shadowOf(page).peekNextStartedActivityForResult() != null; });
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity phones = Robolectric.buildActivity(SelectPhoneActivity.class, pick).setup().get();
        waitFor(phones::isFinishing);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, null);
        confirm();
        waitFor(() -> bodies().size() == 2 && "2".equals(text(page, R.id.cloudbackup_local)));
        assertEquals("[hello one, hello two]", bodies().toString());
    }

    /** After the page's first read, a backup and then a restore each show their time on the page. */
    @Test
    public void theBackupAndThenTheRestoreShowTheirTimes() throws Exception {
        StartDevice.play("sms", "10086", "hello one", null);
        BackupTestSetup.backupLogin(PreferenceManager.getDefaultSharedPreferences(app).getString("UserName", ""));
        BackupOrRestoreOtherActivity backupPage = Robolectric.buildActivity(BackupOrRestoreOtherActivity.class).setup().get();
        backupPage.findViewById(R.id.cloudbackup_layout_msg).performClick();
        Activity page = Robolectric.buildActivity(BackupOrRestoreOtherEnterActivity.class,
                shadowOf(backupPage).getNextStartedActivity()).setup().get();
        waitFor(() -> "1".equals(text(page, R.id.cloudbackup_local)));
        assertEquals(View.GONE, page.findViewById(R.id.cloudbackup_last_backup_time).getVisibility());

        page.findViewById(R.id.cloudbackup_backup).performClick();
        confirm();
        waitFor(() -> text(page, R.id.cloudbackup_last_backup_time).startsWith("最近一次备份时间: "));

        waitFor(() -> { page.findViewById(R.id.cloudbackup_restore).performClick();
            return shadowOf(page).peekNextStartedActivityForResult() != null; });
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        waitFor(Robolectric.buildActivity(SelectPhoneActivity.class, pick).setup().get()::isFinishing);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, null);
        confirm();
        waitFor(() -> page.findViewById(R.id.cloudbackup_last_restore_time).getVisibility() == View.VISIBLE
                && text(page, R.id.cloudbackup_last_restore_time).startsWith("最近一次恢复时间: "));
    }

    /** The names of the files in the cloud under 我的应用/手机备份/备份. */
    private static List<String> uploaded() {
        standin.Store store = standin.Store.get();
        List<String> names = new ArrayList<>();
        synchronized (store) {
            for (standin.Store.Node node : store.nodes.values()) {
                standin.Store.Node parent = store.nodes.get(node.parentId);
                if (!node.folder && parent != null && parent.name.equals("短信")) {
                    names.add(node.name);
                }
            }
        }
        return names;
    }

    /** The bodies of the phone's messages, sorted. */
    private List<String> bodies() {
        List<String> bodies = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://sms/"), new String[] {"body"}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                bodies.add(c.getString(0));
            }
        }
        Collections.sort(bodies);
        return bodies;
    }
}
