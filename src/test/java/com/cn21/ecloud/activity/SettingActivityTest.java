package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.login.AccountLoginActivity;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.StorageManager2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Settings: clearing the cache empties it and shows 0K; signing out, confirmed, ends the server's
 * session, deletes the kept token and opens the sign-in page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SettingActivityTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        StandInSession.signIn();
        File cached = new File(StorageManager2.getInstance().getCacheDirPath(), "thumb.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3000]);
        }
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = (TextView) screen.findViewById(R.id.cache_size);
        StandInSession.idle(1000);
        assertNotEquals("0K", size.getText().toString());

        screen.findViewById(R.id.clearLayout).performClick();
        confirm();
        StandInSession.idle(2000);
        assertEquals("0K", size.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void signingOutEndsTheSessionAndDeletesTheKeptToken() throws Exception {
        String user = StandInSession.signIn();
        String key = SessionHolder.getInstance().getSession().getSessionKey();
        assertFalse(answer(key).contains("<error>"));
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(new File(screen.getFilesDir(), user + "_cache_token.obj").exists());

        screen.findViewById(R.id.login_out_layout).performClick();
        confirm();
        StandInSession.idle(2000);
        assertFalse(new File(screen.getFilesDir(), user + "_cache_token.obj").exists());
        assertTrue(answer(key).contains("<error>"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AccountLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** The confirm button of the dialog that the click showed. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.dialog_confirm_btn).performClick();
    }

    /** The root's listing as the server answers it for a session key. */
    private static String answer(String sessionKey) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "https://backend.example/listFiles.action?folderId=-11&sessionKey=" + sessionKey).openConnection();
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
