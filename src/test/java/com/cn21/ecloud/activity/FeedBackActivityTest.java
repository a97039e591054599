package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cn21.ecloud.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The feedback page refuses an empty text and sends a written one to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FeedBackActivityTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void refusesAnEmptyTextAndSendsAWrittenOne() throws Exception {
        String user = StandInSession.signIn();
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.username)).setText("Standin");
        assertEquals(user, ((EditText) screen.findViewById(R.id.phonenum)).getText().toString());

        screen.findViewById(R.id.m_head_right_txt).performClick();
        StandInSession.idle(500);
        assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.content)).setText("The list opens slowly.");
        screen.findViewById(R.id.m_head_right_txt).performClick();
        StandInSession.idle(3000);
        assertEquals("反馈发送成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
