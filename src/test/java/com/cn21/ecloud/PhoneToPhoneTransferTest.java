package com.cn21.ecloud;

import static com.cn21.ecloud.BackupTestSetup.runStartedServices;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiTransferService;
import com.cn21.ecloud.cloudbackup.api.p2p2.WifiHelper2;
import com.cn21.ecloud.cloudbackup.ui.p2p.P2PReceiveActivity;
import com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive.P2PPrepareReceiveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Phone-to-phone transfer from the receive screen: it turns the hotspot on and listens; a second
 * phone (the code's own send side, on loopback) joins it, shakes hands and sends its contact list
 * and a camera picture through the code's protocol; the receive screen shows both done, and the
 * picture is in the restore folder with its bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartDevice.Binding.class, StartDevice.Storage.class})
public class PhoneToPhoneTransferTest {

    private Application app;
    private android.app.Service sending;

    @Before
    public void setUp() throws Exception {
        // The receiver asks the sender again without pause while it works: its log is not kept.
        ShadowLog.stream = null;
        standin.StandIn.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        StartDevice.setUp(app);
        BackupTestSetup.signIn(app);
    }

    @After
    public void tearDown() throws Exception {
        if (sending != null) {
            ((WifiTransferService) sending).cancelTask();
        }
        StartDevice.stopped(new Intent(app, WifiTransferService.class));
        standin.StandIn.stop();
    }

    @Test
    public void receivesTheSecondPhonesContactsAndPicture() throws Exception {
        StartDevice.play("contact", "Alice", "13800000001", null);
        StartDevice.play("put", "DCIM/Camera/a.jpg", "", null);
        byte[] picture = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.jpg").toPath());
        String user = PreferenceManager.getDefaultSharedPreferences(app).getString("UserName", "");
        BackupTestSetup.backupLogin(user, () -> runStartedServices(app));

        // The receive screen: the hotspot goes on and the screen waits for a sender.
        ActivityController<P2PPrepareReceiveActivity> prepare = Robolectric.buildActivity(P2PPrepareReceiveActivity.class).setup();
        waitFor(() -> WifiHelper2.getWifiApState(app) == WifiHelper2.WIFI_AP_STATE_ENABLED);
        sending = StartDevice.p2pSend("通讯录,图片");
        waitFor(() -> shadowOf(prepare.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(prepare.get()).getNextStartedActivity();
        assertEquals(P2PReceiveActivity.class.getName(), next.getComponent().getClassName());
        P2PReceiveActivity screen = Robolectric.buildActivity(P2PReceiveActivity.class, next).setup().get();
        waitFor(() -> screen.findViewById(R.id.cloudbackup_p2p_progress_notification).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.cloudbackup_p2p_progress_notification_success).getVisibility());
        assertEquals("[联系人 已完成, 相册 已完成]", rows(screen).toString());
        File received = new File(ApiConstants.RESTORE_IMAGE_PATH + user.split("@")[0], "a.jpg");
        assertNotNull(received.isFile() ? received : null);
        assertArrayEquals(picture, Files.readAllBytes(received.toPath()));
    }

    /** Each row of the task list: its kind and state. */
    private static List<String> rows(P2PReceiveActivity screen) {
        ListView list = screen.findViewById(R.id.cloudbackup_p2p_progress_task_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.cloudbackup_p2p_progress_task_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.cloudbackup_p2p_progress_task_state)).getText());
        }
        return rows;
    }

    /** Time passes and the app's threads work; the services that the app starts run, as the device runs them. */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        BackupTestSetup.waitFor(done, () -> runStartedServices(app));
    }
}
