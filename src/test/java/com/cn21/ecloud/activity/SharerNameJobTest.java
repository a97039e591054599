package com.cn21.ecloud.activity;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.cn21.ecloud.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * 收到的分享 names each row's sharer by the nickname that the sharers' details give.
 */
@RunWith(RobolectricTestRunner.class)
public class SharerNameJobTest {

    private ActivityController<ShareActivityNew> screen;

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        standin.StandIn.stop();
    }

    @Test
    public void receivedSharesNameTheSharer() throws Exception {
        StandInSession.signIn();
        screen = Robolectric.buildActivity(ShareActivityNew.class).setup().visible();
        View root = screen.get().getWindow().getDecorView();
        StandInSession.waitForText(root, "friend");
        assertNotNull("收到的分享 does not name the sharer", StartApp.withText(root, "friend"));
    }
}
