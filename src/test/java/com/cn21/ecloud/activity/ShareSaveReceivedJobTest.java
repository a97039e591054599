package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.ShareFileReceivedFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

/**
 * Saving a received share, against the server stand-in: 我的分享 lists what another user shared,
 * the first row's 转存 and the confirmation save that file, and the user's root folder then holds
 * a copy of it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSaveReceivedJobTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.signIn();
    }

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void savedShareIsListedInTheRoot() throws Exception {
        ShareActivityNew shares = Robolectric.buildActivity(ShareActivityNew.class).setup().get();
        ShareFileReceivedFragment received = null;
        for (Fragment fragment : shares.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShareFileReceivedFragment) {
                received = (ShareFileReceivedFragment) fragment;
            }
        }
        assertNotNull(received);
        View save = null;
        for (int i = 0; i < 250 && save == null; i++) {
            StandInSession.idle(20);
            save = received.getView().findViewById(R.id.extend_left_llyt);
        }
        assertNotNull("the received list shows no row", save);
        View list = received.getView();
        String name = ((TextView) list.findViewById(R.id.name)).getText().toString();
        assertEquals("trip-notes.txt", name);
        assertEquals("转存", ((TextView) list.findViewById(R.id.extend_left_txt)).getText().toString());
        save.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();

        Store store = Store.get();
        Store.Node saved = null;
        for (int i = 0; i < 250 && saved == null; i++) {
            StandInSession.idle(20);
            synchronized (store) {
                for (Store.Node node : store.children(Store.ROOT)) {
                    if (name.equals(node.name)) {
                        saved = node;
                    }
                }
            }
        }
        assertNotNull("the root holds no saved copy", saved);
        assertEquals(2048, saved.size);
    }
}
