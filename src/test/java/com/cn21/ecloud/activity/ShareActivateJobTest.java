package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.ShareSentFragment;
import com.cn21.ecloud.netapi.agent.CloudApiImpl;
import com.cn21.ecloud.service.SessionHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import standin.Store;

/**
 * A sent share whose time ran out reads 失效 in 发出的分享, and its 激活 makes it valid again.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivateJobTest {

    private ActivityController<ShareActivityNew> screen;

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        standin.StandIn.stop();
    }

    @Test
    public void anExpiredShareIsActivated() throws Exception {
        StandInSession.signIn();
        Store store = Store.get();
        store.settings.setProperty("shareValidity", "1");
        long fileId = 0;
        for (Store.Node node : store.nodes.values()) {
            fileId = "readme.txt".equals(node.name) ? node.id : fileId;
        }
        new CloudApiImpl(SessionHolder.getInstance().getSession()).createShareLink(fileId, (short) 3);
        Thread.sleep(5);

        screen = Robolectric.buildActivity(ShareActivityNew.class).setup();
        screen.get().findViewById(R.id.share).performClick();
        StandInSession.idle(200);
        ShareSentFragment sent = null;
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            sent = fragment instanceof ShareSentFragment ? (ShareSentFragment) fragment : sent;
        }
        View row = null;
        for (int i = 0; i < 250 && row == null; i++) {
            StandInSession.idle(20);
            row = sent.getView().findViewById(R.id.file_item_show_op);
        }
        assertNotNull("发出的分享 lists no share", row);
        assertEquals("失效", ((TextView) sent.getView().findViewById(R.id.type)).getText().toString());
        row.performClick();
        StandInSession.idle(200);
        assertEquals("激活", ((TextView) sent.getView().findViewById(R.id.extend_middle_txt)).getText().toString());
        sent.getView().findViewById(R.id.extend_middle_llyt).performClick();
        Map<String, Object> share = store.shares.get(0);
        for (int i = 0; i < 250 && !Long.valueOf(0).equals(share.get("expires")); i++) {
            StandInSession.idle(20);
        }
        for (int i = 0; i < 250 && "失效".equals(((TextView) sent.getView().findViewById(R.id.type)).getText().toString()); i++) {
            StandInSession.idle(20);
        }
        assertEquals(0L, share.get("expires"));
        assertEquals("链接分享", ((TextView) sent.getView().findViewById(R.id.type)).getText().toString());
    }
}
