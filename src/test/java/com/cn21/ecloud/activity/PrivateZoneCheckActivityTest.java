package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.SafeBoxChecker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The safebox's check, as SafeBoxChecker opens it: the code the server sends to the safe mobile
 * opens the safebox folder; a wrong code is refused.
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
        // The safebox folder's row asks SafeBoxChecker, which reads the user's safe mobile first.
        FeedBackActivity host = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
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
