package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cn21.ecloud.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * A share notice of the message centre opens the shared folder it names (the share's details,
 * then the folder's files in the shared folder's screen).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareNoticeJobTest {

    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @After
    public void tearDown() {
        StandInSession.close(screens);
        standin.StandIn.stop();
    }

    @Test
    public void theNoticeOpensTheSharedFolder() throws Exception {
        StandInSession.signIn();
        Intent intent = new Intent().putExtra("title", "分享消息").putExtra("msgType", 2);
        MsgCenterShowActivity centre = open(intent, MsgCenterShowActivity.class);
        ListView list = centre.findViewById(com.cn21.ecloud.R.id.msg_show_listview);
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 2; i++) {
            StandInSession.idle(50);
        }
        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, list.getAdapter().getItemId(1));
        Intent waiting = shadowOf(centre).getNextStartedActivity();
        assertEquals(ShareMessageWaitingActivity.class.getName(), waiting.getComponent().getClassName());
        ShareMessageWaitingActivity details = open(waiting, ShareMessageWaitingActivity.class);
        Intent folder = null;
        for (int i = 0; i < 100 && (folder == null || folder.getComponent() == null); i++) {
            StandInSession.idle(50);
            folder = shadowOf(details).getNextStartedActivity();
        }
        assertNotNull("the notice opened nothing", folder);
        assertEquals(CloudFileActivity.class.getName(), folder.getComponent().getClassName());
        CloudFileActivity files = open(folder, CloudFileActivity.class);
        View root = files.getWindow().getDecorView();
        StandInSession.waitForText(root, "hills.jpg");
        assertNotNull("the shared folder does not list its files", StartApp.withText(root, "harbour.jpg"));
        assertNotNull(StartApp.withText(root, "hills.jpg"));
    }

    private <T extends android.app.Activity> T open(Intent intent, Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClassName("com.cn21.ecloud", screen.getName()));
        screens.add(controller);
        controller.setup().visible();
        return controller.get();
    }
}
