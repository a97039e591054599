package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.ShareSentFragment;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.ShareFile;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.FolderOrFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * Sharing a file by an encrypted link from the share window, against the server stand-in: the
 * link and access code that the stand-in made are copied, the sent-shares list shows the share,
 * and cancelling it removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkJobTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.signIn();
    }

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void linkIsMadeListedAndCancelled() throws Exception {
        Store store = Store.get();
        Store.Node node = null;
        for (Store.Node each : store.children(Store.ROOT)) {
            if ("readme.txt".equals(each.name)) {
                node = each;
            }
        }
        File file = new File();
        file.id = node.id;
        file.name = node.name;
        file.size = node.size;
        Intent intent = new Intent(ApplicationEx.app, ShareWindowActivity.class);
        intent.putExtra("shareFile", new FolderOrFile(null, file, true));
        intent.putExtra("shareFileId", file.id);
        intent.putExtra("shareFileName", file.name);
        ShareWindowActivity window = Robolectric.buildActivity(ShareWindowActivity.class, intent).setup().get();

        window.findViewById(R.id.share_type_private).performClick();
        ShareWindowActivity.confirmDialog.findViewById(R.id.dialog_confirm_btn).performClick();
        for (int i = 0; i < 250 && !window.isFinishing(); i++) {
            StandInSession.idle(20);
        }
        assertTrue("the share window did not finish", window.isFinishing());

        Map<String, Object> share;
        synchronized (store) {
            assertEquals(1, store.shares.size());
            share = store.shares.get(0);
        }
        ClipboardManager clip = (ClipboardManager) ApplicationEx.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(share.get("url") + " (访问码：" + share.get("accessCode") + ")", clip.getText().toString());
        assertEquals(4, share.get("accessCode").toString().length());

        // My shares, sent tab: the list loads the share.
        ShareActivityNew shares = Robolectric.buildActivity(ShareActivityNew.class).setup().get();
        shares.findViewById(R.id.share).performClick();
        StandInSession.idle(200);
        ShareSentFragment sent = null;
        for (Fragment fragment : shares.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShareSentFragment) {
                sent = (ShareSentFragment) fragment;
            }
        }
        assertNotNull(sent);
        List<ShareFile> listed = sentFiles(sent);
        for (int i = 0; i < 250 && listed.isEmpty(); i++) {
            StandInSession.idle(20);
            listed = sentFiles(sent);
        }
        assertEquals(1, listed.size());
        assertEquals("readme.txt", listed.get(0).name);
        assertEquals(share.get("shareId"), listed.get(0).shareId);

        // The row's 取消分享, then 是 in the confirmation, cancels it and leaves the list empty.
        View cancel = null;
        for (int i = 0; i < 50 && cancel == null; i++) {
            StandInSession.idle(20);
            cancel = sent.getView().findViewById(R.id.extend_left_llyt);
        }
        assertEquals("取消分享", ((TextView) sent.getView().findViewById(R.id.extend_left_txt)).getText().toString());
        cancel.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        for (int i = 0; i < 250 && !sentFiles(sent).isEmpty(); i++) {
            StandInSession.idle(20);
        }
        assertTrue(sentFiles(sent).isEmpty());
        synchronized (store) {
            assertTrue(store.shares.isEmpty());
        }
    }

    @SuppressWarnings("unchecked")
    private static List<ShareFile> sentFiles(ShareSentFragment sent) throws Exception {
        for (Field field : ShareSentFragment.class.getDeclaredFields()) {
            if (List.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                Object value = field.get(sent);
                if (value instanceof List && ("shareFiles".equals(field.getName()) || "mShareFiles".equals(field.getName())
                        || "files".equals(field.getName()))) {
                    return (List<ShareFile>) value;
                }
            }
        }
        throw new IllegalStateException("no share list in ShareSentFragment");
    }
}
