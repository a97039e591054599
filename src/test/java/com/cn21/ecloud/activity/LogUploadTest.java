package com.cn21.ecloud.activity;

import static org.junit.Assert.assertTrue;

import com.cn21.ecloud.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The about page's log upload puts the zipped logs into the cloud root. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LogUploadTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void uploadsTheLogsToTheRoot() throws Exception {
        String user = StandInSession.signIn();
        // The user's settings file, which a signed-in app has written and the log zip takes.
        com.cn21.ecloud.base.ApplicationEx.app.getSharedPreferences(user + "_setting", 0).edit().putBoolean("seen", true).commit();
        standin.Store store = standin.Store.get();
        int before = rootFiles(store);
        AboutEcloudActivity screen = Robolectric.buildActivity(AboutEcloudActivity.class).setup().get();
        screen.findViewById(R.id.uploadlog_layout).performClick();
        for (int i = 0; i < 200 && rootFiles(store) == before; i++) {
            StandInSession.idle(50);
        }
        assertTrue("no log file in the root", rootFiles(store) > before);
    }

    private static int rootFiles(standin.Store store) {
        int n = 0;
        synchronized (store) {
            for (standin.Store.Node node : store.nodes.values()) {
                if (node.parentId == standin.Store.ROOT && !node.folder && !node.deleted) {
                    n++;
                }
            }
        }
        return n;
    }
}
