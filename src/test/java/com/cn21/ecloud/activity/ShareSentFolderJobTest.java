package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.StartApp;
import com.cn21.ecloud.netapi.agent.CloudApiImpl;
import com.cn21.ecloud.service.SessionHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.Store;

/**
 * A folder the user shared by link opens from 发出的分享 and lists its files (listShareFilesDir.action).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSentFolderJobTest {

    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @After
    public void tearDown() {
        StandInSession.close(screens);
        standin.StandIn.stop();
    }

    @Test
    public void theSharedFolderListsItsFiles() throws Exception {
        StandInSession.signIn();
        long folderId = 0;
        for (Store.Node node : Store.get().nodes.values()) {
            folderId = "Documents".equals(node.name) ? node.id : folderId;
        }
        new CloudApiImpl(SessionHolder.getInstance().getSession()).createShareLink(folderId, (short) 3);

        ActivityController<ShareActivityNew> shares = Robolectric.buildActivity(ShareActivityNew.class);
        screens.add(shares);
        shares.setup().visible();
        shares.get().findViewById(R.id.share).performClick();
        View root = shares.get().getWindow().getDecorView();
        View row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            StandInSession.idle(50);
            StandInSession.layout(root);
            row = StartApp.withText(root, "Documents");
        }
        assertNotNull("发出的分享 does not list the folder", row);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Intent folder = shadowOf(shares.get()).getNextStartedActivity();
        assertEquals(CloudFileActivity.class.getName(), folder.getComponent().getClassName());

        ActivityController<CloudFileActivity> files = Robolectric.buildActivity(CloudFileActivity.class, folder);
        screens.add(files);
        files.setup().visible();
        View page = files.get().getWindow().getDecorView();
        StandInSession.waitForText(page, "notes.zip");
        assertNotNull("the shared folder does not list its files", StartApp.withText(page, "plan.doc"));
        assertNotNull(StartApp.withText(page, "notes.zip"));
    }
}
