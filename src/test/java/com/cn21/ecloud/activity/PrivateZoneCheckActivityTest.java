package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.cache.BaseListAgent;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.api.SafeBoxChecker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;

import standin.Store;

/**
 * The safebox: a locked file leaves its folder; the check, as SafeBoxChecker opens it, takes the
 * code the server sends to the safe mobile and opens the safebox folder, which lists the file; a
 * wrong code is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PrivateZoneCheckActivityTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void theSentCodeOpensTheSafeboxAndAWrongOneIsRefused() throws Exception {
        StandInSession.signIn();
        FeedBackActivity host = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // A file of the root is locked (moved into the safebox, as the list's 加密 does).
        Store store = Store.get();
        File readme = new File();
        synchronized (store) {
            for (Store.Node node : store.children(Store.ROOT)) {
                if (node.name.equals("readme.txt")) {
                    readme.id = node.id;
                    readme.name = node.name;
                }
            }
        }
        final boolean[] moved = new boolean[2];
        new BaseListAgent(host.getJITExcutor(), host.getAutoCancelController()).encryptFiles(
                FileMenuUtils.toFileList(Collections.singletonList(new FolderOrFile(null, readme, true))),
                new ResultCallback<FileList>() {
                    public void onPreExecute() {
                    }

                    public void onPostExecute(FileList result) {
                        moved[0] = true;
                    }

                    public void onError(Exception error) {
                        moved[1] = true;
                    }

                    public void onProgress(FileList progress) {
                    }
                });
        StandInSession.idleUntil(moved, 3000);
        assertTrue(moved[0]);
        assertFalse(list(Store.ROOT).contains("<name>readme.txt</name>"));
        // Before the code, the safebox's list is refused.
        assertTrue(list(-10).contains("<error>"));

        // The safebox folder's row asks SafeBoxChecker, which reads the user's safe mobile first.
        new SafeBoxChecker(host).checkSafeBox();
        StandInSession.idle(2000);
        Intent intent = null;
        for (Intent next; (next = shadowOf(host).getNextStartedActivity()) != null; ) {
            intent = next.getComponent() != null
                    && PrivateZoneCheckActivity.class.getName().equals(next.getComponent().getClassName()) ? next : intent;
        }
        assertNotNull(intent);
        PrivateZoneCheckActivity screen = Robolectric.buildActivity(PrivateZoneCheckActivity.class, intent).setup().get();

        screen.findViewById(R.id.safetyzoom_pwdget).performClick();
        StandInSession.idle(2000);
        assertEquals("私密空间验证码已发送到您的安全手机", ShadowToast.getTextOfLatestToast());

        EditText code = (EditText) screen.findViewById(R.id.safetyzoom_pwd);
        code.setText("000000");
        screen.findViewById(R.id.confirm_btn).performClick();
        StandInSession.idle(2000);
        assertEquals("验证码错误，请重新输入", screen.lockedText.getText().toString());
        assertNull(safebox(screen));

        code.setText("135790");
        screen.findViewById(R.id.confirm_btn).performClick();
        StandInSession.idle(2000);
        Intent next = safebox(screen);
        assertNotNull(next);
        assertTrue(next.getBooleanExtra("isFromPrivateZoon", false));
        assertTrue(list(-10).contains("<name>readme.txt</name>"));
    }

    /** The folder's listing as the server answers it for the signed-in session. */
    private static String list(long folderId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://backend.example/listFiles.action?folderId="
                + folderId + "&sessionKey=" + SessionHolder.getInstance().getSession().getSessionKey()).openConnection();
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** The safebox folder's screen that the check opened, or null. */
    private static Intent safebox(PrivateZoneCheckActivity screen) {
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(CloudFileActivity.class.getName())) {
                return next;
            }
        }
        return null;
    }
}
