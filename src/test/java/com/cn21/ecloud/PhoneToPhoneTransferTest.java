package com.cn21.ecloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.p2p.model.Person;
import com.cn21.ecloud.cloudbackup.api.p2p.session.P2pClientHandler;
import com.cn21.ecloud.cloudbackup.api.p2p.session.P2pServerHandler;
import com.cn21.ecloud.cloudbackup.api.p2p.transation.P2pTransationConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Phone-to-phone transfer on loopback: the sending phone's server (as the send screen runs it) and
 * the receiving phone's client (as the receive screen runs it), two instances of the code's own
 * session classes, move a camera picture through the code's protocol (query, list with MD5s,
 * download, checked and moved into the restore folder).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartDevice.Storage.class)
public class PhoneToPhoneTransferTest {

    @Test
    public void movesACameraPictureWithItsBytes() throws Exception {
        // The client asks again without pause while the sender works: its log is not kept.
        ShadowLog.stream = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        StartDevice.setUp(app);
        StartDevice.play("put", "DCIM/Camera/a.jpg", "", null);
        byte[] picture = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.jpg").toPath());

        HandlerThread ui = new HandlerThread("ui");
        ui.start();
        Handler handler = new Handler(ui.getLooper());
        // The sending phone: its server on loopback with the chosen kind.
        P2pServerHandler sender = new P2pServerHandler(new ArrayList<>(Arrays.asList("图片")), handler);
        Thread serving = new Thread(() -> sender.server.poll("127.0.0.1", P2pTransationConstants.SERVER_PORT), "sender");
        serving.start();
        Thread.sleep(300);

        // The receiving phone: its client pointed at the sender.
        Person peer = new Person();
        peer.setId("sender");
        peer.setName("sender");
        peer.setIp("127.0.0.1");
        HandlerThread writing = new HandlerThread("writing");
        writing.start();
        P2pClientHandler receiver = new P2pClientHandler("11111", app, peer, handler, new Handler(writing.getLooper()));
        Thread receiving = new Thread(receiver::poll, "receiver");
        receiving.start();
        File received = null;
        for (int i = 0; i < 300 && received == null; i++) {
            Thread.sleep(50);
            received = find(new File(ApiConstants.RESTORE_IMAGE_PATH), "a.jpg");
        }
        receiver.cancelNow();
        sender.cancel();
        receiving.join(5000);
        serving.join(5000);
        writing.quitSafely();
        ui.quitSafely();

        assertNotNull("the picture did not arrive", received);
        assertArrayEquals(picture, Files.readAllBytes(received.toPath()));
    }

    /** The file of this name under the folder, or null. */
    private static File find(File dir, String name) {
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            File found = f.isDirectory() ? find(f, name) : f.getName().equals(name) ? f : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
