package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Me tab's 签到: the tab marks a user who has not checked in today; the first check-in shows
 * 签到成功 with the day's prize, and the tab's mark goes once it is shown again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DailyCheckInJobTest {

    @After
    public void tearDown() {
        AppConfig2.signCheckResult = null;
        AppConfig2.userSignCheckResult = null;
        standin.StandIn.stop();
    }

    @Test
    public void theFirstCheckInOfTheDayIsSignedWithItsPrize() throws Exception {
        StandInSession.signIn();
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().visible().get();
        StandInSession.idle(2000);
        page.findViewById(R.id.tab4).performClick();
        StandInSession.idle(1000);
        assertTrue("not signed today: marked", page.findViewById(R.id.my_sign_msg_iv).isShown());

        page.findViewById(R.id.my_sign_in_tv).performClick();
        StandInSession.idle(3000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("签到成功", ((TextView) dialog.findViewById(R.id.sign_result_tv)).getText().toString());
        assertEquals(standin.Store.get().setting("signPrize"), ((TextView) dialog.findViewById(R.id.sign_prize_tv)).getText().toString());
        dialog.findViewById(R.id.close_btn).performClick();
        page.findViewById(R.id.tab1).performClick();
        StandInSession.idle(500);
        page.findViewById(R.id.tab4).performClick();
        StandInSession.idle(500);
        assertFalse("signed: no mark", page.findViewById(R.id.my_sign_msg_iv).isShown());
        assertNotNull("signed-in icon", ((TextView) page.findViewById(R.id.my_sign_in_icon)).getCompoundDrawables()[1]);
    }
}
