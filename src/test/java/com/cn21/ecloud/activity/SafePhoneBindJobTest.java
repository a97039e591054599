package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.SafeBoxChecker;
import com.cn21.ecloud.common.setting.userinfo.BindSafePhoneActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The second stand-in account has no safe phone: the safebox's check asks it to bind one; the
 * phone with the code the stand-in sent binds it (an empty or wrong code is refused), and the
 * check then goes on to the safebox's code page with that phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SafePhoneBindJobTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void aSecondAccountBindsASafePhoneBeforeTheSafebox() throws Exception {
        String user = StandInSession.signIn("user2");
        FeedBackActivity host = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        new SafeBoxChecker(host).checkSafeBox();
        Intent intent = started(host, BindSafePhoneActivity.class);
        assertEquals("请先绑定安全手机！", ShadowToast.getTextOfLatestToast());
        BindSafePhoneActivity bind = Robolectric.buildActivity(BindSafePhoneActivity.class, intent).setup().get();

        ((EditText) bind.findViewById(R.id.safety_phone)).setText(user);
        bind.findViewById(R.id.safetyzoom_pwdget).performClick();
        StandInSession.idle(1500);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        EditText code = (EditText) bind.findViewById(R.id.safetyzoom_pwd);
        bind.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请输入完整信息！", ShadowToast.getTextOfLatestToast());
        code.setText("000000");
        bind.findViewById(R.id.confirm_btn).performClick();
        StandInSession.idle(1500);
        assertEquals("验证码错误，请重新输入", ((TextView) bind.findViewById(R.id.error_hint_tv)).getText().toString());
        assertFalse(bind.isFinishing());

        code.setText("135790");
        bind.findViewById(R.id.confirm_btn).performClick();
        for (int i = 0; i < 150 && !bind.isFinishing(); i++) {
            StandInSession.idle(20);
        }
        assertTrue(bind.isFinishing());

        new SafeBoxChecker(host).checkSafeBox();
        Intent check = started(host, PrivateZoneCheckActivity.class);
        assertEquals(user, check.getStringExtra("safePhone"));
    }

    /** The screen of the class that the host started, waited for. */
    private static Intent started(Activity host, Class<?> screen) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            for (Intent next; (next = shadowOf(host).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            StandInSession.idle(20);
        }
        assertNotNull(screen.getName() + " was not started", null);
        return null;
    }
}
