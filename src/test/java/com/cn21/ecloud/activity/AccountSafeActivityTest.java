package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.service.SessionHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Scanner;

/** Account safety shows the signed-in user's details, and a picked picture becomes the avatar. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountSafeActivityTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void showsTheUsersDetailsAndUploadsThePickedAvatar() throws Exception {
        String user = StandInSession.signIn();
        AccountSafeActivity screen = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        TextView mobile = (TextView) screen.findViewById(R.id.account_mobile_tv);
        StandInSession.idleUntil(new boolean[0], 3000);
        assertEquals(user, ((TextView) screen.findViewById(R.id.account_name_tv)).getText().toString());
        assertEquals(user, mobile.getText().toString());

        // The avatar row, then "from the gallery": the picked picture comes back to the screen.
        screen.findViewById(R.id.account_avatar_rlyt).performClick();
        PopupWindow popup = screen.avatarPopup;
        popup.getContentView().findViewById(R.id.avator_pic_tv).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        File picture = new File(screen.getCacheDir(), "avatar.jpg");
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        StandInSession.idle(3000);
        assertEquals("头像更新成功！", ShadowToast.getTextOfLatestToast());

        // The server keeps the picture: the user's details now name it.
        String key = SessionHolder.getInstance().getSession().getSessionKey();
        String details;
        try (Scanner in = new Scanner(new URL("https://backend.example/getUserInfoExt.action?sessionKey=" + key).openStream(), "UTF-8")) {
            details = in.useDelimiter("\\A").next();
        }
        assertTrue(details, details.matches("(?s).*<headPortraitUrl>https://[^<]+</headPortraitUrl>.*"));
    }
}
